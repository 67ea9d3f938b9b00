package fi.pridarel.player2.analytics.helpers;

import fi.pridarel.core.base.utils.logging.DevLog;

/**
 * accumulatedPlayingTimeInMillis set to Long.MIN_VALUE means reporting is disabled. updateTimer
 * never adds to it, so it stays disabled until it is reassigned.
 */
public class VideoAccumulatedTime {

  public long latestMainContentPosition;
  public long latestAccumulatedTimestamp;
  public long accumulatedPlayingTimeInMillis;
  public boolean contentPlaying;

  public VideoAccumulatedTime() {
    latestMainContentPosition = 0;
    latestAccumulatedTimestamp = System.currentTimeMillis();
    accumulatedPlayingTimeInMillis = 0;
    contentPlaying = false;
  }

  /**
   * Accumulates time passed since last call of updateTimer() when contentPlaying status value is true
   * @param contentIsWatched  status of main content
   */
  public void updateTimer(boolean contentIsWatched) {
    long now = System.currentTimeMillis();
    DevLog.d("VideoAccumulatedTime", "updateTimer, watching: " + contentIsWatched);

    // An interval is counted by the flag from the previous call. A call at 1000 with true followed
    // by a call at 4000 with false adds 3000.
    if (contentPlaying) {
      if (accumulatedPlayingTimeInMillis != Long.MIN_VALUE) {
        // Accumulating active watching time
        accumulatedPlayingTimeInMillis += now - latestAccumulatedTimestamp;
      }
    }

    // Latest timestamp is always updated in case contentPlaying is changed from pause to continues watching
    latestAccumulatedTimestamp = now;
    contentPlaying = contentIsWatched;
  }
}
