/*
 * Holds the integer handles of the scene dialogs' layouts, view ids, drawables and strings, with
 * one nested class for each resource kind. BaseSceneryView inflates its card from LayoutRes and
 * finds its child views through IdRes. Every field is a static final int, so javac copies the
 * value into each class that reads it. A changed number therefore reaches a user only after that
 * user is recompiled.
 */
package com.dl.shell.scenerydispatcher;

/**
 * Resource handles of the scene dialogs. The names and numbers are those of
 * {@code com.pellerio.penguin.AppResources}; public_scenery.xml pins each resource to its number.
 */
public final class SceneryResources {

    /**
     * Layouts to inflate. BaseSceneryView inflates scenery_dialog_fragment_layout into itself as
     * the card.
     */
    public static final class LayoutRes {
        public static final int scenery_dialog_fragment_layout = 2131362037;
        public static final int shell_dialogactivity = 2131362059;
    }

    /**
     * View ids looked up inside the inflated card. If an id is missing from the layout,
     * findViewById returns null, and the listener calls and casts in the BaseSceneryView
     * constructor then fail.
     */
    public static final class IdRes {
        public static final int ad_dialogview = 2131230764;
        public static final int dialog_close = 2131230969;
        public static final int dialog_content = 2131230970;
        public static final int gif_view = 2131231062;
        public static final int image_header = 2131231114;
        public static final int install_btn_textview = 2131231143;
        public static final int jump_to_google_play = 2131231190;
        public static final int scenery_btn_bg = 2131231408;
    }

    /**
     * Drawable handles. BaseSceneryView passes the ints from getHeadImage and getButtonBg to
     * setBackgroundResource, so those methods must return drawable handles like these.
     */
    public static final class DrawableRes {
        public static final int scenery_blue_gradient_btn = 2131165894;
        public static final int scenery_chargebattery_icon = 2131165899;
        public static final int scenery_dialog_disk_image_header = 2131165903;
        public static final int scenery_dl_batterysharpdec_icon = 2131165905;
        public static final int scenery_dl_memory_icon = 2131165906;
        public static final int scenery_dl_netsafe_icon = 2131165907;
        public static final int scenery_dl_phonetemp_icon = 2131165908;
        public static final int scenery_green_gradient_btn = 2131165909;
        public static final int scenery_install_dialog_title = 2131165910;
        public static final int scenery_magic_pic_title = 2131165911;
        public static final int scenery_orange_gradient_btn = 2131165912;
        public static final int scenery_switch_app_dialog_title_advanced = 2131165913;
        public static final int scenery_uninstall_dialog_left = 2131165914;
        public static final int scenery_violet_gradient_btn = 2131165915;
        public static final int shell_scenery_dl_flashlight_icon = 2131166041;
    }

    /**
     * String handles. BaseSceneryView takes Spanned values from getContentText and getButtonText
     * rather than ints, so a scene must turn these handles into text itself.
     */
    public static final class StringRes {
        public static final int btn_download = 2131558427;
        public static final int scenery_charge_dialog_content = 2131558853;
        public static final int scenery_disk_usage_dialog_content = 2131558854;
        public static final int scenery_install_dialog_content = 2131558856;
        public static final int scenery_switch_app_dialog_content_advanced = 2131558857;
        public static final int scenery_take_photo_dialog_content = 2131558859;
        public static final int shell_dlsdk_battery_flashlight_button = 2131558905;
        public static final int shell_dlsdk_battery_flashlight_content = 2131558906;
        public static final int shell_dlsdk_battery_memory_content = 2131558910;
        public static final int shell_dlsdk_battery_netsafe_content = 2131558912;
        public static final int shell_dlsdk_battery_phonetemp_content = 2131558914;
        public static final int shell_dlsdk_battery_sharpdec_content = 2131558916;
        public static final int shell_dlsdk_battery_uninstall_content = 2131558918;
    }
}
