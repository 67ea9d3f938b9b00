/*
 * Shows one selectable interest as an image, a label and a check mark overlay, and reports image
 * taps to a Listener. isChecked and showCheck both call update(), so the check overlay and the
 * image's selected state always follow the two flags. The label text and the image are exposed as
 * delegated properties. Text reads and writes the TextView directly. The image URL and drawable
 * resource delegates store their value and load it into the image through Glide.
 */
package fi.hs.android.personal.interest

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenravo.android.extensions.view

import fi.hs.android.personal.R

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PersonalInterestsItemView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    interface Listener {
        fun onInterestItemClick(view: PersonalInterestsItemView)
    }

    var listener: Listener? = null

    /**
     * Click handling and the first update() call wait until inflation has finished, because they
     * use the child views found by id.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        gravity = Gravity.CENTER
        interestItemImage.setOnClickListener { listener?.onInterestItemClick(this) }
        update()
    }

    /**
     * The check appears only when both flags are true, for example showCheck=false with
     * isChecked=true hides it. INVISIBLE keeps the check's layout space, so the item does not
     * change size when it is toggled.
     */
    fun update() {
        checkedImageViewCheck.visibility = if (showCheck && isChecked) View.VISIBLE else View.INVISIBLE
        interestItemImage.isSelected = showCheck && isChecked
    }

    private val checkedImageViewCheck: ImageView by view(R.id.checkedImageViewCheck)
    private val interestItemImage: ImageView by view(R.id.interestItemImage)
    private val interestItemLabel: TextView by view(R.id.interestItemLabel)

    var isChecked = false
        set(value) {
            field = value
            update()
        }

    var showCheck = true
        set(value) {
            field = value
            update()
        }

    /**
     * Holds no state of its own: reads return the label's current text, so text set directly on
     * the TextView is also returned here.
     */
    private class TextDelegate : ReadWriteProperty<PersonalInterestsItemView, String> {
        override fun getValue(thisRef: PersonalInterestsItemView, property: KProperty<*>): String =
            thisRef.interestItemLabel.text.toString()

        override fun setValue(thisRef: PersonalInterestsItemView, property: KProperty<*>, value: String) {
            thisRef.interestItemLabel.text = value
        }
    }

    var text by TextDelegate()

    /**
     * The stored URL is lateinit, so reading imageUrl before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    private inner class RemoteImageDelegate : ReadWriteProperty<PersonalInterestsItemView, String> {
        private lateinit var imageUrl: String

        override fun getValue(thisRef: PersonalInterestsItemView, property: KProperty<*>): String =
            imageUrl

        override fun setValue(thisRef: PersonalInterestsItemView, property: KProperty<*>, value: String) {
            imageUrl = value
            // The same placeholder drawable is shown while the image loads and when the load
            // fails.
            Glide.with(this@PersonalInterestsItemView.context)
                .load(value)
                .apply(RequestOptions()
                    .placeholder(R.drawable.personal_interests_placeholder)
                    .error(R.drawable.personal_interests_placeholder))
                .into(thisRef.interestItemImage)
        }
    }

    var imageUrl by RemoteImageDelegate()

    private inner class ResourceImageDelegate : ReadWriteProperty<PersonalInterestsItemView, Int> {
        // Starts at 0, so imageResource reads 0 until a resource is assigned.
        private var resource: Int = 0

        override fun getValue(thisRef: PersonalInterestsItemView, property: KProperty<*>): Int = resource

        override fun setValue(thisRef: PersonalInterestsItemView, property: KProperty<*>, value: Int) {
            resource = value
            Glide.with(this@PersonalInterestsItemView.context)
                .load(value)
                .into(thisRef.interestItemImage)
        }
    }

    var imageResource by ResourceImageDelegate()
}
