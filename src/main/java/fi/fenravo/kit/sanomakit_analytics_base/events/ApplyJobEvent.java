package fi.fenravo.kit.sanomakit_analytics_base.events;

/**
 * The user applied for a job.
 */
public class ApplyJobEvent extends Event {
    private static final long serialVersionUID = 1L;
}
