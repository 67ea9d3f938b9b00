package fi.pridarel.googlecast.service;

import android.app.Notification;
import android.graphics.Bitmap;

import fi.pridarel.core.gatling.data.MediaXml;
import fi.pridarel.player2.players.ProgressOrMediaStreamFunction;
import io.reactivex.Observable;

/**
 * The media notification of the cast service.
 */
public interface PlaybackNotificationHelper {
    Bitmap getNotificationFallbackImage();

    int getGoogleCastServiceNotificationId();

    Notification getEmptyNotification();

    void displayNotification(boolean visible, NotificationMetadata metaData);

    /**
     * Shows the content with the service's current state, progress and ad, once all are known.
     */
    @SuppressWarnings("unchecked")
    default void updateNotification(PlayerControlService service, MediaXml content) {
        Observable<NotificationMetadata> metadata =
                (Observable<NotificationMetadata>) new ProgressOrMediaStreamFunction(service).apply(content);
        service.unsubscribeOnDestroy(metadata.take(1).subscribe(it -> displayNotification(true, it)));
    }
}
