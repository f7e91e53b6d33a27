package com.minelin.poolshark;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2.0 config with antialiasing: multisampling where the device has it, else
 * NVIDIA's coverage antialiasing, else a plain config.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
	// EGL_NV_coverage_sample attributes, not defined in EGL10
	private static final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	private static final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private boolean _usesCoverageAa = false;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		_usesCoverageAa = false;
		EGLConfig config = firstConfig(egl, display, EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SAMPLES);
		if (config == null) {
			config = firstConfig(egl, display, EGL_COVERAGE_BUFFERS_NV, EGL_COVERAGE_SAMPLES_NV);
			_usesCoverageAa = config != null;
		}
		if (config == null) {
			config = firstConfig(egl, display, EGL10.EGL_NONE, EGL10.EGL_NONE);
		}
		return config;
	}

	/**
	 * True when the coverage config was chosen: its coverage buffer must then be cleared with
	 * each frame.
	 */
	public boolean usesCoverageAa() {
		return _usesCoverageAa;
	}

	/**
	 * An RGB565, 16-bit depth, ES 2.0 config that also has one sample buffer of two samples, named
	 * by the two attributes given; EGL_NONE asks for no sampling at all.
	 */
	private EGLConfig firstConfig(EGL10 egl, EGLDisplay display, int bufferAttrib, int samplesAttrib) {
		int[] attribs = {
				EGL10.EGL_RED_SIZE, 5,
				EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				bufferAttrib, 1,
				samplesAttrib, 2,
				EGL10.EGL_NONE
		};
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		if (!egl.eglChooseConfig(display, attribs, configs, 1, numConfigs) || numConfigs[0] == 0) {
			return null;
		}
		return configs[0];
	}
}
