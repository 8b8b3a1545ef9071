/*
 * Feeds an expandable list in which each group is a sensor and each child is a condition that
 * sensor can start a scene on, and marks the chosen condition. The constructor removes type 6
 * sensors from the caller's list itself, then builds childList in the same order, so childList
 * entry i belongs to group i. setPosition stores the selected group, child and threshold value and
 * redraws the list. getChildView reads those three fields to decide which row shows a tick and a
 * formatted value. Row views are reused through holders kept in each view's tag.
 */
package com.galvinix.home.adapter.sensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvinix.home.R;
import com.galvinix.home.bean.SensorDetailsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Groups are the sensors in groupList and children are the condition choices for each sensor's
 * getSensorType. childList is matched to groups by index, and a type with no case below adds an
 * empty entry.
 */
public class SetStartConditionDetailExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Used both to inflate rows and to read the condition strings.
     */
    private Context context;
    private List<SensorDetailsInfo> groupList;
    /**
     * Filled once in the constructor, one inner list per group; it is not rebuilt if groupList
     * changes later.
     */
    private ArrayList<ArrayList<String>> childList = new ArrayList<>();
    /**
     * Selection state written by setPosition. Until it is called all three stay 0, so child 0 of
     * group 0 shows a tick, for example "0℃" for a temperature sensor.
     */
    private int groupPosition;
    private int childPosition;
    private int value;

    public SetStartConditionDetailExpandableListAdapter(Context context, List<SensorDetailsInfo> groupList) {
        this.context = context;
        // The same list object the caller passed is kept, so the removals below also change the
        // caller's list.
        this.groupList = groupList;
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getSensorType() == 6) {
                groupList.remove(i);
                // Stepping back re-checks the element that shifted into index i. For types [6, 6,
                // 1], index 0 is removed twice and the loop ends with only the type 1 sensor left.
                i--;
            }
        }
        // Runs after the removal, so childList lines up with the filtered groups and not with the
        // original list.
        for (int i = 0; i < groupList.size(); i++) {
            int sensorType = groupList.get(i).getSensorType();
            switch (sensorType) {
                case 1:
                    ArrayList<String> tem = new ArrayList<>();
                    tem.add(context.getResources().getString(R.string.temperature_below));
                    tem.add(context.getResources().getString(R.string.temperature_above));
                    childList.add(tem);
                    break;
                case 2:
                    ArrayList<String> hum = new ArrayList<>();
                    hum.add(context.getResources().getString(R.string.humidity_below));
                    hum.add(context.getResources().getString(R.string.humidity_above));
                    childList.add(hum);
                    break;
                case 3:
                    ArrayList<String> light = new ArrayList<>();
                    light.add(context.getResources().getString(R.string.light_dark));
                    light.add(context.getResources().getString(R.string.light_bright));
                    childList.add(light);
                    break;
                case 4:
                    ArrayList<String> noise = new ArrayList<>();
                    noise.add(context.getResources().getString(R.string.noise_below));
                    noise.add(context.getResources().getString(R.string.noise_above));
                    childList.add(noise);
                    break;
                case 5:
                    ArrayList<String> arQ = new ArrayList<>();
                    arQ.add(context.getResources().getString(R.string.air_excellent));
                    arQ.add(context.getResources().getString(R.string.air_good));
                    arQ.add(context.getResources().getString(R.string.air_bad));
                    childList.add(arQ);
                    break;
                case 20:
                    ArrayList<String> mo = new ArrayList<>();
                    mo.add(context.getResources().getString(R.string.someone_moved));
                    childList.add(mo);
                    break;
                case 21:
                    ArrayList<String> openClose = new ArrayList<>();
                    openClose.add(context.getResources().getString(R.string.door_window_close));
                    openClose.add(context.getResources().getString(R.string.door_window_open));
                    childList.add(openClose);
                    break;
                case 23:
                    ArrayList<String> fir = new ArrayList<>();
                    fir.add(context.getResources().getString(R.string.have_montion));
                    childList.add(fir);
                    break;
                case 25:
                    ArrayList<String> door = new ArrayList<>();
                    door.add(context.getResources().getString(R.string.onclick_door_bell));
                    childList.add(door);
                    break;
                default:
                    // An empty entry keeps later indices aligned; such a group has no children to
                    // expand.
                    childList.add(new ArrayList<String>());
                    break;
            }
        }
    }

    /**
     * value is the threshold shown next to the ticked child. notifyDataSetChanged redraws every
     * row, so a tick from an earlier choice is cleared.
     */
    public void setPosition(int groupPosition, int childPosition, int value) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.value = value;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no childList entry, for example one added to groupList after construction,
        // reports no children instead of failing.
        if (childList.size() - 1 < groupPosition) {
            return 0;
        }
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no bounds guard.
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and they are reported as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        // Inflation and binding happen only for a new row. A reused row gets its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_set_start_condition_detail_group, parent, false);
            holderGroup = new ViewHolderGroup(convertView);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        SensorDetailsInfo s = groupList.get(groupPosition);
        int sensorType = s.getSensorType();
        // Picks the group icon from the sensor type. The name text is set afterwards for every
        // type.
        switch (sensorType) {
            case 1:
                initView(holderGroup, R.drawable.ic_temp);
                break;
            case 2:
                initView(holderGroup, R.drawable.ic_humidity);
                break;
            case 3:
                initView(holderGroup, R.drawable.ic_light);
                break;
            case 4:
                initView(holderGroup, R.drawable.ic_noise);
                break;
            case 5:
                initView(holderGroup, R.drawable.ic_air);
                break;
            case 20:
                initView(holderGroup, R.drawable.ic_motion);
                break;
            case 21:
                initView(holderGroup, R.drawable.ic_door);
                break;
            case 23:
                initView(holderGroup, R.drawable.ic_smoke);
                break;
            case 25:
                initView(holderGroup, R.drawable.ic_door_bell);
                break;
            default:
                break;
        }
        holderGroup.mGroupHite.setText(s.getName());
        return convertView;
    }

    private void initView(ViewHolderGroup holderGroup, int imgRes) {
        holderGroup.mGroupIcon.setImageResource(imgRes);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_set_start_condition_detail_child, parent, false);
            holderChild = new ViewHolderChild(convertView);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // The tick and value are reset first because a reused row may still show another row's
        // selection.
        holderChild.mChildName.setText(childList.get(groupPosition).get(childPosition));
        holderChild.mChildTick.setVisibility(View.GONE);
        holderChild.mChildValue.setText("");

        if (groupPosition == this.groupPosition) {
            // Types 20 and 25 have only one child, so a stored child index of 2 can never match
            // directly. This branch ticks every child of such a group, with no value text.
            if (this.childPosition == 2) {
                int sensorType = groupList.get(groupPosition).getSensorType();
                if (sensorType == 20 || sensorType == 25) {
                    holderChild.mChildValue.setText("");
                    holderChild.mChildTick.setVisibility(View.VISIBLE);
                }
            }
            // The matching child gets the tick and the stored value formatted by type. A value of
            // 25 gives "25℃" for type 1, "25%" for type 2 and "25db" for type 4. Types with no
            // case keep the empty text set above.
            if (childPosition == this.childPosition) {
                holderChild.mChildTick.setVisibility(View.VISIBLE);
                int sensorType = groupList.get(groupPosition).getSensorType();
                switch (sensorType) {
                    case 1:
                        holderChild.mChildValue.setText(String.format(Locale.getDefault(), "%d℃", value));
                        break;
                    case 2:
                        holderChild.mChildValue.setText(String.format(Locale.getDefault(), "%d%%", value));
                        break;
                    case 3:
                        holderChild.mChildValue.setText("");
                        break;
                    case 4:
                        holderChild.mChildValue.setText(String.format(Locale.getDefault(), "%ddb", value));
                        break;
                    case 5:
                        holderChild.mChildValue.setText("");
                        break;
                    case 6:
                        holderChild.mChildValue.setText(String.format(Locale.getDefault(), "%dmbar", value));
                        break;
                    case 21:
                        holderChild.mChildValue.setText("");
                        break;
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for a group row. ButterKnife.bind fills the fields from the ids in their annotations.
     */
    class ViewHolderGroup {
        @BindView(R.id.detail_group_icon)
        ImageView mGroupIcon;
        @BindView(R.id.detail_group_hite)
        TextView mGroupHite;
        @BindView(R.id.detail_group_rl)
        RelativeLayout mGroupRl;

        ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a child row: tick icon, condition name and value text.
     */
    class ViewHolderChild {
        @BindView(R.id.detail_child_tick)
        ImageView mChildTick;
        @BindView(R.id.detail_child_name)
        TextView mChildName;
        @BindView(R.id.detail_child_value)
        TextView mChildValue;

        ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
