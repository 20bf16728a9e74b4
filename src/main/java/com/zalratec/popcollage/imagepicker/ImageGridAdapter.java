package com.zalratec.popcollage.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duapps.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.collagemaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's photo grid. With the camera cell on, position 0 is the cell that opens the camera
 * (view type {@link #TYPE_CAMERA}) and the photos follow it.
 */
public class ImageGridAdapter extends BaseAdapter {
    public static final int TYPE_IMAGE = 0;
    /** The picker opens the camera for this view type. */
    public static final int TYPE_CAMERA = 2;

    /** Options of the picker's thumbnails (photos and album covers). */
    static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.albums_image_default)
            .showImageForEmptyUri(R.drawable.albums_image_default)
            .showImageOnFail(R.drawable.albums_image_default)
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private final Context mContext;
    private final LayoutInflater inflater;
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private boolean showCamera;

    public ImageGridAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param showCamera whether the camera cell leads the grid
     */
    public void setData(List<ImageItem> images, boolean showCamera) {
        this.images = images;
        this.showCamera = showCamera;
    }

    private int offset() {
        return showCamera ? 1 : 0;
    }

    @Override
    public int getCount() {
        return images.size() + offset();
    }

    /** With no photo the grid counts as empty, so the picker's empty view shows. */
    @Override
    public boolean isEmpty() {
        return images.isEmpty();
    }

    /** The photo at the position; null for the camera cell. */
    @Override
    public Object getItem(int position) {
        if (showCamera && position == 0) {
            return null;
        }
        return images.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_CAMERA + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.albums_camera_grid_item, parent, false);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.albums_image_grid_item, parent, false);
        }
        ImageItem item = (ImageItem) getItem(position);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.albums_image_item_thumb);
        ImageLoaderHelper.getInstance(mContext).displayImage("file://" + item.path, thumb, IMAGE_OPTIONS);
        return convertView;
    }
}
