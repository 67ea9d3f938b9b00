/*
 * Gives the fragment itself, with its own view model store, as the view model owner on each call.
 */
package fi.hs.android.article

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ArticleContentSegmentViewModelOwnerLambda(private val fragment: Fragment) :
    () -> ViewModelOwner {
  override fun invoke(): ViewModelOwner = ViewModelOwner(fragment.viewModelStore, fragment)
}
