/*
 * Shows the fixed list of record types from the record_type string array resource, one text row
 * per entry, and passes the tapped entry's text to a SearchRecordListener. The array is read once
 * in the constructor, so the labels and row count stay as the resources gave them.
 */
package com.ralsaza.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;

public class SearchRecordAdapter extends RecyclerView.Adapter<SearchRecordAdapter.SearchRecordItemHolder> {
    private Context mContext;
    private SearchRecordListener mListener;
    private String[] record_type;

    public SearchRecordAdapter(Context context, SearchRecordListener mListener) {
        mContext = context;
        record_type = mContext.getResources().getStringArray(R.array.record_type);
        this.mListener = mListener;
    }

    @Override
    public SearchRecordItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.search_record_item, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        return new SearchRecordItemHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchRecordItemHolder holder, final int position) {
        // The label and the click both read the array at the bound position, so the listener
        // receives exactly the string shown on the row.
        holder.mTvSearchRecord.setText(record_type[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and taps are then ignored.
                if (mListener != null)
                    mListener.selectRecordType(record_type[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array is reported as zero rows.
        return record_type == null ? 0 : record_type.length;
    }

    public class SearchRecordItemHolder extends RecyclerView.ViewHolder {
        TextView mTvSearchRecord;

        public SearchRecordItemHolder(View itemView) {
            super(itemView);
            mTvSearchRecord = itemView.findViewById(R.id.tv_search_record);
        }
    }

    public interface SearchRecordListener {
        public void selectRecordType(String type);
    }
}
