/*
 * Dispatches messages from ad web content to handlers, each message being a base name plus a JSON
 * parameter string. The handlers record analytics, read or write a key-value store, run native
 * requests, open URLs or video, and pass UI actions to the app. handleEventMessage parses the
 * parameters once, adds the ad identifier, pulls out the optional payload object and switches on
 * the base to a single handler. Replies that the web side waits for go back as JavaScript callback
 * strings through the CallbackHandler, keyed by the request identifier. The three collaborators
 * are set after construction and can be replaced or cleared at any time.
 */
package fi.selbenix.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Log;


import org.json.JSONException;
import org.json.JSONObject;

public class RichieMraidEventProcessor {

	/**
	 * Default notificationType value, stamped on analytics events that do not already carry one.
	 */
	public static final String RICHIE_ANALYTICS_EVENT = "richie.analyticsevent";

	/**
	 * notificationType value written into the parameters of open-URL events before they go to
	 * analytics.
	 */
	public static final String RICHIE_OPEN_URL = "fi.selbenix.openUrlNotification";

	public static final String SUBMIT_FORM_EVENT_KEY = "form";
	public static final String NOTIFICATION_TYPE_KEY = "notificationType";
	private static final String DATA_KEY = "data";
	public static final String URL_KEY = "url";
	public static final String IMPRESSION_KEY = "impression";
	public static final String DURATION_KEY = "duration";
	public static final String TARGET_KEY = "target";
	public static final String PAYLOAD_KEY = "payload";

	/**
	 * Receives actions that affect the hosting app rather than the ad content.
	 */
	public interface AppEvents {
		void onClose();
		void setSwipingEnabled(boolean isEnabled);
		void onSetConsent(String json);
		void openSignIn();
	}

	/**
	 * Receives a JavaScript expression to run in the ad's web content, such as
	 * richie.sdk.executeCallback(7, ...).
	 */
	public interface CallbackHandler {
		void onCallback(final @NonNull String callback);
	}

	/**
	 * Returning true stops handleOpenUrl before analytics and before opening, but the check is
	 * skipped for the "browser" target.
	 */
	public interface UrlInterceptor {
		boolean shouldSkipOpeningUrl(final @NonNull String url);
	}

	private AppEvents mAppEvents;
	private CallbackHandler mCallbackHandler;
	private UrlInterceptor mUrlInterceptor;

	private final MraidNativeRequest mMraidNativeRequest;
	private final KeyValueStore mGlobalParametersStore;
	private final AnalyticsMraidEventProcessor mAnalyticsMraidEventProcessor;

	/**
	 * The analytics processor exists only when a logger is given; with a null logger
	 * sendEventToAnalytics does nothing for every event.
	 */
	public RichieMraidEventProcessor(final @Nullable IAnalyticsLogger analyticsUploader,
									 final @NonNull KeyValueStore globalParametersStore,
									 final @NonNull MraidNativeRequest mraidNativeRequest) {
		if (analyticsUploader != null) {
			mAnalyticsMraidEventProcessor = new AnalyticsMraidEventProcessor(analyticsUploader);
		} else {
			mAnalyticsMraidEventProcessor = null;
		}
		mGlobalParametersStore = globalParametersStore;
		mMraidNativeRequest = mraidNativeRequest;
	}

	public void setAppEvents(final @Nullable AppEvents appEvents) {
		mAppEvents = appEvents;
	}

	public void setCallbackHandler(final @Nullable CallbackHandler callbackHandler) {
		mCallbackHandler = callbackHandler;
	}

	public void setUrlInterceptor(final @Nullable UrlInterceptor urlInterceptor) {
		mUrlInterceptor = urlInterceptor;
	}

	/**
	 * Mutates parameters in place, and an event that already names its own notificationType keeps
	 * it. Failures are logged as warnings and not rethrown.
	 */
	private void handleAnalyticsEvent(final @NonNull JSONObject parameters) {
		try {
			if (!parameters.has(NOTIFICATION_TYPE_KEY)) {
				parameters.put(NOTIFICATION_TYPE_KEY, RICHIE_ANALYTICS_EVENT);
			}
			sendEventToAnalytics(parameters);
		} catch (Exception exception) {
			Log.warn(exception.toString());
		}
	}

	private void handleClose() {
		mAppEvents.onClose();
	}

