package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.gatling.data.StreamToken;
import io.reactivex.functions.Function;

public final class GatlingRepository$$ExternalSyntheticLambda3 implements Function {
    public static final GatlingRepository$$ExternalSyntheticLambda3 INSTANCE = new GatlingRepository$$ExternalSyntheticLambda3();

    /**
     * Any error becomes an empty token flagged false, so the stream does not fail.
     */
    public final Object apply(Object throwable) {
        return new StreamToken("", false);
    }
}
