/*
 * Runs a zxing-android-embedded CaptureManager over the DecoratedBarcodeView of activity_scan.
 * initData builds the manager and starts decoding. Each later lifecycle, state-saving, permission
 * and key callback is then forwarded to the manager or its view, and every one of them expects
 * initData to have run.
 */
package com.ralsaza.video.ui.scan;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

/**
 * The QR code scanner that IntentIntegrator starts (setCaptureActivity): a camera preview under
 * the shared title bar. The decoded text goes back to the caller as IntentIntegrator's result.
 */
public class ScanActivity extends BaseActivity implements ScanView {

    private CaptureManager mCaptureManager;
    private DecoratedBarcodeView mBarcodeView;
    /**
     * Only carries onCreate's Bundle over to initData, which takes no argument.
     */
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the state is already in place when initData reads it.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("扫一扫");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBarcodeView = findViewById(R.id.dbv_scan);
        mBarcodeView.setStatusText("将二维码放入框内，即可自动扫描");
        mCaptureManager = new CaptureManager(this, mBarcodeView);
        // Reads the scan options from the launching intent and restores the manager's own saved
        // state, which is null on a first start.
        mCaptureManager.initializeFromIntent(getIntent(), mSavedInstanceState);
        // Starts decoding; the decoded text goes back through the manager as this activity's
        // result.
        mCaptureManager.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager resumes the camera preview here and pauses it in onPause, so the camera is
        // held only while the screen is in front.
        mCaptureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the manager's state for the initializeFromIntent call after a recreation.
        mCaptureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager requests the camera permission itself and needs the answer to continue or
        // give up.
        mCaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view handles are consumed (its volume keys switch the torch); all
        // others go on to the activity.
        return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
