/*
 * Extends a check-mark image layout with a text label whose selected state follows the check. The
 * label is found after inflation, color display is then turned on, and each update marks the label
 * selected when color is hidden or the item is checked.
 */
package fi.hs.android.personal.interest

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.fenravo.snap.checkedimageview.ImageViewWithCheckMarkLinearLayout
import fi.hs.android.personal.R
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PersonalItemImageViewWithCheckMark constructor(
    context: Context, attrs: AttributeSet?
) : ImageViewWithCheckMarkLinearLayout(context, attrs, 0) {

    lateinit var label: TextView
    /**
     * Reads and writes the label directly and holds no copy, so it throws until onFinishInflate
     * has assigned the lateinit label.
     */
    var text by TextDelegate()

    class TextDelegate : ReadWriteProperty<PersonalItemImageViewWithCheckMark, String> {
        override fun getValue(thisRef: PersonalItemImageViewWithCheckMark, property: KProperty<*>): String =
            thisRef.label.text.toString()

        override fun setValue(
            thisRef: PersonalItemImageViewWithCheckMark,
            property: KProperty<*>,
            value: String
        ) {
            thisRef.label.text = value
        }
    }

    override fun onFinishInflate() {
        // The label is assigned before super.onFinishInflate and showColor, so any update these
        // trigger can already reach it.
        label = findViewById(R.id.personalCheckedItemViewLabel)
        super.onFinishInflate()
        showColor = true
    }

    override fun update() {
        super.update()
        label.isSelected = !showColor || isChecked
    }
}
