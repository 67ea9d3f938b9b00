/*
 * Updates mExternalState with the bytes downloaded so far, the current speed and, when known, the
 * expected total. It then calls postDownloadProgressed with the raw values.
 */
package fi.selbenix.maggio.reader;

import fi.selbenix.common.urldownload.SpeedTracker;

class LibraryIssue$5$7$1 implements Runnable {
   public final LibraryIssue$5$7 this$2;

   public LibraryIssue$5$7$1(final LibraryIssue$5$7 this$2) {
      this.this$2 = this$2;
   }

   public void run() {
      if (this.this$2.this$1.this$0.mLoadContext == this.this$2.val$loadContext && !this.this$2.this$1.this$0.mInvalidated) {
         // The speed tracker is created on the first report with a positive byte count; until then
         // the speed is reported as -1.
         if (this.this$2.val$downloadedBytes > 0L) {
            if (this.this$2.this$1.mSpeedTracker == null) {
               this.this$2.this$1.mSpeedTracker = new SpeedTracker();
            }

            this.this$2.this$1.mSpeedTracker.addCurrentByteCount(this.this$2.val$downloadedBytes);
         }

         float speed;
         if (this.this$2.this$1.mSpeedTracker != null) {
            speed = (float)this.this$2.this$1.mSpeedTracker.getCurrentSpeed();
         } else {
            speed = -1.0F;
         }

         this.this$2.this$1.this$0.mExternalState.setCurrentDownloadSpeed(speed);
         this.this$2.this$1.this$0.mExternalState.setTotalBytesDownloaded(this.this$2.val$downloadedBytes);
         // A non-positive total leaves the stored value as it is, but it is still passed unchanged
         // to postDownloadProgressed.
         if (this.this$2.val$expectedTotalBytes > 0L) {
            this.this$2.this$1.this$0.mExternalState.setExpectedTotalBytes(this.this$2.val$expectedTotalBytes);
         }

         this.this$2.this$1.this$0.postDownloadProgressed(this.this$2.val$downloadedBytes, this.this$2.val$expectedTotalBytes);
      }

   }
}
