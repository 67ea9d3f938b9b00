/*
 * Gson model of a RATAS reply holding a cache time and two string fields, mapped by their JSON
 * names.
 */
package fi.fenravo.kit.sanomakit_base.ratas;

import com.google.gson.annotations.SerializedName;

public class RatasResponse {

    @SerializedName("cacheTime")
    private long cacheTime;

    @SerializedName("FenravoWeb")
    private String fenravoWeb;

    @SerializedName("FenravoWeb_ext")
    private String fenravoWebExt;
}
