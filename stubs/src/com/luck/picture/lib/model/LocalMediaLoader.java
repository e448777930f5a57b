/*
 * Builds the listener's list on a new thread and posts it to the main thread, taking each file's
 * type from its name and a video's length from MediaMetadataRetriever; a length that cannot be
 * read counts as 0, and such videos pass the length bounds. In this stub loadAllMedia walks shared
 * storage itself, down to a fixed folder depth and skipping names that start with a dot, unlike
 * the library, which asks Android's MediaStore for the device's media.
 */
package com.luck.picture.lib.model;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for PictureSelector's LocalMediaLoader (not the real library; the two-argument
 * loadLocalSelectMedia is the callers' fork). It turns files into LocalMedia on a background
 * thread and hands the list to the listener on the main thread, keeping only files that exist,
 * are media of the wanted kind (0 all, or a PictureMimeType.TYPE_*), are no GIF unless GIFs are
 * wanted, and, for videos of known length, last between the given minimum and maximum (ms).
 */
public class LocalMediaLoader {
    private static final int MAX_DEPTH = 6;

    public interface SelectLocalMediaLoadListener {
        void loadLocalComplete(List<LocalMedia> localMedias);
    }

    private final int mType;
    private final boolean mIsGif;
    private final long mVideoMaxMs;
    private final long mVideoMinMs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** The activity is not needed to read files and is not kept. */
    public LocalMediaLoader(Activity activity, int type, boolean isGif, long videoMaxS, long videoMinS) {
        mType = type;
        mIsGif = isGif;
        mVideoMaxMs = videoMaxS;
        mVideoMinMs = videoMinS;
    }

    /** Loads the given files, in the given order. */
    public void loadLocalSelectMedia(final List<String> paths, final SelectLocalMediaLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocalMedia> medias = new ArrayList<>();
                for (String path : paths) {
                    LocalMedia media = toMedia(new File(path));
                    if (media != null && accept(media)) {
                        medias.add(media);
                    }
                }
                deliver(medias, listener);
            }
        }).start();
    }

    /** Loads every wanted media file on the device's shared storage, newest first. */
    public void loadAllMedia(final SelectLocalMediaLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                collect(Environment.getExternalStorageDirectory(), 0, files);
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                List<LocalMedia> medias = new ArrayList<>();
                for (File file : files) {
                    LocalMedia media = toMedia(file);
                    if (media != null && accept(media)) {
                        medias.add(media);
                    }
                }
                deliver(medias, listener);
            }
        }).start();
    }

    private void deliver(final List<LocalMedia> medias, final SelectLocalMediaLoadListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.loadLocalComplete(medias);
            }
        });
    }

    private static void collect(File dir, int depth, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, depth + 1, out);
            } else if (PictureMimeType.fileToType(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    private static LocalMedia toMedia(File file) {
        String type = PictureMimeType.fileToType(file.getName());
        if (type == null || !file.isFile()) {
            return null;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType(type);
        if (PictureMimeType.isPictureType(type) != PictureMimeType.TYPE_IMAGE) {
            media.setDuration(readDuration(file.getAbsolutePath()));
        }
        return media;
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to free.
            }
        }
    }

    private boolean accept(LocalMedia media) {
        int kind = PictureMimeType.isPictureType(media.getPictureType());
        if (mType != 0 && kind != mType) {
            return false;
        }
        if (!mIsGif && "image/gif".equals(media.getPictureType())) {
            return false;
        }
        if (kind == PictureMimeType.TYPE_VIDEO && media.getDuration() > 0) {
            if (mVideoMaxMs > 0 && media.getDuration() > mVideoMaxMs) {
                return false;
            }
            if (media.getDuration() < mVideoMinMs) {
                return false;
            }
        }
        return true;
    }
}
