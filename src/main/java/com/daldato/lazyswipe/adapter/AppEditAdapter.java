/*
 * Backs a list of apps in which each row shows an app icon, its label and a selection marker.
 * Entries are copied into the adapter's own list at construction. getView binds each recycled or
 * freshly inflated row through a view holder stored as the view's tag. Icons come from an
 * IconLoader built with this adapter, falling back to the platform default app icon when it
 * returns null, and release hands cleanup to that loader once the list is no longer shown.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.ResourceIds;
import com.daldato.lazyswipe.utils.IconLoader;

import java.util.ArrayList;
import java.util.List;

public class AppEditAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Own copy of the caller's list, but the AppEntry objects are shared, so changing their
     * selected flag shows up on the next bind.
     */
    private List<AppEntry> apps = new ArrayList<AppEntry>();
    private boolean editMode = false;
    private IconLoader iconLoader;

    public AppEditAdapter(Context context, List<AppEntry> apps) {
        this.mContext = context;
        this.iconLoader = new IconLoader(this);
        if (apps != null) {
            this.apps.addAll(apps);
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their old enabled state until the list
     * rebinds them, for example after notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppEditViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new AppEditViewHolder();
            view = LayoutInflater.from(mContext).inflate(ResourceIds.layout.swipe_edit_app_item_layout,
                    null);
            holder.icon = (ImageView) view.findViewById(ResourceIds.id.edit_app_image_icon);
            holder.name = (TextView) view.findViewById(ResourceIds.id.edit_app_app_name);
            holder.editIcon = (ImageView) view.findViewById(ResourceIds.id.edit_app_edit_icon);
            view.setTag(holder);
        } else {
            holder = (AppEditViewHolder) view.getTag();
        }

        AppEntry app = apps.get(position);

        holder.editIcon.setSelected(app.selected);
        // in edit mode only selected entries stay enabled
        holder.editIcon.setEnabled(app.selected || !editMode);
        holder.name.setText(app.label);

        Drawable icon = iconLoader.loadIcon(app.pkg, holder.icon.hashCode());
        // Setting an icon in both branches keeps a recycled row from still showing the previous
        // app's icon.
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        } else {
            holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        return view;
    }

    public void release() {
        iconLoader.release();
    }

    public static class AppEntry {
        public boolean selected;
        public String pkg;
        public String label;

        public AppEntry(String pkg, String label) {
            this.pkg = pkg;
            this.label = label;
        }
    }

    public class AppEditViewHolder {
        public TextView name;
        public ImageView icon;
        public ImageView editIcon;
    }

}
