package fi.pridarel.player2.data;

import fi.pridarel.core.gatling.data.MediaXml;
import fi.pridarel.player2.analytics.types.LogEventType;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.freewheel.ad.AdInstance;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.ICreativeRendition;

/**
 * Immutable description of one ad as it plays. Two ads are equal when their ids match, whatever
 * their other fields hold.
 */
public final class Ad {
    public final String id;
    public final AdType type;
    public final int adPosition;          // order position in the ad slot (when multiple ads in slot), starting from 0
    public final int instanceDuration;    // duration of the actual ad (when multiple ads in slot, their total may be less than duration of slot)
    public final int slotDuration;        // duration of the slot in which the ad is placed (when slot is made up of multiple ads, duration of all those ads)
    public final int slotPreWatched;      // amount of time of this ad in the slot that the user has watched before this ad
    public final boolean vpaid;
    public final boolean sponsored;

    // the fourth argument is accepted but not stored
    public Ad(String id, Ad.AdType type, int position, int unused, int duration, boolean vpaid, boolean sponsored) {
        this.id = id;
        this.type = type;
        this.adPosition = position;
        this.instanceDuration = duration;
        this.slotDuration = 0;
        this.slotPreWatched = 0;
        this.vpaid = vpaid;
        this.sponsored = sponsored;
    }

    /**
     * The trailing boolean only tells this overload apart from the other one and is ignored.
     * adPosition is always 0 here.
     */
    public Ad(String id, Ad.AdType type, int instanceDuration, int slotDuration, int slotPreWatched, boolean vpaid, boolean sponsored, boolean dummy) {
        this.id = id;
        this.type = type;
        this.adPosition = 0;
        this.instanceDuration = instanceDuration;
        this.slotDuration = slotDuration;
        this.slotPreWatched = slotPreWatched;
        this.vpaid = vpaid;
        this.sponsored = sponsored;
    }

    /**
     * Placeholder for "no ad". Its id "-1" makes isValid() return false.
     */
    public static Ad getNoAdInstance() {
        return new Ad("-1", Ad.AdType.preroll, 0, 1, 0, false, false);
    }

    public static boolean isSponsored(MediaXml media, IAdInstance instance) {
        if (instance instanceof AdInstance) {
            // Only the concrete AdInstance exposes the ad unit. Any other IAdInstance
            // implementation is never treated as sponsored.
            return media.getFreeWheelSponsoredIds().contains(((AdInstance)instance).ad.adUnit);
        } else {
            return false;
        }
    }

    /**
     * Returns milliseconds, converting from seconds. When the instance reports 0, the first
     * creative rendition's duration is used instead. With no renditions the result is 0.
     */
    public static int parseDuration(IAdInstance instance) {
        int ms = (int)TimeUnit.SECONDS.toMillis((long)instance.getDuration());
        List<ICreativeRendition> renditions = instance.getAllCreativeRenditions();
        int d = (int)TimeUnit.SECONDS.toMillis(renditions.size() > 0 ? (long)renditions.get(0).getDuration() : 0L);
        return ms == 0 ? d : ms;
    }

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour up, dropping sub-second parts. For
     * example 65000 gives "1:05" and 3725000 gives "1:02:05".
     */
    public static String format(int duration) {
        duration = duration / 1000;
        String format;
        if ((duration / 60 / 60) > 0) {
            format = "%02d:%02d";
        } else {
            format = "%d:%02d";
        }
        String s = String.format(format, duration / 60 % 60, duration % 60);
        if ((duration / 60 / 60) > 0) {
            s = (duration / 60 / 60) + ":" + s;
        }
        return s;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ad ad = (Ad) o;

        // Only the id takes part in equality and hashing, so two ads with the same id are
        // interchangeable as keys.
        return id.equals(ad.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isValid() {
        // Both an empty id and the "-1" placeholder count as no ad.
        return !id.isEmpty() && !id.equals("-1");
    }

    /**
     * Each ad type carries the pair of log events reported when an ad of that type starts and
     * ends.
     */
    public enum AdType {
        preroll     (LogEventType.PREROLL_STARTED, LogEventType.PREROLL_ENDED),
        sponsroll   (LogEventType.SPONSROLL_STARTED, LogEventType.SPONSROLL_ENDED),
        midroll     (LogEventType.MIDROLL_STARTED, LogEventType.MIDROLL_ENDED),
        postroll    (LogEventType.POSTROLL_STARTED, LogEventType.POSTROLL_ENDED);

        private final LogEventType startedEvent;
        private final LogEventType endedEvent;

        private AdType(LogEventType startedEvent, LogEventType endedEvent) {
            this.startedEvent = startedEvent;
            this.endedEvent = endedEvent;
        }

        public LogEventType getEndedEvent() {
            return endedEvent;
        }

        public LogEventType getStartedEvent() {
            return startedEvent;
        }
    }
}
