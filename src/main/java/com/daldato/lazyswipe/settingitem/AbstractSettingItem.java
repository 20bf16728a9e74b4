/*
 * Base for settings rows: keeps the context used for string lookups, ties the default enabled
 * state to the swipe preference, and never reports an option as off.
 */
package com.daldato.lazyswipe.settingitem;

import android.content.Context;

import com.daldato.lazyswipe.utils.Preferences;

public abstract class AbstractSettingItem implements SettingItem {
    protected Context mContext;

    public AbstractSettingItem(Context context) {
        mContext = context;
    }

    @Override
    public boolean isEnable() {
        return Preferences.getInstance().isSwipeEnabled();
    }

    @Override
    public boolean isOptionOff() {
        return false;
    }
}
