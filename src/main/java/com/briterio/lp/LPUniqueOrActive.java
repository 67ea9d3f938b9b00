/*
 * Describes a unique-visitor or active event of type "u". The constructor requires a non-empty
 * page and a uniqueId of 8-24 word characters. toUrl adds the id, the active flag and the
 * timestamp to the common parameters.
 */
package com.briterio.lp;

public class LPUniqueOrActive extends LPRequest {
    public String uniqueId;
    public boolean active = false;

    public LPUniqueOrActive(String currentPage, String uniqueId) {
        this.currentPage = validateNotEmpty("currentPage", currentPage);
        this.uniqueId = validateNotEmpty("uniqueId", uniqueId);
        this.uniqueId = matches("uniqueId", uniqueId, alphaNumeric_8_24, null);
    }

    @Override
    public String toUrl(String serverAddress, String logId, String appId, long timestamp) {
        return buildCommonUrlParameters(serverAddress, "u", logId, appId) +
                "&u=" + matches("uniqueId", uniqueId, alphaNumeric_8_24, "") +
                "&uActive=" + (active ? "true" : Boolean.FALSE) +
                "&isPing=" + "no" +
                "&_r=" + timestamp;
    }
}
