package fi.hs.android.common

import android.content.Context

enum class DeviceType {
    PHONE,
    TABLET
}

/**
 * Phone or tablet, by the smallest screen width the resources are chosen for.
 */
val Context.deviceType: DeviceType
    get() = if (resources.getBoolean(R.bool.phone)) DeviceType.PHONE else DeviceType.TABLET

/**
 * The value of [phone] on a phone and of [tablet] on a tablet.
 */
inline fun <T> DeviceType.let(phone: () -> T, tablet: () -> T): T = when (this) {
    DeviceType.PHONE -> phone()
    DeviceType.TABLET -> tablet()
}
