/*
 * Applies the required archive size to mInternalState, saves it, and posts LibraryIssue$5$6$1 to
 * apply the same rule to mExternalState.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.maggio.reader.loading.IssueLoadContext;

class LibraryIssue$5$6 implements Runnable {
   public final LibraryIssue$5 this$1;
   public final IssueLoadContext val$loadContext;
   public final long val$requiredArchiveDownloadSize;

   public LibraryIssue$5$6(final LibraryIssue$5 this$1, final IssueLoadContext val$loadContext, final long val$requiredArchiveDownloadSize) {
      this.this$1 = this$1;
      this.val$loadContext = val$loadContext;
      this.val$requiredArchiveDownloadSize = val$requiredArchiveDownloadSize;
   }

   public void run() {
      if (this.this$1.this$0.mLoadContext == this.val$loadContext && !this.this$1.this$0.mInvalidated) {
         if (this.this$1.this$0.mInternalState.getArchiveDownloadSize() <= 0L) {
            this.this$1.this$0.mInternalState.setArchiveDownloadSize(this.val$requiredArchiveDownloadSize);
         }

         // Reads the size back after the step above, so an unknown total takes the stored size
         // whether it was just set or already present.
         if (this.this$1.this$0.mInternalState.getExpectedTotalBytes() <= 0L) {
            this.this$1.this$0.mInternalState.setExpectedTotalBytes(this.this$1.this$0.mInternalState.getArchiveDownloadSize());
         }

         // Saves even when neither value changed.
         this.this$1.this$0.saveState();
         this.this$1.this$0.mCallbackHandler.post(new LibraryIssue$5$6$1(this));
      }

   }
}
