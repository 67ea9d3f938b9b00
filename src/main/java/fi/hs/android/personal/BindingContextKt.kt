package fi.hs.android.personal

import android.content.Context
import androidx.databinding.ViewDataBinding

/**
 * The context of the binding's root view.
 */
fun getContext(binding: ViewDataBinding): Context = binding.root.context
