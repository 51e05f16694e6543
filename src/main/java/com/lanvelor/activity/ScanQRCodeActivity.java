/*
 * Reads a QR code with the camera through ZXingView and logs the user in from it. If the scanned
 * text carries two query parameters, both values are decrypted with CryptUtil.ifc_decrypt and sent
 * as a UserEvent on the default EventBus, and the activity closes a second later. Scanning is set
 * up in onStart, and the view's y and j methods run on stop and on destroy. Tapping the title
 * closes the screen.
 */
package com.lanvelor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lanvelor.R;
import com.lanvelor.model.UserEvent;
import com.common.util.CryptUtil;

import org.greenrobot.eventbus.EventBus;

public class ScanQRCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    private ZXingView qrCodeView;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        handler = new Handler();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.qrcode_title).setOnClickListener(view -> onCloseClick(view));

        qrCodeView = findViewById(R.id.zxingview);
        // This activity receives the scan callbacks below.
        qrCodeView.setDelegate(this);
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startScan();
    }

    @Override
    protected void onStop() {
        super.onStop();
        qrCodeView.y();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.j();
        super.onDestroy();
    }

    private void startScan() {
        qrCodeView.t();
        qrCodeView.x();
        qrCodeView.w();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
       logger.info("onScanQRCodeSuccess");
       //扫码内容格式: ...?user=加密串&pwd=加密串
       if (!TextUtils.isEmpty(result) && result.contains("?")) {
           String[] urls = result.split("\\?");
           if (urls.length>=2 && urls[1].contains("&")) {
               String[] params = urls[1].split("&");
               if (params.length>=2) {
                   String user = params[0].substring(params[0].indexOf("=")+1);
                   String pwd = params[1].substring((params[1].indexOf("=")+1));
                   CryptUtil cryptUtil = new CryptUtil();
                   EventBus.getDefault().post(new UserEvent(cryptUtil.ifc_decrypt(user),cryptUtil.ifc_decrypt(pwd)));
                   // The activity closes after 1000 ms. Text that does not match this format is
                   // ignored, and the screen stays open.
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           finish();
                       }
                   }, 1000);
               }
           }
       }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        logger.info("onScanQRCodeOpenCameraError");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }
}
