package fi.hs.android.article

import android.view.View
import fi.hs.android.common.ui.ErrorHandlingWebViewClient

interface TotalHtmlWebView {

   /**
    * Client whose error handling drives the error views set below.
    */
   val client: ErrorHandlingWebViewClient

   fun setErrorView(view: View?)

   /**
    * A separate view is used for offline failures.
    */
   fun setOfflineErrorView(view: View?)

}
