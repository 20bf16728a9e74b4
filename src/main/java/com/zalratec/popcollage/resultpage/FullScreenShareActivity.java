/*
 * Full-screen result page that previews the saved image from the intent's data URI, offers three
 * share buttons and a shimmering button whose destination depends on AppPrefs.getMode. Tapping the
 * preview finishes the activity. onCreate reads the URI and then initView builds the page, keeping
 * the cards from ShareCardFactory cut to three. A share tap checks for a full SD card and then for
 * a network, reports the card category and fires an ACTION_VIEW deep-link intent whose extras
 * describe the image, text and share id.
 */
package com.zalratec.popcollage.resultpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garrilix.lib.StorageUtils;
import cn.garrilix.motu.storage.SdcardUtils;

import com.duapps.filterlib.exception.OtherException;
import com.duapps.resultcard.ui.ShimmerLJYFrameLayout;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.poster.PosterTemplateSelectActivity;
import com.zalratec.popcollage.resultpage.share.IconShareCard;
import com.zalratec.popcollage.resultpage.share.ShareCard;
import com.zalratec.popcollage.resultpage.share.ShareCardFactory;
import com.zalratec.popcollage.resultpage.share.FrameShareCard;
import com.zalratec.popcollage.resultpage.share.MoreShareCard;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.BitmapUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FullScreenShareActivity extends Activity {

	/**
	 * The image URI from the launching intent, used for the preview, as the ShareURI extra and as
	 * data for the return to StartActivity.
	 */
	private Uri mUri;
	private String shareUrl;
	private String shareText;
	private String shareTitle;
	private String shareDesc;
	private int resultType;
	private List<ShareCard> shareCards = null;
	private List<View> shareViews;

	/**
	 * shareText starts as an empty string while the other share fields start null.
	 */
	public FullScreenShareActivity() {
		mUri = null;
		shareUrl = null;
		shareText = "";
		shareTitle = null;
		shareDesc = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mUri must be set before initView, because both the preview and the button listeners read
		// it.
		mUri = getIntent().getData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.reportPair("fssp_cate", "fssp_cate", "fssp_sh");
	}

	private void initView() {
		setContentView(R.layout.full_screen_share_layout);
		findViewById(R.id.save_img_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The same width is used for both bounds. If loading fails with either caught exception,
		// the preview stays empty and the page still builds.
		int width = getResources().getDimensionPixelOffset(R.dimen.result_page_save_card_img_width);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtils.loadScaledBitmap(PopCollageApplication.getInstance(), mUri, width, width);
			ImageView imageView = (ImageView)findViewById(R.id.save_img);
			imageView.setImageBitmap(bitmap);
		} catch (OtherException e) {
		} catch (FileNotFoundException e) {
		}
		// count has to match the three share item views added below; the loop reads the first
		// three cards, so the factory must supply at least that many.
		int count = 3;
		shareCards = loadShareCards(count);
		shareViews = new ArrayList<View>();
		shareViews.add(findViewById(R.id.share_item_1));
		shareViews.add(findViewById(R.id.share_item_2));
		shareViews.add(findViewById(R.id.share_item_3));

		for (int i = 0; i < count; ++i) {
			View item = shareViews.get(i);
			ShareCard shareCard = shareCards.get(i);
			ImageView shareTable = (ImageView) item.findViewById(R.id.share_table_icon);
			shareTable.setImageResource(shareCard.getIconResId());
			// Each listener keeps its position and looks up the card only when tapped.
			item.setOnClickListener(new ItemClickListener(i));
		}

		ShimmerLJYFrameLayout frameLay = (ShimmerLJYFrameLayout) findViewById(R.id.back_home_btn);
		// Mode 3 opens the picker in pick mode with the camera and a "decoration" source, and
		// relabels the button. Mode 1 opens poster template selection, mode 2 the plain picker,
		// and any other mode returns to StartActivity with the image URI. Every branch uses
		// FLAG_ACTIVITY_CLEAR_TOP and reports the same event.
		int pickerType = AppPrefs.getMode();
		if (pickerType == 3) {
			TextView actionBtn = (TextView) frameLay.findViewById(R.id.ad_action_btn);
			actionBtn.setText(R.string.collage_result_page_try_another_sticker);

			frameLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(FullScreenShareActivity.this, ImagePickerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("is_pick_mode", true);
					intent.putExtra("is_show_camera", true);
					intent.putExtra("is_from", "decoration"); //贴纸从sticker进入
					startActivity(intent);
					StatsReporter.reportPair("fssp_cate","fssp_cate","fssp_csc");
				}
			});
		} else if(pickerType == 1){
			frameLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(FullScreenShareActivity.this, PosterTemplateSelectActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					StatsReporter.reportPair("fssp_cate","fssp_cate","fssp_csc");
				}
			});
		} else if (pickerType == 2) {
			frameLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(FullScreenShareActivity.this, ImagePickerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					StatsReporter.reportPair("fssp_cate","fssp_cate","fssp_csc");
				}
			});
		} else {
			frameLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(FullScreenShareActivity.this, StartActivity.class);
					intent.putExtra("from_save_and_share", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("activity_enter", 1);
					intent.putExtra("is_from", "result");
					intent.setData(mUri);
					startActivity(intent);
					StatsReporter.reportPair("fssp_cate","fssp_cate","fssp_csc");
				}
			});
		}
		frameLay.startShimmer();
	}

	private class ItemClickListener implements View.OnClickListener {

		private int index;

		public ItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// A full SD card is checked before the network; either failure shows a long toast and
			// shares nothing.
			if(SdcardUtils.isSdcardFull()) {
				ToastHelper.showLongToastRes(R.string.sdcard_full_text);
				return;
			}

			if (!StorageUtils.isNetworkAvailable(FullScreenShareActivity.this)) {
				ToastHelper.showLongToastRes(R.string.network_unavailable);
				return;
			}
			ShareCard shareCard = null;
			try {
				// A NullPointerException here, while reading or sending the card, is printed and
				// the tap does nothing else.
				shareCard = shareCards.get(index);
				reportShareCategory(shareCard);
				shareCard(shareCard, mUri);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only these three card types report an event; any other ShareCard subclass sends nothing.
	 */
	private void reportShareCategory(ShareCard card) {
		if (card instanceof FrameShareCard) {
			StatsReporter.reportPair("fssp_cate","fssp_cate", "fssp_fc");
		} else if (card instanceof IconShareCard) {
			StatsReporter.reportPair("fssp_cate", "fssp_cate", "fssp_ic");
		} else if (card instanceof MoreShareCard) {
			StatsReporter.reportPair("fssp_cate", "fssp_cate", "fssp_mc");
		}
	}

	/**
	 * -1 returns the factory list whole. Otherwise the list is cut from the end, so the first
	 * cardCount cards in factory order remain: five cards with a count of 3 lose indices 4 and 3.
	 * A null list from the factory is returned as null.
	 */
	private List<ShareCard> loadShareCards(int cardCount) {
		List<ShareCard> cardList = ShareCardFactory.createShareCards(this);
		if (cardList == null) {
			return null;
		}

		if (cardCount == -1) {
			return cardList;
		}

		while (cardList.size() > cardCount) {
			cardList.remove(cardList.size() - 1);
		}
		return cardList;
	}

	private void shareCard(ShareCard shareCard, Uri shareUri) {
		// The share screen is reached by the app's own deep-link URI, not by a class reference.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("collagemaster://collagemaster.zalratec.com/send_share"));
		Bundle extras = new Bundle();
		// A null URI or an empty share URL simply leaves out that key.
		if (shareUri != null) {
			extras.putString("ShareURI", shareUri.toString());
		}

		String url = shareUrl;
		if (!TextUtils.isEmpty(url)) {
			extras.putString("shareUrl", url);
		}

		// Resolved when resultType is 5, or when it is a single-card result with a title:
		// ShareType becomes 4, the title and description are added, and the URL is joined to the
		// text. Text "Hi" and URL "u" give "Hi u "; empty text, or text already holding the URL,
		// becomes "u ".
		if (resultType == 5 || (SingleCardResultActivity.isSingleCardResult(resultType) && shareTitle != null)) {
			extras.putInt("ShareType", 4);
			extras.putString("shareTitle", shareTitle);
			extras.putString("shareDesc", shareDesc);
			if (!TextUtils.isEmpty(shareText) && !shareText.contains(url)) {
				shareText += " " + url + " ";
			} else {
				shareText = url + " ";
			}
		}
		extras.putString("ShareText", shareText);
		extras.putBoolean("full_screen" , true);
		// The card's share id is always sent, along with the full_screen flag that marks this page
		// as the source.
		extras.putInt("ShareID", shareCard.getShareId());
		intent.putExtras(extras);
		startActivityForResult(intent, 100);
	}
}
