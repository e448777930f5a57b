/*
 * Callback that receives the adapter position of a tapped question row.
 */
package com.ralsaza.video.adapter;

public interface QuestionItemClick {
    void onItemClick(int position);
}
