/*
 * Holds an optional theme resource, a binding-inflating function and a nesting level, and compares
 * wrappers by value across all three fields.
 */
package fi.hs.android.article

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import kotlin.Function4

class Wrapper(
    val themeRes: Int?,
    val inflater: Function4<LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?, ViewDataBinding>,
    val level: Int
) {

    /**
     * A plain sum that counts a null theme as 0; for example, inflater hash 100, theme 5 and level
     * 2 give 107.
     */
    val id: Int = inflater.hashCode() + (themeRes ?: 0) + level

    /**
     * Keeps the theme and level and swaps only the inflater.
     */
    fun sameLevel(inflater: Function4<LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?, ViewDataBinding>): Wrapper {
        return Wrapper(themeRes, inflater, level)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Wrapper) return false

        if (themeRes != other.themeRes) return false
        if (inflater != other.inflater) return false
        if (level != other.level) return false

        return true
    }

    override fun hashCode(): Int {
        // A null theme hashes as 0, which stays consistent with equals because equal wrappers
        // share every field.
        var result = themeRes ?: 0
        result *= 31
        result += inflater.hashCode()
        result *= 31
        result += level
        return result
    }

    override fun toString(): String {
        return "Wrapper(themeRes=$themeRes, inflater=$inflater, level=$level)"
    }
}
