/*
 * Shows a list of category icons in a RecyclerView and reports a tapped entry to a listener. Each
 * row is inflated and scaled by the screen width factor, and the holder loads the entry's icon URL
 * into a drawee view. The bind step wires the row's click to pass the whole bean to the listener,
 * not its index.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.model.ClassIconBean;

import java.util.List;

public class ClassInfoAdapter extends RecyclerView.Adapter<ClassInfoAdapter.ClassHolder>{
    private Context mContext;
    private OnSelecClassListener mListener;
   private List<ClassIconBean> mDatas;
    public ClassInfoAdapter(Context context, List<ClassIconBean> datas,OnSelecClassListener listener){
        this.mContext = context;
        this.mDatas = datas;
        // The listener is invoked on every row click, so a non-null one must be supplied here.
        mListener = listener;
    }

    @Override
    public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View itemView = View.inflate(mContext, R.layout.item_class_info_view,null);
        RelayoutViewTool.relayoutViewWithScale(itemView,MyApplication.mScreenWidthScale);
        return new ClassHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClassHolder holder, final int position) {
        holder.display(mDatas.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is fetched again at click time, using the position captured when the
                // row was bound.
                mListener.itemResultSelect(mDatas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class ClassHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView mSdItemPic;

        public ClassHolder(View itemView) {
            super(itemView);
            mSdItemPic = itemView.findViewById(R.id.sd_class_icon);
        }
        public void display(ClassIconBean info) {
            // String concatenation turns a null URL into the text null, so Uri.parse is never
            // handed null.
            mSdItemPic.setImageURI(Uri.parse(""+info.getIcon_url()));
        }
    }


    public interface OnSelecClassListener{
        void itemResultSelect(ClassIconBean itemBena);
    }

}
