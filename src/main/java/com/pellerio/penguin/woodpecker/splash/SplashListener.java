package com.pellerio.penguin.woodpecker.splash;

/**
 * 闪屏广告选择回调Listener
 */
public interface SplashListener {

    /**
     * 闪屏页结束回调
     *
     * @param adClicked 是否有点击动作
     */
    public void onFinished(boolean adClicked);

    /**
     * 广告结果回调
     *
     * @param sourceType 1表示有可展示的广告，0表示没有
     */
    public void onSourceSelected(int sourceType);

}
