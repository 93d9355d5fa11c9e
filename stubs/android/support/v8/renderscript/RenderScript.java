/*
 * Plain stand-in for the support RenderScript library (android.support.v8.renderscript), which no
 * registry serves (see README, stubs/). Its scripts run on the CPU in plain Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
