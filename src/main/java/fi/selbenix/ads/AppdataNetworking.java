/*
 * Acts as both download factory and download queue for app-data requests. Every download made
 * through downloadToMemory or downloadToFile gets User-Agent and SDK headers, and queue calls are
 * passed to a private URLDownloadQueue. It also exposes a networking-analytics object as the
 * EventStorePlugin that AnalyticsUploader notifies.
 */
package fi.selbenix.ads;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import fi.selbenix.ads.interfaces.EventStorePlugin;
import fi.selbenix.ads.interfaces.IAppdataNetworking;
import fi.selbenix.common.UserAgent;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.interfaces.UrlDownloadFactory;
import fi.selbenix.common.urldownload.URLDownload;
import fi.selbenix.common.urldownload.URLDownloadQueue;

import java.io.File;
import java.net.URL;

class AppdataNetworking extends IAppdataNetworking {

  private static final String HEADER_SDK_DEBUG = "Richie-SDK-Debug";
  private static final String HEADER_SDK_PLATFORM = "Richie-SDK-Platform";
  private static final String HEADER_USER_AGENT = "User-Agent";
  private static final String HEADER_SDK_VERSION = "Richie-SDK-Version";
  private static final String HEADER_SDK_PLATFORM_VERSION = "Richie-SDK-Platform-Version";
  private final IUrlDownloadQueue mDownloadQueue;
  private AppdataNetworkingAnalytics mNetworkingAnalytics;

  private Boolean mSendNetworkAnalytics = false;
  private Application mApplication;

  public AppdataNetworking(Context context) {
    mDownloadQueue = new URLDownloadQueue("fi.selbenix.appdata.queue", context);
    mNetworkingAnalytics = new AppdataNetworkingAnalytics(context);
    // The application context is kept for building the User-Agent string and avoids holding a
    // shorter-lived context.
    mApplication = (Application) context.getApplicationContext();
  }

  private static String getSdkPlatform() {
    return "android";
  }

  private static String getSdkPlatformVersion() {
    return Build.VERSION.RELEASE;
  }

  private static String getSdkVersion() {
    return RichieConstants.SDK_VERSION;
  }

  @Override
  public URLDownload downloadToMemory(final URL url) {
    URLDownload urlDownload = new URLDownload(url);
    configureURLDownload(urlDownload);
    return urlDownload;
  }

  @Override
  public URLDownload downloadToFile(final URL url, final File file) {
    URLDownload urlDownload = new URLDownload(url, file);
    configureURLDownload(urlDownload);
    return urlDownload;
  }

  @Override
  public UrlDownloadFactory getUrlDownloadFactory() {
    return this;
  }

  @Override
  public EventStorePlugin getEventStorePlugin() {
    return mNetworkingAnalytics;
  }

  @Override
  public void queueDownload(final URLDownload download, final boolean prioritized) {
    mDownloadQueue.queueDownload(download, prioritized);
  }

  @Override
  public void setSendNetworkAnalytics(final boolean sendAnalytics) {
    mSendNetworkAnalytics = sendAnalytics;
  }

  @Override
  public void cancelAllDownloads() {
    mDownloadQueue.cancelAllDownloads();
  }

  @Override
  public void prioritizeDownloadWithCancellationOfPreviousInstances(final URLDownload download) {
    mDownloadQueue.prioritizeDownloadWithCancellationOfPreviousInstances(download);
  }

  @Override
  public void queueDownload(final URLDownload download) {
    mDownloadQueue.queueDownload(download);
  }

  /**
   * Headers are set when the download is created, so every request from this factory carries the
   * platform name "android", the OS release, the SDK version and the user agent.
   */
  private void configureURLDownload(final URLDownload urlDownload) {
    urlDownload.setRequestHeader(HEADER_USER_AGENT, getUserAgent());
    urlDownload.setRequestHeader(HEADER_SDK_VERSION, getSdkVersion());
    urlDownload.setRequestHeader(HEADER_SDK_PLATFORM, getSdkPlatform());
    urlDownload.setRequestHeader(HEADER_SDK_PLATFORM_VERSION, getSdkPlatformVersion());
  }

  private String getUserAgent() {
    return UserAgent.INSTANCE.getUserAgent(mApplication);
  }
}
