package fi.hs.android.personal

import android.content.Context

import androidx.databinding.ViewDataBinding

/**
 * Lets binding code reach a Context through its inflated root view.
 */
val ViewDataBinding.context: Context
    get() = root.context
