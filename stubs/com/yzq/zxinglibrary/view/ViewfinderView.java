// Stand-in for the yzq zxing library's com.yzq.zxinglibrary.view.ViewfinderView (not served by Maven Central): over
// the camera preview it dims everything outside the CameraManager's framing square and draws the square's frame
// with a moving scan line.
package com.yzq.zxinglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yzq.zxinglibrary.camera.CameraManager;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int scanLine;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int[] location = new int[2];
        getLocationOnScreen(location);
        frame.offset(-location[0], -location[1]);
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(0xFF00FF00);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        canvas.drawRect(frame, paint);
        scanLine = (scanLine + 6) % Math.max(1, frame.height());
        canvas.drawLine(frame.left, frame.top + scanLine, frame.right, frame.top + scanLine, paint);
        postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
    }
}
