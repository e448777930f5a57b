/*
 * Downloads an image from a URL on a background thread, saves it as a JPEG under DCIM, adds it to
 * the media store and reports the outcome by toast. donwloadImg stores its arguments in static
 * fields, shows a progress dialog and starts saveFileRunnable. The runnable fills mBitmap and
 * mSaveMessage, calls the listener, then posts to messageHandler, which dismisses the dialog and
 * shows the message. Because all of this state is static and shared, one download should finish
 * before the next starts.
 */
package com.ralsaza.video.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DonwloadSaveImg {
    private final static String TAG = "PictureActivity";

    /**
     * Set by each donwloadImg call and used later by saveFile and messageHandler for the content
     * resolver, the scan broadcast and the toast.
     */
    private static Context context;

    private static String filePath;
    private static ProgressDialog mSaveDialog ;

    /**
     * The runnable overwrites this on both its success and failure paths before posting to the
     * handler.
     */
    private static String mSaveMessage = "失败" ;
    private static Bitmap mBitmap ;

    private static DownLoadPicListener downLoadPicListener;

    public static void donwloadImg(Context context,String filePath,DownLoadPicListener downLoadPicListener){
        DonwloadSaveImg.context=context;
        DonwloadSaveImg.filePath=filePath;
        // The dialog is shown from the calling thread, so this must be called on a thread with a
        // Looper, normally the main thread.
        mSaveDialog = ProgressDialog.show(DonwloadSaveImg.context, "保存图片", "图片正在保存中，请稍等...", true);
        DonwloadSaveImg.downLoadPicListener=downLoadPicListener;
        new Thread(saveFileRunnable).start() ;
    }

    private static Runnable saveFileRunnable = new   Runnable() {
        @Override
        public void run(){
            try {
                // With an empty path nothing is downloaded and the bitmap from an earlier call is
                // saved; if there is none, saveFile throws a NullPointerException that the general
                // catch turns into the failure message.
                if(!TextUtils.isEmpty(filePath)){
                    URL url = new URL(filePath);
                    InputStream inputStream=   url.openStream();
                    mBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                // The listener runs on this worker thread, before the toast, and gets the File
                // even when compression failed inside saveFile.
                File savedFile = saveFile(mBitmap, "认证图片.jpg");
                if(downLoadPicListener!=null){
                    downLoadPicListener.getPicPath(savedFile);
                    downLoadPicListener.showPreView();
                }
                mSaveMessage = "图片保存成功,请在相册查看！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }catch (Exception e){
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // Posting here moves the dialog dismissal and toast to the thread whose Looper the
            // handler was created with.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };
    private static Handler messageHandler = new   Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Log.d(TAG, mSaveMessage);
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Picks a folder by Build.BRAND, deletes any file at that path, writes bm as a JPEG at quality
     * 90 and inserts it into the media store only if compression succeeds. Open and write errors
     * are printed and swallowed, and the File is returned in every case.
     */
    public static File saveFile(Bitmap bm, String fileName) {
        Log.d(TAG,"Build.BRAND============"+Build.BRAND);
        String path;
        // Brand matching is exact and case-sensitive, so for example "Xiaomi" falls through to the
        // plain DCIM folder.
        if(Build.BRAND.equals("xiaomi")){//小米手机
            path = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera" + "/" + fileName;
        }else if(Build.BRAND.equals("Huawei")){
            path = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera" + "/" + fileName;
        }else{
            path = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"  + fileName;
        }
        File myCaptureFile = new File(path);
        // Every save reuses the name passed in, so deleting first makes each download replace the
        // previous image.
        if(myCaptureFile.exists()){
            myCaptureFile.delete();
        }
        try {
            FileOutputStream bos = new FileOutputStream(myCaptureFile);
            // The image is inserted only when compress succeeds.
            try {
                if (bm.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
                    bos.flush();
                    bos.close();
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            myCaptureFile.getAbsolutePath(), fileName, null);
                }
            } finally {
                // After the success branch this closes the stream a second time, which has no
                // effect on an already closed FileOutputStream.
                bos.close();
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even if compression failed, pointing at the computed path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        return myCaptureFile;
    }
    /**
     * Both methods are called from the worker thread, so implementations must post any UI changes
     * themselves.
     */
    public interface DownLoadPicListener{
        void getPicPath(File filePath);
        void showPreView();
    }

}
