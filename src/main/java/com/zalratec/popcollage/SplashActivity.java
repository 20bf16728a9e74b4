package com.zalratec.popcollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellerio.penguin.PenguinSdk;
import com.pellerio.penguin.woodpecker.splash.SplashListener;
import com.pellerio.penguin.woodpecker.splash.SplashScreenAdActivity;
import com.zalratec.collagemaster.R;

/**
 * The launcher. While the splash shows (DataCallbackManager's splash time) penguin looks for a
 * splash ad; when it picks one its ad screen follows (and then opens the home screen itself),
 * else the home screen opens with is_from "from_splash". With the splash switched off the home
 * screen opens at once.
 */
public class SplashActivity extends Activity implements SplashListener {

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            // Lets penguin decide on the ad it filled meanwhile; a chosen ad finishes this screen.
            PenguinSdk.getInstance().showSplash();
            if (!isFinishing()) {
                openHome("from_splash");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DataCallbackManager.isSplashEnabled()) {
            openHome(null);
            return;
        }
        setContentView(R.layout.activity_splash);
        PenguinSdk.getInstance().setSplashListener(this, StartActivity.class);
        if (!isFinishing()) {
            PopCollageApplication.postDelayed(timeUp, DataCallbackManager.getSplashShowTime());
        }
    }

    private void openHome(String from) {
        Intent intent = new Intent(this, StartActivity.class);
        if (from != null) {
            intent.putExtra("is_from", from);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onSourceSelected(int sourceType) {
        if (sourceType == 1 && !isFinishing()) {
            startActivity(new Intent(this, SplashScreenAdActivity.class));
            finish();
        }
    }

    @Override
    public void onFinished(boolean adClicked) {
    }
}
