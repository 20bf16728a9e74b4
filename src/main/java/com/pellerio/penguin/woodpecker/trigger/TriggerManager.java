package com.pellerio.penguin.woodpecker.trigger;

/**
 * Styling of the trigger ad's button, given by the host app as resource ids.
 */
public interface TriggerManager {

    int getButtonColorRes();

    int getButtonRadiusRes();

    int getButtonTextColorRes();
}
