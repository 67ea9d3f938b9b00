package fi.pridarel.core.gatling.v2;

import io.reactivex.functions.Function;
import kotlin.Unit;

public final class AdTypeToUnit implements Function {
    public static final AdTypeToUnit INSTANCE$fi$pridarel$player2$players$ad$video$FreeWheelVideoAdPlayer$$InternalSyntheticLambda$3$18cdeac831e354e24f13f5e08c6a55db9d00c34fb8157037fccaccd1f9f78412$0 = new AdTypeToUnit();

    private AdTypeToUnit() {
    }

    /**
     * The ad type is discarded; only the fact that an event happened is passed on, as Unit.
     */
    public final Object apply(Object adType) {
        return Unit.INSTANCE;
    }
}
