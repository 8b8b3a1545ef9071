/*
 * Subclass that only passes role names as the three radio labels; binding, click handling and
 * value storage are all inherited unchanged.
 */
package com.galvinix.home.adapter;

import android.content.Context;

import com.galvinix.home.R;
import com.galvinix.home.bean.EditRuleInfo;

import java.util.List;

/**
 * Socket roles in the port rows of EditSixPowerPlugPortAdapter: 1 master, 2 independent, 0 slave.
 */
public class EditPowerRoleAdapter extends EditSixPowerPlugPortAdapter {

    /**
     * Empty marker interface; it extends the parent callback, so setCallBackListener accepts it.
     */
    public interface EditPowerRoleCallBack extends EditSixPowerAdapterCallBack {
    }

    public EditPowerRoleAdapter(Context context, List<EditRuleInfo> list) {
        super(context, list, new int[]{R.string.role_master, R.string.role_independent, R.string.role_slave});
    }
}
