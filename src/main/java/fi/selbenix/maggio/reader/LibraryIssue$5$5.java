/*
 * Records download completion in mInternalState, saves it and checks whether the archive can be
 * deleted. It then ensures a marker file exists in mBasePath before posting LibraryIssue$5$5$1 for
 * mExternalState.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.IssueLoadContext;

import java.io.File;
import java.io.IOException;

class LibraryIssue$5$5 implements Runnable {
   public final LibraryIssue$5 this$1;
   public final IssueLoadContext val$loadContext;

   public LibraryIssue$5$5(final LibraryIssue$5 this$1, final IssueLoadContext val$loadContext) {
      this.this$1 = this$1;
      this.val$loadContext = val$loadContext;
   }

   public void run() {
      if (this.this$1.this$0.mLoadContext == this.val$loadContext && !this.this$1.this$0.mInvalidated) {
         this.this$1.this$0.mInternalState.setDoneDownloading(true);
         this.this$1.this$0.saveState();
         this.this$1.this$0.checkForDeletingDownloadedArchiveFromState(this.this$1.this$0.mInternalState);
         // Marker file in the issue directory
         File file = new File(this.this$1.this$0.mBasePath, "readyToBePreparedForPresentation");

         try {
            // An existing marker is left alone, and a failure to create one is only logged, so
            // completion is still posted either way.
            if (!file.exists() && !file.createNewFile()) {
               Log.error("Unable to create readyToBePreparedForPresentation file");
            }
         } catch (IOException e) {
            Log.error("Error creating readyToBePreparedForPresentation file:" + e);
         }
         this.this$1.this$0.mCallbackHandler.post(new LibraryIssue$5$5$1(this));
      }

   }
}
