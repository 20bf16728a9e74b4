package com.zalratec.popcollage.resultpage.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.ToastHelper;

import java.io.File;

/**
 * The share handler behind collagemaster://collagemaster.zalratec.com/send_share. It reads what
 * the result pages put in ("ShareURI", "ShareText", "ShareID", "ShareType" 4 with "shareTitle"),
 * sends the image with ACTION_SEND to the chosen target's app when it is installed, else through
 * the chooser, and finishes with RESULT_OK.
 */
public class SendShareActivity extends Activity {
    private static final String TAG = "SendShareActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("ShareURI") != null) {
            share(extras);
            setResult(RESULT_OK);
        }
        finish();
    }

    private void share(Bundle extras) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        // The saved picture leaves the app as a content Uri of the app's FileProvider.
        File file = new File(Uri.parse(extras.getString("ShareURI")).getPath());
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        String text = extras.getString("ShareText");
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (extras.getInt("ShareType") == 4 && extras.getString("shareTitle") != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, extras.getString("shareTitle"));
        }
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ShareCard card = ShareCardFactory.findCard(this, extras.getInt("ShareID"));
        Logger.d(TAG, "share to " + (card == null ? null : card.getPackageName()));
        try {
            if (card != null && card.getPackageName() != null) {
                send.setPackage(card.getPackageName());
                if (send.resolveActivity(getPackageManager()) != null) {
                    startActivity(send);
                    return;
                }
                send.setPackage(null);
            }
            startActivity(Intent.createChooser(send, getString(R.string.share_chooser_title)));
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToastRes(R.string.open_error);
        }
    }
}
