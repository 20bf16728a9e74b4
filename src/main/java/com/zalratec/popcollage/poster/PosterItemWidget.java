/*
 * Shows one poster template as a list item with its thumbnail and badges. The layout is the
 * default material item layout unless the itemLayout attribute names another, and it is inflated
 * in the constructor. bind stores the template and selection flag, then loads the thumbnail from
 * the template's icon path and decides the new badge. Posters 207 and 208 show it unless
 * PosterDownConfig's stored sequence list contains 1 or 3 respectively. All other badges and the
 * price text are hidden.
 */
package com.zalratec.popcollage.poster;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.utils.ThumbnailHelper;

public class PosterItemWidget extends FrameLayout {
    private int layoutResId = R.layout.material_item_layout;
    protected CollageTemplate template;
    private Context mContext;

    private ImageView iconImage;
    private TextView priceText;
    private ImageView usedBadge;
    private ImageView deletedBadge;
    private ImageView newBadge;
    private ImageView priceBadge;
    private boolean isSelected;

    public PosterItemWidget(Context context) {
        this(context, null);
    }

    public PosterItemWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialItemWidget);
        // The itemLayout attribute can replace the default layout, and it must be read before initViews
        // inflates it.
        layoutResId = typedArray.getResourceId(R.styleable.MaterialItemWidget_itemLayout, layoutResId);
        // The typed array is recycled once the layout id is read, before any view is inflated.
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        // Inflating with attach true makes the layout this FrameLayout's child, so the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        iconImage = (ImageView) findViewById(R.id.image_material_icon);
        usedBadge = (ImageView) findViewById(R.id.image_used_identifier);
        deletedBadge = (ImageView) findViewById(R.id.image_deleted_identifier);
        newBadge = (ImageView) findViewById(R.id.image_new_identifier);
        priceBadge = (ImageView) findViewById(R.id.image_price_identifier);
        priceText = (TextView) findViewById(R.id.text_price_identifier);
    }

    public void bind(CollageTemplate template, boolean isSelected) {
        this.template = template;
        this.isSelected = isSelected;

        // A null template changes nothing, so the views keep whatever icon and badges they showed
        // before.
        if (this.template != null) {
            updateIcon();
        }
    }

    private void updateIcon() {
        if (!template.getType().equals("collage_classic")) {
            iconImage.setImageBitmap(ThumbnailHelper.loadThumbnail(
                            iconImage.getContext(), template.getIconPath()));
        } else {
            iconImage.setImageBitmap(ThumbnailHelper.loadThumbnail(iconImage.getContext(),
                    template.getIconPath()));
        }

        // Posters 207 and 208 show the new badge unless their sequence number is in the stored tag list
        if (String.valueOf(template.getProductId()).equalsIgnoreCase("207") &&
                !PosterDownConfig.getPosterDlNewTagSeq().contains(String.valueOf(1))) {
            // Poster 207 checks for sequence "1" and 208 for "3"; e.g. 207 with a stored list
            // containing "1" falls to the last branch and hides the badge.
            setNewBadgeVisible(true);
        } else if (String.valueOf(template.getProductId()).equalsIgnoreCase("208") &&
                !PosterDownConfig.getPosterDlNewTagSeq().contains(String.valueOf(3))) {
            setNewBadgeVisible(true);
        } else {
            setNewBadgeVisible(false);
        }
    }

    /**
     * The other badges and price text are set invisible on every call, whatever visible is, so only
     * newBadge can ever show.
     */
    private void setNewBadgeVisible(boolean visible) {
        // Also returns with badges unchanged when no template is bound.
        if (template == null) {
            return;
        } else {
            usedBadge.setVisibility(INVISIBLE);
            deletedBadge.setVisibility(INVISIBLE);
            newBadge.setVisibility(visible ? VISIBLE : INVISIBLE);
            priceBadge.setVisibility(INVISIBLE);
            priceText.setVisibility(INVISIBLE);
            usedBadge.setVisibility(INVISIBLE);
        }
    }

    public void applyState(boolean state) {
        // Needs a non-null template from bind first; the context is passed through to the
        // template's setState.
        template.setState(mContext, state);
    }

    public ImageView getIconImage() {
        return iconImage;
    }

}
