/*
 * Drives the recommended-materials area of a start screen inside a host Activity. It finds four
 * preset slot views, fills the image slots and a horizontal grid from a product list, and opens
 * MaterialDetailActivity on clicks. Products come first from a JSON array cached in AppPrefs, then
 * from a Volley request to the material-recommend endpoint, whose result is written back to that
 * cache. ScrollTracker objects watch which areas of the outer scroll view are on screen;
 * updateTracking reports exposure and resumes or pauses the top decoration items and the grid
 * items as their areas appear or leave. The host constructs the panel once its layout is set,
 * calls init once, and forwards onStart, onPause and onActivityDestroy.
 */
package com.zalratec.popcollage.materialstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.mopub.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.DisplayUtils;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.TimeUtils;
import com.zalratec.popcollage.view.FontTextView;
import com.zalratec.popcollage.view.StartPageHorizontalScrollView;
import com.zalratec.popcollage.view.StartPageScrollView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材(表情)商店首页推荐面板（非Activity）
 */
public class MaterialStorePanel {
    /**
     * Request URL; fetchProducts passes it through TimeUtils.appendParams before each request.
     */
    private static final String URL = ServerConfig.baseUrl + "material-recommend";

    /** 图片加载的配置 */
    private DisplayImageOptions imageOptions;
    /** 小图标的加载配置 */
    private DisplayImageOptions iconOptions;
    /**
     * Created per panel in the constructor. onActivityDestroy stops it and sets it to null, so
     * fetchProducts must not run after that.
     */
    private RequestQueue requestQueue;
    /**
     * Holds only the callback of the latest fetchProducts call, because each call replaces it.
     * cancel clears it, so later responses reach nobody.
     */
    private RecommendCallback callback;

    private Activity mActivity;
    /**界面上预设的view
     * 0 horizontal_scroll_view_one
     * 1 iv_decoration1
     * 2 iv_decoration2
     * 3 grid_decoration_container 格子列表的容器
     * */
    private final List<View> slotViews;
    /** 格子项的统计 */
    private List<DecorationTracker> gridTrackers;
    /** 最外层scrollview中各区域的统计 */
    private List<ScrollTracker> scrollTrackers;
    /** 推荐素材列表 */
    private List<ProductInformation> products;
    /** 格子项宽度 */
    private int itemWidth;
    /** 图片size */
    private int imageSize;

    //外部传入的格子项配置
    private List<com.dl.shell.grid.view.GridViewConfig> gridItems;
    //顶部的装饰项
    private List<DecorationTracker> decorationItems;

