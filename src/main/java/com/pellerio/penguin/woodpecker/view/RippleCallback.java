package com.pellerio.penguin.woodpecker.view;

/**
 * 波纹点击事件
 */

public interface RippleCallback {
    /**
     * 波纹效果播放完之后的回调
     */
    void onComplete();
}
