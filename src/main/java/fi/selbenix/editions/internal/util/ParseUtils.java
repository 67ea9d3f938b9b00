package fi.selbenix.editions.internal.util;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class ParseUtils {
    /**
     * Reads the next value as a string; a JSON null gives the fallback.
     */
    public static String optString(JsonReader reader, String fallback) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return fallback;
        }
        return reader.nextString();
    }
}
