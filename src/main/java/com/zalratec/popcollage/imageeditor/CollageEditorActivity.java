/*
 * Reuses PosterEditorActivity by seeding its intent with the first classic template before the
 * parent's setup, then adds a gap button and a template strip built from the same list. A tap in
 * the strip goes through the parent's onActivityResult path, and the template button and back key
 * open and close the strip instead of the parent's template screen.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.imagepicker.PickerConfig;
import com.zalratec.popcollage.poster.PosterEditorActivity;
import com.zalratec.popcollage.poster.PosterItemWidget;
import com.zalratec.popcollage.poster.TemplateLoader;
import com.zalratec.popcollage.template.CollageTemplate;

import java.util.List;

/**
 * The collage editor: the poster editor's screen run on the "collage_classic" templates for the
 * number of picked photos, with the gap editor and a strip of the other classic templates for
 * that count in place of the poster template screen.
 */
public class CollageEditorActivity extends PosterEditorActivity {
    private List<CollageTemplate> templates;
    private View templateBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate so the first template is already on the intent as
        // "material_model" while the parent sets up; with no template for the picked count, no
        // extra is put.
        templates = TemplateLoader.loadTemplates("collage_classic", this,
                PickerConfig.getInstance().getSelectedCount(), false);
        if (!templates.isEmpty()) {
            getIntent().putExtra("material_model", templates.get(0));
        }
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.collage_master_edit_template_text)).setText(R.string.collage_master_template_name);
        View gapButton = findViewById(R.id.collage_edit_gap);
        // Clicks reach this activity's onClick, which passes every id but the template button on
        // to the parent.
        gapButton.setVisibility(View.VISIBLE);
        gapButton.setOnClickListener(this);
        initTemplateBar();
    }

    @Override
    protected String getAnalyticsName() {
        return "CollageEditorActivity";
    }

    /**
     * One cell per classic template; a tap lays the photos out in it.
     */
    private void initTemplateBar() {
        templateBar = findViewById(R.id.collage_template_bar);
        LinearLayout list = (LinearLayout) findViewById(R.id.collage_template_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final CollageTemplate template : templates) {
            View cell = inflater.inflate(R.layout.material_grid_item_layout, list, false);
            PosterItemWidget widget = (PosterItemWidget) cell.findViewById(R.id.widget_material_item);
            widget.bind(template, false);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("material_model", template);
                    // Sends the template through the parent's result handling with request code 1
                    // and RESULT_OK, as if it came back from a picker; the strip stays open.
                    onActivityResult(1, RESULT_OK, data);
                }
            });
            list.addView(cell);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.collage_edit_template) {
            // The model layout is hidden first so the photo action bar and the strip are not open
            // together.
            hideModelLayout();
            templateBar.setVisibility(templateBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open strip first; templateBar is null only until initTemplateBar has run.
        if (templateBar != null && templateBar.getVisibility() == View.VISIBLE) {
            templateBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
