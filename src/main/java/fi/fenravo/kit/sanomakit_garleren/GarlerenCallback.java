package fi.fenravo.kit.sanomakit_garleren;

import java.util.ArrayList;

/**
 * Receives the tags of all topics, flattened into one list, whenever new tags arrive.
 */
public interface GarlerenCallback {
    void userTagsArrived(ArrayList<String> tags);
}
