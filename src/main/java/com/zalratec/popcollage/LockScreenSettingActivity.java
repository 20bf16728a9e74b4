package com.zalratec.popcollage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.lemon.sweetcandy.MakingManager;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lock-screen settings page: one switch that turns the lock screen on or off. Opened from
 * the home menu and from the lock-screen guide notification (extra_from 1).
 */
public class LockScreenSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_setting_activity);
        if (getIntent().getIntExtra("extra_from", 0) == 1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lsngk", "lsngc");
                StatsReporter.reportJson("lsngk", jsonObject);
            } catch (JSONException e) {
            }
        }
        CompoundButton lockSwitch = (CompoundButton) findViewById(R.id.lock_screen_switch);
        lockSwitch.setChecked(MakingManager.iY(getApplicationContext()).isOpen());
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MakingManager.iY(getApplicationContext()).bQ(isChecked);
            }
        });
    }
}
