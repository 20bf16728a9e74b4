/*
 * Contract each settings row implements so a list adapter can draw its title, summary, type and
 * state and forward clicks.
 */
package com.daldato.lazyswipe.settingitem;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

public interface SettingItem {
    String getTitle();

    void onClick(Context context, BaseAdapter adapter, View targetView);

    boolean isEnable();

    int getType();

    boolean isOptionOff();

    String getSummary();
}
