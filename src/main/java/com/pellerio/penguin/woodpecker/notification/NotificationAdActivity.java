package com.pellerio.penguin.woodpecker.notification;

import android.app.Activity;
import android.os.Bundle;

import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.PenguinSettings;
import com.pellerio.penguin.woodpecker.view.NotificationCardView;
import com.pellerio.penguin.woodpecker.view.RippleCallback;

/**
 * Opened from the ad notification: shows the notified ad as a card; a click on it goes to the ad
 * and closes the screen.
 */
public class NotificationAdActivity extends Activity {
    private NotificationCardView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAd ad = NotificationAdLoader.getInstance(this, PenguinSettings.exitSid).getAdData();
        if (ad == null) {
            finish();
            return;
        }
        cardView = new NotificationCardView(this, ad);
        setContentView(cardView);
        cardView.reportShow();
        cardView.setDXClickListener(new RippleCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardView != null) {
            cardView.destroy();
        }
    }
}
