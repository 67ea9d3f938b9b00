package fi.fenravo.kit.sanomakit_analytics_base.events;

/**
 * A search was made.
 */
public class SearchView extends Event {
    private static final long serialVersionUID = 1L;
}
