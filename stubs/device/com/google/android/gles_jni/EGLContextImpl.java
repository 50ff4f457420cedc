package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context (see EGLImpl): EGL10's constants build one, and the
 * framework's would load the native GL binding.
 */
public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Gives null, while Android's returns its GL binding object.
        return null;
    }
}
