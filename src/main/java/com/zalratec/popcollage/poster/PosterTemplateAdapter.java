/*
 * Feeds a grid with three consecutive sections of collage templates, in the order of templateKeys.
 * Each section's length is padded up to an even number, and the extra cell at the end of an odd
 * section maps to no template and is drawn invisible. getTemplate, getItemViewType, isPlaceholder
 * and positionOfKey all convert between grid positions and sections with the same padded counts,
 * so they must change together. getView inflates or recycles item views, sizes the item widget per
 * section for one layout, and binds each template to its PosterItemWidget.
 */
package com.zalratec.popcollage.poster;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.TemplateGeometry;

import java.util.ArrayList;
import java.util.List;

public class PosterTemplateAdapter extends BaseAdapter {

    protected PosterTemplateSelectActivity activity;
    protected LayoutInflater mInflater;

    private List<CollageTemplate> simpleTemplates = null;
    private List<CollageTemplate> simple34Templates = null;
    private List<CollageTemplate> simple11Templates = null;
    private boolean showTitle;
    /**
     * Overwritten by the constructor; getView compares it with material_collage_grid_item_view to
     * decide whether to resize the item widget.
     */
    private int layoutResId = R.layout.material_grid_item_layout;
    private boolean enabled = false;
    /**
     * Indexed by the view type 0, 1 or 2 from getItemViewType; these are also the keys
     * positionOfKey and getSizeForKey accept.
     */
    private String[] templateKeys = new String[]{ "collage_simple", "collage_simple34",
            "collage_simple11" };

    /**
     * Item sizes from TemplateGeometry, computed on first use per key in getSizeForKey and reused
     * afterwards.
     */
    private Point simpleSize = null;
    private Point simple34Size = null;
    private Point simple11Size = null;

    public PosterTemplateAdapter(PosterTemplateSelectActivity activity, List<CollageTemplate> simpleTemplates,
            List<CollageTemplate> simple34Templates, List<CollageTemplate> simple11Templates, int layoutResId) {
        this.activity = activity;
        this.simpleTemplates = simpleTemplates;
        // Null lists become empty lists, so the size calls in the padded counts always have a list
        // to read.
        if (this.simpleTemplates == null) {
            this.simpleTemplates = new ArrayList<CollageTemplate>();
        }

        this.simple34Templates = simple34Templates;
        if (this.simple34Templates == null) {
            this.simple34Templates = new ArrayList<CollageTemplate>();
        }

        this.simple11Templates = simple11Templates;
        if (this.simple11Templates == null) {
            this.simple11Templates = new ArrayList<CollageTemplate>();
        }
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return paddedSimpleCount() + paddedSimple34Count() + paddedSimple11Count();
    }

    /**
     * Rounds an odd count up by one: 5 templates give 6 cells, 4 give 4, and 0 give 0.
     */
    private int paddedSimpleCount() {
        return simpleTemplates.size() % 2 == 0 ? simpleTemplates.size() : simpleTemplates.size() + 1;
    }

    private int paddedSimple34Count() {
        return simple34Templates.size() % 2 == 0 ? simple34Templates.size() : simple34Templates.size() + 1;
    }

    private int paddedSimple11Count() {
        return simple11Templates.size() % 2 == 0 ? simple11Templates.size() : simple11Templates.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return this.getTemplate(position);
    }

