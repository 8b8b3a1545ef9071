/*
 * Lists saved accounts on the language-row layout, with each row's name text set from the account.
 * The tick shows only on the row whose position equals the index given to the constructor.
 */
package com.galvinix.home.adapter;

import android.content.Context;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.bean.UserInfo;

import java.util.List;

/**
 * Saved accounts of the login drop-down, one row each; the selected index shows a tick.
 */
public class AccountListAdapter extends CommonAdapter<UserInfo> {
    /**
     * This index is never changed after construction, so moving the tick needs a new adapter. A
     * value of -1 or an index past the end shows no tick.
     */
    private int mSelected;

    public AccountListAdapter(Context context, List<UserInfo> userInfos, int selected) {
        super(context, userInfos, R.layout.item_language);
        mSelected = selected;
    }

    @Override
    public void convert(ViewHolder holder, UserInfo item) {
        holder.setText(R.id.item_language_name_tv, item.getUserAccount());
        holder.setVisible(R.id.item_language_tick_iv, mSelected == holder.getPosition());
    }
}
