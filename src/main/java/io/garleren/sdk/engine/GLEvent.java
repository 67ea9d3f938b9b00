package io.garleren.sdk.engine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback of the audience requests: the tag mapping when it changes, or the error of a request.
 */
public interface GLEvent {

    void garlerenTagsUpdated(HashMap<String, ArrayList<String>> tagList);

    void tagsUpdateError(int code, String message);
}
