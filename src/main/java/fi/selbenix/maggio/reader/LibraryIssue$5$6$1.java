/*
 * Fills in archive size and expected total in mExternalState where they are unknown, then reports
 * the required size through postDownloadReceivedRequiredArchieDownloadSize.
 */
package fi.selbenix.maggio.reader;

class LibraryIssue$5$6$1 implements Runnable {
   public final LibraryIssue$5$6 this$2;

   public LibraryIssue$5$6$1(final LibraryIssue$5$6 this$2) {
      this.this$2 = this$2;
   }

   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         // Only zero or a negative value counts as unknown, so a size already set is kept. The
         // expected total then falls back to the archive size; for example, 0 becomes 5000000 when
         // the archive needs 5000000 bytes.
         if (this.this$2.this$1.this$0.mExternalState.getArchiveDownloadSize() <= 0L) {
            this.this$2.this$1.this$0.mExternalState.setArchiveDownloadSize(this.this$2.val$requiredArchiveDownloadSize);
         }

         if (this.this$2.this$1.this$0.mExternalState.getExpectedTotalBytes() <= 0L) {
            this.this$2.this$1.this$0.mExternalState.setExpectedTotalBytes(this.this$2.this$1.this$0.mExternalState.getArchiveDownloadSize());
         }

         this.this$2.this$1.this$0.postDownloadReceivedRequiredArchieDownloadSize(this.this$2.val$requiredArchiveDownloadSize);
      }

   }
}
