/*
 * Stand-in for the plain video renderer view of the vendor's native library. It renders nothing.
 */
package com.video.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLSurfaceView20 extends GLSurfaceView {

    public GLSurfaceView20(Context context) {
        super(context);
    }
}
