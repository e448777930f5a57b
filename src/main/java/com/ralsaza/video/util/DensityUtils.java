package com.ralsaza.video.util;

import android.view.View;
import android.view.ViewGroup;

import com.ralsaza.video.base.MyApplication;

/**
 * Sizes views given in design dp, scaled to the screen width like RelayoutViewTool does.
 */
public class DensityUtils {

    public static void measure(View view, int width, int height) {
        float scale = view.getResources().getDisplayMetrics().density * MyApplication.mScreenWidthScale;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = (int) (width * scale + 0.5f);
        params.height = (int) (height * scale + 0.5f);
        view.setLayoutParams(params);
    }
}
