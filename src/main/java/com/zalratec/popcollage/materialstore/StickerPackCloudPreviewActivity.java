/*
 * Builds the whole list in code. For each entry that MaterialTaskManager.loadEntries returns, it
 * adds a title TextView and then a horizontal scroll row holding one square ImageView per sticker
 * file. Every sticker is decoded at full size on the main thread during onCreate.
 */
package com.zalratec.popcollage.materialstore;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.decoration.model.DecorationEntry;

import java.io.File;
import java.util.List;

/**
 * Debug screen (TestActivity): every installed sticker pack, the cloud-delivered ones and the
 * default one, as its folder name over a row of its stickers.
 */
public class StickerPackCloudPreviewActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "StickerPackPreviewPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_preview);
        LinearLayout container = (LinearLayout) findViewById(R.id.sticker_preview_container);
        // Every sticker cell is a square of this size, the same size as a decoration toolbar item.
        int size = getResources().getDimensionPixelSize(R.dimen.decoration_toolbar_item_size);
        List<DecorationEntry> entries = MaterialTaskManager.getInstance().loadEntries();
        for (DecorationEntry entry : entries) {
            TextView title = new TextView(this);
            // The title is only the last segment of the entry's path.
            title.setText(new File(entry.getPath()).getName());
            container.addView(title);
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            LinearLayout row = new LinearLayout(this);
            for (File sticker : entry.getStickerFiles()) {
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and that cell
                // is then left empty.
                view.setImageBitmap(BitmapFactory.decodeFile(sticker.getPath()));
                row.addView(view, new LinearLayout.LayoutParams(size, size));
            }
            scroll.addView(row);
            container.addView(scroll);
        }
    }
}
