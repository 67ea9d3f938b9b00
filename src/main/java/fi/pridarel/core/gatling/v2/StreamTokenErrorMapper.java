/*
 * Ignores the throwable and returns a StreamToken built from an empty string and false;
 * getPlaylistToken uses it as its onErrorReturn fallback.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.gatling.data.StreamToken;
import io.reactivex.functions.Function;

public final class StreamTokenErrorMapper implements Function {
    public static final StreamTokenErrorMapper INSTANCE = new StreamTokenErrorMapper();

    public final Object apply(Object throwable) {
        return new StreamToken("", false);
    }
}
