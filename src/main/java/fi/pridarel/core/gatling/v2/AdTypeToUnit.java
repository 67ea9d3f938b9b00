package fi.pridarel.core.gatling.v2;

import io.reactivex.functions.Function;
import kotlin.Unit;

public final class AdTypeToUnit implements Function {
    public static final AdTypeToUnit INSTANCE = new AdTypeToUnit();

    private AdTypeToUnit() {
    }

    /**
     * The ad type is discarded; only the fact that an event happened is passed on, as Unit.
     */
    public final Object apply(Object adType) {
        return Unit.INSTANCE;
    }
}
