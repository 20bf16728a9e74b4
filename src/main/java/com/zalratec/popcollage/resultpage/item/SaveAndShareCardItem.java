/*
 * Builds the save-and-share card of the result page: a thumbnail of the result image that opens
 * the image picker, plus three share buttons filled from the share card factory. Each share click
 * checks storage and network, reports a stats event for that kind of share card, then opens the
 * share screen through a deep-link intent whose Bundle carries the uri, url, text and share id.
 * The constructor only stores the data, and createView builds and wires the view once.
 */
package com.zalratec.popcollage.resultpage.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.garrilix.lib.StorageUtils;
import cn.garrilix.motu.storage.SdcardUtils;

import com.duapps.filterlib.exception.OtherException;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.resultpage.share.FrameShareCard;
import com.zalratec.popcollage.resultpage.share.IconShareCard;
import com.zalratec.popcollage.resultpage.share.MoreShareCard;
import com.zalratec.popcollage.resultpage.share.ShareCard;
import com.zalratec.popcollage.resultpage.share.ShareCardFactory;
import com.zalratec.popcollage.utils.BitmapUtils;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;
import com.zalratec.popcollage.utils.AppPrefs;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAndShareCardItem extends ResultCardItem {
    private static final String TAG = SaveAndShareCardItem.class.getName();
    private Uri mUri = null;
    private int pageType;
    private View mView;
    private List<ShareCard> shareItems;
    private List<View> shareViews;
    private Activity mActivity;
    private String shareUrl = null;
    /**
     * sendShareIntent may rewrite this value, and the new text carries over to the next share
     * click.
     */
    private String shareText = "";
    private String shareTitle = null;
    private String shareDesc = null;

    /**
     * shareText may be rewritten each time a share intent is sent.
     */
    public SaveAndShareCardItem(Activity activity, int pageType, Uri uri, String shareUrl, String shareText, String shareTitle, String shareDesc) {
        super(activity);
        mUri = uri;
        this.pageType = pageType;
        this.shareUrl = shareUrl;
        this.shareText = shareText;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        mActivity = activity;
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.result_page_save_and_share_card_layout, null);
            fillView();
        }
        return mView;
    }

    private void fillView() {
        /**
         * Save Card
         */
        mView.findViewById(R.id.save_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSON failure only skips the stats report; the picker still opens.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rp_sck", "rp_scck");
                    jsonObject.put("wm", AppPrefs.getMode());
                    StatsReporter.reportJson("rp_sck", jsonObject);
                } catch (JSONException e) {}
                // The extras open the picker in pick mode from the saved-preview entry. They keep
                // its status, return directly and show the saved path.
                Intent intent = new Intent();
                intent.putExtra("is_pick_mode", true);
                intent.putExtra("clear_status", false);
                intent.putExtra("ImagePicker.ReturnDirectly", true);
                intent.putExtra("show_saved_path", true);
                intent.putExtra("is_from", "SavedPreview");
                intent.setClass(mContext, ImagePickerActivity.class);
                mContext.startActivity(intent);
            }
        });

        // The thumbnail is decoded to a square as wide as the card image dimension. If decoding
        // throws, the save image keeps the drawable from its layout.
        int targetSize = mContext.getResources().getDimensionPixelOffset(R.dimen.result_page_save_card_img_width);
        try {
            Bitmap thumbBmp = BitmapUtils.loadScaledBitmap(PopCollageApplication.getInstance(), mUri, targetSize, targetSize);
            ((ImageView) mView.findViewById(R.id.save_img)).setImageBitmap(thumbBmp);
        } catch (OtherException | FileNotFoundException e) {
        }


        /**
         * Share Card
         */
        shareItems = loadShareItems(3);

        shareViews = new ArrayList<>();
        shareViews.add(mView.findViewById(R.id.share_item_1));
        shareViews.add(mView.findViewById(R.id.share_item_2));
        shareViews.add(mView.findViewById(R.id.share_item_3));

        for (int i = 0; i < 3; i++) {
            View view = shareViews.get(i);
            ShareCard shareCard = shareItems.get(i);
            ((ImageView) view.findViewById(R.id.share_table_icon)).setImageResource(shareCard.getIconResId());
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order, and each failure shows a toast and returns before any
                    // stats report or intent. A full sdcard is reported ahead of a missing
                    // network.
                    if (SdcardUtils.isSdcardFull()) {
                        ToastHelper.showLongToastRes(R.string.sdcard_full_text);
                        return;
                    }
                    if (!StorageUtils.isNetworkAvailable(mActivity)) {
                        ToastHelper.showLongToastRes(R.string.network_unavailable);
                        return;
                    }

                    try {
                        // index is captured per slot, so each listener reads its own card from
                        // shareItems at click time.
                        ShareCard shareCard = shareItems.get(index);
                        reportShareClick(shareCard);
                        sendShareIntent(shareCard, mUri);
                    } catch (NullPointerException exp) {
                        exp.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends one rp_shck event whose value names the card kind (frame, icon or more), with the
     * current mode. A card of any other class sends nothing.
     */
    private void reportShareClick(ShareCard shareCard) {
        if (shareCard instanceof FrameShareCard) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rp_shck", "rp_shcfck");
                jsonObject.put("wm", AppPrefs.getMode());
                StatsReporter.reportJson("rp_shck", jsonObject);
            } catch (JSONException e) {}
        } else if (shareCard instanceof IconShareCard) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rp_shck", "rp_shcick");
                jsonObject.put("wm", AppPrefs.getMode());
                StatsReporter.reportJson("rp_shck", jsonObject);
            } catch (JSONException e) {}
        } else if (shareCard instanceof MoreShareCard) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rp_shck", "rp_shcmck");
                jsonObject.put("wm", AppPrefs.getMode());
                StatsReporter.reportJson("rp_shck", jsonObject);
            } catch (JSONException e) {}
        }
    }

    /**
     * A count of -1 returns the factory list whole; any other count trims from the end. For
     * example, five cards with count 3 lose indexes 4 and then 3, keeping the first three. A null
     * from the factory is returned as null, and trimming alters the very list object the factory
     * returned.
     */
    private List<ShareCard> loadShareItems(int count) {
        List<ShareCard> shareCards = ShareCardFactory.createShareCards(mActivity);
        if (shareCards == null) {
            return null;
        }
        if (count == -1) {
            return shareCards;
        } else {
            while (shareCards.size() > count) {
                shareCards.remove(shareCards.size() - 1);
            }
            return shareCards;
        }
    }

    private void sendShareIntent(ShareCard targetCard, Uri uri) {
        // The share screen is reached by an ACTION_VIEW on the app's send_share deep link, with
        // all data in one Bundle.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("collagemaster://collagemaster.zalratec.com/send_share"));
        Bundle data = new Bundle();
        // ShareURI and shareUrl are added only when present, so the receiver finds them absent
        // rather than null or empty.
        if (uri != null) {
            data.putString("ShareURI", uri.toString());
        }
        String urlText = shareUrl;
        if (!TextUtils.isEmpty(urlText)) {
            data.putString("shareUrl", urlText);
        }

        // Page type 5, or a single-card result page with a title, shares as type 4, passing the
        // title and description and folding the url into the text.
        if (pageType == 5 || (SingleCardResultActivity.isSingleCardResult(pageType) && shareTitle != null)) {
            data.putInt("ShareType", 4);
            data.putString("shareTitle", shareTitle);
            data.putString("shareDesc", shareDesc);

            // With text "Nice" and url u the result is "Nice u ", and with empty text it is "u ".
            // Text that already contains u stays unchanged, so repeated clicks never append the
            // url twice.
            if (!TextUtils.isEmpty(shareText) && !shareText.contains(urlText)) {
                shareText = shareText  + " " + urlText + " ";
            }
            else if (TextUtils.isEmpty(shareText)) {
                shareText = urlText + " ";
            }
        }

        data.putString("ShareText", shareText);
        data.putBoolean("full_screen", true);
        data.putInt("ShareID", targetCard.getShareId());
        intent.putExtras(data);
        // Started for a result with request code 100, so the outcome reaches the hosting
        // activity's onActivityResult.
        mActivity.startActivityForResult(intent, 100);
    }
}
