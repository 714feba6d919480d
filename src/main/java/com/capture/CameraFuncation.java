package com.capture;

import android.content.Context;
import android.view.SurfaceView;

// TODO #4: the intruder photo with the front camera.
public class CameraFuncation {

    public CameraFuncation(Context context, SurfaceView surfaceView) {
    }

    public void tackPicture(String packageName) {
    }

    public void clearCamera() {
    }
}
