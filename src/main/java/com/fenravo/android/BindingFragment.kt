/*
 * Inflates a data binding for the fragment's view, passes it to the subclass through
 * onBindingCreated and returns its root. The binding property is set in onCreateView and cleared
 * in onDestroyView.
 */
package com.fenravo.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BindingFragment<B : ViewDataBinding>(
    val bindingInflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B
) : Fragment() {
  var binding: B? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // attachToParent must be false because the fragment manager adds the returned root to the
    // container itself.
    val binding = bindingInflater(inflater, container, false, dataBindingComponent())
    this.binding = binding

    onBindingCreated(binding, savedInstanceState)

    return binding.root
  }

  open fun dataBindingComponent() = null as DataBindingComponent?

  abstract fun onBindingCreated(binding: B, savedInstanceState: Bundle?)

  open fun onBindingDestroyed() = Unit

  override fun onDestroyView() {
    // Runs while binding is still set, so subclasses can release anything tied to the old view.
    onBindingDestroyed()
    binding = null
    super.onDestroyView()
  }
}