	private void handleEnableSwipingInContainer(final boolean isEnable) {
		if (mAppEvents != null) {
			mAppEvents.setSwipingEnabled(isEnable);
		}
	}

	/**
	 * Looks up payload.key in the store and answers with a callback carrying {"value": ...}, where
	 * a missing stored value becomes JSON null. With no payload or no callback handler, nothing is
	 * read and nothing is answered.
	 */
	private void handleGetGlobalPersistedParameter(final @NonNull JSONObject parameters,
												   final @Nullable JSONObject payload) {
		if (payload == null || mCallbackHandler == null) {
			return;
		}

		String key;
		final int requestIdentifier;
		try {
			key = payload.getString("key");
			requestIdentifier = parameters.getInt("requestIdentifier");
		} catch (JSONException exception) {
			Log.error(exception);
			return;
		}

		final String storedValue = mGlobalParametersStore.get(key);

		final String resultJSON;
		try {
			final JSONObject result = new JSONObject();
			result.put("value", storedValue != null ? storedValue : JSONObject.NULL);
			// The result is serialized and then quoted as a JavaScript string literal, so
			// {"value":"x"} reaches the web side as the string "{\"value\":\"x\"}".
			resultJSON = JSONObject.quote(result.toString());
		} catch (JSONException exception) {
			Log.error(exception);
			return;
		}
		// For example, requestIdentifier 7 and an unknown key give richie.sdk.executeCallback(7,
		// "{\"value\":null}").
		final String callback = "richie.sdk.executeCallback(" + requestIdentifier + ", " + resultJSON + ")";
		mCallbackHandler.onCallback(callback);

	}

	/**
	 * Hands the payload to the MraidNativeRequest and answers asynchronously. The captured request
	 * identifier pairs the eventual result with the original call.
	 */
	private void handleNativeRequest(final @NonNull JSONObject parameters,
									 final @Nullable JSONObject payload) {
		if (payload == null || mCallbackHandler == null) {
			return;
		}

		final int requestIdentifier;
		try {
			requestIdentifier = parameters.getInt("requestIdentifier");
		} catch (JSONException exception) {
			Log.error(exception);
			return;
		}

		mMraidNativeRequest.handleNativeRequest(payload, (resultJSON) -> {
			// Here resultJSON is inserted exactly as the native request delivered it, without the
			// extra quoting used for persisted parameters.
			final String callback = "richie.sdk.executeCallback(" + requestIdentifier + ", " + resultJSON + ")";
			mCallbackHandler.onCallback(callback);
		});

	}

	/**
	 * A payload without "url" throws JSONException, which is caught and logged, so nothing is
	 * opened and no analytics is sent.
	 */
	private void handleOpenUrl(final @Nullable Context context,
							   final @NonNull JSONObject parameters,
							   final @Nullable JSONObject payload) {
		try {
			final String url;
			final String target;

			if (payload != null) {
				url = payload.getString(URL_KEY);
				if (payload.has(TARGET_KEY)) {
					target = payload.getString(TARGET_KEY);
				} else {
					target = null;
				}

				// The interceptor is asked only when the target is not "browser"; a missing target
				// counts as not "browser".
				if (mUrlInterceptor != null && !"browser".equals(target) &&
						mUrlInterceptor.shouldSkipOpeningUrl(url)) {
					return;
				}
			} else {
				url = "";
				target = null;
			}

				// notificationType is written even without a payload, but analytics and opening
				// happen only when a payload exists.
				parameters.put(NOTIFICATION_TYPE_KEY, RICHIE_OPEN_URL);
				if (payload != null) {
					// Copies the URL to the top level so the analytics event carries it next to
					// notificationType.
					parameters.put(URL_KEY, url);
					sendEventToAnalytics(parameters);
					MraidSystemEvents.openUrl(url, target, context);
				}
		} catch (Exception exception) {
			Log.error(exception.toString());
		}
	}

	/**
	 * The playvideo analytics event is sent even when there is no payload; starting the video
	 * needs payload.data.
	 */
	private void handlePlayVideo(final @Nullable Context context,
								 final @NonNull JSONObject parameters,
								 final @Nullable JSONObject payload) {
		try {
			parameters.put(NOTIFICATION_TYPE_KEY, "playvideo");
			sendEventToAnalytics(parameters);

			if (payload != null) {
				final String data = payload.getString(DATA_KEY);
				MraidSystemEvents.playVideo(data, context);
			}
		} catch (Exception exception) {
			Log.error(exception.toString());
		}
	}

