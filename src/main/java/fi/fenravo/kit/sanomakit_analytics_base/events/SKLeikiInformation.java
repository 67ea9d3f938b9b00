/*
 * Public string lists that an Event carries through setLeikiInformation and getLeikiInformation.
 */
package fi.fenravo.kit.sanomakit_analytics_base.events;

import java.util.List;

public class SKLeikiInformation {
    public List<String> leikiSmartSegments;
    public List<String> leikiIndustry;
    public List<String> leikiIAB;
    public List<String> leikiContent;
    public List<String> leikiLocation;
    public List<String> leikiCompany;
}
