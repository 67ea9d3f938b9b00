package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Inflates an article item binding into an optional parent.
 */
typealias Inflater<B> = (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B
