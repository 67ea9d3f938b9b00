/*
 * Turns the midroll slots of an AdsForPlayable into a list of AdBreak values, one per slot, in the
 * same order.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.player2.players.ad.AdBreak;
import fi.pridarel.player2.players.ad.AdsForPlayable;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import tv.freewheel.ad.interfaces.ISlot;

public final class MidrollAdBreaksMapper implements Function {
    public static final MidrollAdBreaksMapper INSTANCE = new MidrollAdBreaksMapper();

    private MidrollAdBreaksMapper() {
    }

    public final Object apply(Object ads) {
        Iterable midrolls = ((AdsForPlayable) ads).getMidrolls();
        // Presizes the list to the slot count, or to 10 when midrolls is not a Collection.
        ArrayList adBreaks = new ArrayList(CollectionsKt.collectionSizeOrDefault(midrolls, 10));
        Iterator iterator = midrolls.iterator();
        while (iterator.hasNext()) {
            // The position is cast to long before it is multiplied by 1000, so any fraction is
            // dropped first; e.g. 30 gives 30000.
            adBreaks.add(new AdBreak((long) ((ISlot) iterator.next()).getTimePosition() * 1000));
        }
        return adBreaks;
    }
}
