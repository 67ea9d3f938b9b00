/*
 * Answers every EGL10 call without native code. The display is EGL_NO_DISPLAY, configuration
 * queries find no configurations, and creation calls return the no-context and no-surface
 * sentinels. Calls that act on a context or surface return false. Initialize, terminate, release
 * and the two waits return true, and eglGetError reports EGL_SUCCESS, so setup code sees no error
 * yet obtains nothing to draw on.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stands in, in the test JVM, for the device's EGL (the platform's EGLImpl, whose native library the JVM host
 * lacks; javax.microedition.khronos.egl.EGLContext is loaded outside Robolectric's sandbox, so no shadow reaches
 * it): a display without configurations, on which nothing is created.
 */
public class EGLImpl implements EGL10 {
    /**
     * Returns false without touching count, unlike eglGetConfigs, which reports a count of zero.
     */
    @Override public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) { return false; }
    @Override public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }
    /**
     * Returns the sentinel rather than an EGLContextImpl, so callers that compare with
     * EGL_NO_CONTEXT take their no-context path.
     */
    @Override public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shared, int[] attributes) { return EGL_NO_CONTEXT; }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) { return EGL_NO_SURFACE; }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) { return EGL_NO_SURFACE; }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) { return EGL_NO_SURFACE; }
    @Override public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return false; }
    @Override public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return false; }
    @Override public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }
    @Override public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        // Zero is written only into an array that has a slot; a null or empty count array is left
        // alone, and the call still succeeds.
        if (count != null && count.length > 0) count[0] = 0;
        return true;
    }
    @Override public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
    @Override public EGLSurface eglGetCurrentSurface(int readDraw) { return EGL_NO_SURFACE; }
    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return EGL_NO_DISPLAY; }
    /**
     * Reports success whatever came before, so code that checks this instead of return values sees
     * no failure.
     */
    @Override public int eglGetError() { return EGL_SUCCESS; }
    /**
     * Returns true without writing the version array, which keeps whatever the caller put in it.
     */
    @Override public boolean eglInitialize(EGLDisplay display, int[] version) { return true; }
    @Override public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return false; }
    @Override public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
    /**
     * Returns null for every name, so callers get no extension or vendor strings.
     */
    @Override public String eglQueryString(EGLDisplay display, int name) { return null; }
    @Override public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }
    @Override public boolean eglTerminate(EGLDisplay display) { return true; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
