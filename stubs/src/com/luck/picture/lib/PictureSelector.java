package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (com.luck.picture.lib), not the real library.
 * openGallery starts the picker screen (PictureSelectorActivity) over the media files on the
 * device's storage; its result is read with obtainMultipleResult. openExternalPreview shows
 * pictures full screen and externalPictureVideo / externalPictureAudio play a file or URL.
 * These three screens must be declared in the app's manifest.
 */
public final class PictureSelector {
    static final String EXTRA_RESULT = "com.luck.picture.lib.result";

    private final Activity mActivity;
    private int mThemeId;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Which media the picker lists: PictureMimeType.ofAll() or a PictureMimeType.TYPE_*. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /** Theme for the preview screen. */
    public PictureSelector themeStyle(int themeId) {
        mThemeId = themeId;
        return this;
    }

    /** Shows the pictures (paths or URLs) full screen, starting at the given one. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS, paths);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_THEME, mThemeId);
        mActivity.startActivity(intent);
    }

    /** Plays a video file or URL. */
    public void externalPictureVideo(String path) {
        mActivity.startActivity(PictureVideoPlayActivity.createIntent(mActivity, path, false));
    }

    /** Plays an audio file or URL. */
    public void externalPictureAudio(String path) {
        mActivity.startActivity(PictureVideoPlayActivity.createIntent(mActivity, path, true));
    }

    /** The media picked on the picker screen; empty when there is no result. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable result = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return result instanceof List ? new ArrayList<>((List<LocalMedia>) result) : new ArrayList<LocalMedia>();
    }
}
