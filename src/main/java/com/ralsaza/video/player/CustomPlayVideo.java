/*
 * Extends the standard player with its own cover ImageView and a row of two text buttons pinned to
 * the top end. Both buttons find their host by walking the context's base-context chain to
 * WeekPlayActivity and do nothing when the view sits in any other screen. mCollected mirrors the
 * collect label: setCollectStatus sets it from the server's value and a click flips it before the
 * request is sent.
 */
package com.ralsaza.video.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralsaza.video.R;
import com.ralsaza.video.ui.weeksafety.WeekPlayActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player of a week-safety video. Besides the player's controls it has its own collect and share
 * buttons at the top right: collect flips the shown state and asks WeekPlayActivity to collect
 * (the server toggles it), share opens WeekPlayActivity's share dialog.
 */
public class CustomPlayVideo extends StandardGSYVideoPlayer {

    private final ImageView mCoverImage;
    private final TextView mCollectButton;
    /**
     * Local collect state, changed only through showCollected so the flag, label text and color
     * stay in step.
     */
    private boolean mCollected;

    public CustomPlayVideo(Context context) {
        this(context, null);
    }

    public CustomPlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverImage = new ImageView(context);
        // Registered as the thumb so the player shows it in place of the video until playback
        // starts.
        setThumbImageView(mCoverImage);

        LinearLayout tools = new LinearLayout(context);
        tools.setOrientation(LinearLayout.HORIZONTAL);
        mCollectButton = toolButton("收藏");
        mCollectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekPlayActivity activity = weekPlayActivity();
                if (activity != null) {
                    // The label flips first, so the user sees the new state at once rather than
                    // after the request returns.
                    showCollected(!mCollected);
                    activity.collectWeekSafe();
                }
            }
        });
        TextView share = toolButton("分享");
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekPlayActivity activity = weekPlayActivity();
                if (activity != null) {
                    activity.shareWeekSafe();
                }
            }
        });
        tools.addView(mCollectButton);
        tools.addView(share);
        // TOP with END pins the row to the top right; in right-to-left layouts END resolves to the
        // left.
        addView(tools, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Starts as not collected until setCollectStatus passes in the server's value.
        showCollected(false);
    }

    private TextView toolButton(String text) {
        TextView button = new TextView(getContext());
        // 10dp converted to pixels for this screen; at density 2.0 that gives 20 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(Color.WHITE);
        return button;
    }

    private WeekPlayActivity weekPlayActivity() {
        Context context = getContext();
        // A view can be created with a wrapped or themed context, so the loop unwraps base
        // contexts until it reaches the activity, or returns null once the context is no longer a
        // wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof WeekPlayActivity) {
                return (WeekPlayActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows the image at url as the cover.
     *
     * @param defaultRes shown while loading and when the image fails; 0 for none
     */
    public void loadCoverImage(String url, int defaultRes) {
        RequestOptions options = new RequestOptions().centerCrop();
        // 0 is skipped because it is not a valid resource id, so no placeholder or error image is
        // set.
        if (defaultRes != 0) {
            options = options.placeholder(defaultRes).error(defaultRes);
        }
        // The application context ties the load to the app rather than to the activity's
        // lifecycle.
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(mCoverImage);
    }

    /** "1" when the user has collected this video. */
    public void setCollectStatus(String collectionStatus) {
        // Any value other than "1", null included, shows as not collected, since equals is called
        // on the literal.
        showCollected("1".equals(collectionStatus));
    }

    private void showCollected(boolean collected) {
        mCollected = collected;
        mCollectButton.setText(collected ? "已收藏" : "收藏");
        mCollectButton.setTextColor(collected ? ContextCompat.getColor(getContext(), R.color.color_base) : Color.WHITE);
    }
}
