/*
 * Builds its own RecyclerView in code, with a four-column FullyGridLayoutManager and a
 * GridImageAdapter that holds mSelectList by reference. Opening the picker passes the current list
 * as the preselection. onActivityResult then replaces the list's contents and refreshes the grid.
 * Deletions made in the adapter change that same list, so the next picker opening starts from what
 * is left.
 */
package com.ralsaza.video.ui.upload.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsaza.video.R;
import com.ralsaza.video.ui.upload.pictureselector.adapter.GridImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to nine pictures or videos into a grid: the add cell opens the picker, a tap on an
 * item previews or plays it, the delete mark drops it.
 */
public class PhotoFragment extends Fragment {

    /**
     * Links forResult to onActivityResult; the answer reaches this fragment only if the host
     * activity passes it on.
     */
    private static final int REQUEST_PICK = 188;
    private static final int MAX_SELECT = 9;

    /**
     * The one list this fragment and mAdapter both read and change. It is final and only cleared
     * and refilled, never replaced, so the adapter's reference stays current.
     */
    private final List<LocalMedia> mSelectList = new ArrayList<>();
    private GridImageAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new FullyGridLayoutManager(inflater.getContext(), 4, GridLayoutManager.VERTICAL, false));
        mAdapter = new GridImageAdapter(inflater.getContext(), new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Opens the picker for every media type with the current items preselected, so a
                // second pick edits the selection instead of adding to it.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .maxSelectNum(MAX_SELECT)
                        .selectionMedia(mSelectList)
                        .forResult(REQUEST_PICK, 0);
            }
        });
        mAdapter.setList(mSelectList);
        mAdapter.setSelectMax(MAX_SELECT);
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = mSelectList.get(position);
                // Turns the media's type text into a TYPE_ constant, which picks the video player,
                // the audio player or the image preview.
                int type = PictureMimeType.isPictureType(media.getPictureType());
                if (type == PictureMimeType.TYPE_VIDEO) {
                    PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                } else if (type == PictureMimeType.TYPE_AUDIO) {
                    PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                } else {
                    // The image preview pages through the whole list, starting at the tapped item.
                    PictureSelector.create(getActivity()).themeStyle(R.style.picture_default_style).openExternalPreview(position, mSelectList);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    /**
     * The picker's answer, handed on by PhotoFragmentActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the list as it was.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            mSelectList.clear();
            // The result is the complete new selection, preselected items included, so clearing
            // first avoids duplicates.
            mSelectList.addAll(PictureSelector.obtainMultipleResult(data));
            // A full refresh, because both the item count and the presence of the add cell may
            // have changed.
            mAdapter.notifyDataSetChanged();
        }
    }
}
