/*
 * Stand-in for the native side of EGL that a device has (Android's JNI of com.google.android.gles_jni.EGLImpl, the
 * EGL10 behind javax.microedition.khronos.egl.EGLContext.getEGL()), which the test host lacks. It answers the native
 * methods that the largest texture size query calls: one display, EGL 1.4, and no configs.
 *
 * EGLContext and EGLImpl are loaded by the JVM's system class loader, outside Robolectric's sandboxes, so a library
 * that code in a sandbox loads is not theirs (and a second sandbox could not load it again). This one is a JVM agent
 * (surefire's -agentpath, app/pom.xml): when the JVM has started, it binds the methods to the system class loader's
 * EGLImpl, once for all sandboxes. The build compiles it with the machine's gcc for the machine's own architecture.
 */
#include <jni.h>
#include <jvmti.h>
#include <string.h>

static void nativeClassInit(JNIEnv *env, jclass type) {
}

static jlong getDisplay(JNIEnv *env, jobject self, jobject displayId) {
    return 1;
}

static jboolean initialize(JNIEnv *env, jobject self, jobject display, jintArray majorMinor) {
    jint version[] = {1, 4};
    (*env)->SetIntArrayRegion(env, majorMinor, 0, 2, version);
    return JNI_TRUE;
}

static jboolean getConfigs(JNIEnv *env, jobject self, jobject display, jobjectArray configs, jint size,
        jintArray count) {
    jint none = 0;
    (*env)->SetIntArrayRegion(env, count, 0, 1, &none);
    return JNI_TRUE;
}

static jboolean terminate(JNIEnv *env, jobject self, jobject display) {
    return JNI_TRUE;
}

static JNINativeMethod eglMethods[] = {
    {"_nativeClassInit", "()V", (void *) nativeClassInit},
    {"_eglGetDisplay", "(Ljava/lang/Object;)J", (void *) getDisplay},
    {"eglInitialize", "(Ljavax/microedition/khronos/egl/EGLDisplay;[I)Z", (void *) initialize},
    {"eglGetConfigs", "(Ljavax/microedition/khronos/egl/EGLDisplay;[Ljavax/microedition/khronos/egl/EGLConfig;I[I)Z",
        (void *) getConfigs},
    {"eglTerminate", "(Ljavax/microedition/khronos/egl/EGLDisplay;)Z", (void *) terminate},
};

/* EGLImpl's context holds a GLImpl, whose class initialiser is native too. */
static JNINativeMethod glMethods[] = {
    {"_nativeClassInit", "()V", (void *) nativeClassInit},
};

/* The class from the system class loader, not initialised (its initialiser calls _nativeClassInit). */
static jclass systemClass(JNIEnv *env, const char *name) {
    jclass loaderClass = (*env)->FindClass(env, "java/lang/ClassLoader");
    jobject loader = (*env)->CallStaticObjectMethod(env, loaderClass,
            (*env)->GetStaticMethodID(env, loaderClass, "getSystemClassLoader", "()Ljava/lang/ClassLoader;"));
    return (*env)->CallObjectMethod(env, loader,
            (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"),
            (*env)->NewStringUTF(env, name));
}

static void JNICALL vmInit(jvmtiEnv *jvmti, JNIEnv *env, jthread thread) {
    (*env)->RegisterNatives(env, systemClass(env, "com.google.android.gles_jni.EGLImpl"), eglMethods,
            sizeof eglMethods / sizeof eglMethods[0]);
    (*env)->RegisterNatives(env, systemClass(env, "com.google.android.gles_jni.GLImpl"), glMethods,
            sizeof glMethods / sizeof glMethods[0]);
}

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    jvmtiEnv *jvmti;
    if ((*vm)->GetEnv(vm, (void **) &jvmti, JVMTI_VERSION_1_2) != JNI_OK) return JNI_ERR;
    jvmtiEventCallbacks callbacks;
    memset(&callbacks, 0, sizeof callbacks);
    callbacks.VMInit = vmInit;
    (*jvmti)->SetEventCallbacks(jvmti, &callbacks, sizeof callbacks);
    return (*jvmti)->SetEventNotificationMode(jvmti, JVMTI_ENABLE, JVMTI_EVENT_VM_INIT, NULL) == JVMTI_ERROR_NONE
        ? JNI_OK : JNI_ERR;
}
