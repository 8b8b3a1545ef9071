/*
 * Gets its icon list through a Serializable argument and shows it with a CommonAdapter that looks
 * up each drawable by name, marking the chosen one with chooseFlag 1. A tap clears every flag,
 * sets the tapped icon's flag, refreshes the grid, and passes this fragment and the drawable name
 * to the listener. Because clearState is public and the listener receives the fragment, a host
 * with several pages can clear the other pages itself.
 */
package com.galvinix.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.bean.ChooseIconImageInfo;
import com.galvinix.home.tool.StaticUtils;

import java.util.ArrayList;

/**
 * One page of the icon chooser: a grid of icons by drawable name. A tap marks that icon alone and
 * reports it.
 */
public class ChooseIconGridViewFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the item list.
     */
    private static final String ITEMS = "items";
    private ArrayList<ChooseIconImageInfo> mItems;
    private CommonAdapter<ChooseIconImageInfo> mAdapter;
    private OnClickItemChoose mOnClickItemChoose;

    public interface OnClickItemChoose {
        void onItemChoose(Fragment fragment, String resName);
    }

    /**
     * Passes the list through arguments, which the system keeps when it recreates the fragment.
     */
    public static ChooseIconGridViewFragment newInstance(ArrayList<ChooseIconImageInfo> items) {
        ChooseIconGridViewFragment fragment = new ChooseIconGridViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickItemChoose(OnClickItemChoose onClickItemChoose) {
        mOnClickItemChoose = onClickItemChoose;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; without them getArguments returns null here.
        mItems = (ArrayList<ChooseIconImageInfo>) getArguments().getSerializable(ITEMS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_choose_icon_grid, container, false);
        mAdapter = new CommonAdapter<ChooseIconImageInfo>(getActivity(), mItems, R.layout.item_choose_icon) {
            @Override
            public void convert(ViewHolder holder, ChooseIconImageInfo item) {
                // Resolves the drawable id from its name each time a cell is bound.
                holder.setImageResource(R.id.item_choose_icon_iv, StaticUtils.getIdByName(mContext, "drawable", item.resName));
                // Background 0 removes the mark from recycled cells whose item is not chosen.
                holder.setBackgroundRes(R.id.item_choose_icon_iv, item.chooseFlag == 1 ? R.drawable.choose_icon_marked : 0);
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first keeps at most one flagged item on this page.
                clearState();
                mItems.get(position).chooseFlag = 1;
                mAdapter.notifyDataSetChanged();
                if (mOnClickItemChoose != null) {
                    // The listener is optional; with none set, a tap still marks the icon.
                    mOnClickItemChoose.onItemChoose(ChooseIconGridViewFragment.this, mItems.get(position).resName);
                }
            }
        });
        return gridView;
    }

    /**
     * Can be called before onCreate or onCreateView; each step is skipped while its field is still
     * null.
     */
    public void clearState() {
        if (mItems == null) {
            return;
        }
        for (ChooseIconImageInfo item : mItems) {
            item.chooseFlag = 0;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
