package fi.hs.android.common

import android.Manifest
import fi.hs.android.common.ui.SnapActivity

/**
 * The camera, for web pages that capture video.
 */
class VideoPermission(activity: SnapActivity) : PermissionImpl(activity, Manifest.permission.CAMERA)
