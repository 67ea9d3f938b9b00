/*
 * Describes a page-view event and turns it into a query URL of type "p". The constructor rejects
 * an empty currentPage. The public metadata fields are set afterwards and read only when toUrl
 * runs. toUrl appends page metadata, tags, optional paywall values and the timestamp to the common
 * parameters built by LPRequest.
 */
package com.briterio.lp;

import java.io.UnsupportedEncodingException;

public class LPPageView extends LPRequest {

    public String title;
    public Boolean paywall_user;
    public String tags;
    public String paywall;
    public String authorName;

    // Constructor
    public LPPageView(String currentPage) {
        this.currentPage = validateNotEmpty("currentPage", currentPage);
    }

    @Override
    public String toUrl(String baseUrl, String installationId, String appId, long timestamp) throws UnsupportedEncodingException {

        StringBuilder sb = new StringBuilder();
        sb.append(buildCommonUrlParameters(baseUrl, "p", installationId, appId));
        sb.append("&r=");
        sb.append(url(null));
        sb.append("&mt=");
        // Title and author are cut to 128 characters before encoding and are sent as -1 when null
        // or empty.
        sb.append(url(maxLength(this.title), "-1"));
        sb.append("&ma=");
        sb.append(url(maxLength(this.authorName), "-1"));

        sb.append("&mp=");
        // The test is on a literal null, so mp and mu come out as -1 every time.
        sb.append(isEmpty(null) ? url(null, "-1") : null);
        sb.append("&mu=");
        sb.append(isEmpty(null) ? url(null, "-1") : null);
        sb.append("&mi=");
        sb.append(url(null, "-1"));
        sb.append("&md=");
        sb.append(url(null, "-1"));

        // Handling tags
        // Sends -1 when no tags are set
        String sTags = "";
        if (!isEmpty(this.tags)){
            StringBuilder tagParam = new StringBuilder();
            // Each tag is encoded on its own and rejoined with raw commas, so "a b,c" is sent as
            // "a+b,c"; split drops trailing empty items.
            String[] tags = this.tags.split(",");
            for (String tag: tags){
                if (tagParam.length() > 0) {
                    tagParam.append(",");
                }
                tagParam.append(urlEncode(tag, "UTF-8"));
            }
            sTags = tagParam.toString();
        }else{
            sTags = "-1";
        }
        sb.append("&tg=");
        sb.append(sTags);


        sb.append(!isEmpty(this.paywall) ? "&pw=" + url(this.paywall) : "");
        // pw and pwu are left out entirely when unset; a set paywall_user sends 1 for true and 0
        // for false.
        sb.append(this.paywall_user != null ? "&pwu=" + (this.paywall_user ? "1" : "0") : "");
        sb.append("&_r=");
        sb.append(timestamp);

        return sb.toString();
    }
}
