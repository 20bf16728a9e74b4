package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the DU ad SDK's native ad loader of one placement (sid). There is no ad network
 * here: each request delivers, asynchronously on the main looper, one plain local ad whose title,
 * body and call to action are made from the placement id, with no remote images.
 * {@link #load()} hands the ad to the listener; {@link #fill()} puts it in the cache that
 * {@link #getCacheAd()} takes from.
 */
public class DuNativeAd {
    private static final String TAG = "DuNativeAd";

    private final Context mContext;
    private final int mSid;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<NativeAd> mCache = new LinkedList<>();
    private DuAdListener mListener;
    private NativeAd mAdData;
    private int mServed;

    public DuNativeAd(Context context, int sid) {
        mContext = context.getApplicationContext();
        mSid = sid;
    }

    /** A null listener stops further callbacks. */
    public void setMobulaAdListener(DuAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdData = new LocalAd(++mServed);
                LogHelper.d(TAG, "loaded sid " + mSid);
                if (mListener != null) {
                    mListener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    /** Prefetches one ad into the cache; the cache holds one ad at most. */
    public void fill() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCache.isEmpty()) {
                    mCache.add(new LocalAd(++mServed));
                }
            }
        });
    }

    /** Takes the cached ad out, or null when there is none. */
    public NativeAd getCacheAd() {
        return mCache.poll();
    }

    public int getTotal() {
        return mCache.size();
    }

    /** The ad of the last {@link #load()}. */
    public NativeAd getDuAdData() {
        return mAdData;
    }

    /** Drops pending requests and the ads held; the loader can be used again. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mCache.clear();
        mAdData = null;
    }

    /**
     * One local ad. A click on a registered view goes to the ad's callback and the loader's
     * listener.
     */
    private class LocalAd implements NativeAd, View.OnClickListener {
        private final int number;
        private DuAdDataCallBack callBack;

        LocalAd(int number) {
            this.number = number;
        }

        @Override
        public String getAdTitle() {
            return "Ad " + mSid + "-" + number;
        }

        @Override
        public String getAdBody() {
            return "Local ad of placement " + mSid;
        }

        @Override
        public String getAdCallToAction() {
            return "Open " + mSid;
        }

        @Override
        public String getAdIconUrl() {
            return null;
        }

        @Override
        public String getAdCoverImageUrl() {
            return null;
        }

        @Override
        public String getSourceType() {
            return "local";
        }

        @Override
        public int getAdChannelType() {
            return 1;
        }

        @Override
        public int getAdmobAdType() {
            return -1;
        }

        @Override
        public Object getRealData() {
            return null;
        }

        @Override
        public void registerViewForInteraction(View view) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void registerViewForInteraction(View view, List<View> clickViews) {
            for (View v : clickViews) {
                registerViewForInteraction(v);
            }
        }

        @Override
        public void setMobulaAdListener(DuAdDataCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onClick(View v) {
            LogHelper.d(TAG, "click " + getAdTitle());
            if (callBack != null) {
                callBack.onAdClick();
            }
            if (mListener != null) {
                mListener.onClick(DuNativeAd.this);
            }
        }
    }
}
