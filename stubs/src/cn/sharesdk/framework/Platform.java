package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ShareSDK's Platform (not the real library): a share target. This build has no
 * share service and no client app to hand content to, so share() sends nothing; its outcome,
 * given to the listener on the main thread, is onError with the reason.
 */
public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;

    /** What to share: a web page (share type 4) with title, text, link and picture; kept, never sent. */
    public static class ShareParams {
        private String mTitle;
        private String mText;
        private String mUrl;
        private String mImageUrl;
        private int mShareType;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final Throwable reason = new IllegalStateException(getName() + ": no share service is available, nothing was sent");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, ACTION_SHARE, reason);
            }
        });
    }
}
