/*
 * Draws a graded answer sheet as one numbered cell per question, coloured by whether the answer is
 * correct. It uses the same cell layout as the pre-submission sheet, but here the background goes
 * on the cell's outer layout. Every cell shows its one-based number whatever its state. A tap
 * passes the cell's index to the listener.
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

public class ExamineResultAdapter extends RecyclerView.Adapter<ExamineResultAdapter.ClassHolder>{
    private Context mContext;
   private List<QuestionBean> mDatas;
   private OnSelectItemistener mListener;
    public ExamineResultAdapter(Context context,List<QuestionBean> datas,OnSelectItemistener listener){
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
        holder.display(mDatas.get(position),position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on every tap, so the listener given to the constructor must be non-null.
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

        public void display(QuestionBean info,int position){
           // A correct answer gets the selected background and every other answer gets the error
           // background, so there is no third, neutral look.
           if(info.isCorrect()){
               mRlPositionBg.setBackground(mContext.getResources().getDrawable(R.drawable.question_selected));
           }
           else {
               mRlPositionBg.setBackground(mContext.getResources().getDrawable(R.drawable.question_error));
           }
            // The addition runs before the concatenation, so index 0 is labelled "1".
            mTvPosition.setText(position+1+"");
        }
    }
    public interface OnSelectItemistener{
        void itemSelect(int position);
    }
}
