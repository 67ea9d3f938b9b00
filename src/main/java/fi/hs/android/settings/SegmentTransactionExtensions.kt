/*
 * Builds the rows of a settings list. Each add* extension on SegmentTransaction wraps its
 * arguments in a data object and adds it with one of the binding delegates declared at the top,
 * which inflate and bind the row layout. The dialog and text variants go through addSetting and
 * differ only in their click handler, which opens an alert dialog on the clicked view's context.
 * Row values arrive as yaol observables and are converted with observableField or primitive for
 * data binding. The stringOrRes helpers turn plain strings and string resources into the (Context)
 * -> String form those values take.
 */
package fi.hs.android.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputType
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import com.fenravo.android.StringDelegate
import com.fenravo.android.extensions.activity
import com.fenravo.android.extensions.setObservable
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.setPositiveButtonSnap
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import fi.hs.android.settings.databinding.SettingsItemEmptyBinding
import fi.hs.android.settings.databinding.SettingsItemHeaderBinding
import fi.hs.android.settings.databinding.SettingsItemInfoBinding
import fi.hs.android.settings.databinding.SettingsItemLinkBinding
import fi.hs.android.settings.databinding.SettingsItemLogOutBinding
import fi.hs.android.settings.databinding.SettingsItemPublisherBinding
import fi.hs.android.settings.databinding.SettingsItemSettingBinding
import fi.hs.android.settings.databinding.SettingsItemSwitchBinding
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

val headerDelegate = BindingDelegate.create(SettingsItemHeaderBinding::inflate) { binding, data: HeaderData ->
    binding.header = data.header
}

/**
 * Binds nothing, so the row shows only its inflated layout and the String data is ignored.
 */
val emptyDelegate = BindingDelegate.create(SettingsItemEmptyBinding::inflate) { _, _: String ->
}
val linkDelegate = BindingDelegate.create(SettingsItemLinkBinding::inflate) { binding, data: LinkData ->
    binding.data = data
    // The listener is set on every bind, so a recycled row always calls the onClick of the item it
    // currently shows.
    binding.root.setOnClickListener { data.onClick(it) }
}
val settingDelegate = BindingDelegate.create(SettingsItemSettingBinding::inflate) { binding, data: SettingData ->
    binding.data = data
    binding.root.setOnClickListener { data.onClick(it) }
    // Keeps the row's enabled state following data.enabled through View::setEnabled, keyed on the
    // view by settings_view_enabled_key.
    binding.root.setObservable(R.id.settings_view_enabled_key, data.enabled, View::setEnabled)
}
val switchDelegate = BindingDelegate.create(SettingsItemSwitchBinding::inflate) { binding, data: SwitchData ->
    binding.data = data
    binding.root.setOnClickListener { data.onClick(it) }
    // Running pending bindings applies the new checked state at once. jumpDrawablesToCurrentState
    // then skips the switch's toggle animation, so a recycled row does not animate from the
    // previous item's state.
    binding.executePendingBindings()
    binding.switchSetting.jumpDrawablesToCurrentState()
}
val logOutDelegate = BindingDelegate.create(SettingsItemLogOutBinding::inflate) { binding, data: LogOutData ->
    binding.data = data
    binding.root.setOnClickListener { data.onClick(it) }
}
val infoDelegate = BindingDelegate.create(SettingsItemInfoBinding::inflate) { binding, data: InfoData ->
    binding.data = data
}
/**
 * Has no bind block and accepts any data type, so its layout is only inflated.
 */
val publisherDelegate: BindingDelegate<Any, SettingsItemPublisherBinding> =
    BindingDelegate.create(SettingsItemPublisherBinding::inflate)

/**
 * Shared default for the visible and enabled parameters: a constant true, so rows are shown and
 * enabled unless the caller passes another observable.
 */
val observableFieldTrue: Observable<Boolean> = ImmutableObservable(true)

fun <T> Segment.SegmentTransaction.addDialogSetting(
    @StringRes label: Int,
    @StringRes description: Int? = null,
    value: MutableObservable<T>,
    values: List<DialogData<T>>,
    visible: Observable<Boolean> = observableFieldTrue,
    enabled: Observable<Boolean> = observableFieldTrue,
    @DrawableRes iconRes: Int? = null,
    onChangeCallback: (T) -> Unit = {}
) {
    // Wraps the fixed description resource in an ImmutableObservable and delegates to the
    // observable overload.
    addDialogSetting(label, ImmutableObservable(description), value, values, visible, enabled, iconRes, onChangeCallback)
}

fun <T> Segment.SegmentTransaction.addDialogSetting(
    @StringRes label: Int,
    description: Observable<Int?>,
    value: MutableObservable<T>,
    values: List<DialogData<T>>,
    visible: Observable<Boolean> = observableFieldTrue,
    enabled: Observable<Boolean> = observableFieldTrue,
    @DrawableRes iconRes: Int? = null,
    onChangeCallback: (T) -> Unit = {}
) {
    // The row's value text follows the current selection. It is the label of the first DialogData
    // whose setting equals value, or null when none matches.
    addSetting(
        label,
        description,
        value.map { current -> values.find { it.setting == current }?.label },
        visible,
        enabled,
        iconRes
    ) {
        val ctx = it.context
        ctx.alertDialogBuilder {
            setTitle(label)
            val labels = values.map { it.description(ctx) }.toTypedArray()
            // indexOfFirst gives -1 when the current value is not among values, which leaves no
            // item checked in the dialog.
            val checkedItem = values.indexOfFirst { it.setting == value.value }
            setSingleChoiceItems(labels, checkedItem) { dialog, which ->
                // Only a changed selection is stored and reported
                values.getOrNull(which)?.let {
                    val newVal = it.setting
                    if (value.value != newVal) {
                        value.value = newVal
                        onChangeCallback(newVal)
                    }
                }
                // The dialog closes after any tap, including a tap on the item that was already
                // checked.
                dialog.snapDismiss()
            }
        }.snapShow()
    }
}

