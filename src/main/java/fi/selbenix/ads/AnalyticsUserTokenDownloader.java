/*
 * Fetches an analytics user token by POSTing to a configured URL and reads the "token" field of
 * the JSON reply. The result goes to a single listener set with setTokenListener. A boolean flag
 * keeps more than one request from being in flight, and every path that ends a request clears it.
 */
package fi.selbenix.ads;

import fi.selbenix.ads.interfaces.IAnalyticsUserTokenDownloader;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

import java.net.URL;

import org.json.JSONObject;

class AnalyticsUserTokenDownloader implements IAnalyticsUserTokenDownloader {

  private final String mTokenUrl;
  private final IUrlDownloadQueue mDownloadQueue;
  private TokenListener mTokenListener;
  private boolean mIsDownloading;

  public AnalyticsUserTokenDownloader(final String tokenUrl, final IUrlDownloadQueue downloadQueue) {
    mDownloadQueue = downloadQueue;
    mTokenUrl = tokenUrl;
  }

  /**
   * Example: {"token":"abc"} leads to onReceivedToken("abc"). Text that is not JSON, or JSON
   * without a string token, leads to onFailedTokenDownload.
   */
  private void tokenDownloaded(final String dataString) {
    try {
      JSONObject jobject = new JSONObject(dataString);
      String token = jobject.getString("token");

      Log.debug("Got user token.");

      if (mTokenListener != null) {
        mTokenListener.onReceivedToken(token);
      }
    } catch (Exception exception) {
      Log.warn(exception.toString());

      if (mTokenListener != null) {
        mTokenListener.onFailedTokenDownload();
      }
    }
  }

  @Override
  public void fetchUserToken() {
    // Calls made while a request is pending are dropped and get no callback of their own. The
    // listener hears only the one result.
    if (mIsDownloading) {
      return;
    }

    mIsDownloading = true;

    URL url = URLDownload.getUrlFromString(mTokenUrl);
    if (url == null) {
      Log.error("Invalid URL.");
      mIsDownloading = false;
      if (mTokenListener != null) {
        mTokenListener.onFailedTokenDownload();
      }
      return;
    }

    final URLDownload tokenRequest = mDownloadQueue.getUrlDownloadFactory().downloadToMemory(url);
    tokenRequest.setContentType("application/x-www-form-urlencoded");
    tokenRequest.setRequestMethod(URLDownload.RequestMethod.POST);
    tokenRequest.setListener(new URLDownload.Listener() {
      @Override
      public void onCompletion(final URLDownload urlDownload, final boolean isSuccessful, final Exception exception) {
        // The flag is cleared before any callback, so the listener can start a new fetch from
        // inside it. Success is judged by whether a body arrived, not by isSuccessful.
        mIsDownloading = false;

        if (tokenRequest.getResponseAsUTF8String() != null) {
          tokenDownloaded(tokenRequest.getResponseAsUTF8String());
        } else {
          if (mTokenListener != null) {
            mTokenListener.onFailedTokenDownload();
          }
        }
      }
    });
    mDownloadQueue.queueDownload(tokenRequest);
  }

  @Override
  public void setTokenListener(final TokenListener listener) {
    mTokenListener = listener;
  }
}
