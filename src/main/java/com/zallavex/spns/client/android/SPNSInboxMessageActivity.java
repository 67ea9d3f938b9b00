/*
 * Shows one inbox item as a banner popup or a full-screen dialog and records it as read. onCreate
 * takes the item from the intent extra and sizes the root layout by format. It then either loads
 * HTML into SPNSInboxWebView, using a cached extraction in private files first and the live
 * extracted URL otherwise, or renders the title and text as HTML in text views. Afterwards it
 * writes the read flag back into the stored inbox through the engine, and onDestroy releases the
 * web view.
 */
package com.zallavex.spns.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.zallavex.spns.client.android.inbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SPNSInboxMessageActivity extends AppCompatActivity {
    public SPNSInboxItem item;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Close unless the intent carries an inbox item
        final Intent intent = getIntent();
        // super.onCreate must run even on this early-exit path, because Android rejects an
        // activity whose onCreate does not call it.
        if ((intent == null) ||
                (intent.getExtras() == null) ||
                (!intent.getExtras().containsKey("com.zallavex.spns.client.android.spnsInboxItem"))) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        item = (SPNSInboxItem) intent.getExtras().
                 getSerializable("com.zallavex.spns.client.android.spnsInboxItem");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spns_inbox_popup_dialog);

        // Instantiate a LinearLayout instance for the popup view
        LinearLayout rootLayout = findViewById(R.id.root);
        // A null format falls through to the banner height.
        boolean isFullscreenFormat = item.getFormat() != null &&
                item.getFormat() == SPNSInboxItemFormat.FULLSCREEN;
        if (isFullscreenFormat) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rootLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            // Margins are cleared only when the layout params support them.
            if (rootLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
            }
        } else {
            rootLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.spns_inbox_message_banner_popup_height);
        }

        if (item.hasHtmlContent()) {
            // Load the InboxWebView to show the content
            SPNSInboxWebView messageWebView = findViewById(R.id.message_view);
            if (messageWebView != null) {
                messageWebView.setVisibility(View.VISIBLE);

                // fileList lists the top-level entries of the private files directory, and the
                // download call unpacks each item into a folder named by its request id. For
                // example, id 42 is loaded from filesDir/42/index.html.
                if (Arrays.asList(messageWebView.getContext().fileList()).contains(String.valueOf(item.getRequestId()))) {
                    // Cached version
                    String requestIdPath = messageWebView.getContext().getFilesDir() + File.separator + item.getRequestId() + File.separator + "index.html";
                    messageWebView.loadUrl("file://" + requestIdPath);
                } else if (item.getExtractedUrl() != null) {
                    // Live version
                    messageWebView.loadUrl(item.getExtractedUrl().toString());
                }
            }
        }
        else {
            // Display the direct contents in the popup
            final AppCompatTextView titleView = findViewById(R.id.title);
            if (titleView != null) {
                // A null or empty title becomes empty text instead of being passed to
                // Html.fromHtml.
                titleView.setText(
                  !TextUtils.isEmpty(item.getTitle()) ?
                  Html.fromHtml(item.getTitle()) : "");
                titleView.setVisibility(View.VISIBLE);
            }
            final AppCompatTextView messageView = findViewById(R.id.message);
            if (messageView != null) {
                messageView.setText(
                  !TextUtils.isEmpty(item.getText()) ?
                  Html.fromHtml(item.getText()) : "");
                // Lets long text scroll inside the fixed-height banner.
                messageView.setMovementMethod(new ScrollingMovementMethod());
                messageView.setVisibility(View.VISIBLE);
            }
        }

        // Mark message as "read"
        SPNSInboxManagerEngine managerEngine = SPNSInboxManagerEngine.getInstance(getApplicationContext());
        // The item is a deserialized copy from the intent, so the read flag persists only by
        // replacing the stored entry below.
        item.setRead(true);
        final List<SPNSInboxItem> downloaded =
                new ArrayList<>(
                        managerEngine.getDownloadedInbox());
        // The match is made by request id. An item no longer stored, for example one purged as
        // expired, is not added back.
        final int pos = downloaded.indexOf(item);
        if (pos != -1) {
            downloaded.set(pos, item);
            managerEngine.saveInbox(
                    downloaded);
        }

        // Close button
        findViewById(R.id.close).setOnClickListener((View view) -> finish());
    }

    @Override
    public void onDestroy() {
        SPNSInboxWebView messageWebView = findViewById(R.id.message_view);
        if (messageWebView != null) {
            messageWebView.destroy();
        }
        super.onDestroy();
    }
}