    /**
     * The Activity's content view must already hold scroll_view and the four slot ids, because
     * they are looked up here. Both lists are kept by reference. myDecorationItems is iterated by
     * startDecorations and pauseDecorations, so it must not be null.
     */
    public MaterialStorePanel(final Activity activity, List<com.dl.shell.grid.view.GridViewConfig> myGridItems,
            List<DecorationTracker> myDecorationItems) {
        mActivity = activity;
        requestQueue = Volley.newRequestQueue(PopCollageApplication.getInstance(), null);
        gridItems = myGridItems;
        decorationItems = myDecorationItems;

        int screenW = DisplayUtils.getScreenWidth(mActivity.getApplicationContext());
        int exW = DisplayUtils.dpToPx(mActivity, 6);
        // The width is two fifths of the screen width less a 6dp margin, with integer division
        // first. Example: on a 1080px screen where 6dp is 18px, (1062 / 5) * 2 = 212 * 2 = 424px,
        // and imageSize is 424 - 36 = 388px.
        itemWidth = (screenW - exW) / 5 * 2;
        imageSize = itemWidth - exW * 2;
        //默认展示的适配配置
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Same as imageOptions, but a default sticker drawable is shown while loading, on failure
        // and for an empty URL; used for grid item icons.
        iconOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.sticker_item_default)
                .showImageOnFail(R.drawable.sticker_item_default)
                .showImageOnLoading(R.drawable.sticker_item_default)
                .cacheOnDisk(true)
                .build();
        slotViews = new ArrayList<>();
        slotViews.add(mActivity.findViewById(R.id.horizontal_scroll_view_one));
        slotViews.add(mActivity.findViewById(R.id.iv_decoration1));
        slotViews.add(mActivity.findViewById(R.id.iv_decoration2));
        slotViews.add(mActivity.findViewById(R.id.grid_decoration_container));
        // Only slots that turn out to be ImageView get a click listener.
        for (View view : slotViews) {
            if (view instanceof ImageView) {
                final View v = view;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //点击图片跳转到素材(表情)详情页面Activity
                        if (view.getTag() != null) {
                            // The tag is set by showProducts. A slot with no tag yet opens
                            // nothing, but the click is still reported below.
                            ProductInformation production =
                                    (ProductInformation) view.getTag();
                            Intent intent = new Intent(mActivity, MaterialDetailActivity.class);
                            intent.putExtra("production", production);
                            mActivity.startActivity(intent);
                        }
                        //上报点击统计
                        int index = slotViews.indexOf(v);
                        // The slot's position in slotViews is used directly as the index into
                        // scrollTrackers. The bounds check skips the report when the list has
                        // fewer entries.
                        if (index >= 0 && scrollTrackers.size() > index) {
                            scrollTrackers.get(index).reportClick();
                        }
                    }
                });
            }
        }

        /**
         *最上层的scrollview
         */
        StartPageScrollView scrollView = (StartPageScrollView) mActivity.findViewById(R.id.scroll_view);
        // Until showProducts rebuilds this list, only the top area (slot 0) is tracked.
        scrollTrackers = new LinkedList<ScrollTracker>();
        gridTrackers = new LinkedList<DecorationTracker>();
        scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(0), "0"));

        // This is null when nothing is cached. Showing waits for init.
        products = loadCachedProducts();
    }

    /**
     * 加载推荐数据并调整图片高度 (StartActivity.onCreate)
     */
    public void init() {
        // Loading comes before the height change. adjustImageHeights runs on every call
        // regardless of whether data arrived.
        loadProducts();
        adjustImageHeights();
    }

    public void onStart() {
        // onPause reset every tracker to not visible. This pass therefore reports exposure again
        // for areas on screen and resumes their items.
        updateTracking();
    }

    public void onPause(){
        // Resetting each tracker here makes the next updateTracking treat visible areas as newly
        // shown.
        for (ScrollTracker tracker : scrollTrackers) {
            tracker.onPause();
        }
        pauseDecorations();
        pauseGridItems();
    }

    /**
     * 返回销毁
     */
    public void onActivityDestroy() {
        // The queue is stopped and the callback is dropped. A response that still arrives can then
        // only rewrite the AppPrefs cache, not update the views.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        cancel();
    }

    /**
     * 检查各区域的可见性变化，并启动或暂停对应的项
     */
    public void updateTracking() {
        ScrollTracker tracker;
        int state;
        int count = scrollTrackers.size();
        // Index 0 is always the top area and drives the decoration items. The last index, when
        // above 0, is taken as the grid area and drives the grid items. Trackers in between only
        // report exposure.
        for (int i = 0; i < count; i ++) {
            tracker = scrollTrackers.get(i);
            if (i == 0) {
                state = tracker.checkVisibilityChange();
                // State 1 means the area just became visible and 2 that it just left view; 0
                // leaves the items as they are.
                if (1 == state) {
                    startDecorations();
                } else if (2 == state) {
                    pauseDecorations();
                }
            }
            if (i != 0 && i == count - 1) {
                state = tracker.checkVisibilityChange();
                if (1 == state) {
                    startGridItems();
                } else if (2 == state) {
                    pauseGridItems();
                }
            } else {
                // For index 0 this is a second check in the same pass. The first call already
                // stored the new state, so this one normally returns 0 and reports nothing.
                tracker.checkVisibilityChange();
            }
        }
    }

    /**
     * 启动顶部的装饰项
     */
    public void startDecorations() {
        for (DecorationTracker tracker : decorationItems) {
            tracker.onResume();
        }
    }

    public void pauseDecorations() {
        for (DecorationTracker tracker : decorationItems) {
            tracker.onPause();
        }
    }

    public void startGridItems() {
        // gridTrackers holds one tracker for each item view that populateGrid added.
        for (DecorationTracker tracker : gridTrackers) {
            tracker.onResume();
        }
    }

    private void pauseGridItems() {
        for (DecorationTracker tracker : gridTrackers) {
            tracker.onPause();
        }
    }

    //自适应图片的高度
    private void adjustImageHeights(){
        // Image slots get a height of 140/336 of the screen width. Multiplying first keeps
        // precision: a 1080px-wide screen gives 1080 * 140 / 336 = 450px.
        int width = DisplayUtils.getScreenWidth(PopCollageApplication.getInstance());
        int height = width * 140 / 336;
        ViewGroup.LayoutParams params;
        for (View view : slotViews) {
            if (view instanceof ImageView) {
                // Each image slot must already have layout params, as it does when it comes from
                // the inflated layout.
                params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    //从缓存读取推荐列表
    private List<ProductInformation> loadCachedProducts(){
        // Returns null when nothing is cached. Because the list is created before parsing, text
        // that is not a valid JSON array gives an empty list.
        List<ProductInformation> list = null;
        String data = AppPrefs.getDecorationRecommandData();
        if (!TextUtils.isEmpty(data)) {
            list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(new ProductInformation(jsonArray.optJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void loadProducts(){
        // With a non-empty cache, the cached list is shown at once. The fetch then only refreshes
        // AppPrefs for a later loadCachedProducts, so its null callback shows nothing now.
        if (products != null && products.size() != 0) {
            showProducts(products);
            fetchProducts(null);
        } else {
            // With no cache, the list is shown only after the server answers with a list. It is
            // re-read from AppPrefs, where parseResponse has just stored it.
            fetchProducts(new RecommendCallback() {
                @Override
                public void onProductsLoaded(boolean dataChanged) {
                    if (dataChanged) {
                        products = loadCachedProducts();
                        showProducts(products);
                    }
                }
            });
        }
    }

    private void showProducts(List<ProductInformation> products){
        // Null or empty input leaves the slots, the grid and the trackers unchanged.
        if (products == null || products.size() == 0) {
            return ;
        }
        StartPageScrollView scrollView = (StartPageScrollView) mActivity.findViewById(R.id.scroll_view);
        StartPageHorizontalScrollView horizontalScrollView = (StartPageHorizontalScrollView) mActivity
                .findViewById(R.id.horizontal_scroll_view_two);
        List<ProductInformation> rowViewItems = new ArrayList<>();
        List<ProductInformation> gridItems = new ArrayList<>();
        ProductInformation info ;
        //product是推荐表情列表
        for (int i = 0; i < products.size(); i ++) {
            info = products.get(i);
            // mRecommendType 0 goes to the image row and 1 to the grid; -1 and any other value are
            // dropped.
            if (info != null && info.mRecommendType != -1) {
                if (info.mRecommendType == 0) {
                    rowViewItems.add(info);
                } else if (info.mRecommendType == 1) {
                    gridItems.add(info);
                }
            }
        }
        //row
        ImageView slotView;
        int slot = 0;
        // Row products fill the ImageView slots in slotViews order until either runs out. Extra
        // row products are ignored, and unfilled slots keep their current state. Example: with two
        // image slots and three row products, the third product is dropped.
        for (int i = 0; slot < rowViewItems.size() && i < slotViews.size(); i++) {
            View view = slotViews.get(i);
            if (view instanceof ImageView) {
                slotView = (ImageView) view;
                ProductInformation entry = rowViewItems.get(slot ++);
                slotView.setTag(entry);
                slotView.setScaleType(ImageView.ScaleType.FIT_XY);
                com.duapps.utils.ImageLoaderHelper.getInstance(PopCollageApplication.getInstance()).displayImage(entry.mRecommendImageUrl, slotView, imageOptions);//加载图片
                slotView.setVisibility(View.VISIBLE);
            }
        }
        int rowViewCount = rowViewItems.size();
        //更新scrollTrackers
        //0:top 1:1 2:2 3:grid
        scrollTrackers.clear();
        // The tracker list is rebuilt on each call so its order matches the areas shown: top
        // first, then one tracker per image slot, then the grid container last when the grid is
        // built. updateTracking depends on this first and last position.
        scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(0), "0"));

        // With fewer than three grid products the grid is not built and only image slots are
        // tracked. Example: 2 row and 2 grid products give trackers 0, 1, 2; with no row products
        // only tracker 0 remains.
        if (gridItems.size() < 3) {//grideitems太少
            if (rowViewCount == 0) {
                return ;
            } else if (1 == rowViewCount) {
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(1), "1"));
            } else {
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(1), "1"));
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(2), "2"));
            }
        }else{//gridItems足够（三个及以上）
            // With three or more grid products, the second horizontal scroll view is shown and the
            // grid is filled. Example: 1 row and 4 grid products give trackers 0, 1, 3.
            mActivity.findViewById(R.id.horizontal_scroll_view_two).setVisibility(View.VISIBLE);
            populateGrid(horizontalScrollView, gridItems);//加载表情列表
            if (rowViewCount == 0) {
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(3), "3"));
            } else if(1 == rowViewCount){
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(1), "1"));
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(3), "3"));
            } else if(2 <= rowViewCount){
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(1), "1"));
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(2), "2"));
                scrollTrackers.add(new ScrollTracker(scrollView, slotViews.get(3), "3"));
            }
        }

    }

    /**
     * Adds items to the last slot view, which must be a LinearLayout or nothing is added. The
     * external items passed to the constructor come first, then the given products, each with its
     * own DecorationTracker in gridTrackers. The gridItems parameter shadows the field, so
     * this.gridItems names the external items. Neither the layout nor gridTrackers is cleared
     * here, so each call adds to what earlier calls left.
     */
    private void populateGrid(StartPageHorizontalScrollView scrollView, List<ProductInformation> gridItems){
        //格子列表的容器
        View container = slotViews.get(slotViews.size() - 1);
        if (container instanceof LinearLayout) {
            LinearLayout gridLayout = (LinearLayout) container;

            //外部传入的格子项
            if (this.gridItems != null && this.gridItems.size() != 0) {
                com.dl.shell.grid.view.GridViewConfig gridItem = null;
                for (int i= 0; i < this.gridItems.size(); i++) {
                    gridItem = this.gridItems.get(i);
                    if(gridItem != null){
                        String imageUrl = gridItem.getIconUrl();
                        final String title = gridItem.getText();
                        // External items with an empty title get no view or tracker, but their
                        // index still counts. Example: if item 0 is skipped, the next item reports
                        // c2 and has position 2.
                        if(!TextUtils.isEmpty(title)){
                            final int index = i;
                            final com.dl.shell.grid.view.GridViewConfig item = gridItem;
                            View view = createItemView(gridLayout, imageUrl, title);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click is reported under key sgridrt with the 1-based
                                    // position, then the item's own handler gets the 0-based
                                    // index.
                                    JSONObject extra = new JSONObject();
                                    try {
                                        extra.put("sgridrt", "c" + (index + 1));
                                        StatsReporter.reportJson("spgr", extra);
                                    } catch (JSONException e) { // never occur
                                    }
                                    item.onItemClick(index);
                                }
                            });

                            // Type 1 marks an external item; its position i + 1 matches the
                            // reported c number.
                            gridTrackers.add(new DecorationTracker(scrollView, item, view, i + 1, 1));
                        }
                    }
                }
            }

            // Product positions count from 1 on their own, apart from the external items; for
            // example, three products get positions 1, 2 and 3 with type 2.
            int position = 0;
            for (int i =0; i < gridItems.size(); i++) {
                final int index = i;
                final ProductInformation product = gridItems.get(i);
                View view = createItemView(gridLayout, product.mRecommendImageUrl, product.mProductName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject extra = new JSONObject();
                        try {
                            // Reported under key sdrc rather than sgridrt, so product clicks are
                            // counted apart from external items.
                            extra.put("sdrc", "c" + (index + 1));
                            StatsReporter.reportJson("spgr", extra);
                        } catch (JSONException e) { // never occur
                        }
                        Intent intent = new Intent(mActivity, MaterialDetailActivity.class);
                        intent.putExtra("production", product);
                        mActivity.startActivity(intent);
                    }
                });
                gridTrackers.add(new DecorationTracker(scrollView, view, ++position, 2));
            }
            gridLayout.setVisibility(View.VISIBLE);
        }
    }

    //创建单个格子项并加入容器
    private View createItemView(LinearLayout layout, String iconUrl, String title){
        // The view is inflated without a parent, so the layout params built below are the ones
        // used when it is added.
        View view = mActivity.getLayoutInflater().inflate(R.layout.activity_start_grid_decoration_item_layout, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.grid_decoration_image);
        FontTextView titleView = (FontTextView) view.findViewById(R.id.grid_decoration_tittle);
        titleView.setFontType(4);
        // Forces the icon to a square of imageSize. The cast requires the icon's parent in the
        // item layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
        iconView.setLayoutParams(params);
        com.duapps.utils.ImageLoaderHelper.getInstance(mActivity).displayImage(iconUrl, iconView, iconOptions);
        titleView.setText(title);
        // Fixed item width, height fits the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(view, layoutParams);
        return view;
    }

    /**
     * 从url 得到推荐的素材列表
     *
     * @param callback 数据加载结果的回调
     */
    private void fetchProducts(RecommendCallback callback) {
        // Each call replaces the stored callback, so only the most recent caller hears the result.
        this.callback = callback;
        String url = TimeUtils.appendParams(URL, null);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener() {
            public void onResponse(Object response) {
                this.parseResponse((JSONObject) response);
            }

            public void parseResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                boolean dataChanged = false;
                JSONArray array;
                // A response without data.list leaves the cache untouched and reports false. Any
                // list that is present is stored and reported as changed, even if it matches the
                // cached text.
                if (null != data && null != (array = data.optJSONArray("list"))) {
                    AppPrefs.setDecorationRecommandData(array.toString());
                    dataChanged = true;
                }

                MaterialStorePanel.this.notifyCallback(dataChanged);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Network errors and unparseable responses leave the cache as it is and report
                // false.
                MaterialStorePanel.this.notifyCallback(false);
            }
        });
        this.requestQueue.add(request);
    }

    private void notifyCallback(boolean dataChanged) {
        // After cancel the result is dropped silently, although parseResponse has already written
        // the cache.
        if(this.callback != null) {
            this.callback.onProductsLoaded(dataChanged);
        }

    }

    public void cancel() {
        this.callback = null;
    }

    /**
     * 推荐数据加载的回调
     */
    interface RecommendCallback {
        void onProductsLoaded(boolean dataChanged);
    }


    /**
     * 区域曝光及点击统计
     */
    private class ScrollTracker {
        private StartPageScrollView scrollView;
        private View view;
        /**
         * The last visibility seen by checkVisibilityChange. It starts false, so an area already
         * on screen counts as newly visible at the first check.
         */
        private boolean isVisible;
        private String name;

        ScrollTracker(StartPageScrollView scrollView, View view, String name) {
            this.view = view;
            this.scrollView = scrollView;
            this.name = name;
        }

        /** 1: 变为可见, 2: 变为不可见, 0: 无变化 */
        int checkVisibilityChange() {
            // Each change to visible reports one exposure under drc as s plus the name, e.g. s3
            // for the grid. Becoming hidden reports nothing.
            boolean visible = scrollView.isChildVisible(view);
            if (isVisible != visible) {
                isVisible = visible;
                if (isVisible) {
                    StatsReporter.reportValue("drc", "s" + name, 1);
                    return 1;
                } else {
                    return 2;
                }
            }
            return 0;
        }

        void reportClick() {
            // Clicks use the same drc key with a c prefix, e.g. c1 for the first image slot.
            StatsReporter.reportValue("drc", "c" + name, 1);
        }

        void onPause() {
            // Clearing the state means the next check reports a fresh exposure and returns 1 if
            // the area is on screen.
            isVisible = false;
        }
    }
}
