/*
 * Keeps RecyclerView rows in its own ArrayList: setDataList and clear redraw everything, while
 * addAll reports only the appended range. Its onCreateViewHolder returns null and onBindViewHolder
 * is empty, so a subclass has to override both.
 */
package com.galvinix.home.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galvinix.home.bean.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecyclerListBaseAdapter<T extends Entity> extends RecyclerView.Adapter {

    protected ArrayList<T> mDataList = new ArrayList<>();
    protected Context mContext;
    protected int mScreenWidth;

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Copies the elements in, so later changes to the passed collection do not reach the adapter.
     */
    public void setDataList(Collection<T> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> data) {
        // The old size is where the new rows start: 3 rows plus 2 added reports an insert of 2 at
        // position 3.
        int sizeBefore = mDataList.size();
        if (mDataList.addAll(data)) {
            notifyItemRangeInserted(sizeBefore, data.size());
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

}
