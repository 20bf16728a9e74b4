/*
 * Turns a list of setting items into rows of four kinds chosen by each item's type: 0 a plain row
 * with title, optional summary, arrow and new badge; 1 an indicator row; 2 a control row with
 * switch and summary; 3 a switch row. getView inflates and caches views per type through a view
 * holder, then styles them from the item's enabled flag and, for switch rows, the global swipe
 * preference. Each bind attaches a click listener carrying the title's enabled state and the
 * position. Enabled non-indicator rows pass clicks to the item's own onClick, and the type
 * listener hears about indicator rows and enabled rows.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.settingitem.SettingItem;
import com.daldato.lazyswipe.settingitem.TriggerAreaItem;
import com.daldato.lazyswipe.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Copy of the caller's list taken in the constructor; passing a null list there throws.
     */
    private List<SettingItem> items = new ArrayList<SettingItem>();
    private OnTypeClickListener listener;

    public SettingMenuAdapter(Context ctx, List<SettingItem> items, OnTypeClickListener listener) {
        this.mContext = ctx;
        this.items.addAll(items);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Item types must lie in 0 to 3, because ListView expects getItemViewType to return a value
     * below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SettingViewHolder holder = null;
        View itemView = view;
        int type = getItemViewType(position);
        // ListView only hands back a convertView made for the same view type, so the holder fields
        // filled for that type are the ones bound below; fields belonging to other types stay
        // null.
        if (itemView == null) {
            holder = new SettingViewHolder();
            if(type == 1) { // indicator row
                itemView = LayoutInflater.from(mContext).inflate(
                        ResourceIds.layout.setting_menu_indicator_item_layout,
                        parent, false);
            }else if(type == 2) { // control row
                itemView = LayoutInflater.from(mContext).inflate(
                        ResourceIds.layout.setting_menu_ctrl_item_layout,
                        parent, false);
                holder.switchIcon = (TextView) itemView.findViewById(ResourceIds.id.setting_menu_switch_icon);
                holder.secondTitle = (TextView) itemView.findViewById(ResourceIds.id.setting_menu_item_second_title);
            }else if(type == 3) { // switch row
                itemView = LayoutInflater.from(mContext).inflate(
                        ResourceIds.layout.setting_menu_switch_item_layout,
                        parent, false);
                holder.switchIcon = (TextView) itemView.findViewById(ResourceIds.id.setting_menu_switch_icon);
            }else {
                itemView = LayoutInflater.from(mContext).inflate(
                        ResourceIds.layout.setting_menu_item_layout,
                        parent, false);
                holder.secondTitle = (TextView) itemView.findViewById(ResourceIds.id.setting_menu_item_second_title);
                holder.arrow = itemView.findViewById(ResourceIds.id.setting_menu_item_arrow);
                holder.newBadge = itemView.findViewById(ResourceIds.id.setting_menu_item_new);
            }

            // The title is looked up for all four layouts; indicator rows get no other holder
            // fields.
            holder.itemView = itemView;
            holder.title = (TextView) itemView.findViewById(ResourceIds.id.setting_menu_item_title);
            itemView.setTag(holder);
        } else {
            holder = (SettingViewHolder) itemView.getTag();
        }

        SettingItem item = items.get(position);
        boolean enable = item.isEnable();
        // Control rows always stay clickable as a view; only the switch drawable and summary
        // follow the item.
        if (type == 2) {
            holder.switchIcon.setBackgroundResource(enable ? ResourceIds.drawable.setting_switch_on : ResourceIds.drawable.setting_switch_off);
            holder.itemView.setEnabled(true);
            String summary = item.getSummary();
            holder.secondTitle.setText(summary);
        } else if (type == 3) {
            // Switch rows depend on two flags: the item's enable picks on or off, while the global
            // swipe flag picks the normal or disabled drawable set and the title's enabled state.
            // Example: swipe off and item enabled gives the disabled-on drawable and a disabled
            // title, so a tap shows the toast.
            boolean swipeEnable = Preferences.getInstance().isSwipeEnabled();
            if(swipeEnable){
                holder.switchIcon.setBackgroundResource(enable ? ResourceIds.drawable.setting_switch_on : ResourceIds.drawable.setting_switch_off);
            }else{
                holder.switchIcon.setBackgroundResource(enable ? ResourceIds.drawable.setting_switch_btn_on_disable : ResourceIds.drawable.setting_switch_btn_off_disable);
            }
            holder.title.setEnabled(swipeEnable);
            holder.itemView
                    .setBackgroundResource(enable ? ResourceIds.drawable.setting_list_item_bg : ResourceIds.color.duswipe_setting_list_normal_bg);
        } else if (type == 0) {
            String summary = item.getSummary();
            // An empty or null summary hides the second line instead of leaving a blank gap.
            holder.secondTitle.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            holder.secondTitle.setText(summary);
            holder.title.setEnabled(enable);
            holder.secondTitle.setEnabled(enable);
            holder.arrow.setEnabled(enable);
            holder.itemView
                    .setBackgroundResource(enable ? ResourceIds.drawable.setting_list_item_bg : ResourceIds.color.duswipe_setting_list_normal_bg);
            // The new badge shows only on an enabled row whose option is off.
            holder.newBadge.setVisibility((enable && item.isOptionOff()) ? View.VISIBLE:View.GONE);
        }

        holder.title.setText(item.getTitle());
        // The enabled state is read back from the title, which types 0 and 3 set just above;
        // control rows keep whatever title state they already have, since this code never changes
        // it.
        holder.itemView.setOnClickListener(new ItemClickListener(
                holder.title.isEnabled(), position));
        return itemView;
    }

    public interface OnTypeClickListener {
        void onTypeClick(int type);
    }

    /**
     * Holds the enabled state and position captured at bind time; the item is looked up again from
     * the list on each click.
     */
    private class ItemClickListener implements View.OnClickListener {

        private boolean enabled;
        private int mPosition;

        public ItemClickListener(boolean enabled, int pos) {
            this.enabled = enabled;
            this.mPosition = pos;
        }

        @Override
        public void onClick(View view) {
            SettingItem item = items.get(mPosition);
            if(item.getType() == 1){
                //nothing to do
            }else {
                // A click on a disabled row never reaches the item or the type listener. It is
                // ignored silently when swipe is on, the item is a TriggerAreaItem and the trigger
                // mode is 1 (no corners). Otherwise a toast asks the user to turn on the switch.
                if (!enabled) {
                    if(Preferences.getInstance().isSwipeEnabled() && (item instanceof TriggerAreaItem)
                            && (Preferences.getInstance().getTriggerMode() == 1)){
                        return;
                    }
                    Toast.makeText(mContext, ResourceIds.string.smart_settings_open_switch, Toast.LENGTH_SHORT).show();
                    return;
                }
                item.onClick(mContext, SettingMenuAdapter.this, view);
            }

            // Reached for indicator rows and for enabled rows after the item handled the click;
            // disabled rows have already returned.
            if(listener != null){
                listener.onTypeClick(item.getType());
            }
        }

    }

    /**
     * Fields a row type does not use stay null, so code touching them must check the type first.
     */
    private class SettingViewHolder {
        TextView title;
        View itemView;
        TextView secondTitle;
        TextView switchIcon;
        View arrow;
        View newBadge;
    }

}
