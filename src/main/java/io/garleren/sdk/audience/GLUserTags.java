package io.garleren.sdk.audience;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * IDs response by request to Garleren API. We use gson library to serialize the response. <br/>
 */
public class GLUserTags implements Serializable {

    /** service url of Garleren server */
    @SerializedName("serviceurl")
    @Expose
    public String serviceurl;

    /** link list of ids from Garleren server */
    @SerializedName("tags")
    @Expose
    public ArrayList<String> tags;

    /** matching table against mapped tags */
    @SerializedName("mapping")
    @Expose
    public HashMap<String, ArrayList<String>> mapping;
}
