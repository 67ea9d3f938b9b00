package fi.hs.android.search

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the search query on one line: line breaks typed or pasted into the field become spaces.
 */
internal class SearchEditTextWatcher : TextWatcher {
    override fun afterTextChanged(editable: Editable) {
        // Replacing changes the text again, which calls this once more with no line breaks left.
        val index = editable.indexOfFirst { it == '\n' || it == '\r' }
        if (index >= 0) editable.replace(index, index + 1, " ")
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) = Unit
}
