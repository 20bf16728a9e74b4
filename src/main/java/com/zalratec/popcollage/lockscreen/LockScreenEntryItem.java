/*
 * Lock-screen entry item built on e. It shows the collage title and drawable under the key "lsics"
 * and is clickable.
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.b.e;
import com.lemon.sweetcandy.f;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.StartActivity;

public class LockScreenEntryItem extends e {

    public LockScreenEntryItem(Context context) {
        super(context);
    }

    @Override
    public void onClick() {
        // f.jc(mContext) runs before the activity launch.
        f.jc(mContext);
        Intent intent = new Intent(mContext, StartActivity.class);
        intent.putExtra("is_from", "lockscreen");
        // NEW_TASK allows the start from a non-activity context. CLEAR_TASK makes StartActivity
        // the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.collage_ls_title);
    }

    @Override
    public Drawable getDrawable() {
        return mContext.getResources().getDrawable(R.drawable.screen_saver_collage_drawable);
    }

    @Override
    public String LL() {
        return "lsics";
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
