/*
 * Fills the sticker editor's two toolbar rows from the packs MaterialTaskManager reports.
 * loadPacks builds the tab row on each load. showPack refills the sticker row whenever a pack is
 * opened by its tab, by id or by default. entries is shared by both and replaced on every reload,
 * so a pack's position in it is also the position of its tab. Rows show downsampled thumbnails,
 * while a tap decodes the full file for the host's touch controller.
 */
package com.zalratec.popcollage.decoration.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.decoration.DecorationHost;
import com.zalratec.popcollage.decoration.model.DecorationEntry;
import com.zalratec.popcollage.materialstore.MaterialTaskManager;

import java.io.File;
import java.util.List;

/**
 * The toolbar of the sticker editor: a row of tabs, one per installed pack (its first sticker as
 * icon, newest pack first), over a row of the open pack's stickers. A tap on a sticker adds it to
 * the photo.
 */
public class DecorationToolbarPanel implements ToolbarPanel {
    private final DecorationHost host;
    private final Activity activity;
    private final LinearLayout packTabs;
    private final LinearLayout stickerList;
    private final int itemSize;
    /**
     * Filled by loadPacks in the constructor, so it is non-null before any open call; position i
     * matches tab i.
     */
    private List<DecorationEntry> entries;

    public DecorationToolbarPanel(DecorationHost host) {
        this.host = host;
        this.activity = host.getActivity();
        packTabs = (LinearLayout) activity.findViewById(R.id.decoration_pack_tabs);
        stickerList = (LinearLayout) activity.findViewById(R.id.decoration_sticker_list);
        itemSize = activity.getResources().getDimensionPixelSize(R.dimen.decoration_toolbar_item_size);
        loadPacks();
    }

    /**
     * Rebuilds only the tab row; the sticker row keeps the last shown pack until showPack runs
     * again. A pack with no image files gets a tab with no icon.
     */
    private void loadPacks() {
        entries = MaterialTaskManager.getInstance().loadEntries();
        packTabs.removeAllViews();
        for (int i = 0; i < entries.size(); i++) {
            File[] stickers = entries.get(i).getStickerFiles();
            ImageView tab = createItem(stickers.length > 0 ? stickers[0] : null);
            tab.setBackgroundResource(R.drawable.decoration_tab_bg);
            // Copied per pass so each tab's listener opens its own pack, not the last index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPack(index);
                }
            });
            packTabs.addView(tab);
        }
    }

    /**
     * Opens the pack whose folder is named by id, or the first pack when none is.
     */
    @Override
    public void openModule(String name, int id) {
        // Packs are matched on the last part of their folder path, e.g. id 12 matches a folder
        // named "12"; name plays no part.
        String folder = String.valueOf(id);
        for (int i = 0; i < entries.size(); i++) {
            if (new File(entries.get(i).getPath()).getName().equals(folder)) {
                showPack(i);
                return;
            }
        }
        openDefault();
    }

    @Override
    public void openDefault() {
        if (!entries.isEmpty()) {
            showPack(0);
        }
    }

    @Override
    public void updateModule(String name, int id) {
        // The reload rebuilds the tabs with none selected, so the open call after it is what marks
        // one again.
        loadPacks();
        openModule(name, id);
    }

    private void showPack(int index) {
        for (int i = 0; i < packTabs.getChildCount(); i++) {
            packTabs.getChildAt(i).setSelected(i == index);
        }
        stickerList.removeAllViews();
        for (final File file : entries.get(index).getStickerFiles()) {
            ImageView item = createItem(file);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap decodes the whole file rather than the thumbnail, so every added
                    // decoration gets its own full-size bitmap.
                    host.getTouchController().addDecoration(BitmapFactory.decodeFile(file.getPath()));
                }
            });
            stickerList.addView(item);
        }
    }

    private ImageView createItem(File image) {
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An eighth of the item size on each side, e.g. 8 px for a 64 px item.
        int padding = itemSize / 8;
        view.setPadding(padding, padding, padding, padding);
        if (image != null) {
            view.setImageBitmap(decodeThumbnail(image.getPath()));
        }
        return view;
    }

    /** Decodes the image at about the item size, halving it while it is twice as large. */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while both halved sides stay at least itemSize: a 1000x800 image with itemSize
        // 120 goes 1, 2 (500x400), 4 (250x200) and stops, as 125x100 falls below 120, so it is
        // decoded at 250x200. When the bounds pass cannot read the file, sample stays 1.
        while (options.outWidth / (sample * 2) >= itemSize && options.outHeight / (sample * 2) >= itemSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
