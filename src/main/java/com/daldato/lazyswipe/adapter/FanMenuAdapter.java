/*
 * Binds app items held by the fan menu base adapter to rows showing an icon, a label and a delete
 * marker. The constructor passes the items to the base class and records each item's key as a
 * string. The delete marker is shown only when a delete listener is set, canDelete returns true
 * and the item is not undeletable. Tapping the marker reports a stats event and hands the row
 * position to the listener.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.fan.BaseFanMenuAdapter;
import com.daldato.lazyswipe.model.app.AppItem;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class FanMenuAdapter extends BaseFanMenuAdapter {

    private Context mContext;
    private List<String> keys = new ArrayList();
    private ItemDeleteListener deleteListener;

    public FanMenuAdapter(Context context, List<AppItem> items) {
        super(context, items);
        for (int i = 0; i < items.size(); ++i) {
            keys.add(items.get(i).getKey().toString());
        }
        mContext = context;
    }

    public void setDeleteListener(ItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    public ItemDeleteListener getDeleteListener() {
        return deleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Positions at or beyond the item count get the passed view back without any binding.
        if (position >= getCount()) {
            return convertView;
        }

        FanMenuViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new FanMenuViewHolder();
            view = View.inflate(mContext, ResourceIds.layout.fan_menu_item_layout, null);
            holder.icon = (ImageView) view.findViewById(ResourceIds.id.image_icon);
            holder.nameText = (TextView) view.findViewById(ResourceIds.id.app_name);
            holder.deleteIcon = (ImageView) view.findViewById(ResourceIds.id.del_icon);
            view.setTag(holder);
        } else {
            holder = (FanMenuViewHolder) view.getTag();
        }

        AppItem appItem = (AppItem) getItem(position);

        holder.icon.setImageDrawable(appItem.getDrawable());
        holder.nameText.setText(appItem.getLabel());

        if (deleteListener != null && deleteListener.canDelete()) {
            holder.deleteIcon.setVisibility(appItem.isUndeletable() ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        // Resets rotation so a recycled view starts upright whatever rotation it carried before.
        view.setRotation(0);

        // The click listener captures the position at bind time and checks deleteListener again on
        // click, since the listener may be replaced or cleared after binding.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    ((AppItem) getItem(position)).getKey();
                    StatsReporter.reportEvent(getContext(), "ds_sbsdi", "ds_sbsdio");
                    deleteListener.onDelete(position);
                }
            }
        });

        return view;
    }

    private class FanMenuViewHolder {
        public TextView nameText;
        public ImageView icon;
        public ImageView deleteIcon;
    }

    /**
     * Implemented by the owner of the menu: canDelete is asked on every bind to decide whether
     * delete markers appear, and onDelete receives the tapped row's position.
     */
    public interface ItemDeleteListener {
        void onDelete(int position);

        boolean canDelete();
    }
}
