/*
 * Shows one pack's name and image and runs its download through MaterialTaskManager, keyed by
 * MaterialTask.getKey(product). onCreate reattaches this screen to a task that is still running.
 * updateState re-reads the set of installed ids on each call, so the button shows "use" once the
 * pack is installed and "download" until then. The running task reports to this screen through
 * onProgress and onFinished, and onDestroy detaches the screen again while the download keeps
 * going.
 */
package com.zalratec.popcollage.materialstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.ToastHelper;

/**
 * Shows one recommended sticker pack (extra "production"). Its button downloads and installs the
 * pack; once the pack is installed the button opens the sticker picker with the pack's id as
 * "resource_id", so that the sticker editor opens on that pack.
 */
public class MaterialDetailActivity extends BaseActivity implements View.OnClickListener, MaterialTask.Listener {
    private ProductInformation product;
    private TextView actionButton;
    private ProgressBar progressBar;

    @Override
    protected String getPageName() {
        return "MaterialDetailPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads this product, so the intent must carry a ProductInformation under
        // this extra.
        product = (ProductInformation) getIntent().getSerializableExtra("production");
        setContentView(R.layout.activity_material_detail);
        findViewById(R.id.material_detail_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.material_detail_name)).setText(product.mProductName);
        // Loading and failure both show the default sticker drawable, and caching in memory and on
        // disk means the image is not fetched again when this screen is reopened.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.sticker_item_default)
                .showImageOnFail(R.drawable.sticker_item_default)
                .build();
        com.duapps.utils.ImageLoaderHelper.getInstance(this).displayImage(product.mRecommendImageUrl,
                (ImageView) findViewById(R.id.material_detail_image), options);
        actionButton = (TextView) findViewById(R.id.material_detail_action);
        actionButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.material_detail_progress);
        // A download started by an earlier visit keeps running; this screen takes over its progress.
        MaterialTask task = MaterialTaskManager.getInstance().getTask(MaterialTask.getKey(product));
        if (task != null) {
            task.setListener(this);
        }
        // While a task exists the bar shows and the button is disabled, so a second tap cannot
        // start a second task under the same key.
        updateState(task != null);
    }

    private boolean isInstalled() {
        // The check is made fresh on each call, so a pack installed by the task counts as soon as
        // the task ends.
        return MaterialTaskManager.getInstance().loadIds().contains(product.mProductId);
    }

    private void updateState(boolean downloading) {
        progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        actionButton.setEnabled(!downloading);
        actionButton.setText(isInstalled() ? R.string.material_detail_use : R.string.material_detail_download);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.material_detail_back) {
            finish();
        } else if (v.getId() == R.id.material_detail_action) {
            if (isInstalled()) {
                openPicker();
            } else {
                // A task started earlier may have left a value on the bar, so it goes back to 0
                // before the first onProgress.
                progressBar.setProgress(0);
                updateState(true);
                // The key is the one onCreate and onDestroy look up and the one the task removes
                // itself under in onPostExecute.
                MaterialTaskManager.getInstance().startTask(MaterialTask.getKey(product),
                        new MaterialTask(product, this));
            }
        }
    }

    private void openPicker() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("is_pick_mode", true);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("is_from", "decoration");
        intent.putExtra("resource_id", product.mProductId);
        startActivity(intent);
        AppPrefs.setModeThree();
        // Finishing here means the back button in the picker does not lead back to this page.
        finish();
    }

    @Override
    public void onProgress(int percent) {
        progressBar.setProgress(percent);
    }

    @Override
    public void onFinished(boolean success) {
        // The task has already left the manager at this point. On success the button text turns to
        // "use"; on failure it stays "download" and the re-enabled button allows a retry.
        updateState(false);
        ToastHelper.showToastRes(success ? R.string.material_download_done : R.string.material_download_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is still running is found here, and detaching it stops it from touching
        // this screen's views. The download goes on, and a later visit takes it over in onCreate.
        MaterialTask task = MaterialTaskManager.getInstance().getTask(MaterialTask.getKey(product));
        if (task != null) {
            task.setListener(null);
        }
    }
}
