package com.capture;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;

import com.example.utils.MediaDB;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The intruder photo: takes a picture with the front camera through the lock screen's (tiny)
 * preview surface, saves it under Pictures/.PixnArt12/.hackImages/ and records it with the locked
 * app's package and the time for HackUserActivity.
 */
public class CameraFuncation {
    private final Context context;
    private final SurfaceView surfaceView;
    private Camera camera;

    public CameraFuncation(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void tackPicture(final String packageName) {
        clearCamera();
        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && front < 0; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = id;
            }
        }
        if (front < 0) {
            return;
        }
        try {
            camera = Camera.open(front);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera taken) {
                    savePicture(data, packageName);
                    clearCamera();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            clearCamera();
        }
    }

    private void savePicture(byte[] data, String packageName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".PixnArt12/.hackImages");
        File file = new File(dir, "hack_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            MediaDB mediaDB = new MediaDB(context);
            mediaDB.open();
            mediaDB.insertHack(packageName, file.getAbsolutePath(),
                    new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date()));
            mediaDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
