@file:JvmName("RatioImageViewKt")

package fi.hs.android.common.ui

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

import kotlin.math.max

// Largest pbuffer width over all EGL configs, computed lazily on first use
val MAX_TEXTURE_SIZE: Int by lazy {
    val egl = EGLContext.getEGL() as EGL10
    val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
    val version = IntArray(2)
    egl.eglInitialize(display, version)
    val totalConfigurations = IntArray(1)
    // A call with a null list only reports the number of configs. The second call fills the array.
    egl.eglGetConfigs(display, null, 0, totalConfigurations)
    val configurationsList = arrayOfNulls<EGLConfig>(totalConfigurations[0])
    egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations)
    val textureSize = IntArray(1)
    val possibleMaximums = ArrayList<Int>()
    for (i in 0 until totalConfigurations[0]) {
        val configAtIndex = configurationsList[i]
        egl.eglGetConfigAttrib(display, configAtIndex, EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize)
        possibleMaximums.add(textureSize[0])
    }
    // This is 0 when no config is reported, so the 2048 floor applies.
    val returnValue = possibleMaximums.maxOrNull() ?: 0

    // The display is terminated after the query. The lazy value is computed once per process.
    egl.eglTerminate(display)
    max(returnValue, 2048) // Never less than 2048
}
