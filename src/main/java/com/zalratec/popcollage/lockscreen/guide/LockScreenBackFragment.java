/*
 * Shows the lock screen offer page, with a cancel image and an enable button. Enable first reports
 * which entry led here, by comparing the static arrivePage and promptPage of
 * CommonFragmentActivity, then resets arrivePage to defaultPage. It then calls KZ on
 * MakingManager, shows a started toast, removes the guide notification and finishes the host
 * activity. Cancel only finishes the activity.
 */
package com.zalratec.popcollage.lockscreen.guide;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lemon.sweetcandy.MakingManager;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenBackFragment extends Fragment implements
        View.OnClickListener {

    private View rootView;
    private ImageView cancelView;
    private Button enableButton;

    private Context mAppContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, so MakingManager and the notification service calls do not
        // hold on to the host activity.
        mAppContext = PopCollageApplication.getInstance().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lock_screen_back_dialog, container,
                false);
        cancelView = (ImageView) rootView.findViewById(R.id.lockscreen_dialog_cancel);
        enableButton = (Button) rootView.findViewById(R.id.lockscreen_enable_bn);
        cancelView.setOnClickListener(this);
        enableButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == enableButton) {
            JSONObject jsonObject = new JSONObject();
            int arrivePage = CommonFragmentActivity.arrivePage;
            int promptPage = CommonFragmentActivity.promptPage;
            try {
                // Equal pages send the "lsegk" event; any other arrival sends "lstgk", the same
                // key LockScreenGuideManager.showLockScreenPrompt reports when it opens this page.
                if (arrivePage == promptPage) {
                    jsonObject.put("lsegk", "lsegc");
                    StatsReporter.reportJson("lsegk", jsonObject);
                } else {
                    jsonObject.put("lstgk", "lstgc");
                    StatsReporter.reportJson("lstgk", jsonObject);
                }
            } catch (JSONException e) {}
            // Resetting here means the next enable compares against defaultPage unless some other
            // code sets arrivePage again.
            CommonFragmentActivity.arrivePage = CommonFragmentActivity.defaultPage;
            MakingManager.iY(mAppContext).KZ();
            ToastHelper.showLongToastRes(R.string.collage_master_lock_screen_started);
            NotificationManager notificationManager =
                    (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 105 is the one LockScreenGuideManager posts its guide notification under, so
            // enabling removes that notification.
            notificationManager.cancel(105);
            getActivity().finish();
        } else if (v == cancelView) {
            getActivity().finish();
        }
    }

}
