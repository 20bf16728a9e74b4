/*
 * Gathers the resource ids that the swipe launcher's dialogs and menus use, grouped by resource
 * type the way R is. Each field copies the matching field of the app's R class, so the swipe code
 * can refer to these names instead of R directly. The dialogs look up their layouts, views and
 * labels through these fields, and for the choice dialogs the order in which a dialog passes the
 * ids sets which stored number each label stands for.
 */
package com.daldato.lazyswipe;

import com.zalratec.collagemaster.R;

/**
 * Resource ids of the swipe launcher, named as its code uses them; the values are the app's R
 * values.
 */
public final class ResourceIds {

    /**
     * Private so that the class only serves as a holder of constants and is never instantiated.
     */
    private ResourceIds() {
    }

    /**
     * Layouts inflated by the swipe launcher's dialogs and lists.
     */
    public static final class layout {
        public static final int fan_menu_item_layout = R.layout.fan_menu_item_layout;
        public static final int setting_menu_ctrl_item_layout = R.layout.setting_menu_ctrl_item_layout;
        public static final int setting_menu_indicator_item_layout = R.layout.setting_menu_indicator_item_layout;
        public static final int setting_menu_item_layout = R.layout.setting_menu_item_layout;
        public static final int setting_menu_switch_item_layout = R.layout.setting_menu_switch_item_layout;
        public static final int swipe_edit_app_item_layout = R.layout.swipe_edit_app_item_layout;
        public static final int swipe_slient_app_item_layout = R.layout.swipe_slient_app_item_layout;
        /**
         * ChoiceDialog uses this as its content, so it must hold the title, the radio group and
         * the three choice buttons listed under id.
         */
        public static final int swipe_choice_dialog = R.layout.swipe_choice_dialog;
        /**
         * ConfirmDialog uses this as its content, so it must hold the app list and the OK and
         * Cancel buttons.
         */
        public static final int swipe_confirm_dialog = R.layout.swipe_confirm_dialog;
        public static final int swipe_trigger_area_layout = R.layout.swipe_trigger_area_layout;
        public static final int swipe_fan_menu_layout = R.layout.swipe_fan_menu_layout;
    }

    /**
     * View ids that the swipe code looks up inside the layouts above.
     */
    public static final class id {
        public static final int app_name = R.id.app_name;
        public static final int del_icon = R.id.del_icon;
        public static final int edit_app_app_name = R.id.edit_app_app_name;
        public static final int edit_app_edit_icon = R.id.edit_app_edit_icon;
        public static final int edit_app_image_icon = R.id.edit_app_image_icon;
        public static final int image_icon = R.id.image_icon;
        public static final int setting_menu_item_arrow = R.id.setting_menu_item_arrow;
        public static final int setting_menu_item_new = R.id.setting_menu_item_new;
        public static final int setting_menu_item_second_title = R.id.setting_menu_item_second_title;
        public static final int setting_menu_item_title = R.id.setting_menu_item_title;
        public static final int setting_menu_switch_icon = R.id.setting_menu_switch_icon;
        public static final int slient_app_app_name = R.id.slient_app_app_name;
        public static final int slient_app_edit_icon = R.id.slient_app_edit_icon;
        public static final int slient_app_image_icon = R.id.slient_app_image_icon;
        /**
         * ChoiceDialog sets its title text on this view.
         */
        public static final int swipe_dialog_title = R.id.swipe_dialog_title;
        public static final int swipe_choice_group = R.id.swipe_choice_group;
        /**
         * ChoiceDialog uses swipe_choice_0, 1 and 2 in this order, and each button's index is the
         * number it stores, so swipe_choice_1 saves 1.
         */
        public static final int swipe_choice_0 = R.id.swipe_choice_0;
        public static final int swipe_choice_1 = R.id.swipe_choice_1;
        public static final int swipe_choice_2 = R.id.swipe_choice_2;
        /**
         * The list in which ConfirmDialog shows one checkable row per launcher app.
         */
        public static final int swipe_app_list = R.id.swipe_app_list;
        /**
         * In ConfirmDialog, this button stores the checked apps and then closes the dialog.
         */
        public static final int swipe_dialog_ok = R.id.swipe_dialog_ok;
        /**
         * In ConfirmDialog, this button closes the dialog without storing anything.
         */
        public static final int swipe_dialog_cancel = R.id.swipe_dialog_cancel;
        public static final int trigger_area_left = R.id.trigger_area_left;
        public static final int trigger_area_right = R.id.trigger_area_right;
        public static final int trigger_area_done = R.id.trigger_area_done;
        public static final int fan_menu_grid = R.id.fan_menu_grid;
        public static final int fan_menu_edit = R.id.fan_menu_edit;
        public static final int fan_menu_edit_list = R.id.fan_menu_edit_list;
    }

