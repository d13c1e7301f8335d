/*
 * Stand-in for the fisheye dewarp renderer view of the vendor's native library. It renders nothing.
 */
package com.veldalio.dewarp;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GL2JNIView extends GLSurfaceView {

    public GL2JNIView(Context context) {
        super(context);
    }
}
