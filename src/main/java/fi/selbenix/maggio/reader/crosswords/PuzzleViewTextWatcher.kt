/*
 * Sends the text of a one-character field to a callback and cuts longer input down to its last
 * character. The field is held through a weak reference, and a change that arrives while the field
 * lacks focus is ignored.
 */
package fi.selbenix.maggio.reader.crosswords

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import java.lang.ref.WeakReference

class PuzzleViewTextWatcher(edit: AppCompatEditText, private val textChangedCallback: (text: String) -> Unit) : TextWatcher {
    private val editText = WeakReference(edit)

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (editText.get()?.hasFocus() == false) return
        if (s == null) return
        // Keep only the last typed character
        if (s.length >= 2) {
            editText.get()?.run {
                // The watcher detaches itself before setText so the replacement does not call
                // onTextChanged again. It reattaches after moving the cursor past the single
                // character.
                removeTextChangedListener(this@PuzzleViewTextWatcher)
                setText(s.toString().substring(s.length - 1, s.length))
            }
            editText.get()?.setSelection(1)
            editText.get()?.addTextChangedListener(this@PuzzleViewTextWatcher)
        }
        textChangedCallback(editText.get()?.text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