	private void handleSetContent(final @Nullable String consentJson) {
		mAppEvents.onSetConsent(consentJson);
	}

	/**
	 * A missing or JSON-null "value" stores null under the key; org.json's isNull is true in both
	 * cases. Otherwise the value is stored, with "max-age" passed on as a double when present. A
	 * missing "key" is logged and nothing is stored.
	 */
	private void handleSetGlobalPersistedParameter(final @Nullable JSONObject payload) {
		if (payload == null) {
			return;
		}
		try {
			final String key = payload.getString("key");
			if (!payload.isNull("value")) {
				final String value = payload.getString("value");
				if (payload.has("max-age")) {
					final double maxAge = payload.getDouble("max-age");
					mGlobalParametersStore.set(key, value, maxAge);
				} else {
					mGlobalParametersStore.set(key, value);
				}
			} else {
				mGlobalParametersStore.set(key, null);
			}
		} catch (JSONException exception) {
			Log.error(exception);
		}
	}

	private void handleSignIn() {
		if (mAppEvents != null) {
			mAppEvents.openSignIn();
		}
	}

	private void handleSubmitForm(final @NonNull JSONObject parameters) {
		try {
			parameters.put(NOTIFICATION_TYPE_KEY, SUBMIT_FORM_EVENT_KEY);
			sendEventToAnalytics(parameters);
		} catch (Exception exception) {
			Log.warn(exception.toString());
		}
	}

	private void sendEventToAnalytics(final @NonNull JSONObject parameters) {
		if (mAnalyticsMraidEventProcessor == null) {
			return;
		}
		mAnalyticsMraidEventProcessor.processAnalyticsEvent(parameters);
	}

	/**
	 * The callback argument is only logged; replies go out through mCallbackHandler instead. A
	 * parameter string that is not a JSON object, or a payload that is not an object, stops
	 * processing before any handler runs. Unknown bases are ignored.
	 */
	public void handleEventMessage(final @NonNull String base,
								   final @NonNull String parameterString,
								   final @NonNull String callback,
								   final @Nullable String adIdentifier,
								   final @NonNull Context context) {
		Log.debug("Base: " + base);
		Log.debug("Parameters: " + parameterString);
		Log.debug("Callback: " + callback);

		final JSONObject parameters;
		final JSONObject payload;
		try {
			parameters = new JSONObject(parameterString);
			if (adIdentifier != null) {
				// Added before dispatch so that every handler passing parameters on to analytics
				// includes the ad identifier.
				parameters.put("adIdentifier", adIdentifier);
			}
			if (parameters.has(PAYLOAD_KEY)) {
				payload = parameters.getJSONObject(PAYLOAD_KEY);
			} else {
				payload = null;
			}
		} catch (Exception exception) {
			Log.error(exception.toString());
			return;
		}

		switch (base) {
			case "richie.analyticsevent":
				handleAnalyticsEvent(parameters);
				break;
			case "richie.close":
				handleClose();
				break;
			case "richie.enableSwipingInContainer":
				handleEnableSwipingInContainer(true);
				break;
			case "richie.disableSwipingInContainer":
				handleEnableSwipingInContainer(false);
				break;
			case "richie.nativeRequest":
				handleNativeRequest(parameters, payload);
				break;
			case "richie.getGlobalPersistedParameter":
				handleGetGlobalPersistedParameter(parameters, payload);
				break;
			case "richie.setGlobalPersistedParameter":
				handleSetGlobalPersistedParameter(payload);
				break;
			case "richie.setConsent":
				handleSetContent(payload.toString());
				break;
			case "richie.submitForm":
				handleSubmitForm(parameters);
				break;
			case "mraid.open":
				handleOpenUrl(context, parameters, payload);
				break;
			case "richie.openSignIn":
				handleSignIn();
				break;
			case "mraid.playVideo":
				handlePlayVideo(context, parameters, payload);
				break;
		}
	}

	/**
	 * Builds the same message an ad would send for mraid.open, so opens started from native code
	 * also go through the interceptor and analytics.
	 */
	public void postMraidOpenUrl(final @NonNull String url,
								 final @Nullable String adIdentifier,
								 final @NonNull Context context) {
		handleEventMessage("mraid.open", "{\"payload\":{\"url\":\"" + url + "\"}}", "",
						   adIdentifier, context);
	}

}
