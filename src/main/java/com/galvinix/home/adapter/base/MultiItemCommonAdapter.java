package com.galvinix.home.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter that picks the row layout per item through a MultiItemTypeSupport, which it
 * needs: it has no single layout to fall back on.
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas,
                                  MultiItemTypeSupport<T> multiItemTypeSupport) {
        // -1 stands in for a single layout, which does not exist, so the support must not be null.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        if (mMultiItemTypeSupport != null) {
            // ListView requires every getItemViewType result to lie in 0 to this count minus one.
            return mMultiItemTypeSupport.getViewTypeCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getItemViewType(position,
                    mDatas.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mMultiItemTypeSupport != null) {
            // Rows of the same view type should map to the same layout id, because recycled views
            // are shared per type.
            int layoutId = mMultiItemTypeSupport.getLayoutId(position,
                    getItem(position));
            ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                    parent, layoutId, position);
            convert(viewHolder, getItem(position));
            return viewHolder.getConvertView();
        }
        return super.getView(position, convertView, parent);
    }


}
