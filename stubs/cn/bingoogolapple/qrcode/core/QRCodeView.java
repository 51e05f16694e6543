// Stand-in for the QR scanner view of cn.bingoogolapple's library, whose camera is a device that
// can't be had here: the "camera" is a picture file named by the setting `lanvelor.camera` (a
// system property). Its frame is read when the camera opens and decoded on a worker thread when
// spotting starts; the text found reaches the delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private Bitmap frame;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the text of a QR code in the frame, or null when there is none. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera: reads the picture the setting names; the delegate hears when it can't. */
    public void t() {
        String path = System.getProperty("lanvelor.camera", "");
        frame = null;
        try (InputStream in = new FileInputStream(path)) {
            frame = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // no camera picture
        }
        if (frame == null && delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Shows the scan frame. */
    public void x() {
        setVisibility(VISIBLE);
    }

    /** Starts spotting: decodes the camera's frame off the main thread. */
    public void w() {
        final Bitmap bitmap = frame;
        if (bitmap == null || spotting) {
            return;
        }
        spotting = true;
        new Thread(() -> {
            final String text = processBitmapData(bitmap);
            mainHandler.post(() -> {
                if (spotting && delegate != null) {
                    spotting = false;
                    if (text != null) {
                        delegate.onScanQRCodeSuccess(text);
                    }
                }
            });
        }).start();
    }

    /** Stops spotting and closes the camera. */
    public void y() {
        spotting = false;
        frame = null;
    }

    /** Releases the view: stops the camera and forgets the delegate. */
    public void j() {
        y();
        delegate = null;
    }
}
