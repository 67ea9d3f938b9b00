package fi.hs.android.common.api.providers

import androidx.fragment.app.Fragment

/**
 * A pager page that shows an ad instead of content.
 */
abstract class AdFragment : Fragment()
