/*
 * Draws an exam answer sheet as a grid, with one cell per question marked by that question's
 * selected flag. A selected cell shows the question's one-based number on a selected background,
 * and an unselected cell shows a fixed placeholder on an unselected background. A tap passes the
 * cell's index back to the listener. The question list is shared by reference, so after a flag
 * changes the caller must notify the adapter before the cells redraw.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;

public class ExamineCommitAdapter extends RecyclerView.Adapter<ExamineCommitAdapter.ClassHolder>{
    private Context mContext;
   private List<QuestionBean> mDatas;
   private OnSelectItemistener mListener;
    public  ExamineCommitAdapter(Context context,List<QuestionBean> datas,OnSelectItemistener listener){
        this.mContext = context;
        this.mDatas = datas;
        mListener = listener;
    }
    @Override
    public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View itemView = View.inflate(mContext, R.layout.item_examine_commit_view,null);
        RelayoutViewTool.relayoutViewWithScale(itemView,MyApplication.mScreenWidthScale);
        return new ClassHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClassHolder holder, final int position) {
        // The position is passed along so the holder can number the cell without another lookup.
        holder.display(mDatas.get(position),position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the index captured at bind time and is called on every tap, so the
                // listener must be non-null.
                mListener.itemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ClassHolder extends RecyclerView.ViewHolder{
        RelativeLayout  mRlPositionBg;
        TextView mTvPosition;
        public ClassHolder(View itemView) {
            super(itemView);
            mRlPositionBg = itemView.findViewById(R.id.rl_position_bg);
            mTvPosition = itemView.findViewById(R.id.tv_question_position);
        }

        /**
         * The expression position+1+"" is evaluated left to right, so the addition happens before
         * the concatenation: index 0 shows "1" and index 9 shows "10". An unselected question
         * shows the character 空 instead of a number.
         */
        public void display(QuestionBean info,int position){
            if(info.isSelected()){
                // Here the background is set on the text view, not on the surrounding layout the
                // holder also looks up.
                mTvPosition.setBackground(mContext.getResources().getDrawable(R.drawable.question_selected));
                mTvPosition.setText(position+1+"");
            }else {
                mTvPosition.setBackground(mContext.getResources().getDrawable(R.drawable.question_unselected));
                mTvPosition.setText("空");
            }
        }
    }
    public interface OnSelectItemistener{
        void itemSelect(int position);
    }
}
