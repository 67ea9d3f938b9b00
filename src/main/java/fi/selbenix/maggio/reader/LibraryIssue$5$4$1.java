/*
 * Marks mExternalState as having begun downloading. Depending on the captured flag, it then calls
 * either postResumedDownload or postStartedDownload.
 */
package fi.selbenix.maggio.reader;

class LibraryIssue$5$4$1 implements Runnable {
   public final LibraryIssue$5$4 this$2;

   public LibraryIssue$5$4$1(final LibraryIssue$5$4 this$2) {
      this.this$2 = this$2;
   }

   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         this.this$2.this$1.this$0.mExternalState.setHasDownloadBegun(true);
         // Unboxes the Boolean, so a null flag throws NullPointerException here.
         if (this.this$2.val$resumed) {
            this.this$2.this$1.this$0.postResumedDownload();
         } else {
            this.this$2.this$1.this$0.postStartedDownload();
         }
      }

   }
}
