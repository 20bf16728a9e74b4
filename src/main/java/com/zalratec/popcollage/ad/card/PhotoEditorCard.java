/*
 * Grid card view that shows either a native ad or a promotion for the photo editor app. The
 * two-argument constructor stores the ad and calls bindData, which inflates the layout through
 * initView and fills the title, icon and click area from the ad. The one-argument constructor
 * calls initPhotoEditor instead, which fills the same views from local resources and attaches its
 * own click handler. Both paths call initView first because every later step writes to the views
 * it looks up, and initView returns at once when mIsViewInited is already set.
 */
package com.zalratec.popcollage.ad.card;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.d.c;
import com.duapps.resultcard.ui.p;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.utils.AppUtil;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.view.FontTextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PhotoEditorCard extends BaseCardView {

    private View mView;
    private ImageView adMarkView;
    private Context mContext;

    private FrameLayout fbTagLayout;
    private TextView fbTagText;

    private NativeAd mAdData;

    /**
     * mAdData must be assigned before bindData runs, since bindData only inflates the views and
     * returns when it finds no ad.
     */
    public PhotoEditorCard(Context context, NativeAd adData) {
        super(context, adData);
        mContext = context;
        mAdData = adData;
        bindData();
    }

    /**
     * No ad is passed here, so mAdData stays null and reportAdChannel reports nothing for this
     * card.
     */
    public PhotoEditorCard(Context context) {
        super(context);
        mContext = context;
        initPhotoEditor();
    }

    /**
     * Inflates the grid layout into this view and caches the title, icon, ad-mark and tag views;
     * the title is cast to FontTextView to apply font type 4.
     */
    @Override
    protected void initView() {
        if (mIsViewInited) {
            return;
        }

        mView = inflate(mContext, R.layout.ad_main_grid_layout, this);
        mTitleView = (FontTextView) mView.findViewById(R.id.txt_grid_ad);
        mIconView = (ImageView) mView.findViewById(R.id.img_grid_ad);
        adMarkView = (ImageView) mView.findViewById(R.id.txt_pop_collage_ad_mark);

        ((FontTextView) mTitleView).setFontType(4);

        fbTagLayout = (FrameLayout) mView.findViewById(R.id.img_grid_ad_fb_tag);
        fbTagText = (TextView) mView.findViewById(R.id.img_grid_ad_fb_text);
    }

    /**
     * Inflation runs before the null check, so a card without ad data still gets its layout but
     * keeps empty title and icon.
     */
    @Override
    protected void bindData() {

        initView();
        if (mAdData == null) {
            return;
        }
        mTitleView.setText(mAdData.getAdTitle());
        mImageLoader.displayImage(mAdData.getAdIconUrl(), mIconView, mImageOptions);

        registerClickArea(mView, R.id.ad_container);

        // The tag text is read from the base-class mNativeAd rather than mAdData, and this method
        // only makes the tag visible, it does not hide it again.
        if (isFacebookAd()) {
            fbTagText.setText(mNativeAd.getAdCallToAction());
            fbTagLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Installation is checked here to pick the ad-mark visibility and the name sent with the show
     * calls, and checked again on every click, so a card shown before the app was installed still
     * launches it afterwards.
     */
    protected void initPhotoEditor() {
        initView();

        StatsReporter.reportEvent("sppk", "spps");

        boolean isInstalled = AppUtil.isAppInstalled(mContext, "com.zalratec.photoeditor");
        adMarkView.setVisibility(isInstalled ? GONE : VISIBLE);
        mTitleView.setText(getResources().getText(R.string.photo_editor_name));
        mIconView.setImageDrawable(getResources().getDrawable(R.drawable.collage_start_page_photo_editor_bg));

        final String cname;

        // "photoeditorop" marks the installed case and "photoeditorin" the missing case; the click
        // handler recomputes the same pair as clickName.
        if (isInstalled) {
            cname = "photoeditorop";
        } else {
            cname = "photoeditorin";
        }
        c.a("com.zalratec.photoeditor", ServerConfig.photoEditorCardPid, "", cname, null);
        com.duapps.d.b.a(mContext, "com.zalratec.photoeditor", ServerConfig.photoEditorCardPid, cname);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAppInstalled = AppUtil.isAppInstalled(mContext, "com.zalratec.photoeditor");
                boolean isNetConnected = Utils.checkNetWork(PopCollageApplication.getInstance());
                final String clickName = isAppInstalled ? "photoeditorop" : "photoeditorin";

                // Launch errors are swallowed so the click still reaches the tracking calls at the
                // end of the handler.
                if (isAppInstalled) {
                    try{
                        AppUtil.launchApp(mContext, "com.zalratec.photoeditor");
                    }catch (Exception e){

                    }
                } else {
                    // Without a network the link is not opened and a toast is shown instead; the
                    // b.b call after this branch runs in both cases while the app is missing.
                    if (isNetConnected) {
                        //af 统计
                        openUrl(mContext, "https://app.appsflyer.com/com.zalratec.photoeditor?pid=photo_collage&c=bdct_is_a&af_sub1=bdct_is_a");
                        p.l(mContext, "com.zalratec.photoeditor", System.currentTimeMillis());
                        p.t(mContext, "com.zalratec.photoeditor", clickName);
                        p.k(mContext, "com.zalratec.photoeditor", ServerConfig.photoEditorCardPid);
                        p.u(mContext, "com.zalratec.photoeditor", "main_grid_pop");
                    } else {
                        Toast.makeText(mContext, R.string.ds_ad_nonetwork_message, Toast.LENGTH_SHORT).show();
                    }
                    com.duapps.d.b.b(mContext, "com.zalratec.photoeditor", ServerConfig.photoEditorCardPid, clickName);
                }

                // This call and the "sppc" event run on every click, whether or not the app is
                // installed.
                c.b("com.zalratec.photoeditor", ServerConfig.photoEditorCardPid, "", clickName, null);
                StatsReporter.reportEvent("sppk", "sppc");
            }
        });
    }



    /**
     * Opens the URL through a VIEW intent; FLAG_ACTIVITY_NEW_TASK lets it start from any context,
     * and when no activity resolves the method does nothing.
     */
    private static void openUrl(final Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            ActivityInfo ai = resolveInfo.activityInfo;
            // Resolved to the system chooser: pick the first matching app directly
            if ("android".equals(ai.packageName)) {
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                intent.setPackage(list.get(0).activityInfo.packageName);
            }
            // By this point the intent either targets the resolved default handler or is pinned to
            // the first matching package from the query.
            context.startActivity(intent);
        }
    }

    @Override
    protected void onViewAttached(View view) {

    }

    /**
     * Sends the ad's source type under the key "channel"; it returns for the photo editor card,
     * where mAdData is null, and drops JSON errors.
     */
    public void reportAdChannel(String eventName) {
        if (mAdData == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("channel", mAdData.getSourceType());
            StatsReporter.reportJson(eventName, object);
        } catch (JSONException e) {

        }
    }
}
