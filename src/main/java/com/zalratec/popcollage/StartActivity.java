/*
 * Runs the app's home screen. onCreate finds the views, then sizes the grid tiles from the screen
 * width and adds shell grid entries from GridCache, then hands the collected trackers to
 * MaterialStorePanel; initView must come before initData, because initData reads the views it
 * finds. The poster, collage and sticker tiles each go through a permission request that opens
 * their screen only when every permission is granted. Lifecycle hooks load the banner, grid and
 * full-screen enter ads. The static wasStarted and skipEnterAd flags and the enterAdReady field
 * decide when the enter ad opens. Back closes the menu, shows an exit prompt when one is due, or
 * finishes.
 */
package com.zalratec.popcollage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.shell.grid.GridCache;
import com.dl.shell.grid.GridSettings;
import com.dl.shell.grid.view.GridViewConfig;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.ad.card.NativeAdLoader;
import com.zalratec.popcollage.ad.card.PhotoEditorCard;
import com.zalratec.popcollage.ad.enter.EnterAdActivity;
import com.zalratec.popcollage.ad.enter.EnterAdController;
import com.zalratec.popcollage.ad.mainbanner.MainBannerAdLoader;
import com.zalratec.popcollage.ad.mainbanner.MainBannerAdView;
import com.zalratec.popcollage.alarmNotify.AlarmNotifier;
import com.zalratec.popcollage.scene.CollageSceneManager;
import com.zalratec.popcollage.exitdialog.ExitDialogManager;
import com.zalratec.popcollage.lockscreen.guide.LockScreenBackFragment;
import com.zalratec.popcollage.lockscreen.guide.LockScreenGuideManager;
import com.zalratec.popcollage.floatnotify.FloatNotifyManager;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.materialstore.DecorationTracker;
import com.zalratec.popcollage.materialstore.MaterialStoreHelper;
import com.zalratec.popcollage.materialstore.MaterialStorePanel;
import com.zalratec.popcollage.poster.PosterTemplateSelectActivity;
import com.zalratec.popcollage.posterdown.PosterDownActivity;
import com.zalratec.popcollage.posterdown.PosterDownConfig;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.AutoScroller;
import com.zalratec.popcollage.utils.DisplayUtils;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.view.FontTextView;
import com.zalratec.popcollage.view.PopMenuView;
import com.zalratec.popcollage.view.StartPageHorizontalScrollView;
import com.zalratec.popcollage.view.StartPageScrollView;
import com.pellerio.penguin.PenguinSdk;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity built on PermissionActivity, whose requestPermissions, showPermissionDialog and
 * guideToSettings calls drive the tile flow below.
 */
public class StartActivity extends PermissionActivity {

    @Override
    protected int getRequestCode() {
        return 1;
    }

    @Override
    protected String getPageName() {
        return "HomePage";
    }

    private EnterAdController enterAdLoader;
    private NativeAdLoader gridAdLoader;
    private MaterialStorePanel materialStoreManager;
    private AutoScroller decorationAnimator;
    private StartPageScrollView scrollView;
    private StartPageHorizontalScrollView horizontalScrollViewOne;
    private StartPageHorizontalScrollView horizontalScrollViewTwo;
    private ImageView triggerBlade;
    private TextView beautyCameraText;
    private TextView effectsText;
    private TextView collageMasterText;
    private RelativeLayout firstContent;
    private FrameLayout mainBannerContainer;
    private PopMenuView collageMenuView;
    private View posterItem;
    private View collageItem;
    private View stickerItem;
    private LinearLayout gridAdLayout;
    /**
     * Static, so it outlives this instance. The first onStart only sets it, and each later onStart
     * may load the enter ad; onCreate sets it back to false when launched from the splash screen.
     */
    public static boolean wasStarted = false;
    /**
     * Static one-shot switch: the next openEnterAd call clears it and returns without launching,
     * so enterAdReady stays true and the following onResume opens the ad instead.
     */
    public static boolean skipEnterAd = false;
    private LinearLayout firstLineGroup;
    private MainBannerAdLoader bannerAdLoader;
    private DisplayImageOptions imageOptions;
    private ImageView posterRedTip;
    private ImageView collageRedTip;
    private ImageView stickerRedTip;
    private ImageView arrowImage;
    /**
     * Holds three trackers for the fixed tiles, plus one per shell grid entry that has text;
     * filled in initData and setupGridItems, then passed to MaterialStorePanel.
     */
    private List<DecorationTracker> gridItems;
    /**
     * True from onStart or onResume until onPause; HomeEnterAdListener reads it to choose between
     * opening the enter ad now and deferring it.
     */
    private boolean isVisible = false;
    /**
     * Set when the enter ad has loaded and cleared once EnterAdActivity is launched; while it is
     * true, onStart does not request another enter ad.
     */
    public boolean enterAdReady = false;