/**
 * Adds a read-only row; infoDelegate sets no click listener, so the row does not react to taps.
 */
fun SegmentTransaction.addInfo(
    label: Int,
    @StringRes viewTextRes: Int? = null,
    value: Observable<String> = ImmutableObservable(""),
    visible: Observable<Boolean> = observableFieldTrue,
    @DrawableRes linkIcon: Int? = null,
    @DrawableRes infoIcon: Int? = null
) {
    add(
        infoDelegate,
        InfoData(
            label,
            viewTextRes,
            null,
            null,
            value.observableField(),
            visible.primitive()
        )
    )
}

fun SegmentTransaction.addLink(
    @StringRes text: Int,
    @StringRes description: Int? = null,
    onClick: (View) -> Unit
) {
    add(
        linkDelegate,
        LinkData(
            text.let { ImmutableObservable(it) }.primitive(),
            description,
            onClick
        )
    )
}

fun SegmentTransaction.addUrlLink(
    @StringRes text: Int,
    @StringRes description: Int? = null,
    url: (View) -> String
) {
    // The URL is computed on each click from the clicked view. If no activity is found for the
    // view, the tap does nothing.
    addLink(text, description) { view ->
        view.activity?.let { activity ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url(view))))
        }
    }
}

fun SegmentTransaction.addSetting(
    @StringRes titleRes: Int,
    @StringRes description: Int? = null,
    value: Observable<((Context) -> String)?>,
    visible: Observable<Boolean> = observableFieldTrue,
    enabled: Observable<Boolean> = observableFieldTrue,
    @DrawableRes iconRes: Int? = null,
    @DrawableRes descIconRes: Int? = null,
    onClick: (View) -> Unit
) {
    // Wraps the fixed description in an ImmutableObservable and delegates to the observable
    // overload.
    addSetting(titleRes, ImmutableObservable(description), value, visible, enabled, iconRes, descIconRes, onClick)
}

fun SegmentTransaction.addSetting(
    @StringRes titleRes: Int,
    descriptionObservable: Observable<Int?>,
    value: Observable<((Context) -> String)?>,
    visible: Observable<Boolean> = observableFieldTrue,
    enabled: Observable<Boolean> = observableFieldTrue,
    @DrawableRes iconRes: Int? = null,
    @DrawableRes descIconRes: Int? = null,
    onClick: (View) -> Unit
) {
    // visible goes through primitive, but enabled is passed as the raw observable because
    // settingDelegate binds it to View::setEnabled itself.
    add(
        settingDelegate, SettingData(
            titleRes,
            descriptionObservable.observableField(),
            iconRes,
            descIconRes,
            value.observableField(),
            visible.primitive(),
            enabled,
            onClick
        )
    )
}

fun SegmentTransaction.addSwitch(
    @StringRes label: Int,
    @StringRes description: Int? = null,
    value: MutableObservable<Boolean>,
    visible: Observable<Boolean> = observableFieldTrue,
    @StringRes extraText: Int? = null,
    extraHref: StringDelegate = StringDelegate.Res(null),
    onClick: (View) -> Unit = { value.value = !value.value }
) {
    add(
        switchDelegate,
        SwitchData(
            label,
            description,
            extraText,
            extraHref,
            value.primitive(),
            visible.primitive(),
            onClick
        )
    )
}

fun SegmentTransaction.addTextSetting(
    @StringRes label: Int,
    @StringRes description: Int? = null,
    value: Observable<(Context) -> String>,
    editValue: Observable<(Context) -> String> = value,
    visible: Observable<Boolean> = observableFieldTrue,
    enabled: Observable<Boolean> = observableFieldTrue,
    @DrawableRes iconRes: Int? = null,
    inputType: Int = InputType.TYPE_CLASS_TEXT,
    onSave: (String) -> Unit = {}
) {
    // Passes null for descIconRes, so a text setting never shows a description icon.
    addSetting(
        label,
        ImmutableObservable(description),
        value, visible,
        enabled,
        iconRes, null
    ) {
        val ctx = it.context
        val editText = AppCompatEditText(ctx)
        editText.inputType = inputType
        // editValue defaults to value but may differ, so the field can be prefilled with text
        // other than what the row shows. It is read at click time, so it reflects the observable's
        // current value.
        editText.setText(editValue.value(ctx))
        val margin = ctx.resources.getDimensionPixelSize(R.dimen.settings_alert_edit_text_margin)
        // The left, top and right margins use the same dimension. These FrameLayout params take
        // effect because the EditText is wrapped in a FrameLayout below.
        editText.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = margin
            topMargin = margin
            rightMargin = margin
        }
        ctx.alertDialogBuilder {
            setTitle(label)
            setView(FrameLayout(ctx).apply { addView(editText) })
            // onSave gets the raw text only from the positive button. Nothing here updates value,
            // so the caller's onSave must do that.
            setPositiveButtonSnap(R.string.generic_ok_label) { _, _ ->
                onSave(editText.text.toString())
            }
        }.snapShow()
    }
}

/**
 * Ignores the context and always returns the same string.
 */
fun String.stringOrRes(): (Context) -> String =
    { this }

/**
 * Resolves the resource each time the function is called, using whatever context is passed.
 */
fun @receiver:StringRes Int.stringOrRes(): (Context) -> String =
    { it.getString(this) }

/**
 * Maps each emitted string to a constant provider, giving a string observable the form that
 * addSetting and addTextSetting take.
 */
fun Observable<String>.stringOrRes(): Observable<(Context) -> String> =
    map { it.stringOrRes() }
