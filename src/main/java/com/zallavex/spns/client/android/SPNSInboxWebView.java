/*
 * WebView subclass that the message activity inflates from layout through the (Context,
 * AttributeSet) constructor; the action listener setter has an empty body.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SPNSInboxWebView extends WebView {

    public SPNSInboxWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpnsInboxWebViewActionListener(final SPNSInboxWebViewActionListener listener) {
    }

    public interface SPNSInboxWebViewActionListener {
    }
}
