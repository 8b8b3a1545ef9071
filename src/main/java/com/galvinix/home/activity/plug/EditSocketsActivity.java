/*
 * Lists a device's socket names and lets the user rename a socket or pick its icon. onCreate reads
 * the DeviceInfo from the intent and keeps its name list and PowerPlugInfo, then builds the list
 * adapter. Tapping a row's name opens a rename dialog, whose result goes to the server through
 * editPlugName. Tapping the icon starts ChooseIconActivity, and onActivityResult takes in its
 * reply. Leaving by the back key or the title bar's left button returns mInfo with result code
 * 101.
 */
package com.galvinix.home.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.ChooseIconActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.EditNameControl;
import com.galvinix.home.view.MyTitleBar;

import java.util.List;

import org.json.JSONObject;

public class EditSocketsActivity extends BaseActivity {
    @BindView(R.id.edit_socket_listView)
    ListView mListView;
    /**
     * Passed to the adapter in initAdapter; index i belongs to port i + 1, as the click handlers
     * and editPlugName use it.
     */
    List<String> pNameList;
    CommonAdapter<String> adapter;
    DeviceInfo mInfo;
    PowerPlugInfo mPowerPlugInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        // If the extra is missing, mInfo is null and the getPname() call on the next line throws a
        // NullPointerException.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        pNameList = mInfo.getPname();

        mPowerPlugInfo = mInfo.getPowerPlugInfo();

        // Runs after the name list and plug info are set, because the adapter's rows read both.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<String>(this, pNameList, R.layout.item_edit_socket) {
            @Override
            public void convert(final ViewHolder holder, final String data) {
                holder.setText(R.id.edit_sockets_name_tv, data);
                // The drawable name is the socket's icon name plus "_white": for "ic_appliance0"
                // it looks up "ic_appliance0_white". The icon list is indexed by the same position
                // as the name list, so the two must share order and length.
                holder.setImageResource(R.id.edit_sockets_icon, StaticUtils.getIdByName(EditSocketsActivity.this, "drawable", mPowerPlugInfo.getpIconNameList().get(holder.getPosition()) + "_white"));
                // one background drawable per socket, with consecutive resource ids
                holder.setBackgroundRes(R.id.edit_sockets_icon, holder.getPosition() + 2131165538);
                holder.setOnClickListener(R.id.edit_sockets_name_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ports are 1-based: the row at position 0 renames port 1.
                        eventName((String) data, holder.getPosition() + 1);
                    }
                });

                holder.setOnClickListener(R.id.edit_sockets_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("esi_Device_Info", mInfo);
                        // Same 1-based port as the rename path, so position 2 sends port 3.
                        bundle.putInt("port", holder.getPosition() + 1);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, ChooseIconActivity.class);
                        // Request code 100 is matched in onActivityResult, which accepts only
                        // result code CHOOSE_ICON_RESULT.
                        startActivityForResult(intent, 100);
                        StaticUtils.enterAnimation(EditSocketsActivity.this);
                    }
                });
            }
        };
        mListView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result CHOOSE_ICON_RESULT for request 100 replaces mInfo. Any other result, including a cancel,
        // keeps the current info. The refresh redraws the icons from the new mPowerPlugInfo, and
        // later renames go into the new info's names.
        if (requestCode == 100 && resultCode == ChooseIconActivity.CHOOSE_ICON_RESULT) {
            mInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            mPowerPlugInfo = mInfo.getPowerPlugInfo();
            pNameList = mInfo.getPname();

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that the result is set before leaving; returning true
        // skips the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivityAndSaveData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setResult has to come before onBackPressed, or the caller would not get mInfo with its
     * renames and icon changes.
     */
    public void backActivityAndSaveData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        setResult(101, intent);
        onBackPressed();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_sockets);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.edit_socket_titleBar);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setAppTitle(getString(R.string.edit_sockets));
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                backActivityAndSaveData();
            }
        });

    }

    /**
     * The local list changes only when isSuccessRequest accepts the reply, so a failed request
     * leaves the shown name as it was. Example: port 2 with name "Lamp" sets pNameList index 1 to
     * "Lamp".
     */
    public void editPlugName(final Activity context, String sn, final int port, final String name) {
        RequestClient.editDeviceName(context, sn, port, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                if (JSONParseUtils.isSuccessRequest(context, obj)) {
                    pNameList.set(port - 1, name);
                    adapter.setData(pNameList);
                }
            }
        });
    }

    /**
     * The name the dialog returns is the one sent, not the prefilled one. The serial is read from
     * mInfo at confirm time, so it reflects any info replaced since the dialog opened.
     */
    private void eventName(String name, final int port) {
        new EditNameControl(mContext, null, name, R.string.edit_name)
                .showDialog()
                .onEditNameListener(new EditNameControl.EditNameListener()
                {
                    @Override
                    public void editName(String name)
                    {
                        editPlugName(EditSocketsActivity.this, mInfo.getSn(), port, name);
                    }
                });
    }
}
