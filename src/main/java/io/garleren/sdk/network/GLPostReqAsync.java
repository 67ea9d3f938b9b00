package io.garleren.sdk.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts one GLRequest as JSON off the main thread. The result is a map from status code to
 * outcome, and it is dispatched to the callback on the main thread.
 */
public class GLPostReqAsync extends AsyncTask<GLRequest, Object, Object> {


    public final GLRequestDone requestDone;

    public final String mApiToken;

    public GLPostReqAsync (String pApiToken, GLRequestDone pRequestDone) {
        requestDone = pRequestDone;
        mApiToken = pApiToken;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(GLRequest... params) {
        // This map always holds exactly one entry. A 200 maps to a GLResponse, any other status
        // maps to its response message, and key 1 maps to an exception message, which may be null.
        Map<Integer, Object> responseMap = new HashMap<>();
        // Only the first request is sent.
        GLRequest pPostRequest = params[0];
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(pPostRequest.url).openConnection();
            httpURLConnection.setReadTimeout(15000 /* milliseconds */);
            httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            // A chunk length of 0 selects the default size, so the body is streamed without
            // needing a Content-Length.
            httpURLConnection.setChunkedStreamingMode(0);

            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setRequestProperty("API_TOKEN", mApiToken);

            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "UTF-8"));

            // The request body uses a plain Gson, so the Integer adapter below applies only to
            // parsing the response.
            String json = new Gson().toJson(pPostRequest.payloadObject);

            bufferedWriter.write(json);
            bufferedWriter.flush();
            // The body must be fully written and closed before getResponseCode, which waits for
            // the server's reply.
            bufferedWriter.close();
            outputStream.close();

            final int responseCode = httpURLConnection.getResponseCode();
            // Only exactly 200 counts as success. Any other status, including other 2xx codes, is
            // returned as its message string.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
                // The adapter only affects fields declared as Integer. In the untyped map below,
                // Gson still turns JSON numbers into Double.
                Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerTypeAdapter()).create();
                if (pPostRequest.expectedClass == null) {
                    Type type = new TypeToken<Map<String, Object>>() {}.getType();
                    Map<String, Object> map = gson.fromJson(reader, type);
                    GLResponse response = new GLResponse(map);
                    responseMap.put(responseCode, response);
                } else {
                    Object object = gson.fromJson(reader, pPostRequest.expectedClass);
                    GLResponse response = new GLResponse(object);
                    responseMap.put(responseCode, response);
                }
                reader.close();
                httpURLConnection.disconnect();
            } else {
                String response = httpURLConnection.getResponseMessage();
                responseMap.put(responseCode, response);
            }
        } catch (Exception e) {
            // Key 1 cannot clash with an HTTP status. A malformed 200 body also ends up here,
            // because the 200 entry is only stored after parsing succeeds.
            responseMap.put(1, e.getMessage());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return responseMap;
    }

    // Reads integers given as strings; values that do not parse become -1.
    public class IntegerTypeAdapter extends TypeAdapter<Integer> {
        @Override
        public Integer read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            String stringValue = reader.nextString();
            Integer value;
            try {
                value = Integer.valueOf(stringValue);
            } catch (NumberFormatException e) {
                return -1;
            }

            return value;
        }

        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // doInBackground always returns a HashMap, so this cast holds.
        HashMap<Integer, Object> returnMap = (HashMap<Integer, Object>) result;

        super.onPostExecute(result);

        if (returnMap.containsKey(HttpURLConnection.HTTP_OK) && returnMap.get(HttpURLConnection.HTTP_OK) != null && returnMap.get(HttpURLConnection.HTTP_OK) instanceof GLResponse) {
            GLResponse response = (GLResponse) returnMap.get(HttpURLConnection.HTTP_OK);
            if (this.requestDone != null) {
                this.requestDone.processFinished(true, response.responseObject);
            }
        } else {
            // Only the first error entry is reported.
            Iterator<Integer> iterator = returnMap.keySet().iterator();
            if (iterator.hasNext()) {
                Integer key = iterator.next();
                // Every non-success value is a String, either a status message or exception text,
                // so this cast holds. It may be null.
                String errorMessage = (String) returnMap.get(key);
                if (this.requestDone != null) {
                    this.requestDone.processFinished(false, errorMessage);
                }
            }
        }
    }
}
