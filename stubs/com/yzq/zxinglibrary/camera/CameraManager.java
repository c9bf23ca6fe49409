// Stand-in for the yzq zxing library's com.yzq.zxinglibrary.camera.CameraManager (not served by Maven Central), over
// android.hardware.Camera: opens and closes the back camera, starts and stops its preview, and hands one preview
// frame at a time (NV21, whole frame) to the handler the app gives. A Robolectric run feeds a frame with
// shadowOf(getCamera()).invokePreviewCallback(nv21Bytes).
package com.yzq.zxinglibrary.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public class CameraManager {
    private final Context context;
    private Camera camera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
        }
        camera.setPreviewDisplay(holder);
        boolean portrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
        camera.setDisplayOrientation(portrait ? 90 : 0);
        // The preview size is whatever the camera reports by default; the zxing library picks a
        // best-fit size and sets focus and other parameters before previewing.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message `what`, with arg1 = width, arg2 = height, obj = data. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }
    }

    /** The luminance (Y plane) of a whole NV21 preview frame, for zxing to decode. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The whole frame is decoded here; the zxing library crops the source to the framing
        // rectangle mapped into preview coordinates, so codes outside the viewfinder are not read
        // there.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    /** The square, 5/8 of the screen's shorter side, centred on the screen, where the viewfinder asks for the code. */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public synchronized Camera getCamera() {
        return camera;
    }
}
