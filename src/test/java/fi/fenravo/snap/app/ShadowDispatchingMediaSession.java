package fi.fenravo.snap.app;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's media session, which also keeps each session by its token, so that a media controller's
 * transport controls reach the session's callback (ShadowSessionTransportControls), and passes its metadata and
 * playback state on to its controllers (ShadowSessionMediaController), as the system's session service does on a
 * device.
 * Registered in robolectric.properties.
 */
@Implements(MediaSession.class)
public class ShadowDispatchingMediaSession extends ShadowMediaSession {
    private static final Map<MediaSession.Token, MediaSession> sessions = new WeakHashMap<>();

    @RealObject private MediaSession session;

    @Implementation
    @Override
    protected void __constructor__(Context context, String tag) {
        super.__constructor__(context, tag);
        keep();
    }

    @Implementation(minSdk = 29)
    protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
        Shadow.invokeConstructor(MediaSession.class, session, ClassParameter.from(Context.class, context),
            ClassParameter.from(String.class, tag), ClassParameter.from(Bundle.class, sessionInfo));
        keep();
    }

    private void keep() {
        synchronized (sessions) {
            sessions.put(session.getSessionToken(), session);
        }
    }

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        Shadow.directlyOn(session, MediaSession.class, "setMetadata", ClassParameter.from(MediaMetadata.class, metadata));
        ShadowSessionMediaController.metadataChanged(session.getSessionToken(), metadata);
    }

    @Implementation
    protected void setPlaybackState(PlaybackState state) {
        Shadow.directlyOn(session, MediaSession.class, "setPlaybackState", ClassParameter.from(PlaybackState.class, state));
        ShadowSessionMediaController.playbackStateChanged(session.getSessionToken(), state);
    }

    /** The session of [token] in this process, if any. */
    static MediaSession session(MediaSession.Token token) {
        synchronized (sessions) {
            return sessions.get(token);
        }
    }
}
