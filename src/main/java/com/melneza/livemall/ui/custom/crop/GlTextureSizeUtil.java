/*
 * Reads the largest texture dimension the device's OpenGL ES 2 implementation supports, which
 * CropBitmapUtils uses to shrink decoded images further. queryMaxTextureSize builds a throwaway
 * EGL display, context and surface, reads the limit, and tears everything down before returning.
 */
package com.melneza.livemall.ui.custom.crop;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GlTextureSizeUtil {
    // Creates a temporary GL ES 2 context on a pbuffer surface to read GL_MAX_TEXTURE_SIZE
    public static int queryMaxTextureSize() {
        // EGL 1.4 constants that the EGL10 interface does not declare.
        final int EGL_OPENGL_ES2_BIT = 0x0004;
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        final int[] version = new int[2];
        final EGL10 egl = (EGL10) EGLContext.getEGL();
        final EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(dpy, version);

        final int[] configAttribs = {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        final int[] numConfigs = new int[1];
        EGLConfig[] configs;
        // The first call passes a null array and only counts the matching configs; the second call
        // fills an array of that size. Only the first match is used.
        egl.eglChooseConfig(dpy, configAttribs, null, 0, numConfigs);
        final int numConfigsCount = numConfigs[0];
        configs = new EGLConfig[numConfigsCount];
        egl.eglChooseConfig(dpy, configAttribs, configs, numConfigsCount, numConfigs);

        final EGLConfig config = configs[0];

        final int[] attrib_list = {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        final EGLContext context =
                egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, attrib_list);
        final int[] pbufferAttribs = {
                EGL10.EGL_WIDTH, 100,
                EGL10.EGL_HEIGHT, 100,
                EGL10.EGL_NONE
        };
        // glGetIntegerv needs a current context, and EGL10 needs a surface to make one current,
        // hence the small 100 by 100 offscreen pbuffer.
        final EGLSurface eglSurface = egl.eglCreatePbufferSurface(dpy, config, pbufferAttribs);
        egl.eglMakeCurrent(dpy, eglSurface, eglSurface, context);

        final int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // The context is unbound before the surface and context are destroyed, and the display is
        // then terminated, so no EGL state outlives the call.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, eglSurface);
        egl.eglDestroyContext(dpy, context);
        egl.eglTerminate(dpy);
        return maxSize[0];
    }
}
