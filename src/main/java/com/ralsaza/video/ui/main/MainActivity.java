/*
 * Hosts the bottom tab bar: a RadioGroup picks one of four fragments shown in R.id.frameLayout.
 * showFragments hides every fragment the manager holds. It then adds the chosen fragment on first
 * use or shows the kept instance, so each tab is created once and survives tab switches.
 * HomeFragment calls jumpToScan, which starts a ZXing QR scan in ScanActivity after a camera
 * permission check. onActivityResult routes the scanned text to a web page or the exam entrance.
 * Back must be pressed twice within two seconds to finish.
 */
package com.ralsaza.video.ui.main;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.ui.examine.EntranceActivity;
import com.ralsaza.video.ui.scan.ScanActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;
import com.ralsaza.video.util.PermissionChecker;

import java.util.List;

/**
 * 首页activity
 */

public class MainActivity extends BaseActivity {

    public static int SCAN_URL_OK=100;

    private RadioGroup mRgroup;
    private FoundFragment mFoundFragment;
    private RecordFragment mRecordFragment;
    private BaseFragment mHomeFragment;
    private BaseFragment mMeFragment;
    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always show
     * the hint.
     */
    private long lastTimeTapBack=0;

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mRgroup=(RadioGroup)findViewById(R.id.rg_group);
        // The listener is not registered yet, so checking the home button does not fire it. The
        // first tab is therefore shown explicitly below.
        mRgroup.check(R.id.rb_home);

        showFragments(0);

        mRgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button-to-index mapping: home 0, found 1, me 2, record 3.
                if(checkedId==R.id.rb_home){
                    showFragments(0);
                }else if(checkedId==R.id.rb_found){
                    showFragments(1);
                }else if(checkedId==R.id.rb_me){
                    showFragments(2);
                }else if(checkedId==R.id.rb_record){
                    showFragments(3);
                }
            }
        });
    }


    public void showFragments(int type){
        //得到FragmentManger
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        //开启事务
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //隐藏所有Fragment
        if (fragments != null) {
            // Only fragments of this activity's manager are hidden; pages inside HomeFragment's
            // child manager are not touched. The list may hold null entries, hence the check.
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
        }

        switch(type){
            case 0:
                // The first selection adds the fragment, which then loads itself on resume. Later
                // selections only show the existing instance.
                if(mHomeFragment==null){
                    mHomeFragment=HomeFragment.newInstance();
                    ft.add(R.id.frameLayout, mHomeFragment);
                }else{
                    ft.show(mHomeFragment);
                }
                break;
            case 1:
                if(mFoundFragment==null){
                    mFoundFragment=FoundFragment.newInstance();
                    ft.add(R.id.frameLayout, mFoundFragment);
                }else{
                    // Showing a hidden fragment does not call onResume, so the found tab is
                    // refreshed by hand each time it is reselected.
                    mFoundFragment.updataData();
                    ft.show(mFoundFragment);
                }
                break;
            case 2:
                if(mMeFragment==null){
                    mMeFragment=MeFragment.newInstance();
                    ft.add(R.id.frameLayout, mMeFragment);
                }else{
                    ft.show(mMeFragment);
                }
                break;
            case 3:
                if(mRecordFragment==null){
                    mRecordFragment=RecordFragment.newInstance();
                    ft.add(R.id.frameLayout, mRecordFragment);
                }else{
                    ft.show(mRecordFragment);
                }
                break;
        }
        //提交事务
        ft.commitAllowingStateLoss();
    }

    public void jumpToScan() {
        // When permission is missing, two toasts appear: the English one from isCameraPermissionOK
        // and this one.
        if(isCameraPermissionOK()) {
            IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
            //设置扫描界面和码制
            integrator.setCaptureActivity(ScanActivity.class);
            // Only QR code formats are decoded.
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
            //锁定扫描方向
            integrator.setOrientationLocked(true);
            //设置使用前或后摄像头
            integrator.setCameraId(0);
            //是否有提示音
            integrator.setBeepEnabled(true);
            //启动扫描
            integrator.initiateScan();
        }else{
            toastShort("您还没有开启摄像头权限");
        }
    }

    /**
     * 判断摄像头权限是否打开
     */
    private boolean isCameraPermissionOK() {
        PermissionChecker checker = new PermissionChecker(this);
        boolean isOK=true;
        // Below API 23, permissions are granted at install, so the checker is consulted only on 23
        // and above.
        if(Build.VERSION.SDK_INT >= 23 && !checker.isCameraPermissionOK()) {
            isOK=false;
        }
        if(!isOK){
            Toast.makeText(this,"Camera permissions is necessary !!!" ,Toast.LENGTH_SHORT).show();
        }
        return isOK;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //获取解析结果
        if(resultCode==RESULT_OK&&requestCode==IntentIntegrator.REQUEST_CODE){
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            String contents = result.getContents();
            if (result != null) {
                // Routing order: null contents show an error. Text containing "http" opens in
                // SimpleWebViewActivity, so text containing both words goes there. Otherwise text
                // containing "examine" opens EntranceActivity; anything else is ignored.
                if (contents == null) {
                    toastShort("无法识别二维码");
                }else if(contents.contains("http")){
                    startActivity(SimpleWebViewActivity.createIntent(mContext,contents,""));
                }else if(contents.contains("examine")){
                    // Everything from index 8 onward is passed as the exam argument. For a
                    // 10-character string, that is its last 2 characters.
                    startActivity(EntranceActivity.createIntent(mContext,"自由考试",contents.substring(8,contents.length())));
                }
            }
        }
    }


    //按两次退出
    @Override
    public void onBackPressed(){
        long curTime = System.currentTimeMillis();
        // The window is 2000 ms. A second press 1500 ms after the first finishes the activity. A
        // press 2500 ms later shows the hint again and restarts the window.
        if(curTime-lastTimeTapBack>2000){
            toastShort("再按一次返回桌面");
            lastTimeTapBack=curTime;
        }else{
            finish();
        }
    }
}