    /**
     * Drawables for the settings rows, the switch states and the triggers.
     */
    public static final class drawable {
        public static final int setting_list_item_bg = R.drawable.setting_list_item_bg;
        public static final int setting_switch_btn_off_disable = R.drawable.setting_switch_btn_off_disable;
        public static final int setting_switch_btn_on_disable = R.drawable.setting_switch_btn_on_disable;
        public static final int setting_switch_off = R.drawable.setting_switch_off;
        public static final int setting_switch_on = R.drawable.setting_switch_on;
        public static final int swipe_float_helper_bg = R.drawable.swipe_float_helper_bg;
        public static final int swipe_corner_bg = R.drawable.swipe_corner_bg;
    }

    /**
     * Color resources used by the swipe settings list.
     */
    public static final class color {
        public static final int duswipe_setting_list_normal_bg = R.color.duswipe_setting_list_normal_bg;
    }

    /**
     * Strings for the settings screen and the labels of the dialogs.
     */
    public static final class string {
        public static final int bottom_left_text = R.string.bottom_left_text;
        public static final int bottom_right_text = R.string.bottom_right_text;
        public static final int duswipe_search_bar_enable = R.string.duswipe_search_bar_enable;
        /**
         * TriggerModeDialog uses this as its title.
         */
        public static final int duswipe_setting_menu_trigger_mode = R.string.duswipe_setting_menu_trigger_mode;
        /**
         * TriggerModeDialog passes this label third, so picking it stores trigger mode 2.
         */
        public static final int duswipe_trigger_mode_float_helper_and_trigger_from_corner =
                R.string.duswipe_trigger_mode_float_helper_and_trigger_from_corner;
        /**
         * TriggerModeDialog passes this label second, so picking it stores trigger mode 1.
         */
        public static final int duswipe_trigger_mode_float_helper_only = R.string.duswipe_trigger_mode_float_helper_only;
        /**
         * TriggerModeDialog passes this label first, so picking it stores trigger mode 0.
         */
        public static final int duswipe_trigger_mode_trigger_from_corner_only =
                R.string.duswipe_trigger_mode_trigger_from_corner_only;
        public static final int search_settings = R.string.search_settings;
        public static final int setting_enable_swipe = R.string.setting_enable_swipe;
        public static final int setting_enable_swipe_contain_sponsored = R.string.setting_enable_swipe_contain_sponsored;
        public static final int setting_menu_inactive = R.string.setting_menu_inactive;
        /**
         * OccasionDialog uses this as its title.
         */
        public static final int setting_menu_show_occasion = R.string.setting_menu_show_occasion;
        public static final int setting_menu_trigger_area = R.string.setting_menu_trigger_area;
        public static final int setting_tip = R.string.setting_tip;
        /**
         * OccasionDialog passes this label first, so it stands for occasion 0.
         */
        public static final int show_occassion_home_only = R.string.show_occassion_home_only;
        /**
         * OccasionDialog passes this label third, so it stands for occasion 2.
         */
        public static final int show_occassion_home_with_all_apps = R.string.show_occassion_home_with_all_apps;
        /**
         * OccasionDialog passes this label second, so it stands for occasion 1.
         */
        public static final int show_occassion_home_without_full_screen = R.string.show_occassion_home_without_full_screen;
        public static final int slient_app_none_second_title = R.string.slient_app_none_second_title;
        public static final int slient_app_second_title = R.string.slient_app_second_title;
        public static final int smart_settings_open_switch = R.string.smart_settings_open_switch;
        public static final int duswipe_edit = R.string.duswipe_edit;
        public static final int duswipe_done = R.string.duswipe_done;
        public static final int duswipe_float_helper = R.string.duswipe_float_helper;
    }
}
