/*
 * Returns Universal Image Loader display options that show one placeholder while loading, for an
 * empty URI and on failure, cache in memory and on disk, and apply EXIF rotation.
 */
package com.ralsaza.video.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralsaza.video.R;

public class ImageUtils {
    public  static DisplayImageOptions getImageSetting(){
        // A new options object is built on every call.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defualt_bg) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.defualt_bg) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.defualt_bg) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();//构建完成
        return  defaultOptions;
    }
}