    /**
     * Positions are tested against cumulative padded counts. With 5, 2 and 3 templates the counts
     * are 6, 2 and 4: positions 0 to 4 are simple templates, 5 is padding (null), 6 and 7 are
     * simple34 indices 0 and 1, 8 to 10 are simple11 indices 0 to 2, 11 is padding, and 12 or more
     * gives null.
     */
    public CollageTemplate getTemplate(int pos) {
        if (pos < paddedSimpleCount()) {
            if (pos < simpleTemplates.size()) {
                return simpleTemplates.get(pos);
            } else {
                return null;
            }
        } else if (pos < paddedSimple34Count() + paddedSimpleCount()) {
            int p = pos - paddedSimpleCount();
            if (p < simple34Templates.size()) {
                return simple34Templates.get(p);
            } else {
                return null;
            }
        } else if (pos < paddedSimple11Count() + paddedSimple34Count() + paddedSimpleCount()) {
            int p = pos - paddedSimple34Count() - paddedSimpleCount();
            if (p < simple11Templates.size()) {
                return simple11Templates.get(p);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per section, so a recycled view comes back only to positions of the same
        // section and keeps that section's widget size.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < paddedSimpleCount()) {
            return 0;
        } else if (position < paddedSimple34Count() + paddedSimpleCount()) {
            return 1;
        } else if (position < paddedSimple11Count() + paddedSimple34Count() + paddedSimpleCount()) {
            return 2;
        } else {
            // Positions past the last section get BaseAdapter's default type.
            return super.getItemViewType(position);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mInflater == null) {
            // The inflater is fetched from the activity on the first getView call and kept.
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CollageTemplate template = getTemplate(position);
        // Only this layout gets per-section sizes; the cast requires the widget's layout params to
        // be LinearLayout.LayoutParams.
        if (layoutResId == R.layout.material_collage_grid_item_view) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemWidget.getLayoutParams();
            // The view type picks the section key and with it the cached item size.
            Point p = getSizeForKey(templateKeys[getItemViewType(position)]);
            layoutParams.width = p.x;
            layoutParams.height = p.y;
        }

        // Besides the holder stored as the plain tag, the widget is stored under the item-widget
        // id key.
        convertView.setTag(R.id.material_item_widget, holder.itemWidget);
        // Padding cells keep their place in the grid but are hidden and not bound, since
        // getTemplate returns null for them.
        if (isPlaceholder(position)) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            bindTemplate(holder, template);
        }
        return convertView;
    }

    // The padding cell at the end of an odd-sized section stays hidden
    private boolean isPlaceholder(int position) {
        if (position == paddedSimpleCount() - 1) {
            if (paddedSimpleCount() - simpleTemplates.size() > 0) {
                return true;
            }
        }
        if (position == paddedSimpleCount() + paddedSimple34Count() - 1) {
            if (paddedSimple34Count() - simple34Templates.size() > 0) {
                return true;
            }
        }
        if (position == paddedSimpleCount() + paddedSimple34Count() + paddedSimple11Count() - 1) {
            if (paddedSimple11Count() - simple11Templates.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private static class ViewHolder {

        private PosterItemWidget itemWidget;

        public ViewHolder(View view) {
            itemWidget = (PosterItemWidget) view.findViewById(R.id.widget_material_item);
        }
    }

    private void bindTemplate(ViewHolder holder, CollageTemplate template) {
        // showTitle goes along with each template to the widget's bind.
        holder.itemWidget.bind(template, showTitle);
    }

    /**
     * Returns the first grid position of a section, or -1 when that section is empty. Any
     * unmatched key gives 0.
     */
    public int positionOfKey(String key) {
        if (templateKeys[0].equals(key)) {
            if (paddedSimpleCount() == 0) {
                return -1;
            }
            return 0;
        } else if (templateKeys[1].equals(key)) {
            if (paddedSimple34Count() == 0) {
                return -1;
            }
            return paddedSimpleCount();
        } else if (templateKeys[2].equals(key)) {
            if (paddedSimple11Count() == 0) {
                return -1;
            }
            return paddedSimpleCount() + paddedSimple34Count();
        } else {
            return 0;
        }
    }

    /**
     * Any unrecognised key falls back to the collage_simple size.
     */
    private Point getSizeForKey(String key) {
        switch (key) {
        case "collage_simple":
            if (simpleSize == null) {
                simpleSize = TemplateGeometry.getItemSize(activity, "collage_simple");
            }
            return simpleSize;
        case "collage_simple34":
            if (simple34Size == null) {
                simple34Size = TemplateGeometry.getItemSize(activity, "collage_simple34");
            }
            return simple34Size;
        case "collage_simple11":
            if (simple11Size == null) {
                simple11Size = TemplateGeometry.getItemSize(activity, "collage_simple11");
            }
            return simple11Size;
        default:
            if (simpleSize == null) {
                simpleSize = TemplateGeometry.getItemSize(activity, "collage_simple");
            }
            return simpleSize;
        }
    }
}
