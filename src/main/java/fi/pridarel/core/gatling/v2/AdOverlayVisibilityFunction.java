/*
 * Maps each incoming ad item to a stream of booleans from the ad player's showsAdOverlay, worked
 * out for every emitted player state. Each call builds a new stream on the one player-state
 * observable given at construction.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.player2.players.ad.video.FreeWheelVideoAdPlayer;
import fi.pridarel.player2.players.domain.PlayerState;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class AdOverlayVisibilityFunction implements Function {
    /**
     * Shared by every stream that apply returns; its emissions drive the overlay flag.
     */
    public final Observable playerStateObservable;
    public final FreeWheelVideoAdPlayer player;

    public AdOverlayVisibilityFunction(Observable playerStateObservable, FreeWheelVideoAdPlayer player) {
        this.playerStateObservable = playerStateObservable;
        this.player = player;
    }

    /**
     * The ads argument is ignored, and repeated equal values are suppressed so subscribers only
     * see changes.
     */
    public final Object apply(Object ads) {
        return this.playerStateObservable.map(state -> player.showsAdOverlay((PlayerState) state)).distinctUntilChanged();
    }
}
