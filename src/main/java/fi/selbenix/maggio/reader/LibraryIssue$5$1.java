/*
 * Marks mandatory pages processed in mInternalState and saves it, then posts LibraryIssue$5$1$1 so
 * mExternalState follows. Nothing happens if the load context has changed or the issue is
 * invalidated.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.maggio.reader.loading.IssueLoadContext;

class LibraryIssue$5$1 implements Runnable {
   public final LibraryIssue$5 this$1;
   public final IssueLoadContext val$loadContext;

   public LibraryIssue$5$1(final LibraryIssue$5 this$1, final IssueLoadContext val$loadContext) {
      this.this$1 = this$1;
      this.val$loadContext = val$loadContext;
   }

   @Override // java.lang.Runnable
   public void run() {
      if (this.this$1.this$0.mLoadContext == this.val$loadContext && !this.this$1.this$0.mInvalidated) {
         this.this$1.this$0.mInternalState.setMandatoryPagesProcessed(true);
         this.this$1.this$0.saveState();
         this.this$1.this$0.mCallbackHandler.post(new LibraryIssue$5$1$1(this));
      }
   }
}
