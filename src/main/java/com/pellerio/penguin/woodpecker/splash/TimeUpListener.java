/*
 * Callback run when the splash countdown ends; the activity then finishes.
 */
package com.pellerio.penguin.woodpecker.splash;

/**
 * 闪屏页倒计时时间到回调
 */
public interface TimeUpListener {

    public void onTimeUp();
}
