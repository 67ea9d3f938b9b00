/*
 * Copies the processing results into mExternalState, recomputes its state and calls
 * postProcessingCompleted, provided the load context is unchanged and the issue is valid.
 */
package fi.selbenix.maggio.reader;

class LibraryIssue$5$3$1 implements Runnable {
   public final LibraryIssue$5$3 this$2;

   public LibraryIssue$5$3$1(final LibraryIssue$5$3 this$2) {
      this.this$2 = this$2;
   }

   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         this.this$2.this$1.this$0.mExternalState.setMandatoryPagesProcessed(true);
         this.this$2.this$1.this$0.mExternalState.setHasUnprocessedAdPages(this.this$2.val$hasUnprocessedAdPages);
         this.this$2.this$1.this$0.mExternalState.setDoneProcessing(true);
         // A null mIssue passes, but a different instance from the one just processed throws
         // before the state is recomputed or completion is announced.
         if (this.this$2.this$1.this$0.mIssue != null && this.this$2.this$1.this$0.mIssue != this.this$2.val$issue) {
            throw new IllegalStateException("Issue instances don't match");
         }

         LibraryIssue.updateStateAfterEvent(this.this$2.this$1.this$0.mExternalState);
         this.this$2.this$1.this$0.postProcessingCompleted();
      }

   }
}
