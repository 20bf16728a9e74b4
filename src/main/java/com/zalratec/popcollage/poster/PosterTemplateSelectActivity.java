/*
 * Loads three template sections from the assets "collage_simple", "collage_simple34" and
 * "collage_simple11", always in this order, and shows them in one grid through
 * PosterTemplateAdapter. A tap first records the poster's "new" badge as seen. Then it either
 * returns the template to the editor that opened this screen or opens the photo picker with it, in
 * which case this screen stays below the picker.
 */
package com.zalratec.popcollage.poster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.template.CollageTemplate;

/**
 * The poster template screen: the three sections of poster templates (for the photo count
 * support_num when it is above 0), scrolled to the section of type. A pick opens the photo picker
 * for it, or, when opened from the editor (is_from_edit), returns it as material_model.
 */
public class PosterTemplateSelectActivity extends Activity implements AdapterView.OnItemClickListener {
    private PosterTemplateAdapter adapter;
    private boolean fromEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_template_select);
        Intent intent = getIntent();
        // With no extra this is 0, and it goes to the loader for each of the three sections along
        // with fromEdit.
        int supportNum = intent.getIntExtra("support_num", 0);
        fromEdit = intent.getBooleanExtra("is_from_edit", false);
        adapter = new PosterTemplateAdapter(this,
                TemplateLoader.loadTemplates("collage_simple", this, supportNum, fromEdit),
                TemplateLoader.loadTemplates("collage_simple34", this, supportNum, fromEdit),
                TemplateLoader.loadTemplates("collage_simple11", this, supportNum, fromEdit),
                R.layout.material_collage_grid_item_view);
        GridView grid = (GridView) findViewById(R.id.poster_template_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // Only a position above 0 scrolls the grid, so position 0 (the first item) leaves the grid
        // at its start.
        int position = adapter.positionOfKey(intent.getStringExtra("type"));
        if (position > 0) {
            grid.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollageTemplate template = adapter.getTemplate(position);
        // A position that maps to no template is ignored.
        if (template == null) return;
        clearNewBadge(template.getProductId());
        if (fromEdit) {
            Intent data = new Intent();
            // In edit mode the template goes back as the result and this screen closes, so the
            // picker is never opened.
            data.putExtra("material_model", template);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, ImagePickerActivity.class);
            intent.putExtra("material_model", template);
            intent.putExtra("type", template.getType());
            intent.putExtra("id", template.getProductId());
            startActivity(intent);
        }
    }

    /**
     * Posters 207 and 208 lose their "new" badge once picked (sequence numbers 1 and 3).
     */
    private void clearNewBadge(int productId) {
        // The record is a comma-separated string of sequence numbers. For example, picking 207
        // while it holds "3," stores "3,1," and redraws the grid so the badge disappears. Any
        // other product id leaves the record and the grid untouched.
        String seq = productId == 207 ? "1" : productId == 208 ? "3" : null;
        String tags = PosterDownConfig.getPosterDlNewTagSeq();
        if (seq != null && !tags.contains(seq)) {
            PosterDownConfig.setPosterDlNewTagSeq(tags + seq + ",");
            adapter.notifyDataSetChanged();
        }
    }
}
