// Stand-in for androidx.mediarouter's MediaTransferReceiver, which the served mediarouter 1.0.0
// lacks: it takes the broadcasts it is registered for and does nothing with them.
package androidx.mediarouter.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MediaTransferReceiver extends BroadcastReceiver {

    public MediaTransferReceiver(int kind) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
