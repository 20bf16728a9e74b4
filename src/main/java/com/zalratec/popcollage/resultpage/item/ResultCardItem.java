/*
 * Base for result-page cards: it keeps the context, reports the card as available unless
 * overridden, requires each subclass to build its view, and offers an empty destroy hook.
 */
package com.zalratec.popcollage.resultpage.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ResultCardItem {
    protected Context mContext;
    public ResultCardItem(Context context){
        mContext = context;
    }

    /**
     * 获取是否可用
     */
    public boolean isAvailable(){
        return true;
    }

    public abstract View createView(LayoutInflater inflater);

    public void onActivityDestroy(){

    }
}
