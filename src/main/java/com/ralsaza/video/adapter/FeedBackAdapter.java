/*
 * Shows feedback topics as a list of buttons in a RecyclerView and highlights the one whose sid
 * matches the current selection. Rows are inflated and scaled by the screen width factor. The
 * display method sets the title and also resets the text colour and background on each bind, so a
 * recycled button never keeps another row's highlight. No click handling is attached here.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.model.FeedBackItem;

import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.FeedBackHolder> {
    private Context mContext;
    private List<FeedBackItem> mDataList;
    /**
     * Holds an sid, not a list position. While it is -1, only an item whose sid is -1 would match.
     */
    private  int mCurrendItem = -1;

    public  FeedBackAdapter (Context context,List<FeedBackItem> mDataList){
        this.mContext = context;
        this.mDataList = mDataList;
    }
    @Override
    public FeedBackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(mContext,R.layout.feedback_item_view,null);
        RelayoutViewTool.relayoutViewWithScale(itemView, MyApplication.mScreenWidthScale);
        return new FeedBackHolder(itemView);
    }
    @Override
    public void onBindViewHolder(FeedBackHolder holder, int position) {
        holder.display(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class  FeedBackHolder extends RecyclerView.ViewHolder{
        private Button mBtItem;
        FeedBackHolder(View itemView){
            super(itemView);
            mBtItem = itemView.findViewById(R.id.bt_feedback_item);
        }
        public void display(FeedBackItem info){
            mBtItem.setText(info.getTitle());
            // For example, with a value of 3, the item whose sid is 3 gets the highlight colour
            // and the selected box, and every other item gets the plain colour and the unselected
            // box.
            if(info.getSid() == mCurrendItem){
                mBtItem.setTextColor(mContext.getResources().getColor(R.color.color_38BFFF));
                mBtItem.setBackgroundResource(R.drawable.box_selected);
            }
            else {
                mBtItem.setTextColor(mContext.getResources().getColor(R.color.color_444444));
                mBtItem.setBackgroundResource(R.drawable.box_unselected);
            }
        }
    }
}
