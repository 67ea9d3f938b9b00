/*
 * Keeps the expected total in mInternalState in step with each progress report, then posts
 * LibraryIssue$5$7$1 to update mExternalState.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.maggio.reader.loading.IssueLoadContext;

class LibraryIssue$5$7 implements Runnable {
   public final LibraryIssue$5 this$1;
   public final IssueLoadContext val$loadContext;
   public final long val$expectedTotalBytes;
   public final long val$downloadedBytes;

   public LibraryIssue$5$7(
       final LibraryIssue$5 this$1,
       final IssueLoadContext val$loadContext,
       final long val$expectedTotalBytes,
       final long val$downloadedBytes) {
      this.this$1 = this$1;
      this.val$loadContext = val$loadContext;
      this.val$expectedTotalBytes = val$expectedTotalBytes;
      this.val$downloadedBytes = val$downloadedBytes;
   }

   public void run() {
      if (this.this$1.this$0.mLoadContext == this.val$loadContext && !this.this$1.this$0.mInvalidated) {
         // Saves only when a positive total differs from the stored one; repeated reports of 8000
         // write state once and then skip the save.
         if (this.val$expectedTotalBytes > 0L && this.val$expectedTotalBytes != this.this$1.this$0.mInternalState.getExpectedTotalBytes()) {
            this.this$1.this$0.mInternalState.setExpectedTotalBytes(this.val$expectedTotalBytes);
            this.this$1.this$0.saveState();
         }

         this.this$1.this$0.mCallbackHandler.post(new LibraryIssue$5$7$1(this));
      }

   }
}
