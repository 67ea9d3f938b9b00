package com.zallavex.spns.client.android;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * One HTTP call to the SPNS back-end. Subclasses give the address, method and body and read the
 * answer; this class makes the request.
 */
public abstract class SPNSApiCall<T> extends SPNSBackgroundTask<T> {

    private static final int TIMEOUT_MILLISECONDS = 30000;

    /**
     * @throws SPNSConfigurationException if SPNS has not been configured with a sender ID and a
     *                                    secret.
     */
    public SPNSApiCall(Context context, SPNSGlobalPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
        preferences.getSpnsConfiguration();
    }

    /** Appends the path and query of this call to the base address. */
    public abstract void buildUri(Uri.Builder builder) throws SPNSException;

    public Uri getBaseUri() {
        return Uri.parse(SPNSApiHelper.getInstance(getPreferences()).getUrl(""));
    }

    public String getRequestMethod() {
        return "GET";
    }

    /** The JSON body to send, or null for none. */
    public String getPostBody() throws Exception {
        return null;
    }

    public boolean isResponseCodeAcceptable(int responseCode) {
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /** The result of a successful call from the response body. */
    public T getResultForSuccess(String responseData) throws Exception {
        return null;
    }

    /** A result still valid from an earlier call to the URL, or null to make the call. */
    public T getCachedResult(String url) {
        return null;
    }

    public void parseHeaders(String url, Map<String, List<String>> headerFields) {
    }

    public Map<String, String> provideAdditionalHeaders(String url) {
        return null;
    }

    /** Whether the request carries the application's SPNS secret. */
    public boolean shouldUseAuthentication() {
        return false;
    }

    /** Whether the device's data is marked as not yet synchronised while the call runs. */
    public boolean shouldSetDirtyDataFlag() {
        return false;
    }

    public boolean shouldClearDirtyDataFlagOnSuccess() {
        return false;
    }

    public String getDeviceSecret() {
        return getPreferences().getDeviceSecret();
    }

    @Override
    public T call() throws SPNSException {
        Uri.Builder builder = getBaseUri().buildUpon();
        buildUri(builder);
        String url = builder.build().toString();

        T cachedResult = getCachedResult(url);
        if (cachedResult != null) {
            return cachedResult;
        }
        if (shouldSetDirtyDataFlag()) {
            getPreferences().setDirtyData(true);
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(getRequestMethod());
            connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
            connection.setReadTimeout(TIMEOUT_MILLISECONDS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            Map<String, String> headers = provideAdditionalHeaders(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (shouldUseAuthentication()) {
                connection.setRequestProperty("X-SPNS-Secret", getPreferences().getSPNSSecret());
            }
            String body = getPostBody();
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }

            int responseCode = connection.getResponseCode();
            if (!isResponseCodeAcceptable(responseCode)) {
                throw new SPNSCommunicationException(String.format(Locale.ROOT,
                        "%s API call failed with HTTP response code %d", getName(), responseCode));
            }
            String responseData = responseCode == HttpURLConnection.HTTP_NOT_MODIFIED ? "" : read(connection.getInputStream());
            // Header names are matched regardless of case, as HTTP and Android's connection have them.
            Map<String, List<String>> headerFields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headerFields.put(header.getKey(), header.getValue());
                }
            }
            parseHeaders(url, headerFields);
            T result = getResultForSuccess(responseData);
            if (shouldClearDirtyDataFlagOnSuccess()) {
                getPreferences().setDirtyData(false);
            }
            return result;
        } catch (SPNSException e) {
            throw e;
        } catch (IOException e) {
            throw new SPNSCommunicationException("Error while performing SPNS API call.", e);
        } catch (Exception e) {
            throw new SPNSException(String.format("Failed to handle the %s API call.", getName()), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
