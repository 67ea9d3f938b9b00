/*
 * Builds a JavaScript-enabled WebView and forwards its page, resource, chrome and console
 * callbacks to the single WebViewClient interface declared here. The constructor picks the view
 * subclass, enables JavaScript and file access, and installs an empty chrome client.
 * configureWebViewClients later replaces both the page client and the chrome client with
 * forwarding ones. Touches go to a GestureDetector while a double-tap listener is set, and the
 * nested DoubleTapGestureListener passes double taps on to it. Console messages are reformatted so
 * their source path is shortened relative to the base path.
 */
package fi.selbenix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewWrapper {

	// Types
	@SuppressWarnings({"unused", "JavascriptInterface"})
	public interface JavascriptInterface {
		// Called for each message that page scripts send through the bridge installed by
		// configureJavascriptInterface.
		@SuppressWarnings("UnusedDeclaration")
		void messageReceived(String protocol, String params, String message);
	}

	/**
	 * One callback set covers both android.webkit.WebViewClient and WebChromeClient events, so one
	 * object receives everything that configureWebViewClients forwards.
	 */
	public interface WebViewClient {
		void onPageFinished(View webView, String url);
		void onReceivedError(View webView, int errorCode, String description, String failingUrl);
		WebResourceResponse shouldInterceptRequest(WebView webView, String url);
		boolean shouldOverrideUrlLoading(View webView, String url);
		void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
		void onHideCustomView();
		void onProgressChanged(View webView, int progress);
		void onConsoleMessage(View webView, String message);
	}

	/// Fields
	private final WebView mWebView;

	/**
	 * Prefix that postConsoleMessage strips from console source ids; it may be null.
	 */
	private final String mBasePath;

	private DoubleTapListener mDoubleTapListener;

	// Constructor
	@SuppressLint({"SetJavaScriptEnabled"})
	public WebViewWrapper(final Context context, final String basePath) {
		this(context, basePath, false);
	}
	@SuppressLint({"SetJavaScriptEnabled"})
	public WebViewWrapper(final Context context,
                          final String basePath,
                          final boolean disableInternalHorizontalSwipeGestures) {

		// Store base path
		mBasePath = basePath;

		// Create view
		if (disableInternalHorizontalSwipeGestures) {
			mWebView = new NestedScrollWebView(context) {
				private GestureDetector mGestureDetector = new GestureDetector(context,
																			   new DoubleTapGestureListener());
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouchEvent(final MotionEvent event) {
					// The detector sees events only while a listener is set; super.onTouchEvent
					// always runs, so scrolling and clicks still work while double taps are being
					// detected.
					if (mDoubleTapListener != null) {
						mGestureDetector.onTouchEvent(event);
					}
					return super.onTouchEvent(event);
				}
			};
		}
		else {
			mWebView = new WebView(context) {
				private GestureDetector mGestureDetector = new GestureDetector(context,
																			   new DoubleTapGestureListener());
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouchEvent(final MotionEvent event) {
					if (mDoubleTapListener != null) {
						mGestureDetector.onTouchEvent(event);
					}
					return super.onTouchEvent(event);
				}
			};
		}

		// Configure view
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);
		mWebView.setHorizontalScrollBarEnabled(false);

		// Installs a chrome client that does nothing, until configureWebViewClients replaces it.
		configureWebChromeClient();
	}

	// Methods
	@SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
	public void addJavascriptInterface(final Object interfaceObject, final String interfaceName) {
		// Passes the object to the WebView unchanged under the caller's name, without the relay
		// that configureJavascriptInterface adds.
		mWebView.addJavascriptInterface(interfaceObject, interfaceName);
	}
	@SuppressLint("AddJavascriptInterface")
	public void configureJavascriptInterface(final JavascriptInterface javascriptInterface) {

		// The anonymous WebViewJavascriptInterface relays each message to the caller's interface;
		// scripts reach it under the fixed name below.
		mWebView.addJavascriptInterface(new WebViewJavascriptInterface() {
			@Override
			public void messageReceived(final String protocol, final String params, final String message) {
				javascriptInterface.messageReceived(protocol, params, message);
			}
		},
										"RichieAndroidJSI");
	}
	/**
	 * Call this after construction, since the chrome client set here replaces the empty one from
	 * the constructor. The error and interception callbacks use the url-string overloads of
	 * android.webkit.WebViewClient.
	 */
	public void configureWebViewClients(final WebViewClient webViewClient) {
		// Create the delegate
		mWebView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageFinished(final WebView view, final String url) {
				webViewClient.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
				webViewClient.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
				// Null URLs are not passed on to the client
				if (url == null) {return null;}

				// The client's response is returned as is; a null response lets the WebView fetch
				// the resource itself.
				return webViewClient.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				return webViewClient.shouldOverrideUrlLoading(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
				// Messages are formatted by postConsoleMessage; returning true marks them as
				// handled, so the WebView does not log them itself.
				postConsoleMessage(mWebView,
								   consoleMessage.message(),
								   consoleMessage.lineNumber(),
								   consoleMessage.sourceId(),
								   webViewClient);
				return true;
			}

			@Override
			public void onHideCustomView() {
				webViewClient.onHideCustomView();
			}

			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {
				webViewClient.onProgressChanged(view, newProgress);
			}

			@Override
			public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback) {
				webViewClient.onShowCustomView(view, callback);
			}
		});
	}
	/**
	 * Clearing the listener stops double-tap forwarding and lets the detector skip events; the
	 * WebView is only told to stop loading.
	 */
	public void dispose() {
		// Clear fields
		mDoubleTapListener = null;

		// Stop loads
		mWebView.stopLoading();
	}
	/**
	 * Runs the script through a javascript: URL, which returns no result; use the overload below
	 * to get the value back.
	 */
	public void evaluateJavascript(final String script) {
		mWebView.loadUrl("javascript:" + script);
	}
	public void evaluateJavascript(final String script, final ValueCallback<String> callback) {
		// The script's result arrives at the callback as a string.
		mWebView.evaluateJavascript(script, callback);
	}

	public WebView getView() {return mWebView;}
	public void loadUrl(final String url) {mWebView.loadUrl(url);}
	public void refresh() {
		mWebView.reload();
	}
	public void setDoubleTapListener(final DoubleTapListener doubleTapListener) {
		mDoubleTapListener = doubleTapListener;
	}

	private void configureWebChromeClient() {
		mWebView.setWebChromeClient(new WebChromeClient() {});
	}
	@SuppressWarnings("deprecation")
	private void postConsoleMessage(final View webView,
									final String message,
									final int lineNumber,
									final String sourceId,
									final WebViewClient webViewClient) {
		final String basePathSeparator = "/";

		String sourceIdWithoutBasePath;
		// Null or empty source ids are labelled UNKNOWN.
		if (TextUtils.isEmpty(sourceId)) {
			sourceIdWithoutBasePath = "UNKNOWN";
		}
		else {
			try {
				String[] sourceIdComponents;
				if (mBasePath != null) {
					// split takes a regular expression, so a base path containing regex characters
					// may fail to compile; the catch then falls back to the full sourceId.
					sourceIdComponents = sourceId.split(mBasePath + basePathSeparator);
				}
				else {
					sourceIdComponents = sourceId.split(basePathSeparator);
				}

				sourceIdWithoutBasePath = sourceIdComponents[sourceIdComponents.length - 1];
			}
			catch (final Exception e) {
				sourceIdWithoutBasePath = sourceId;
			}
		}

		// The result reads as [source:line] message, for example [js/app.js:12] Uncaught error.
		final String consoleMessage = "[" + sourceIdWithoutBasePath + ":" + lineNumber + "] " + message;
		webViewClient.onConsoleMessage(webView, consoleMessage);
	}

	// Internal classes
	public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * The class is inner, not static, so each tap reads the wrapper's current
		 * mDoubleTapListener; only the views built in the constructor create instances.
		 */
		private DoubleTapGestureListener() {}

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			// The tap counts as consumed only when a listener received it.
			boolean consumed = false;
			if (mDoubleTapListener != null) {
				mDoubleTapListener.onDoubleTap(e);
				consumed = true;
			}
			return consumed;
		}
	}
}
