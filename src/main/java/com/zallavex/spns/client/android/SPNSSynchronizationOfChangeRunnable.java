package com.zallavex.spns.client.android;

import java.util.Set;

// (SPNSRegistrationEditorImplementation,boolean,boolean,Set,SPNSQuietTime)
public final /* synthetic */ class SPNSSynchronizationOfChangeRunnable implements Runnable {
  public final /* synthetic */ SPNSRegistrationEditorImplementation editor;

  public final /* synthetic */ boolean pushEnabled;

  public final /* synthetic */ boolean forceSync;

  public final /* synthetic */ Set tags;

  public final /* synthetic */ SPNSQuietTime quietTime;

  @Override
  public final void run() {
    SPNSRegistrationEditorImplementation editor = this.editor;
    boolean pushEnabled = this.pushEnabled;
    boolean forceSync = this.forceSync;
    Set tags = this.tags;
    SPNSQuietTime quietTime = this.quietTime;
    // The sync task runs synchronously on whatever thread runs this Runnable. SPNSException is
    // swallowed, so a failed sync is not reported to the caller.
    try {
      (new SPNSSynchronizationOfChangeTask(editor.context, editor.preferences, pushEnabled, forceSync, tags, quietTime)).call();
    } catch (SPNSException ex) {} 
  }

  /**
   * All five values are captured once; later changes to the editor's fields do not affect the
   * captured flags or references.
   */
  public /* synthetic */ SPNSSynchronizationOfChangeRunnable(SPNSRegistrationEditorImplementation editor, boolean pushEnabled, boolean forceSync, Set tags, SPNSQuietTime quietTime) {
    this.editor = editor;
    this.pushEnabled = pushEnabled;
    this.forceSync = forceSync;
    this.tags = tags;
    this.quietTime = quietTime;
  }
}
