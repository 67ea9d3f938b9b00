/*
 * Turns a player status into a map of per-clip log variables and sends it as a PLAY event through
 * the sender registered for PRIDAREL. Per-clip state lives in public fields: the
 * VideoAccumulatedTime timer, the clip and break counters, and the video id. accumulatePlayingTime
 * must run before buildClipVariables so the timer reflects the current state, and resume keeps
 * that order. buildClipVariables also zeroes the status's buffering counter, so each call reports
 * only the buffering since the previous call.
 */
package fi.pridarel.player2.analytics.types;

import fi.pridarel.core.base.utils.logging.DevLog;
import fi.pridarel.core.gatling.data.MediaXml;
import fi.pridarel.core.gatling.data.Recommendations;
import fi.pridarel.core.ovpauth.OVPAuthToken;
import fi.pridarel.core.player.PridarelEnv;
import fi.pridarel.player2.analytics.domain.LoggerSpecification;
import fi.pridarel.player2.analytics.helpers.VideoAccumulatedTime;
import fi.pridarel.player2.analytics.implementation.json.HeartBeatSpec;
import fi.pridarel.player2.analytics.implementation.json.JSONSpecification;
import fi.pridarel.player2.data.Ad;
import fi.pridarel.player2.data.PlayerStatus;
import fi.pridarel.player2.data.Progress;
import fi.pridarel.player2.players.domain.PlayerState;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *  Distributes player log events to the configured senders.
 */
public class LogEventDistributor {
  public PridarelEnv env;
  public final Map<ContextType, TypeSender> typeSenders;
  public final Map<String, String> passthroughVariables;
  public final HeartBeatSpec heartBeatSpec;

  // Per clip event state
  public final VideoAccumulatedTime videoAccumulatedTime;
  public boolean videoStarted = false;
  /**
   * clip becomes clip_number; currentBreak becomes current_break_index during ads and, plus one,
   * part_number_of_clip otherwise.
   */
  public int clip = 0, currentBreak = 0;
  public Integer videoId = null;

  public LogEventDistributor(final PridarelEnv env, LoggerSpecification pridarel,
                             LoggerSpecification aip, Map<String, String> passthroughVariables) {
    this.env = env;

    videoAccumulatedTime = new VideoAccumulatedTime();
    typeSenders = new HashMap<>();
    // Only the PRIDAREL sender is registered here, and resume() relies on it.
    final TypeSender typeSender = new UrlSender(env, pridarel, aip, passthroughVariables);
    typeSenders.put(ContextType.PRIDAREL, typeSender);
    this.passthroughVariables = passthroughVariables;

    // Heartbeat spec is only available from a JSON specification
    this.heartBeatSpec = pridarel instanceof JSONSpecification ? ((JSONSpecification) pridarel).getHeartBeatSpec() : null;
  }

  // Status accumulator for per clip variables