    /**
     * What to open after every permission is granted; NORMAL only asks and opens nothing.
     */
    public enum PermissionMode {
        NORMAL, POSTER, COLLAGE, STICKER
    }
    /**
     * Taken from the "is_from" extra in onCreate and again in onNewIntent; onResume reports "main"
     * when it is null.
     */
    protected String startFrom;  //汇报来源

    /**
     * Runs on every return to the foreground, so the banner and grid ads are requested again each
     * time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
        loadBannerAd();
        enterAdLoader = EnterAdController.getInstance();
        // The first start (or the first start after a splash launch) skips the enter ad entirely.
        if (!wasStarted) {
            wasStarted = true;
        } else {
            // Skips a new request while a loaded ad is still waiting; if loadAd returns false, the
            // shell grid ad is shown instead.
            if (!enterAdReady) {
                if (!enterAdLoader.loadAd(new HomeEnterAdListener())) {
                    showShellGridAd();
                }
            }
        }
        // Puts the plain card in the slot first so it is not empty while loading; loadGridAd swaps
        // in the ad card if one loads.
        showFallbackGridAd();
        loadGridAd();
        StatsReporter.reportEvent("spsk","spsv");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        startFrom = intent.getStringExtra("is_from");
        // Layout first, then views, then data: initData builds trackers from posterItem,
        // collageItem, gridAdLayout and horizontalScrollViewOne, so it fails if run before
        // initView.
        setContentView(R.layout.activity_start);
        initView();
        initData();
        // Receives gridItems only after initData and setupGridItems have filled it.
        materialStoreManager = new MaterialStorePanel(
                this,
                loadShellGridAds(),
                gridItems);
        StatsReporter.reportAlive();
        StatsReporter.reportStart();
        showRedTips(startFrom);
        reportFloatSource(startFrom);
        // A notification launch with a "from" extra (-1 means absent) closes any exit dialog and
        // forwards that value to PosterDownActivity.
        if ("from_notify".equals(startFrom)) {
            StatsReporter.reportEvent("n_c_c", "pnc");

            int from = intent.getIntExtra("from", -1);
            if (from != -1) {
                ExitDialogManager.dismiss();
                Intent dIntent = new Intent(this, PosterDownActivity.class);
                dIntent.putExtra("from", from);
                startActivity(dIntent);
            }
        } else if ("from_splash".equals(startFrom)) {
            // Resets the flag so the onStart that follows counts as a first start and shows no
            // enter ad.
            wasStarted = false;
        }
        initConfig();
        materialStoreManager.init();
        MaterialStoreHelper.init();
        scrollView = (StartPageScrollView) findViewById(R.id.scroll_view);
        // Starts the auto-scroll one second after creation; onStop cancels it.
        if (AutoScroller.canAutoScroll()) {
            decorationAnimator = new AutoScroller(scrollView, findViewById(R.id.iv_decoration1));
            PopCollageApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    decorationAnimator.start();
                }
            }, 1000);
        }

        arrowImage = (ImageView) findViewById(R.id.view_arrow);
        scrollView.setOnScrollListener(new StartPageScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Shows the down arrow while the page is at the top and the other arrow once it
                // has scrolled.
                arrowImage.setImageResource(
                        scrollView.isAtTop() ? R.drawable.start_page_slide_arrow_down
                                : R.drawable.start_page_slide_arrow);
                // Called on every scroll change so the panel can refresh what it tracks.
                materialStoreManager.updateTracking();
            }
        });
        // 从冷却期进入，需要弹权限，若拒绝不再引导去设置
        permissionRetryCount = 0;
        // NORMAL mode with no settings guidance: this only asks for permissions and, on never-ask
        // denial, does nothing.
        checkPermissionAndOpen(PermissionMode.NORMAL, false);

        PenguinSdk.getInstance().showDefaultPopup();
    }

    /**
     * Asks for ALL_PERMISSIONS and routes the result. Callers reset permissionRetryCount to 0
     * first, so the first denial takes the count to 1 and shows one explanation dialog. If the
     * user agrees there, the request repeats; a second denial takes the count to 2 and stops
     * silently.
     */
    private void checkPermissionAndOpen(final PermissionMode mode, final boolean showSettingsPrompt) {
        requestPermissions(ALL_PERMISSIONS, new PermissionResultListener() {
            @Override
            public void onAllGranted() {
                switch (mode) {
                    case POSTER:
                        openPosterSelect();
                        break;
                    case COLLAGE:
                        openCollagePicker();
                        break;
                    case STICKER:
                        openDecorationPicker();
                        break;
                    case NORMAL:
                        // NORMAL comes from onCreate, which only needs the grant.
                        break;
                }
            }

            @Override
            public void onDenied(List<String> allDenyList) {
                permissionRetryCount++;
                // Worked case: count 0 → first denial makes 1 (dialog shown), second denial makes
                // 2 (return), so each tap gives at most one dialog.
                if (permissionRetryCount >= 2) {
                    return;
                }
                showPermissionDialog(allDenyList, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Re-runs the whole request with the same mode and flag; the count is not
                        // reset here, which is what ends the loop.
                        checkPermissionAndOpen(mode, showSettingsPrompt);
                    }
                }, RequestType.REQUEST_PERMISSION);
            }

            @Override
            public void onDeniedNeverAsk(List<String> allNeverAskDenyList) {
                // Only tile taps pass true, so a never-ask denial from onCreate leaves the user
                // where they are.
                if (showSettingsPrompt) {
                    guideToSettings(allNeverAskDenyList);
                }
            }
        });
    }

    private void initConfig() {
        DataCallbackManager.pushFloatSearchConfig();
    }

    /**
     * Handles a relaunch of the existing instance. It repeats onCreate's notification branch but
     * has no splash branch, and it replaces startFrom so the next onResume reports the new source.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startFrom = intent.getStringExtra("is_from");
        if ("from_notify".equals(startFrom)) {
            StatsReporter.reportEvent("n_c_c", "pnc");
            int from = intent.getIntExtra("from", -1);
            if (from != -1) {
                ExitDialogManager.dismiss();
                Intent dIntent = new Intent(this, PosterDownActivity.class);
                dIntent.putExtra("from", from);
                startActivity(dIntent);
            }
        }
        showRedTips(startFrom);
        reportFloatSource(startFrom);
    }

    /**
     * Five launch sources count as active level 2; onResume reports level 1 on every resume.
     */
    private void reportFloatSource(String from) {
        if ("from_float_normal".equals(from) ||
                "from_float".equals(from) || "alarm_notify".equals(from) ||
                "collage_scence_notify".equals(from) ||
                "collage_poster_sticker_down_btn".equals(from)) {
            StatsReporter.reportActiveLevel(2);
        }
    }

    /**
     * Three sources light red dots on the poster and collage tiles, offset by the grid margin
     * dimension. The sticker dot is left to updateStickerTip.
     */
    private void showRedTips(String from) {
        if ("collage_scence_notify".equals(from) || "from_float".equals(from) ||
                "from_float_normal".equals(from)) {
            int margin = getResources().getDimensionPixelSize(R.dimen.start_page_grid_rad_margin);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterRedTip.getLayoutParams();
            layoutParams.topMargin = margin;
            layoutParams.rightMargin = margin;
            posterRedTip.setLayoutParams(layoutParams);
            posterRedTip.setImageDrawable(getResources().getDrawable(R.drawable.start_page_grid_red));
            posterRedTip.setVisibility(View.VISIBLE);

            layoutParams = (RelativeLayout.LayoutParams) collageRedTip.getLayoutParams();
            layoutParams.topMargin = margin;
            layoutParams.rightMargin = margin;
            collageRedTip.setLayoutParams(layoutParams);
            collageRedTip.setImageDrawable(getResources().getDrawable(R.drawable.start_page_grid_red));
            collageRedTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onStop, so the dots last only while the screen stays visible; it also sets the
     * sticker new tag to false.
     */
    private void hideRedTips() {
        posterRedTip.setVisibility(View.GONE);
        collageRedTip.setVisibility(View.GONE);
        stickerRedTip.setVisibility(View.GONE);
        PosterDownConfig.setGridStickerNewTag(false);
    }

    /**
     * Run from onResume so the sticker dot follows the current tag on each return.
     */
    private void updateStickerTip() {
        boolean visible = PosterDownConfig.isGridStickerNewTag();
        stickerRedTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up and wires every view; initData reads these fields, so this must run first.
     */
    private void initView() {
        mainBannerContainer = (FrameLayout) findViewById(R.id.main_banner);
        collageMenuView = (PopMenuView) findViewById(R.id.collage_menu_view);

        firstLineGroup = (LinearLayout) findViewById(R.id.start_page_first_line_group);
        posterItem = findViewById(R.id.start_page_poster_item);
        collageItem = findViewById(R.id.start_page_collage_item);
        stickerItem = findViewById(R.id.start_page_sticker_item);

        beautyCameraText = (FontTextView) findViewById(R.id.txt_beauty_camera);
        effectsText = (FontTextView) findViewById(R.id.txt_effects);
        collageMasterText = (FontTextView) findViewById(R.id.txt_collage_master);
        ((FontTextView) beautyCameraText).setFontType(4);
        ((FontTextView) effectsText).setFontType(4);
        ((FontTextView) collageMasterText).setFontType(4);

        triggerBlade = (ImageView) findViewById(R.id.trigger_blade);
        posterRedTip = (ImageView) findViewById(R.id.start_page_poster_item_red_tip);
        collageRedTip = (ImageView) findViewById(R.id.start_page_collage_item_red_tip);
        stickerRedTip = (ImageView) findViewById(R.id.start_page_sticker_red_tip);
        findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the menu; onBackPressed also closes it.
                int visible = collageMenuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                collageMenuView.setVisibility(visible);
            }
        });

        posterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the retry count so this tap gets its own explanation dialog, and passes
                // true so a never-ask denial leads to settings.
                StartActivity.this.permissionRetryCount = 0;
                checkPermissionAndOpen(PermissionMode.POSTER, true);
            }
        });

        collageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.this.permissionRetryCount = 0;
                checkPermissionAndOpen(PermissionMode.COLLAGE, true);
            }
        });

        stickerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.this.permissionRetryCount = 0;
                checkPermissionAndOpen(PermissionMode.STICKER, true);
            }
        });
        gridAdLayout = (LinearLayout) findViewById(R.id.grid_ad_layout);
        firstContent = (RelativeLayout) findViewById(R.id.star_page_first_content);
        // 去掉虚拟按键的高度
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) firstContent.getLayoutParams();
        // Worked example: a 1920 px screen with a 144 px navigation bar gives a 1776 px first
        // section, so it fills the visible area.
        int screenHeight = DisplayUtils.getScreenHeight(this) - DisplayUtils.getNavigationBarHeight(this);

        lp.height = screenHeight;
        firstContent.setLayoutParams(lp);

        horizontalScrollViewOne = (StartPageHorizontalScrollView) findViewById(R.id.horizontal_scroll_view_one);
        horizontalScrollViewTwo = (StartPageHorizontalScrollView) findViewById(R.id.horizontal_scroll_view_two);
        horizontalScrollViewOne.setOnHorizontalScrollChangedListener(new StartPageHorizontalScrollView.OnHorizontalScrollChangedListener() {
            @Override
            public void onHorizontalScrollChanged(int x, int y, int oldx, int oldy) {
                // Scrolling the first row starts the panel's decorations.
                materialStoreManager.startDecorations();
            }
        });
        horizontalScrollViewTwo.setOnHorizontalScrollChangedListener(new StartPageHorizontalScrollView.OnHorizontalScrollChangedListener() {
            @Override
            public void onHorizontalScrollChanged(int x, int y, int oldx, int oldy) {
                // Scrolling the second row starts the panel's grid items.
                materialStoreManager.startGridItems();
            }
        });
    }

    /**
     * Clears the sticker new tag before opening, then opens the image picker in pick mode with the
     * camera, tagged "decoration", and records mode three. JSON errors are dropped, so reporting
     * never blocks navigation.
     */
    private void openDecorationPicker() {
        PosterDownConfig.setGridStickerNewTag(false);
        Intent intent = new Intent(StartActivity.this, ImagePickerActivity.class);
        intent.putExtra("is_pick_mode", true);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("is_from", "decoration");
        startActivity(intent);
        AppPrefs.setModeThree();

        JSONObject object = new JSONObject();
        try {
            object.put("spk", "sps");
            StatsReporter.reportJson("spk", object);
        } catch (JSONException e) {
        }
    }

    /**
     * Opens the image picker with no extras, records mode two and reports the tap.
     */
    private void openCollagePicker() {
        Intent intent = new Intent(StartActivity.this, ImagePickerActivity.class);
        startActivity(intent);
        AppPrefs.setModeTwo();

        JSONObject object = new JSONObject();
        try {
            object.put("spk", "spc");
            StatsReporter.reportJson("spk", object);
        } catch (JSONException e) {
        }
    }

    /**
     * Opens poster template selection, records mode one and reports the tap.
     */
    private void openPosterSelect() {
        Intent intent = new Intent(StartActivity.this, PosterTemplateSelectActivity.class);

        startActivity(intent);
        AppPrefs.setModeOne();

        JSONObject object = new JSONObject();
        try {
            object.put("spk", "spp");
            StatsReporter.reportJson("spk", object);
        } catch (JSONException e) {
        }
    }

    /**
     * Image options decode to RGB_565, skip the memory cache, keep a disk cache, and use one
     * placeholder for empty, failed and loading images.
     */
    private void initData() {
        gridItems = new LinkedList<DecorationTracker>();
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .considerExifParams(true)
                .cacheInMemory(false)
                .showImageForEmptyUri(R.drawable.photo_pop_collage_icon_bg)
                .showImageOnFail(R.drawable.photo_pop_collage_icon_bg)
                .showImageOnLoading(R.drawable.photo_pop_collage_icon_bg)
                .cacheOnDisk(true)
                .build();
        // Trackers for the three fixed slots (poster, collage, ad) go in first; setupGridItems
        // then appends one per shell entry after them.
        gridItems.add(new DecorationTracker(horizontalScrollViewOne,
                posterItem, 1, 3));
        gridItems.add(new DecorationTracker(horizontalScrollViewOne,
                collageItem, 2, 3));

        gridItems.add(new DecorationTracker(horizontalScrollViewOne,
                gridAdLayout, 3, 3));
        setupGridItems();
    }

    /**
     * Splits the screen width into units and gives each tile two units. On 1080 px with shell
     * entries: 1080/7 = 154 (integer), tiles 308 px. Without entries: 1080/6 = 180, so three 360
     * px tiles fill the width.
     */
    private void setupGridItems() {
        List<GridViewConfig> items = GridCache.getGridItems(this, ServerConfig.homeGridSid);
        boolean isReady = (items != null && items.size() > 0);
        int screenWidth = DisplayUtils.getScreenWidth(getApplicationContext());
        int averageWidth;
        int gridAdIconWidth;
        if (isReady) {
            averageWidth = screenWidth / 7;
        } else {
            averageWidth = screenWidth / 6;
        }

        gridAdIconWidth = averageWidth;


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) posterItem.getLayoutParams();
        lp.width = 2 * averageWidth;
        posterItem.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) collageItem.getLayoutParams();
        lp.width = 2 * averageWidth;
        collageItem.setLayoutParams(lp);

        LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams) gridAdLayout.getLayoutParams();
        adLayoutParams.width = 2 * averageWidth;
        gridAdLayout.setLayoutParams(adLayoutParams);
        // With no shell entries the fixed tiles are sized and nothing is added.
        if (!isReady) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final GridViewConfig item = items.get(i);
            String iconUrl = item.getIconUrl();
            String text = item.getText();
            // Entries with empty text get no view and no tracker, but i still counts, so indices
            // stay tied to the position in the source list.
            if (!TextUtils.isEmpty(text)) {
                View child = getLayoutInflater().inflate(R.layout.activity_start_grid_ad_item_layout, null);
                final ImageView adMarkView = (ImageView) child.findViewById(R.id.txt_pop_collage_ad_mark);
                final ImageView adImageView = (ImageView) child.findViewById(R.id.activity_start_grid_ad_item_image);
                FontTextView adTextView = (FontTextView) child.findViewById(R.id.activity_start_grid_ad_item_text);
                // The ad mark shows per entry, decided by GridCache from the entry's package name.
                if (GridCache.needAdMark(GridSettings.appContext, item.getAppInfo().pkgName)) {
                    adMarkView.setVisibility(View.VISIBLE);
                } else {
                    adMarkView.setVisibility(View.GONE);
                }

                adTextView.setFontType(4);
                com.duapps.utils.ImageLoaderHelper.getInstance(this).displayImage(iconUrl, adImageView, imageOptions);
                adTextView.setText(text);

                // Same two-unit width as the fixed tiles, so the row stays even.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridAdIconWidth * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                firstLineGroup.addView(child, params);
                final int gridIndex = i;
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject object = new JSONObject();
                        try {
                            // Reported index is 1-based: the entry at i = 0 reports "c1".
                            int index = gridIndex + 1;
                            object.put("sgridro", "c" + index);
                            StatsReporter.reportJson("spgr", object);
                        } catch (JSONException e) {
                        }
                        // Passes the 0-based index on to the entry's own click handling.
                        item.onItemClick(gridIndex);
                    }
                });
                gridItems.add(new DecorationTracker(horizontalScrollViewOne,
                        item, child, i + 1, 0));
            }
        }
    }

    /**
     * Uses the store grid id, not the home grid id that setupGridItems reads; the result goes to
     * MaterialStorePanel.
     */
    private List<GridViewConfig> loadShellGridAds() {
        return GridCache.getGridItems(this, ServerConfig.storeGridSid);
    }


    /**
     * Cancels all three notification kinds whenever the home screen returns, then opens an enter
     * ad that loaded while the screen was hidden.
     */
    @Override
    protected void onResume() {
        AppPrefs.resetMode();

        super.onResume();

        //取消普通类型的通知
        AlarmNotifier.cancelNotification();
        //取消搭图通知
        CollageSceneManager.getInstance().cancelNotification();
        //取消拉图通知
        FloatNotifyManager.getInstance().cancelNotification();
        isVisible = true;
        if (enterAdReady) {
            openEnterAd();
        }

        // A null source is reported as "main".
        String from = startFrom == null ? "main"
                : startFrom;
        StatsReporter.reportEvent("n_c", from);
        StatsReporter.reportActiveLevel(1);
        AppPrefs.resetMode();
        updateStickerTip();
        // Runs on each resume; onWindowFocusChanged also calls it once, on first focus.
        materialStoreManager.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        materialStoreManager.onPause();
    }

    /**
     * Hides the red dots on leaving the screen; they come back only when onCreate or onNewIntent
     * sees a matching source.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideRedTips();
        if (decorationAnimator != null) {
            decorationAnimator.cancel();
        }
    }

    /**
     * Worked case: with skipEnterAd true, the first call clears it and returns, keeping
     * enterAdReady true; the next call launches EnterAdActivity and clears enterAdReady.
     */
    private void openEnterAd() {
        if (skipEnterAd) {
            skipEnterAd = false;
            return;
        }
        startActivity(new Intent(this, EnterAdActivity.class));
        enterAdReady = false;
    }

    @Override
    public void onBackPressed() {
        // When the menu is open, back only closes it.
        if (collageMenuView.getVisibility() == View.VISIBLE) {
            collageMenuView.setVisibility(View.GONE);
        } else {
            long now = System.currentTimeMillis();
            // When the exit prompt is due, back shows the exit dialog or the lock screen fragment
            // instead of closing. Both cases update the counters below, which feed the next
            // shouldShowExitPrompt check.
            if (LockScreenGuideManager.shouldShowExitPrompt(now)) {
                // The exit dialog has priority; otherwise the lock screen fragment is opened and
                // reported.
                if (ExitDialogManager.shouldShowExitDialog()) {
                    ExitDialogManager.show(this);
                } else {
                    CommonFragmentActivity.startFragment(this, LockScreenBackFragment.class.getName(), false);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("lsegk", "lsegs");
                        StatsReporter.reportJson("lsegk", object);
                    } catch (JSONException e) {
                    }
                }
                AppPrefs.incrementLsExitTotalNum();
                AppPrefs.incrementLsExitTodayShowNum(now);
                AppPrefs.setLsExitLastShowTime(now);
            } else {
                // No prompt due, so back closes the screen normally.
                finish();
            }
        }
    }

    /**
     * Makes a new loader on each call from onStart. With the switch off, or after a load error,
     * the plain card stays in the slot and a failure reason is reported.
     */
    private void loadGridAd() {
        if (!DataCallbackManager.isStartGridAdEnabled()) {
            StatsReporter.reportEvent("mg_ad_fail", "switch_off");
            showFallbackGridAd();
            return;
        }
        gridAdLoader = new NativeAdLoader();
        gridAdLoader.loadAd(new DuAdListener() {
            @Override
            public void onClick(DuNativeAd ad) {

            }

            @Override
            public void onError(DuNativeAd ad, AdError error) {
                StatsReporter.reportEvent("mg_ad_fail", "pull_error");
                showFallbackGridAd();
            }

            @Override
            public void onAdLoaded(DuNativeAd adData) {
                // On success the ad card replaces whatever card is in the slot, is reported as
                // shown, and reports its click channel when tapped.
                final PhotoEditorCard card = new PhotoEditorCard(StartActivity.this, adData.getDuAdData());
                card.reportAdChannel("mg_ad_show");
                gridAdLayout.removeAllViews();
                gridAdLayout.addView(card);
                card.reportShow();
                card.setDXClickListener(new com.duapps.resultcard.adbase.OnDXClickListener() {
                    @Override
                    public void onDXClick() {
                        card.reportAdChannel("mg_ad_click");
                    }
                });
            }
        });
    }

    /**
     * A card built with no ad data, used as a placeholder and as the fallback.
     */
    private void showFallbackGridAd() {
        PhotoEditorCard card = new PhotoEditorCard(this);
        gridAdLayout.removeAllViews();
        gridAdLayout.addView(card);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loaders are created in onStart or during a load, so each is checked for null;
        // materialStoreManager is always made in onCreate.
        if (enterAdLoader != null) {
            enterAdLoader.destroy();
        }
        if (gridAdLoader != null) {
            gridAdLoader.onDestroy();
        }
        if (bannerAdLoader != null) {
            bannerAdLoader.onDestroy();
        }
        materialStoreManager.onActivityDestroy();
        PenguinSdk.getInstance().cancelPopup();
    }

    /**
     * Each load replaces the container's contents, so repeated onStart calls never stack banners.
     */
    private void loadBannerAd() {
        bannerAdLoader = new MainBannerAdLoader();
        bannerAdLoader.loadAd(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                StatsReporter.reportEvent("mb_ad_error", "pull");
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                mainBannerContainer.removeAllViews();
                MainBannerAdView view = new MainBannerAdView(StartActivity.this, ad.getDuAdData());
                mainBannerContainer.addView(view);
            }

            @Override
            public void onClick(DuNativeAd ad) {

            }
        });
    }

    /**
     * Lets the first window focus start the panel once, apart from the onStart calls in onResume.
     */
    private boolean isFirstFocus = true;
    /**
     * Reset to 0 before each permission flow; see checkPermissionAndOpen.
     */
    private int permissionRetryCount = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstFocus && hasFocus) {
            isFirstFocus = false;
            materialStoreManager.onStart();
        }
    }

    /**
     * Callback for the enter ad load started in onStart.
     */
    private class HomeEnterAdListener extends DuAdListener {
        @Override
        public void onClick(DuNativeAd ad) {

        }

        @Override
        public void onError(DuNativeAd ad, AdError error) {
            // On a load error the shell grid ad is shown instead.
            showShellGridAd();
        }

        @Override
        public void onAdLoaded(DuNativeAd nativeAd) {
            // isDestroyed only exists from JELLY_BEAN_MR1 on, so older versions check visibility
            // and finishing only. If the screen can't show the ad now, the flag alone is set and
            // the next onResume opens it.
            if (isVisible && !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
                enterAdReady = true;
                openEnterAd();
            } else {
                enterAdReady = true;
            }
        }
    }

    private long lastBackTime = 0;

    private void showShellGridAd() {
        GridCache.showGridAd(this);
    }
}
