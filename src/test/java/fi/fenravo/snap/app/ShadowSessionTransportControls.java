/*
 * Shadows a media controller's transport controls so that each command becomes a call to the
 * matching dispatch method of a MediaSession in this process. The session is looked up by the
 * controller's token in the table that ShadowDispatchingMediaSession fills as sessions are built,
 * so the session must exist before its controller sends commands; otherwise the command is
 * dropped. Every dispatch gets a RemoteUserInfo for this app's package, pid and uid as its first
 * argument.
 */
package fi.fenravo.snap.app;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Process;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * A media controller's transport controls as on a device: each command goes to the callback of the
 * controller's session in this process (which the system's session service does on a device; Robolectric
 * drops them). Registered in robolectric.properties.
 */
@Implements(MediaController.TransportControls.class)
public class ShadowSessionTransportControls {
    @RealObject private MediaController.TransportControls controls;

    private void dispatch(String name, Class<?>[] types, Object... arguments) {
        try {
            // An inner TransportControls reaches its enclosing MediaController through the this$0
            // field, and that controller gives the session token.
            Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
            outer.setAccessible(true);
            MediaSession session = ShadowDispatchingMediaSession.session(((MediaController) outer.get(controls)).getSessionToken());
            if (session == null) return;
            // The dispatch method takes the caller first and then the command's own types, so
            // seekTo looks up dispatchSeekTo(RemoteUserInfo, long).
            Class<?>[] parameters = new Class<?>[types.length + 1];
            parameters[0] = MediaSessionManager.RemoteUserInfo.class;
            System.arraycopy(types, 0, parameters, 1, types.length);
            Object[] values = new Object[arguments.length + 1];
            values[0] = new MediaSessionManager.RemoteUserInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid());
            System.arraycopy(arguments, 0, values, 1, arguments.length);
            // getDeclaredMethod matches types exactly, which is why the primitive long.class is
            // needed; invoke unboxes the boxed Long argument.
            Method method = MediaSession.class.getDeclaredMethod(name, parameters);
            method.setAccessible(true);
            method.invoke(session, values);
        } catch (ReflectiveOperationException e) {
            // Exceptions thrown inside the dispatch method arrive wrapped in
            // InvocationTargetException, so they end up here too.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A command with no arguments passes an empty type array, so the dispatch method takes only
     * the caller.
     */
    @Implementation protected void play() { dispatch("dispatchPlay", new Class<?>[0]); }
    @Implementation protected void pause() { dispatch("dispatchPause", new Class<?>[0]); }
    @Implementation protected void stop() { dispatch("dispatchStop", new Class<?>[0]); }
    @Implementation protected void fastForward() { dispatch("dispatchFastForward", new Class<?>[0]); }
    @Implementation protected void rewind() { dispatch("dispatchRewind", new Class<?>[0]); }
    @Implementation protected void skipToNext() { dispatch("dispatchNext", new Class<?>[0]); }
    @Implementation protected void skipToPrevious() { dispatch("dispatchPrevious", new Class<?>[0]); }
    @Implementation protected void seekTo(long position) { dispatch("dispatchSeekTo", new Class<?>[] {long.class}, position); }
    @Implementation protected void skipToQueueItem(long id) { dispatch("dispatchSkipToItem", new Class<?>[] {long.class}, id); }

    /**
     * The action and its extras are passed on as given, including null extras.
     */
    @Implementation
    protected void sendCustomAction(String action, Bundle arguments) {
        dispatch("dispatchCustomAction", new Class<?>[] {String.class, Bundle.class}, action, arguments);
    }
}
