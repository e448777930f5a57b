/*
 * Reads the paths, start index and optional theme from the extras defined here. The start index is
 * clamped into range: 7 with three paths opens page 3 as "3/3", and no paths gives an empty pager
 * with a blank counter.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Stand-in for PictureSelector's picture preview screen (not the real library): the pictures
 * (file paths or URLs) full screen, one per page, opened at the given one, with "n/total" at the
 * top. A tap on a picture closes the screen.
 */
public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_PATHS = "preview.paths";
    static final String EXTRA_POSITION = "preview.position";
    static final String EXTRA_THEME = "preview.theme";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS) == null
                ? new ArrayList<String>() : getIntent().getStringArrayListExtra(EXTRA_PATHS);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        counter.setPadding(0, 24, 0, 24);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain FIT_CENTER ImageView, so pictures cannot be pinch-zoomed as they can in
                // the library's preview.
                ImageView image = new ImageView(PictureExternalPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PictureExternalPreviewActivity.this).load(paths.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + paths.size());
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), paths.size() - 1));
        pager.setCurrentItem(position);
        counter.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }
}
