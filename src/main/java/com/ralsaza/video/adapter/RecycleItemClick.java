/*
 * Callback for a tapped list row, given the row's view and its adapter position.
 */
package com.ralsaza.video.adapter;

import android.view.View;

public interface RecycleItemClick {
    void onItemClick(View view, int position);
}
