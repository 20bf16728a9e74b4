/*
 * Builds a modal exit confirmation dialog with a title, a toggle view, and yes and no buttons,
 * sized to 80% of the display width. The toggle starts selected. When a button is pressed, the
 * toggle decides what happens: the lock screen is switched on through MakingManager and marked as
 * opened from exit, or the exit prompt flag is cleared through ExitDialogManager. Each button
 * reports the choice and the toggle state as a JSON event, then dismisses the dialog. Yes also
 * finishes the host, so the constructor's context must be an Activity.
 */
package com.zalratec.popcollage.exitdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.sweetcandy.MakingManager;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exit dialog with a checkbox offering the lock screen.
 */
public class ExitCheckDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView yesButton, noButton;
    private View checkBox;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Kept so yes can cast it to Activity to finish it, and can take its application context for
     * MakingManager.
     */
    private Context mContext;

    public ExitCheckDialog(Context context) {
        super(context, R.style.RateDialog);
        mContext = context;
        initViews();
        // Outside taps no longer close the dialog, but cancelable is left at its default. The back
        // key can still cancel it, which skips reportChoice and leaves both flags unchanged.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Multiplication happens before division in integer math: a 1080 px wide display gives
        // 1080 * 8 / 10 = 864 px.
        int maxWidth = dm.widthPixels * 8 / 10;

        // Must be assigned before setContentView below, because both overrides pass layoutParams
        // to the superclass.
        layoutParams = new ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.exit_checkbox_layout);

        checkBox = findViewById(R.id.exit_checkbox_ck);
        // A plain View acts as the checkbox, with its selected state standing for checked; it
        // starts checked, so doing nothing means opting in.
        checkBox.setSelected(true);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });

        noButton = (TextView) findViewById(R.id.exit_checkbox_no);
        noButton.setOnClickListener(this);
        yesButton = (TextView) findViewById(R.id.exit_checkbox_yes);
        yesButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.exit_checkbox_title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own params, so the fixed width from
        // layoutParams applies instead.
        super.setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null), layoutParams);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // On no, the prompt flag is cleared only if the box was unticked; a ticked box leaves the
        // flag set, so the dialog can appear again later.
        if (v == noButton) {
            if (!isChecked()) {
                ExitDialogManager.setExitPromptChecked(false);
            }
            reportChoice(false);
            dismiss();
        } else if (v == yesButton) {
            // A ticked yes enables the lock screen and marks it as opened from exit, which makes
            // ExitDialogManager.shouldShowExitDialog return false from then on.
            if (isChecked()) {
                MakingManager.iY(mContext.getApplicationContext()).bQ(true);
                ExitDialogManager.markLockScreenOpenedFromExit();
            } else {
                ExitDialogManager.setExitPromptChecked(false);
            }
            reportChoice(true);
            // Dismiss happens first, then the Activity finishes; a non-Activity context would fail
            // the cast with ClassCastException.
            dismiss();
            ((Activity)mContext).finish();
        }
    }

    private boolean isChecked() {
        return checkBox.isSelected();
    }

    /**
     * Reads the checkbox before the caller dismisses, so "edcs" records the final toggle state. A
     * JSONException is swallowed, and then no event is sent.
     */
    private void reportChoice(boolean yes) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (yes) {
                jsonObject.put("edbc", "edybcv");
            } else {
                jsonObject.put("edbc", "ednbcv");
            }
            jsonObject.put("edcs", isChecked());
            StatsReporter.reportJson("edsk", jsonObject);
        } catch (JSONException e) {
        }
    }
}
