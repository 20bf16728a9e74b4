package com.pellerio.penguin.woodpecker.base;

import android.content.Context;
import android.view.View;

import com.dl.shell.grid.view.GridViewConfig;
import com.pellerio.penguin.woodpecker.view.GridSplashView;

/**
 * Makes the card view of a grid (promoted app) item; the splash card is the only grid card.
 */
public class GridCardFactory {

    public static View createCard(Context context, ADCardController.ADCardType type, GridViewConfig config) {
        return new GridSplashView(context, config);
    }
}
