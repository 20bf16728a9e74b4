/*
 * Lists the result-page card kinds, each with an integer code: 101 to 103 for the built-in cards
 * and 201 for the ad card.
 */
package com.zalratec.popcollage.resultpage.item;

import java.util.ArrayList;

public enum CardItemType {
    ONCE_MORE(101),RATE(102),SAVE_AND_SHARE(103), AD(201);


    public int getValue() {
        return mType;
    }

    public void setValue(int type) {
        this.mType = type;
    }

    private int mType;
    CardItemType(int type){
        mType = type;
    }

    public static void addShareBannerAdTypes(ArrayList<CardItemType> list) {
    }
}