  public final void accumulatePlayingTime(PlayerStatus playerStatus) {
    // Accumulated playing time is counted only while main content is playing
    boolean watching = false;
    if (playerStatus.stateValue == PlayerState.PlayingContent) {
      watching = true;
    }
    // Any elapsed time is credited to the previous state, so this must run before contentPlaying
    // is replaced by the new value.
    videoAccumulatedTime.updateTimer(watching);
    if (watching) {
      // Position moved backwards: a seek happened. Disable "accumulated_playing_time" reporting.
      final Progress progress = playerStatus.progress;
      // Long.MIN_VALUE acts as a sentinel that updateTimer skips and buildClipVariables reports as
      // an empty string. Nothing shown here clears it, so the sentinel stays for this distributor.
      if (progress.current < videoAccumulatedTime.latestMainContentPosition) {
        videoAccumulatedTime.accumulatedPlayingTimeInMillis = Long.MIN_VALUE;
        DevLog.d("VideoAccumulatedTime", "accumulatePlayingTime disabled");
      }
      // The position is stored only while main content plays, so ad progress never takes part in
      // the seek comparison.
      videoAccumulatedTime.latestMainContentPosition = progress.current;
    }
  }
  public final Map<String, String> buildClipVariables(PlayerStatus playerStatus) {

    final Map<String, String> clipVariables = new HashMap<>();
    final boolean adPlaying = playerStatus.ad != null;
    final boolean liveVideo = playerStatus.getLoadContext().mediaXml.isLive();
    clipVariables.put("is_ad", adPlaying + "");
    final long accumulatedMillis = videoAccumulatedTime.accumulatedPlayingTimeInMillis;
    final Long videoAccumulatedPlayingTime;
    if (accumulatedMillis == Long.MIN_VALUE) {
      // Reporting disabled
      videoAccumulatedPlayingTime = null;
    } else if (videoAccumulatedTime.contentPlaying) {
      // While playing, the time since the last update is added on top: 12000 ms stored plus 2500
      // ms elapsed gives 14500 / 1000 = 14 seconds, with the remainder dropped.
      videoAccumulatedPlayingTime = (System.currentTimeMillis() - videoAccumulatedTime.latestAccumulatedTimestamp + accumulatedMillis) / 1000L;
    } else {
      videoAccumulatedPlayingTime = accumulatedMillis / 1000L;
    }
    clipVariables.put("video_accumulated_playing_time", videoAccumulatedPlayingTime == null ? "" : videoAccumulatedPlayingTime + "");
    clipVariables.put("clip_number", clip + "");
    // The ternary binds last, so currentBreak + 1 is added as numbers before the string append:
    // currentBreak 2 gives "3".
    clipVariables.put("part_number_of_clip", adPlaying ? "1" : currentBreak + 1+ "");
    clipVariables.put("live", liveVideo ? "1" : "0");
    clipVariables.put("clip_dimensions", playerStatus.getLoadContext().mediaXml.getDimensions());
    // For live content clips 0 is used
    clipVariables.put("clip_length_ms", (adPlaying || !liveVideo? playerStatus.progress.max : 0) + "");
    final MediaXml mediaXml = playerStatus.getLoadContext().mediaXml;
    // The token must not be null, because both methods are called on it below.
    final OVPAuthToken ovpAuthToken = env.account.getOVPAuthTokenSynchronous();
    int numberOfParts = mediaXml.getMidrollTimings().size();
    // Midroll parts are not counted when the user is shown no ads
    final int numberOfShownParts = ovpAuthToken.showUserNoAds() ? 0 : numberOfParts;
    // With 3 midrolls, a non-empty token that shows no ads gives 0 + 1 = 1; an empty token gives 3
    // + 1 = 4.
    clipVariables.put("total_number_of_parts", (ovpAuthToken.isNotEmpty() ? numberOfShownParts + 1 : numberOfParts + 1) +"");
    final Ad.AdType adType = adPlaying ? playerStatus.ad.type : null;
    final boolean isAudio = playerStatus.getLoadContext().mediaXml.isAudio();
    // Default classification comes from the passthrough variables
    String airStreamType = passthroughVariables.get("ns_st_ct");
    // The code is a prefix plus two digits. A non-live video ad of ordinal 2 becomes "va12", and
    // any live ad gets "21".
    if(adType != null) {
      String placement = isAudio ? "aa" : "va"; // audio ad or video ad
      if(liveVideo) {
        placement += "21";
      } else {
        // The switch is keyed on declaration order of Ad.AdType, so reordering its constants
        // changes the codes; ordinal 1 and any other ordinal fall through to "00".
        switch (adType.ordinal()) {
          case 0:
            placement += "11";
            break;
          case 2:
            placement += "12";
            break;
          case 3:
            placement += "13";
            break;
          default:
            placement += "00";
        }
      }
      airStreamType = placement;
    }

    clipVariables.put("classification_type", airStreamType);

    final Recommendations.RecommendationType recommendationType = playerStatus.getLoadContext().recommendation;
    final String recommendationSource = playerStatus.getLoadContext().recommendationSource;

    // The == comparisons are safe on a null type, which yields "". A recommendation yields "rec:"
    // followed by the source.
    clipVariables.put("vidref", recommendationType ==  Recommendations.RecommendationType.recommendation || recommendationType ==  Recommendations.RecommendationType.next_in_sequence ?
            recommendationType.getRefType() +":"+ recommendationSource : "");

    clipVariables.put("video_absolute_position", playerStatus.progress.current + "");
    clipVariables.put("video_rebuffering_duration", playerStatus.bufferingTimeInMs.currentValue + "");
    DevLog.d("LogEventDistributor", "video_rebuffering_duration " + playerStatus.bufferingTimeInMs.currentValue);
    // Calling buildClipVariables twice in a row therefore reports 0 the second time.
    playerStatus.bufferingTimeInMs.currentValue = 0; // reset the accumulated value once reported
    if(adPlaying) {
      clipVariables.put("current_break_index", currentBreak + "");
    }

    // A speed of 1.25 becomes 1.2 and 0.99 becomes 0.9.
    final BigDecimal playerSpeedRounded = BigDecimal.valueOf(playerStatus.playbackSpeed).setScale(1, RoundingMode.FLOOR); // rounded down to one decimal
    clipVariables.put("trickplay_speed", playerSpeedRounded.doubleValue() + "");

    clipVariables.put("timestamp", System.currentTimeMillis() + "");
    DevLog.d("LogEventDistributor", "clipVariables: " + clipVariables);
    return clipVariables;
  }

  /**
   * Accumulating first makes the reported playing time and contentPlaying match this status before
   * the variables are built.
   */
  public void resume(PlayerStatus playerStatus) {
    accumulatePlayingTime(playerStatus);
    final Map<String, String> clipVariables = buildClipVariables(playerStatus);
    // PLAY events carry no criteria variables.
    final Map<String, String> criteriaVariables = Collections.emptyMap();

    final LogEventType logEventType = LogEventType.PLAY;
    typeSenders.get(ContextType.PRIDAREL).sendLogEvent(logEventType, clipVariables, criteriaVariables );
  }
}
