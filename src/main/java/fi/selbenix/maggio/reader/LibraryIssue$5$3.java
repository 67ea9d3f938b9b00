/*
 * Writes the processed issue JSON to disk first, and only then records the processing results in
 * mInternalState, saves it and posts LibraryIssue$5$3$1 for mExternalState. A failed write leaves
 * the flags unset and fails the load instead.
 */
package fi.selbenix.maggio.reader;

import androidx.core.util.AtomicFile;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.loading.IssueLoadContext;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.util.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;

class LibraryIssue$5$3 implements Runnable {
   public final LibraryIssue$5 this$1;
   public final IssueLoadContext val$loadContext;
   public final byte[] val$jsonData;
   public final boolean val$hasUnprocessedAdPages;
   public final Issue val$issue;

   public LibraryIssue$5$3(final LibraryIssue$5 this$1, final IssueLoadContext val$loadContext,
       final byte[] val$jsonData, final boolean val$hasUnprocessedAdPages,
       final Issue val$issue) {
      this.this$1 = this$1;
      this.val$loadContext = val$loadContext;
      this.val$jsonData = val$jsonData;
      this.val$hasUnprocessedAdPages = val$hasUnprocessedAdPages;
      this.val$issue = val$issue;
   }

   public void run() {
      if (this.this$1.this$0.mLoadContext == this.val$loadContext && !this.this$1.this$0.mInvalidated) {
         FileOutputStream outStream = null;
         // AtomicFile is used so that a write abandoned through failWrite does not replace the
         // earlier file.
         AtomicFile outFile = new AtomicFile(this.this$1.this$0.getIssueJSONFile());

         try {
            outStream = outFile.startWrite();
            outStream.write(this.val$jsonData);
            outFile.finishWrite(outStream);
            // The flags are set only after finishWrite returns, so saved state never reports
            // processing done while the JSON is absent.
            this.this$1.this$0.mInternalState.setMandatoryPagesProcessed(true);
            this.this$1.this$0.mInternalState.setHasUnprocessedAdPages(this.val$hasUnprocessedAdPages);
            this.this$1.this$0.mInternalState.setDoneProcessing(true);
            this.this$1.this$0.saveState();
            this.this$1.this$0.mCallbackHandler.post(new LibraryIssue$5$3$1(this));
         } catch (IOException e) {
            Log.error("Failed saving issue.json to disk", e);
            IOUtils.failSilently(outFile, outStream);
            outFile.failWrite(outStream);
            this.this$1.issueLoadContextLoadFailed(this.val$loadContext, new Exception(e));
         }
      }

   }
}
