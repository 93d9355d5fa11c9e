package com.java.launcher.blur;

/**
 * The blur implementations BlurUtil can run: RS_* on RenderScript, the others in plain Java.
 */
public enum EBlurAlgorithm {
    RS_GAUSS_FAST, RS_BOX_5x5, RS_GAUSS_5x5, RS_STACKBLUR, STACKBLUR, GAUSS_FAST, BOX_BLUR, SUPER_FAST_BLUR
}
