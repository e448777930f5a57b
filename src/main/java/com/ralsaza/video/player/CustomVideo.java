package com.ralsaza.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsaza.video.util.ImageUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player of one row of the short-video feed. The cover (mIvLoadImg) shows the video's thumbnail
 * until it plays. The row draws its own progress bars and landscape switch, so the player's
 * bottom bar is hidden. The cover is loaded with Universal-Image-Loader, which PlayerActivity sets
 * up.
 */
public class CustomVideo extends StandardGSYVideoPlayer {

    /** The cover image. */
    public ImageView mIvLoadImg;

    public CustomVideo(Context context) {
        this(context, null);
    }

    public CustomVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIvLoadImg = new ImageView(context);
        setThumbImageView(mIvLoadImg);
        mBottomContainer.setVisibility(GONE);
    }

    /**
     * Shows the image at url as the cover.
     *
     * @param defaultRes shown while loading and when the image fails; 0 for the app's default
     */
    public void loadCoverImage(String url, int defaultRes) {
        DisplayImageOptions options = defaultRes == 0 ? ImageUtils.getImageSetting()
                : new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, mIvLoadImg, options);
    }
}
