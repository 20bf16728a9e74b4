package com.zalratec.popcollage;

import android.os.Handler;

import com.zalratec.popcollage.view.JigsawTextView;

/**
 * Base of the collage and poster editors: the host that ImageEditor draws into and calls back.
 */
public abstract class CompatEditorActivity extends BaseActivity {

    protected abstract String getAnalyticsName();

    @Override
    protected String getPageName() {
        return getAnalyticsName();
    }

    /**
     * Shows the photo action bar centred on centerX, its top at top (root layout coordinates).
     */
    public abstract void showModelLayout(int centerX, int top);

    public abstract void hideModelLayout();

    public abstract void hideBackgroundEditor();

    public abstract void hideGapEditor();

    /**
     * True asks the next save to render again.
     */
    public abstract void setNeedsRender(boolean needsRender);

    /**
     * Opens the text editor on the layer; a layer with no text asks for a new one.
     */
    public abstract void onTextEdit(JigsawTextView textView);

    public abstract int getRenderWidth();

    public abstract int getRenderHeight();

    /**
     * The handler ImageEditor reports to: what 5 asks for refreshPreview, any other what but 3
     * carries a progress value in arg1.
     */
    public abstract Handler getHandler();

    public abstract void onLoadFailed();
}
