package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector's PictureSelectionModel (not the real library): the picker's
 * settings, set in a chain and handed to the picker screen by forResult. The stand-in's picker
 * has no camera, cropping, zoom animation or click sound; those settings are accepted and have
 * no effect.
 */
public class PictureSelectionModel {
    private final Activity mActivity;
    private final int mMimeType;
    private int mThemeId;
    private int mMaxSelectNum = 9;
    private int mMinSelectNum = 0;
    private int mImageSpanCount = 4;
    private int mSelectionMode = 2;
    private boolean mIsGif;
    private boolean mCompress;
    private int mMinimumCompressSizeKb = 100;
    private int mVideoMaxSecond;
    private int mVideoMinSecond;
    private ArrayList<LocalMedia> mSelection = new ArrayList<>();

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mMimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeId) {
        mThemeId = themeId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mMinSelectNum = minSelectNum;
        return this;
    }

    /** Columns of the picker's grid. */
    public PictureSelectionModel imageSpanCount(int spanCount) {
        mImageSpanCount = spanCount;
        return this;
    }

    /** 1 picks one item and returns at once; 2 picks several and returns on "完成". */
    public PictureSelectionModel selectionMode(int mode) {
        mSelectionMode = mode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /** Picked pictures larger than minimumCompressSize get a smaller copy in the cache folder. */
    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    /** Compression runs off the main thread either way. */
    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    /** Cells are sized by the grid, not by these. */
    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    /** Whether GIF pictures are listed. */
    public PictureSelectionModel isGif(boolean isGif) {
        mIsGif = isGif;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean open) {
        return this;
    }

    /** Media shown as already picked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        mSelection = selection == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selection);
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    /** Pictures up to this size in KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        mMinimumCompressSizeKb = sizeKb;
        return this;
    }

    /** Longest video listed, in seconds; 0 means no limit. */
    public PictureSelectionModel videoMaxSecond(int seconds) {
        mVideoMaxSecond = seconds;
        return this;
    }

    /** Shortest video listed, in seconds. */
    public PictureSelectionModel videoMinSecond(int seconds) {
        mVideoMinSecond = seconds;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    /**
     * Opens the picker. orderType PictureSelectorActivity.ORDER_BY_PHOTO lists only pictures,
     * ORDER_BY_VIDEO only videos; any other value lists what openGallery asked for.
     */
    public void forResult(int requestCode, int orderType) {
        int kind = mMimeType;
        if (orderType == PictureSelectorActivity.ORDER_BY_PHOTO || orderType == PictureSelectorActivity.ORDER_BY_VIDEO) {
            kind = orderType;
        }
        Intent intent = new Intent(mActivity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_KIND, kind);
        intent.putExtra(PictureSelectorActivity.EXTRA_THEME, mThemeId);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, mMaxSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN, mMinSelectNum);
        intent.putExtra(PictureSelectorActivity.EXTRA_SPAN, mImageSpanCount);
        intent.putExtra(PictureSelectorActivity.EXTRA_MODE, mSelectionMode);
        intent.putExtra(PictureSelectorActivity.EXTRA_GIF, mIsGif);
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, mCompress);
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS_MIN_KB, mMinimumCompressSizeKb);
        intent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_MAX_MS, mVideoMaxSecond * 1000L);
        intent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_MIN_MS, mVideoMinSecond * 1000L);
        intent.putExtra(PictureSelectorActivity.EXTRA_SELECTION, mSelection);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
