/*
 * Marks extraction done in mExternalState and recomputes its state, unless the load context
 * changed or the issue was invalidated after this was posted.
 */
package fi.selbenix.maggio.reader;

class LibraryIssue$5$2$1 implements Runnable {
   public final LibraryIssue$5$2 this$2;

   public LibraryIssue$5$2$1(final LibraryIssue$5$2 this$2) {
      this.this$2 = this$2;
   }

   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         this.this$2.this$1.this$0.mExternalState.setDoneExtracting(true);
         LibraryIssue.updateStateAfterEvent(this.this$2.this$1.this$0.mExternalState);
      }

   }
}
