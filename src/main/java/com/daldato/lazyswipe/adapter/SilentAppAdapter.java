/*
 * Backs a list of apps where each row shows an icon, the app label and a selection marker taken
 * from the entry's selected flag. Entries are copied into the adapter's own list, and getView
 * reuses rows through a view holder kept in the view's tag. Icons come from an IconLoader built
 * with this adapter, falling back to the platform default app icon when it returns null; release
 * hands cleanup to that loader.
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

public class SilentAppAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A null list given to the constructor leaves this empty; the entry objects themselves are
     * shared with the caller.
     */
    private List<SilentAppEntry> apps = new ArrayList<SilentAppEntry>();
    private IconLoader iconLoader;

    public SilentAppAdapter(Context context, List<SilentAppEntry> apps) {
        this.mContext = context;
        this.iconLoader = new IconLoader(this);
        if (apps != null) {
            this.apps.addAll(apps);
        }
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
        SilentAppViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new SilentAppViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    ResourceIds.layout.swipe_slient_app_item_layout, null);
            holder.icon = (ImageView) view.findViewById(ResourceIds.id.slient_app_image_icon);
            holder.name = (TextView) view.findViewById(ResourceIds.id.slient_app_app_name);
            holder.editIcon = (ImageView) view.findViewById(ResourceIds.id.slient_app_edit_icon);
            view.setTag(holder);
        } else {
            holder = (SilentAppViewHolder) view.getTag();
        }

        SilentAppEntry app = apps.get(position);

        // The marker reflects the selected flag only at bind time; after changing it the list must
        // be rebound to show the new state.
        holder.editIcon.setSelected(app.selected);
        holder.name.setText(app.label);

        // The request passes the package and the icon view's hash code; on a null result the
        // default icon is set, so a recycled row never keeps another app's icon.
        Drawable icon = iconLoader.loadIcon(app.pkg, holder.icon.hashCode());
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

    public static class SilentAppEntry {
        public boolean selected;
        public String pkg;
        public String label;

        public SilentAppEntry(String pkg, String label) {
            this.pkg = pkg;
            this.label = label;
        }
    }

    public class SilentAppViewHolder {
        public TextView name;
        public ImageView icon;
        public ImageView editIcon;
    }

}
