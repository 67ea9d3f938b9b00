package fi.fenravo.snap.app;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;

/**
 * Robolectric's media controller, which also hears what its session in this process changes (its metadata and
 * playback state), as the system's session service passes it on on a device (ShadowDispatchingMediaSession).
 * Registered in robolectric.properties.
 */
@Implements(MediaController.class)
public class ShadowSessionMediaController extends ShadowMediaController {
    private static final Map<MediaController, MediaSession.Token> controllers = new WeakHashMap<>();

    @RealObject private MediaController controller;

    @Implementation
    @Override
    protected void __constructor__(Context context, MediaSession.Token token) {
        super.__constructor__(context, token);
        synchronized (controllers) {
            controllers.put(controller, token);
        }
    }

    private static List<ShadowSessionMediaController> of(MediaSession.Token token) {
        List<ShadowSessionMediaController> shadows = new ArrayList<>();
        synchronized (controllers) {
            controllers.forEach((controller, controllerToken) -> {
                if (controllerToken.equals(token)) shadows.add(org.robolectric.shadow.api.Shadow.extract(controller));
            });
        }
        return shadows;
    }

    /** The session of [token] has new metadata: its controllers keep it and tell their callbacks. */
    static void metadataChanged(MediaSession.Token token, MediaMetadata metadata) {
        for (ShadowSessionMediaController shadow : of(token)) {
            shadow.setMetadata(metadata);
            new ArrayList<>(shadow.getCallbacks()).forEach(callback -> callback.onMetadataChanged(metadata));
        }
    }

    /** The session of [token] has a new playback state: its controllers keep it and tell their callbacks. */
    static void playbackStateChanged(MediaSession.Token token, PlaybackState state) {
        for (ShadowSessionMediaController shadow : of(token)) {
            shadow.setPlaybackState(state);
            new ArrayList<>(shadow.getCallbacks()).forEach(callback -> callback.onPlaybackStateChanged(state));
        }
    }
}
