/*
 * Runs one SPNSSynchronizationOfChangeTask on the executor. It uses the push flag, force flag,
 * tags and quiet time captured at commit, plus the editor's context and preferences. Any
 * SPNSException from the task is swallowed, so the committing caller never sees a failure.
 */
package com.zallavex.spns.client.android;

import java.util.Set;

public final class SPNSSynchronizationOfChangeRunnable implements Runnable {
  public final SPNSRegistrationEditorImplementation editor;

  public final boolean pushEnabled;

  public final boolean forceSync;

  public final Set tags;

  public final SPNSQuietTime quietTime;

  @Override
  public final void run() {
    try {
      (new SPNSSynchronizationOfChangeTask(editor.context, editor.preferences, pushEnabled, forceSync, tags, quietTime)).call();
    } catch (SPNSException ex) {} 
  }

  public SPNSSynchronizationOfChangeRunnable(SPNSRegistrationEditorImplementation editor, boolean pushEnabled, boolean forceSync, Set tags, SPNSQuietTime quietTime) {
    this.editor = editor;
    this.pushEnabled = pushEnabled;
    this.forceSync = forceSync;
    this.tags = tags;
    this.quietTime = quietTime;
  }
}
