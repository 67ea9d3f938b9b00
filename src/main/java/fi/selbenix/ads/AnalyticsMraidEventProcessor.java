/*
 * Turns JSON notifications coming from ads into analytics events and passes them to an
 * IAnalyticsLogger. processAnalyticsEvent is the entry point. It drops data with no ad identifier,
 * then chooses an event name from notificationType. Open-URL notifications become "click", custom
 * analytics notifications take their name path from the payload with "script" in front, and any
 * other type is used as the name itself. createEventInfo builds the shared JSON shape, and every
 * failure is logged rather than thrown.
 */
package fi.selbenix.ads;

import fi.selbenix.common.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnalyticsMraidEventProcessor {

  public static final String NAME_KEY = "name";
  public static final String PARAMETERS_KEY = "parameters";
  public static final String AD_IDENTIFIER_KEY = "adIdentifier";

  private final IAnalyticsLogger mAnalyticsUploader;

  public AnalyticsMraidEventProcessor(final IAnalyticsLogger analyticsUploader) {
    mAnalyticsUploader = analyticsUploader;
  }

  /**
   * Example: data {adIdentifier:"a1", url:"u"} with name ["click"] gives
   * {"name":["click"],"parameters":{"adIdentifier":"a1","url":"u"}}. The parameters object is
   * omitted when none of the three copied keys is present, and all other keys are dropped.
   */
  private JSONObject createEventInfo(final JSONObject eventData, final JSONArray name) throws JSONException {
    JSONObject eventInfo = new JSONObject();
    eventInfo.put(NAME_KEY, name);

    JSONObject parameters = new JSONObject();
    if (eventData.has(AD_IDENTIFIER_KEY)) {
      parameters.put(AD_IDENTIFIER_KEY, eventData.getString(AD_IDENTIFIER_KEY));
    }

    if (eventData.has("duration")) {
      parameters.put("duration", eventData.getDouble("duration"));
    }

    if (eventData.has("url")) {
      parameters.put("url", eventData.getString("url"));
    }

    if (parameters.length() > 0) {
      eventInfo.put(PARAMETERS_KEY, parameters);
    }

    return eventInfo;
  }

  private void processAnalyticsNotification(final JSONObject eventData, final String name) {
    try {
      JSONArray eventName = new JSONArray();
      eventName.put(name);
      JSONObject eventInfo = createEventInfo(eventData, eventName);
      mAnalyticsUploader.addAnalyticsEvent(Event.createEventWithCurrentTimestamp(eventInfo));
    } catch (Exception e) {
      Log.error(e.toString());
    }
  }

  /**
   * Example: payload.event_name_path ["video","play"] gives the name ["script","video","play"].
   * With no payload nothing is logged. A payload without event_name_path throws, and the exception
   * is caught and logged.
   */
  private void processCustomAnalyticsNotification(final JSONObject eventData) {
    try {
      // processing custom analytics event
      if (eventData.has("payload")) {
        JSONObject payload = eventData.getJSONObject("payload");
        JSONArray customEventName = payload.getJSONArray("event_name_path");
        JSONArray eventName = new JSONArray();
        eventName.put(0, "script");
        for (int i = 0; i < customEventName.length(); i++) {
          eventName.put(customEventName.get(i));
        }

        JSONObject eventInfo = createEventInfo(eventData, eventName);
        mAnalyticsUploader.addAnalyticsEvent(Event.createEventWithCurrentTimestamp(eventInfo));
      }
    } catch (Exception e) {
      Log.error(e.toString());
    }
  }

  /**
   * A missing notificationType makes getString throw. The exception is caught and logged, so no
   * event is recorded.
   */
  public void processAnalyticsEvent(final JSONObject eventData) {
    if (!eventData.has(AD_IDENTIFIER_KEY)) {
      Log.debug("Event does not have ad identifier, ignoring.");
      return;
    }

    try {
      String notificationName = eventData.getString("notificationType");
      Log.debug("Received notification of type: " + notificationName);
      String analyticsEventName;
      switch (notificationName) {
        case "fi.selbenix.openUrlNotification":
          analyticsEventName = "click";
          processAnalyticsNotification(eventData, analyticsEventName);
          break;
        case "richie.analyticsevent":
          processCustomAnalyticsNotification(eventData);
          break;
        default:
          processAnalyticsNotification(eventData, notificationName);
          break;
      }
    } catch (Exception e) {
      Log.error(e.toString());
    }
  }
}
