/*
 * Fills the picker's album list, one row per album showing its name, photo count and cover.
 * setAlbums replaces the list and notifies the view so rows are redrawn; getView reuses recycled
 * rows and loads covers through the shared image loader with the photo grid's thumbnail options.
 */
package com.zalratec.popcollage.imagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.utils.ImageLoaderHelper;
import com.zalratec.collagemaster.R;

import java.util.List;

/**
 * The picker's album list: cover, name and photo count of each album.
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Replaced by setAlbums; must not be null, since getCount calls size on it.
     */
    private List<Album> albums;

    public AlbumAdapter(Context context, List<Album> albums) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when setAlbums swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list has no recycled row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.albums_album_list_item, parent, false);
        }
        Album album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.albums_album_item_name)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.albums_album_item_count)).setText(String.valueOf(album.count));
        ImageView cover = (ImageView) convertView.findViewById(R.id.albums_album_item_cover);
        // The loader takes URIs, so the cover's file path gets the file scheme prefix.
        ImageLoaderHelper.getInstance(mContext).displayImage("file://" + album.coverPath, cover, ImageGridAdapter.IMAGE_OPTIONS);
        return convertView;
    }
}
