/*
 * Maps resource names to fixed integer identifiers, grouped by kind into nested holder classes for
 * styleable attribute sets, strings, layouts, view ids, drawables, dimensions and colors. Nothing
 * here computes a value: other code reads a constant and hands it to a resource lookup, which
 * reaches the intended resource only while the number matches the one in the packaged resource
 * table. Styleable also pairs each attribute-id array with index constants that name positions in
 * that array, and a static initializer fills those arrays. Every int field is a compile-time
 * constant, so Java copies its value into each class that uses it, and an edited number reaches a
 * caller only after that caller is recompiled.
 */
package com.pellerio.penguin;

/**
 * Outer holder used only as a namespace: every nested class is public, static and final, so
 * callers write AppResources.IdRes.ad_close and the like without creating an object. The value
 * ranges of the six plain-int tables do not overlap. ColorRes is lowest, starting at 2131034115,
 * followed by DimenRes, DrawableRes, IdRes, LayoutRes and StringRes, which tops out at 2131558955.
 * The Styleable attribute ids sit below all of them, starting at 2130903040. A bare number seen in
 * a log or debugger can therefore be traced to its table by range alone.
 */
public final class AppResources {
    /**
     * The public no-argument constructor does nothing; every member is static, so an instance
     * carries no state and creating one gains nothing.
     */
    public AppResources() {
    }

    /**
     * Attribute sets for custom views. Each set is an int[] of attribute ids plus int constants
     * named Set_attribute whose value is a position in that array, not an id:
     * Inner_Banner_is_auto_play is 7, and Inner_Banner[7] is 2130903196. The index constants are
     * inlined at compile time, but the arrays are not constants. Reading any array therefore
     * triggers this class's static initializer once, on first use, while reading only an index
     * constant does not.
     */
    public static final class Styleable {
        /**
         * Two attribute ids, reached through CommonTextView_fontFamily (0) and
         * CommonTextView_maxLines (1); any index of 2 or more falls outside it.
         */
        public static final int[] CommonTextView;
        /**
         * The position is ordinal and follows the array, so fontFamily at 0 reads
         * CommonTextView[0], which is 2130903152. Nothing in the types ties this int to
         * CommonTextView; pairing it with another set's array would quietly read whatever
         * attribute sits first there.
         */
        public static final int CommonTextView_fontFamily = 0;
        /**
         * maxLines at 1 resolves to CommonTextView[1], 2130903219, the larger of the two ids, in
         * keeping with the array's ascending order.
         */
        public static final int CommonTextView_maxLines = 1;
        /**
         * Fourteen attribute ids for the banner set. The index constants below run from 0 to 13
         * with no gaps or repeats, in alphabetical order of the attribute part of their names, and
         * the ids in the array rise in that same order.
         */
        public static final int[] Inner_Banner;
        /**
         * delay_time at 0 selects the smallest id, Inner_Banner[0] = 2130903110. Adding an
         * attribute means inserting its id at its sorted place in the array and renumbering every
         * index after it. An index left unchanged would then read its neighbour's slot.
         */
        public static final int Inner_Banner_delay_time = 0;
        /**
         * image_scale_type at 1 resolves to Inner_Banner[1], 2130903185. The five indicator
         * entries that follow take indexes 2 through 6, with consecutive ids 2130903186 to
         * 2130903190.
         */
        public static final int Inner_Banner_image_scale_type = 1;
        public static final int Inner_Banner_indicator_drawable_selected = 2;
        public static final int Inner_Banner_indicator_drawable_unselected = 3;
        public static final int Inner_Banner_indicator_height = 4;
        public static final int Inner_Banner_indicator_margin = 5;
        public static final int Inner_Banner_indicator_width = 6;
        /**
         * is_auto_play at 7 reads 2130903196. The id jumps by six from index 6 while the index
         * rises by one, so ids and positions cannot be converted into each other by arithmetic.
         */
        public static final int Inner_Banner_is_auto_play = 7;
        /**
         * layout_id at 8 resolves to 2130903201, and scroll_time at 9 to 2130903276.
         */
        public static final int Inner_Banner_layout_id = 8;
        public static final int Inner_Banner_scroll_time = 9;
        /**
         * The four title entries fill positions 10 to 13, with consecutive ids 2130903325 to
         * 2130903328. title_textsize at 13 is the last valid index for this 14-entry array.
         */
        public static final int Inner_Banner_title_background = 10;
        public static final int Inner_Banner_title_height = 11;
        public static final int Inner_Banner_title_textcolor = 12;
        public static final int Inner_Banner_title_textsize = 13;
        /**
         * Fifteen attribute ids, one for each shell_ index from 0 through 14. They are
         * consecutive, 2130903282 to 2130903296, so ShimmerFrameLayout[i] equals 2130903282 + i
         * for each valid i. Callers still reach entries through the named index constants.
         */
        public static final int[] ShimmerFrameLayout;
        /**
         * shell_angle at 0 selects 2130903282, the first and smallest id in the set.
         */
        public static final int ShimmerFrameLayout_shell_angle = 0;
        public static final int ShimmerFrameLayout_shell_auto_start = 1;
        public static final int ShimmerFrameLayout_shell_base_alpha = 2;
        public static final int ShimmerFrameLayout_shell_dropoff = 3;
        /**
         * Trace: shell_duration is 4, and ShimmerFrameLayout[4] is 2130903286.
         */
        public static final int ShimmerFrameLayout_shell_duration = 4;
        public static final int ShimmerFrameLayout_shell_fixed_height = 5;
        public static final int ShimmerFrameLayout_shell_fixed_width = 6;
        public static final int ShimmerFrameLayout_shell_intensity = 7;
        public static final int ShimmerFrameLayout_shell_relative_height = 8;
        public static final int ShimmerFrameLayout_shell_relative_width = 9;
        /**
         * repeat_count, repeat_delay and repeat_mode sit at 10, 11 and 12, reading 2130903292,
         * 2130903293 and 2130903294 in turn.
         */
        public static final int ShimmerFrameLayout_shell_repeat_count = 10;
        public static final int ShimmerFrameLayout_shell_repeat_delay = 11;
        public static final int ShimmerFrameLayout_shell_repeat_mode = 12;
        public static final int ShimmerFrameLayout_shell_shape = 13;
        /**
         * shell_tilt at 14 is the highest valid index for this set and resolves to 2130903296; an
         * index of 15 would be one past the end.
         */
        public static final int ShimmerFrameLayout_shell_tilt = 14;
        /**
         * Three attribute ids, 2130903040 to 2130903042, the lowest ids of any set here, reached
         * through the indexes 0, 1 and 2 below.
         */
        public static final int[] TBRipple;
        /**
         * TBRippleBackground at 0 reads TBRipple[0], 2130903040.
         */
        public static final int TBRipple_TBRippleBackground = 0;
        public static final int TBRipple_TBRippleColor = 1;
        /**
         * TBRippleCornerRadius at 2 is the last slot and resolves to 2130903042; TBRippleColor at
         * 1 reads 2130903041 between them.
         */
        public static final int TBRipple_TBRippleCornerRadius = 2;

        static {
            // Runs once, when Styleable is initialized. All four arrays are blank finals, so Java
            // requires this block to assign each exactly once and rejects the class if one is
            // missed or assigned twice. CommonTextView gets two entries, matching its indexes 0
            // and 1.
            CommonTextView = new int[]{2130903152, 2130903219};
            // The entry count must equal the number of Inner_Banner_ index constants, fourteen,
            // and keep their order. The list wraps, and the wrapped part holds entries 7 to 13,
            // starting at 2130903196.
            Inner_Banner = new int[]{2130903110, 2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190,
                    2130903196, 2130903201, 2130903276, 2130903325, 2130903326, 2130903327, 2130903328};
            // Fifteen entries split across three source lines. The second starts at index 6
            // (2130903288), and the third holds only index 14 (2130903296), matching the fifteen
            // shell_ indexes.
            ShimmerFrameLayout = new int[]{2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287,
                    2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294, 2130903295,
                    2130903296};
            // Last array assigned; once this block completes, all four array fields of Styleable
            // are non-null and keep their references for the rest of the run.
            TBRipple = new int[]{2130903040, 2130903041, 2130903042};
        }
    }

    /**
     * String resource ids, all between 2131558427 and 2131558955. A value is a key for looking up
     * text, not the text itself, so printing the int directly shows digits rather than words.
     */
    public static final class StringRes {
        /**
         * Shares its name with IdRes.btn_download, which is 2131230869. They are different kinds
         * of resource with different numbers, so the qualifying class name decides which one a
         * caller gets.
         */
        public static final int btn_download = 2131558427;
        public static final int duappd_ad_item_action_btn = 2131558553;
        public static final int duapps_ad_loading_switch_google_play_des = 2131558555;
        public static final int duapps_ad_no_apps_refresh_button_text = 2131558556;
        public static final int duapps_ad_no_browser_play = 2131558557;
        /**
         * The first grid_ entries come in five groups of five, each group ordered btn_text,
         * content, icon_text, provided_text, tip, with consecutive values. This antivirus group
         * spans 2131558645 to 2131558649, and the next group starts at 2131558650.
         */
        public static final int grid_antivirus_btn_text = 2131558645;
        public static final int grid_antivirus_content = 2131558646;
        public static final int grid_antivirus_icon_text = 2131558647;
        public static final int grid_antivirus_provided_text = 2131558648;
        public static final int grid_antivirus_tip = 2131558649;
        /**
         * The battery group follows directly at 2131558650 to 2131558654, then the booster, caller
         * and cleaner groups, so grid_cleaner_tip ends the run at 2131558669.
         */
        public static final int grid_battery_btn_text = 2131558650;
        public static final int grid_battery_content = 2131558651;
        public static final int grid_battery_icon_text = 2131558652;
        public static final int grid_battery_provided_text = 2131558653;
        public static final int grid_battery_tip = 2131558654;
        public static final int grid_booster_btn_text = 2131558655;
        public static final int grid_booster_content = 2131558656;
        public static final int grid_booster_icon_text = 2131558657;
        public static final int grid_booster_provided_text = 2131558658;
        public static final int grid_booster_tip = 2131558659;
        public static final int grid_caller_btn_text = 2131558660;
        public static final int grid_caller_content = 2131558661;
        public static final int grid_caller_icon_text = 2131558662;
        public static final int grid_caller_provided_text = 2131558663;
        public static final int grid_caller_tip = 2131558664;
        public static final int grid_cleaner_btn_text = 2131558665;
        public static final int grid_cleaner_content = 2131558666;
        public static final int grid_cleaner_icon_text = 2131558667;
        public static final int grid_cleaner_provided_text = 2131558668;
        public static final int grid_cleaner_tip = 2131558669;
        /**
         * The grid_ entries after the five groups do not follow the five-suffix pattern. They
         * continue the numbering from 2131558670 through 2131558677.
         */
        public static final int grid_defalut_recommend_download_text = 2131558670;
        public static final int grid_defalut_recommend_provided_by_booster = 2131558671;
        public static final int grid_default_recommend_battery = 2131558672;
        public static final int grid_default_recommend_booster = 2131558673;
        public static final int grid_name_appmgr = 2131558674;
        public static final int grid_photoeditor_icon_text = 2131558675;
        public static final int grid_special_detail_btn_txt = 2131558676;
        public static final int grid_special_detail_icon_notify = 2131558677;
        /**
         * The eight scenery_ dialog strings take consecutive values 2131558853 to 2131558860, in
         * alphabetical order of name.
         */
        public static final int scenery_charge_dialog_content = 2131558853;
        public static final int scenery_disk_usage_dialog_content = 2131558854;
        public static final int scenery_game_uninstall_clean_dialog_content = 2131558855;
        public static final int scenery_install_dialog_content = 2131558856;
        public static final int scenery_switch_app_dialog_content_advanced = 2131558857;
        public static final int scenery_switch_app_dialog_content_lock = 2131558858;
        public static final int scenery_take_photo_dialog_content = 2131558859;
        public static final int scenery_uninstall_dialog_content = 2131558860;
        /**
         * The shell_dlsdk_battery_ entries come in button and content pairs for seven names,
         * fourteen consecutive values from 2131558905 to 2131558918. In each pair the button value
         * is one below its content value.
         */
        public static final int shell_dlsdk_battery_flashlight_button = 2131558905;
        public static final int shell_dlsdk_battery_flashlight_content = 2131558906;
        public static final int shell_dlsdk_battery_install_button = 2131558907;
        public static final int shell_dlsdk_battery_install_content = 2131558908;
        public static final int shell_dlsdk_battery_memory_button = 2131558909;
        public static final int shell_dlsdk_battery_memory_content = 2131558910;
        public static final int shell_dlsdk_battery_netsafe_button = 2131558911;
        public static final int shell_dlsdk_battery_netsafe_content = 2131558912;
        public static final int shell_dlsdk_battery_phonetemp_button = 2131558913;
        public static final int shell_dlsdk_battery_phonetemp_content = 2131558914;
        public static final int shell_dlsdk_battery_sharpdec_button = 2131558915;
        public static final int shell_dlsdk_battery_sharpdec_content = 2131558916;
        public static final int shell_dlsdk_battery_uninstall_button = 2131558917;
        public static final int shell_dlsdk_battery_uninstall_content = 2131558918;
        /**
         * Six pkgname_ entries with consecutive values 2131558919 to 2131558924, continuing
         * directly after the battery pairs.
         */
        public static final int shell_dlsdk_pkgname_antivirus = 2131558919;
        public static final int shell_dlsdk_pkgname_battery = 2131558920;
        public static final int shell_dlsdk_pkgname_booster = 2131558921;
        public static final int shell_dlsdk_pkgname_cleaner = 2131558922;
        public static final int shell_dlsdk_pkgname_cooler = 2131558923;
        public static final int shell_dlsdk_pkgname_flashlight = 2131558924;
        /**
         * trigger_btn_failed_text and trigger_btn_loading_text close the table at 2131558954 and
         * 2131558955, the two highest string ids here.
         */
        public static final int trigger_btn_failed_text = 2131558954;
        public static final int trigger_btn_loading_text = 2131558955;

        /**
         * Empty constructor; the class holds only static constants, so an instance adds nothing.
         */
        public StringRes() {
        }
    }

    /**
     * Layout resource ids, between 2131361795 and 2131362106. Declaration order is not numeric
     * order: penguin_grid_big_video_controller (2131362012) is declared before pd_banner_layout
     * (2131362009). Find an entry by name rather than by scanning for the next value.
     */
    public static final class LayoutRes {
        /**
         * activity_grid_recommed holds the lowest layout id in the table, 2131361795.
         */
        public static final int activity_grid_recommed = 2131361795;
        /**
         * The fourteen ad_ layouts that start here lie between 2131361804 and 2131361819 and rise
         * in declaration order.
         */
        public static final int ad_admob_content_starling_card_layout = 2131361804;
        public static final int ad_admob_install_starling_card_layout = 2131361805;
        public static final int ad_exit_activity = 2131361807;
        public static final int ad_exit_card_layout = 2131361808;
        public static final int ad_interstitial_card_layout = 2131361809;
        public static final int ad_notification = 2131361811;
        public static final int ad_notification_activity = 2131361812;
        public static final int ad_notification_big_image = 2131361813;
        public static final int ad_notification_card_layout = 2131361814;
        public static final int ad_popup_card_layout = 2131361815;
        public static final int ad_splash_view_card_layout = 2131361816;
        public static final int ad_starling_card_layout = 2131361817;
        public static final int ad_trigger_activity = 2131361818;
        public static final int ad_trigger_ad_card_layout = 2131361819;
        /**
         * fragment_recommend and fragment_recommend_full_screen have adjacent values, 2131361938
         * and 2131361939.
         */
        public static final int fragment_recommend = 2131361938;
        public static final int fragment_recommend_full_screen = 2131361939;
        /**
         * The five grid_ layouts take consecutive values 2131361952 to 2131361956.
         */
        public static final int grid_big_splash_card_layout = 2131361952;
        public static final int grid_big_view_card_layout = 2131361953;
        public static final int grid_pop_activity = 2131361954;
        public static final int grid_splash_card_layout = 2131361955;
        public static final int grid_starling_card_layout = 2131361956;
        /**
         * The three penguin_grid_ controllers (2131362012 to 2131362014) are declared before the
         * pd_ layouts, even though the pd_ values, 2131362009 to 2131362011, are lower.
         */
        public static final int penguin_grid_big_video_controller = 2131362012;
        public static final int penguin_grid_gif_controller = 2131362013;
        public static final int penguin_grid_video_controller = 2131362014;
        public static final int pd_banner_layout = 2131362009;
        public static final int pd_home_scene_activity = 2131362010;
        public static final int pd_home_scene_item_layout = 2131362011;
        /**
         * The three reflux layouts take consecutive values 2131362024 to 2131362026.
         */
        public static final int refluxdialogactivity_layout = 2131362024;
        public static final int refluxdialogfragment_layout = 2131362025;
        public static final int refluxnotification_layout = 2131362026;
        public static final int reward_cta_bottom_land = 2131362033;
        public static final int reward_cta_bottom_port = 2131362034;
        public static final int scenery_dialog_fragment_layout = 2131362037;
        public static final int shell_common_title = 2131362058;
        public static final int shell_dialogactivity = 2131362059;
        public static final int shell_sdk_banner_view = 2131362060;
        public static final int shell_special_grid_detail = 2131362061;
        /**
         * toast_layout and toolbox_loadingdialog are adjacent at 2131362091 and 2131362092.
         */
        public static final int toast_layout = 2131362091;
        public static final int toolbox_loadingdialog = 2131362092;
        public static final int video_full_screen = 2131362101;
        public static final int view_gif_controller = 2131362104;
        /**
         * view_video_controller, at 2131362106, is the highest layout id here; view_gif_controller
         * just above it is two lower.
         */
        public static final int view_video_controller = 2131362106;

        /**
         * Empty constructor, as in the other holders; nothing needs initializing because every
         * field is a static constant.
         */
        public LayoutRes() {
        }
    }

    /**
     * Id resources, between 2131230757 and 2131231649. Several names also appear in DrawableRes
     * with different values: replay, trigger_robot, video_cover, video_mute, pd_item_install,
     * ad_trigger_label and special_grid_detail_ad. The enclosing class name, not the field name
     * alone, selects the value; for example, IdRes.replay is 2131231375 while DrawableRes.replay
     * is 2131165873.
     */
    public static final class IdRes {
        /**
         * ad_close, at 2131230757, is the lowest value in this table. The ad_ entries that follow
         * rise in declaration order up to ad_trigger_label at 2131230792.
         */
        public static final int ad_close = 2131230757;
        public static final int ad_container = 2131230759;
        public static final int ad_corner_image = 2131230762;
        public static final int ad_desc = 2131230763;
        public static final int ad_dialogview = 2131230764;
        public static final int ad_dl = 2131230766;
        public static final int ad_icon = 2131230768;
        public static final int ad_image = 2131230769;
        public static final int ad_image_shadow = 2131230772;
        public static final int ad_label_rect = 2131230779;
        public static final int ad_label_triangle = 2131230781;
        public static final int ad_refresh = 2131230788;
        public static final int ad_time = 2131230789;
        public static final int ad_title = 2131230790;
        public static final int ad_trigger_fb_label = 2131230791;
        public static final int ad_trigger_label = 2131230792;
        public static final int blur_bg = 2131230847;
        /**
         * btn_download here is 2131230869, unrelated to StringRes.btn_download (2131558427)
         * despite the shared name. btn_download_shimmer takes the next value up.
         */
        public static final int btn_download = 2131230869;
        public static final int btn_download_shimmer = 2131230870;
        public static final int button = 2131230876;
        /**
         * center, center_crop and center_inside take consecutive values 2131230887 to 2131230889.
         * The fit_ ids further down form their own run, 2131231034 to 2131231037.
         */
        public static final int center = 2131230887;
        public static final int center_crop = 2131230888;
        public static final int center_inside = 2131230889;
        public static final int close = 2131230899;
        public static final int container = 2131230936;
        public static final int content_container = 2131230938;
        public static final int content_layout = 2131230939;
        /**
         * The four cw_ ids are numbered in alphabetical order of their names, not by the number in
         * the name. cw_0 is 2131230954, cw_180 is 2131230955, cw_270 is 2131230956 and cw_90 is
         * 2131230957, so the suffix cannot be derived from the value.
         */
        public static final int cw_0 = 2131230954;
        public static final int cw_180 = 2131230955;
        public static final int cw_270 = 2131230956;
        public static final int cw_90 = 2131230957;
        /**
         * The dialog_ ids from dialog_btn_text to dialog_title are consecutive, 2131230968 to
         * 2131230972. The three distance_between_line_ ids follow at 2131230981 to 2131230983.
         */
        public static final int desc = 2131230965;
        public static final int dialog_btn_text = 2131230968;
        public static final int dialog_close = 2131230969;
        public static final int dialog_content = 2131230970;
        public static final int dialog_jump_view = 2131230971;
        public static final int dialog_title = 2131230972;
        public static final int distance_between_line_one = 2131230981;
        public static final int distance_between_line_three = 2131230982;
        public static final int distance_between_line_two = 2131230983;
        public static final int du_media_view = 2131230997;
        public static final int fit_center = 2131231034;
        public static final int fit_end = 2131231035;
        public static final int fit_start = 2131231036;
        public static final int fit_xy = 2131231037;
        public static final int fl_content_contianer = 2131231040;
        public static final int fragment = 2131231057;
        /**
         * Five gif-named ids, gif through gifview2, run consecutively from 2131231060 to
         * 2131231064. gif_view and gifview are separate entries with different values, 2131231062
         * and 2131231063.
         */
        public static final int gif = 2131231060;
        public static final int gif_cover = 2131231061;
        public static final int gif_view = 2131231062;
        public static final int gifview = 2131231063;
        public static final int gifview2 = 2131231064;
        public static final int google_ad = 2131231065;
        public static final int grid_pop_layout = 2131231072;
        public static final int icon = 2131231107;
        public static final int image = 2131231109;
        public static final int image_header = 2131231114;
        public static final int img_close = 2131231125;
        public static final int install_btn_textview = 2131231143;
        /**
         * iv_ad_flag, iv_ad_icon and iv_ad_next are consecutive at 2131231165 to 2131231167.
         * iv_back, iv_banner and iv_big_image form a second run starting at 2131231170.
         */
        public static final int iv_ad_flag = 2131231165;
        public static final int iv_ad_icon = 2131231166;
        public static final int iv_ad_next = 2131231167;
        public static final int iv_back = 2131231170;
        public static final int iv_banner = 2131231171;
        public static final int iv_big_image = 2131231172;
        public static final int jump_to_google_play = 2131231190;
        public static final int linear = 2131231198;
        public static final int ll_title_container = 2131231202;
        public static final int matrix = 2131231259;
        public static final int media_layout = 2131231261;
        /**
         * notification_button and notification_content are adjacent, but notification_icon
         * (2131231303) and notification_title (2131231308) are spaced further apart, so these four
         * are not one continuous block.
         */
        public static final int notification_button = 2131231300;
        public static final int notification_content = 2131231301;
        public static final int notification_icon = 2131231303;
        public static final int notification_title = 2131231308;
        /**
         * The fourteen pd_ ids form one unbroken run from 2131231327 to 2131231340, in
         * alphabetical order of name, so pd_bannerContainer is the lowest and pd_titleView the
         * highest.
         */
        public static final int pd_bannerContainer = 2131231327;
        public static final int pd_bannerTitle = 2131231328;
        public static final int pd_bannerViewPager = 2131231329;
        public static final int pd_circleIndicator = 2131231330;
        public static final int pd_container = 2131231331;
        public static final int pd_indicatorInside = 2131231332;
        public static final int pd_item_desc = 2131231333;
        public static final int pd_item_img = 2131231334;
        /**
         * pd_item_install here is 2131231335, while DrawableRes.pd_item_install is 2131165836.
         */
        public static final int pd_item_install = 2131231335;
        public static final int pd_item_label = 2131231336;
        public static final int pd_item_title = 2131231337;
        public static final int pd_numIndicator = 2131231338;
        public static final int pd_numIndicatorInside = 2131231339;
        public static final int pd_titleView = 2131231340;
        public static final int play_or_pause = 2131231349;
        public static final int radial = 2131231362;
        /**
         * replay here is 2131231375, while DrawableRes.replay is 2131165873. restart comes two
         * values later, at 2131231377.
         */
        public static final int replay = 2131231375;
        public static final int restart = 2131231377;
        public static final int reverse = 2131231388;
        /**
         * rl_style_1, rl_style_1_container and rl_style_2 are consecutive, 2131231392 to
         * 2131231394. root and root_container follow at 2131231397 and 2131231398.
         */
        public static final int rl_style_1 = 2131231392;
        public static final int rl_style_1_container = 2131231393;
        public static final int rl_style_2 = 2131231394;
        public static final int root = 2131231397;
        public static final int root_container = 2131231398;
        public static final int scenery_btn_bg = 2131231408;
        public static final int shimmer_btn_bg = 2131231470;
        /**
         * The five special_grid_detail_ ids run from 2131231493 to 2131231497;
         * special_grid_detail_ad also exists in DrawableRes as 2131166064.
         */
        public static final int special_grid_detail_ad = 2131231493;
        public static final int special_grid_detail_notify_choice = 2131231494;
        public static final int special_grid_detail_notify_layout = 2131231495;
        public static final int special_grid_detail_notify_not_choice = 2131231496;
        public static final int special_grid_detail_notify_tx = 2131231497;
        /**
         * The splash and starling logo ids come in adjacent pairs: 2131231498 and 2131231499, then
         * 2131231510 and 2131231511.
         */
        public static final int splash_ad_facebook_left_logo = 2131231498;
        public static final int splash_ad_left_logo = 2131231499;
        public static final int starling_facebook_left_logo = 2131231510;
        public static final int starling_left_logo = 2131231511;
        public static final int title = 2131231563;
        public static final int toast_message = 2131231567;
        public static final int toolbox_loading_des = 2131231569;
        public static final int toolbox_loading_dots = 2131231570;
        public static final int translucent_view = 2131231595;
        /**
         * The trigger_ ids run from trigger_close at 2131231601 to trigger_robot_area at
         * 2131231609. trigger_robot (2131231608) has a DrawableRes namesake at 2131166185.
         */
        public static final int trigger_close = 2131231601;
        public static final int trigger_cloud1 = 2131231602;
        public static final int trigger_cloud2 = 2131231603;
        public static final int trigger_loading_area = 2131231605;
        public static final int trigger_retry_btn = 2131231607;
        public static final int trigger_robot = 2131231608;
        public static final int trigger_robot_area = 2131231609;
        public static final int tv_ad_decs = 2131231610;
        public static final int tv_decs = 2131231618;
        public static final int tv_install = 2131231621;
        public static final int tv_tip = 2131231626;
        public static final int tv_titl_name = 2131231627;
        /**
         * The six video_ ids are consecutive, 2131231644 to 2131231649, and video_view holds the
         * highest value in IdRes. video_cover and video_mute also exist in DrawableRes, with
         * values 2131166196 and 2131166197.
         */
        public static final int video_container = 2131231644;
        public static final int video_cover = 2131231645;
        public static final int video_layout = 2131231646;
        public static final int video_mute = 2131231647;
        public static final int video_seekBar = 2131231648;
        public static final int video_view = 2131231649;

        /**
         * Empty constructor; as in the other holders, instances hold nothing.
         */
        public IdRes() {
        }
    }

    /**
     * Drawable resource ids, between 2131165186 and 2131166202. Several names repeat IdRes names
     * with different values, so always qualify with DrawableRes when an image resource is meant.
     */
    public static final class DrawableRes {
        /**
         * ad holds the lowest value in this table, 2131165186.
         */
        public static final int ad = 2131165186;
        public static final int ad_exit_card_bg = 2131165189;
        public static final int ad_exit_card_install_drawable = 2131165190;
        public static final int ad_exit_card_quit_drawable = 2131165191;
        public static final int ad_icon_bg = 2131165193;
        public static final int ad_image_bg = 2131165194;
        public static final int ad_label = 2131165195;
        public static final int ad_notification_big_image_dl_bg = 2131165201;
        public static final int ad_notification_card_dl_bg = 2131165202;
        public static final int ad_notify_small = 2131165203;
        public static final int ad_splash_card_dl_bg = 2131165204;
        /**
         * ad_splash_time_1 to ad_splash_time_5 are consecutive, 2131165205 to 2131165209, so for
         * these five the value of _n equals 2131165204 + n. ad_splash_time_drawable and
         * ad_splash_time_ll_drawable follow at 2131165210 and 2131165211.
         */
        public static final int ad_splash_time_1 = 2131165205;
        public static final int ad_splash_time_2 = 2131165206;
        public static final int ad_splash_time_3 = 2131165207;
        public static final int ad_splash_time_4 = 2131165208;
        public static final int ad_splash_time_5 = 2131165209;
        public static final int ad_splash_time_drawable = 2131165210;
        public static final int ad_splash_time_ll_drawable = 2131165211;
        public static final int ad_starling_card_dl_bg = 2131165212;
        public static final int ad_trigger_card_bg = 2131165214;
        public static final int ad_trigger_card_install_drawable = 2131165215;
        public static final int ad_trigger_label = 2131165216;
        /**
         * ad_trigger_refresh and ad_trigger_refresh_press are adjacent ids, 2131165217 and
         * 2131165218, and each names its own resource.
         */
        public static final int ad_trigger_refresh = 2131165217;
        public static final int ad_trigger_refresh_press = 2131165218;
        public static final int bg_detail_special_grid = 2131165235;
        public static final int close_dark = 2131165256;
        public static final int defualt_icon_fullscreen = 2131165408;
        public static final int defualt_notification_big_image = 2131165410;
        public static final int defualt_notification_icon = 2131165411;
        /**
         * The grid_ entries from grid_ad_big through grid_recommend_download_button form one
         * unbroken run of 27 values, 2131165605 to 2131165631.
         */
        public static final int grid_ad_big = 2131165605;
        public static final int grid_big_splash_card_dl_bg = 2131165606;
        public static final int grid_bigimage_battery_style_antivirus = 2131165607;
        public static final int grid_bigimage_battery_style_booster = 2131165608;
        public static final int grid_bigimage_battery_style_caller = 2131165609;
        public static final int grid_bigimage_battery_style_cleaner = 2131165610;
        public static final int grid_bigimage_booster_style_antivirus = 2131165611;
        public static final int grid_bigimage_booster_style_battery = 2131165612;
        public static final int grid_bigimage_booster_style_caller = 2131165613;
        public static final int grid_bigimage_default = 2131165614;
        public static final int grid_bigimage_default_full_screen = 2131165615;
        public static final int grid_ic_title_back = 2131165616;
        public static final int grid_icon_battery_style_antivirus = 2131165617;
        public static final int grid_icon_battery_style_booster = 2131165618;
        public static final int grid_icon_battery_style_caller = 2131165619;
        public static final int grid_icon_battery_style_cleaner = 2131165620;
        /**
         * The default_1 and default_2 variants sit at 2131165621 and 2131165622 for the battery
         * style, and at 2131165627 and 2131165628 for the booster style.
         */
        public static final int grid_icon_battery_style_default_1 = 2131165621;
        public static final int grid_icon_battery_style_default_2 = 2131165622;
        public static final int grid_icon_booster_style_antivirus = 2131165623;
        public static final int grid_icon_booster_style_appmanager = 2131165624;
        public static final int grid_icon_booster_style_battery = 2131165625;
        public static final int grid_icon_booster_style_caller = 2131165626;
        public static final int grid_icon_booster_style_default_1 = 2131165627;
        public static final int grid_icon_booster_style_default_2 = 2131165628;
        public static final int grid_iv_ad = 2131165629;
        public static final int grid_pop_btn = 2131165630;
        public static final int grid_recommend_download_button = 2131165631;
        public static final int interstitial_ad_callaction_rect_bg = 2131165725;
        public static final int interstitial_ad_callaction_rect_normal_bg = 2131165726;
        public static final int interstitial_ad_callaction_rect_pressed_bg = 2131165727;
        public static final int left_top_ad_icon = 2131165738;
        public static final int notification_card_image_default_bg = 2131165823;
        /**
         * The pd_ drawables run consecutively from pd_close (2131165832) to pd_unselect_radius
         * (2131165838).
         */
        public static final int pd_close = 2131165832;
        public static final int pd_close_p = 2131165833;
        public static final int pd_home_scene_item_icon_default = 2131165834;
        public static final int pd_inner_close_selector = 2131165835;
        public static final int pd_item_install = 2131165836;
        public static final int pd_select_radius = 2131165837;
        public static final int pd_unselect_radius = 2131165838;
        public static final int pe_black_background = 2131165841;
        /**
         * The twelve penguin_ drawables, 2131165842 to 2131165853, are separate from similarly
         * named entries further down such as video_mute (2131166197) and selector_video_mute
         * (2131165994).
         */
        public static final int penguin_grid_ad_label = 2131165842;
        public static final int penguin_grid_bigimage_default = 2131165843;
        public static final int penguin_grid_close = 2131165844;
        public static final int penguin_grid_selector_video_mute = 2131165845;
        public static final int penguin_grid_selector_video_play = 2131165846;
        public static final int penguin_grid_video_mute = 2131165847;
        public static final int penguin_grid_video_mute_enable = 2131165848;
        public static final int penguin_grid_video_pause = 2131165849;
        public static final int penguin_grid_video_play = 2131165850;
        public static final int penguin_seek_bar_video_play_style = 2131165851;
        public static final int penguin_seekbar_video_fast_search_nomal = 2131165852;
        public static final int penguin_video_cover = 2131165853;
        /**
         * replay here is 2131165873, distinct from IdRes.replay (2131231375).
         */
        public static final int replay = 2131165873;
        public static final int right_top_ad_icon = 2131165884;
        public static final int round_ad_corner = 2131165885;
        /**
         * The scenery_ drawables run unbroken from scenery_bg at 2131165893 to
         * scenery_violet_gradient_btn at 2131165915, twenty-three entries in declaration order.
         */
        public static final int scenery_bg = 2131165893;
        public static final int scenery_blue_gradient_btn = 2131165894;
        public static final int scenery_btn = 2131165895;
        public static final int scenery_btn_normal = 2131165896;
        public static final int scenery_btn_pressed = 2131165897;
        public static final int scenery_card_ad = 2131165898;
        public static final int scenery_chargebattery_icon = 2131165899;
        public static final int scenery_dialog_ad = 2131165900;
        public static final int scenery_dialog_corner = 2131165901;
        public static final int scenery_dialog_cross_button = 2131165902;
        public static final int scenery_dialog_disk_image_header = 2131165903;
        public static final int scenery_dialog_theme = 2131165904;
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
        public static final int seek_bar_video_play_style = 2131165987;
        public static final int seekbar_video_fast_search_nomal = 2131165989;
        public static final int selector_video_mute = 2131165994;
        public static final int selector_video_play = 2131165995;
        /**
         * From shell_banner_next at 2131166022 through shelldlsdk_reflux_triangle_warningicon at
         * 2131166056, the values are unbroken: thirty-five entries rising in declaration order.
         */
        public static final int shell_banner_next = 2131166022;
        public static final int shell_banner_style1_default_image = 2131166023;
        public static final int shell_banner_style2_default_image = 2131166024;
        public static final int shell_dlsdk_button_blue_normal = 2131166025;
        public static final int shell_dlsdk_button_blue_press = 2131166026;
        public static final int shell_dlsdk_button_red_normal = 2131166027;
        public static final int shell_dlsdk_button_red_press = 2131166028;
        public static final int shell_dlsdk_button_yellow_normal = 2131166029;
        public static final int shell_dlsdk_button_yellow_press = 2131166030;
        public static final int shell_dlsdk_reflux_dialog_button = 2131166031;
        public static final int shell_dlsdk_reflux_dialog_button_bg = 2131166032;
        public static final int shell_dlsdk_reflux_dialog_corner = 2131166033;
        public static final int shell_icon_special_grid = 2131166034;
        public static final int shell_scenery_batterysharpdec_button_bg = 2131166035;
        public static final int shell_scenery_dialog_corner_bg = 2131166036;
        public static final int shell_scenery_dl_batterysharpdec_icon = 2131166037;
        public static final int shell_scenery_dl_dialog_ad = 2131166038;
        public static final int shell_scenery_dl_dialog_close = 2131166039;
        public static final int shell_scenery_dl_dialog_warning = 2131166040;
        public static final int shell_scenery_dl_flashlight_icon = 2131166041;
        public static final int shell_scenery_dl_install_icon = 2131166042;
        public static final int shell_scenery_dl_memory_icon = 2131166043;
        public static final int shell_scenery_dl_netsafe_icon = 2131166044;
        public static final int shell_scenery_dl_phonetemp_icon = 2131166045;
        public static final int shell_scenery_dl_uninstall_icon = 2131166046;
        public static final int shell_scenery_flashlight_button_bg = 2131166047;
        public static final int shell_scenery_uninstall_button_bg = 2131166048;
        public static final int shelldlsdk_reflux_caller_defaulticon = 2131166049;
        public static final int shelldlsdk_reflux_circle_warningicon = 2131166050;
        public static final int shelldlsdk_reflux_dialog_close = 2131166051;
        public static final int shelldlsdk_reflux_dialog_close_bg = 2131166052;
        public static final int shelldlsdk_reflux_notification_bg = 2131166053;
        public static final int shelldlsdk_reflux_notification_btn_bg = 2131166054;
        public static final int shelldlsdk_reflux_notification_ticker_icon = 2131166055;
        public static final int shelldlsdk_reflux_triangle_warningicon = 2131166056;
        /**
         * special_grid_detail_ad here is 2131166064, distinct from IdRes.special_grid_detail_ad
         * (2131231493).
         */
        public static final int special_grid_detail_ad = 2131166064;
        public static final int special_grid_detail_bg_photoeditor = 2131166065;
        public static final int special_grid_detail_choice = 2131166066;
        public static final int special_grid_detail_choice_not = 2131166067;
        public static final int special_grid_iv_ad = 2131166068;
        public static final int starling_close = 2131166071;
        public static final int starling_label_rect = 2131166072;
        public static final int toast_bg = 2131166160;
        public static final int toolbox_dots = 2131166161;
        /**
         * The toolbox_dots_ frames are numbered in string order, not numeric order. toolbox_dots_1
         * is 2131166162, toolbox_dots_10 is 2131166163 and toolbox_dots_2 is 2131166164, so
         * stepping through values from _1 gives 1, 10, 2, 3 and on to 9 at 2131166171. For n from
         * 2 to 9, toolbox_dots_n equals 2131166162 + n, not toolbox_dots_1 + (n - 1).
         */
        public static final int toolbox_dots_1 = 2131166162;
        public static final int toolbox_dots_10 = 2131166163;
        public static final int toolbox_dots_2 = 2131166164;
        public static final int toolbox_dots_3 = 2131166165;
        public static final int toolbox_dots_4 = 2131166166;
        public static final int toolbox_dots_5 = 2131166167;
        public static final int toolbox_dots_6 = 2131166168;
        public static final int toolbox_dots_7 = 2131166169;
        public static final int toolbox_dots_8 = 2131166170;
        public static final int toolbox_dots_9 = 2131166171;
        public static final int trigger_bg = 2131166181;
        public static final int trigger_cloud = 2131166183;
        public static final int trigger_refresh_btn_drawable = 2131166184;
        /**
         * trigger_robot here is 2131166185, distinct from IdRes.trigger_robot (2131231608).
         */
        public static final int trigger_robot = 2131166185;
        /**
         * The video_ drawables run from 2131166196 to 2131166200. vol_close and vol_open follow at
         * 2131166201 and 2131166202, the highest values in DrawableRes.
         */
        public static final int video_cover = 2131166196;
        public static final int video_mute = 2131166197;
        public static final int video_mute_enable = 2131166198;
        public static final int video_pause = 2131166199;
        public static final int video_play = 2131166200;
        public static final int vol_close = 2131166201;
        public static final int vol_open = 2131166202;

        /**
         * Empty constructor, present in each holder; no instance state exists.
         */
        public DrawableRes() {
        }
    }

    /**
     * Dimension resource ids, between 2131099652 and 2131100650. The numbers are identifiers in
     * the same form as the other tables, not sizes. A value such as 2131099652 means nothing as a
     * measurement and only yields a size through a resource lookup.
     */
    public static final class DimenRes {
        /**
         * activity_horizontal_margin and activity_vertical_margin are adjacent ids at the bottom
         * of the range, 2131099652 and 2131099653.
         */
        public static final int activity_horizontal_margin = 2131099652;
        public static final int activity_vertical_margin = 2131099653;
        /**
         * The four dialog_cross_button_padding_ ids take consecutive values 2131099819 to
         * 2131099822, in the order bottom, left, right, top.
         */
        public static final int dialog_cross_button_padding_bottom = 2131099819;
        public static final int dialog_cross_button_padding_left = 2131099820;
        public static final int dialog_cross_button_padding_right = 2131099821;
        public static final int dialog_cross_button_padding_top = 2131099822;
        public static final int duapps_ad_loading_des_text_size = 2131099875;
        public static final int exit_card_magin_boundry = 2131100095;
        public static final int exit_card_padding = 2131100096;
        public static final int facebook_ad_choice_margin_top = 2131100097;
        /**
         * The grid_pop_, grid_splash_ and grid_starling_ entries form one unbroken run of 53
         * values, from 2131100133 to 2131100185.
         */
        public static final int grid_pop_ad_height = 2131100133;
        public static final int grid_pop_ad_margin = 2131100134;
        public static final int grid_pop_ad_width = 2131100135;
        public static final int grid_pop_btn_download_height = 2131100136;
        public static final int grid_pop_btn_download_width = 2131100137;
        public static final int grid_pop_decs_height = 2131100138;
        public static final int grid_pop_decs_width = 2131100139;
        public static final int grid_pop_image_height = 2131100140;
        public static final int grid_pop_layout_height = 2131100141;
        public static final int grid_pop_layout_width = 2131100142;
        public static final int grid_pop_tip_height = 2131100143;
        public static final int grid_pop_tip_width = 2131100144;
        public static final int grid_splash_view_card_ad_desc_margin_left = 2131100145;
        public static final int grid_splash_view_card_ad_desc_margin_right = 2131100146;
        public static final int grid_splash_view_card_ad_desc_margin_top = 2131100147;
        public static final int grid_splash_view_card_ad_desc_text_size = 2131100148;
        public static final int grid_splash_view_card_ad_dl_corner_radius = 2131100149;
        public static final int grid_splash_view_card_ad_dl_height = 2131100150;
        public static final int grid_splash_view_card_ad_dl_margin_bottom = 2131100151;
        public static final int grid_splash_view_card_ad_dl_margin_left = 2131100152;
        public static final int grid_splash_view_card_ad_dl_margin_right = 2131100153;
        public static final int grid_splash_view_card_ad_dl_text_size = 2131100154;
        public static final int grid_splash_view_card_ad_icon_height = 2131100155;
        public static final int grid_splash_view_card_ad_icon_width = 2131100156;
        public static final int grid_splash_view_card_ad_title_margin_left = 2131100157;
        public static final int grid_splash_view_card_ad_title_margin_right = 2131100158;
        public static final int grid_splash_view_card_ad_title_margin_top = 2131100159;
        public static final int grid_splash_view_card_ad_title_text_size = 2131100160;
        public static final int grid_splash_view_card_padding_bottom = 2131100161;
        public static final int grid_splash_view_card_splash_time_height = 2131100162;
        public static final int grid_splash_view_card_splash_time_layout_height = 2131100163;
        public static final int grid_splash_view_card_splash_time_layout_margin_right = 2131100164;
        public static final int grid_splash_view_card_splash_time_layout_margin_top = 2131100165;
        public static final int grid_splash_view_card_splash_time_layout_padding = 2131100166;
        public static final int grid_splash_view_card_splash_time_layout_width = 2131100167;
        public static final int grid_splash_view_card_splash_time_width = 2131100168;
        public static final int grid_starling_ad_desc_margin_left = 2131100169;
        public static final int grid_starling_ad_desc_margin_right = 2131100170;
        public static final int grid_starling_ad_desc_margin_top = 2131100171;
        public static final int grid_starling_ad_desc_text_size = 2131100172;
        public static final int grid_starling_ad_dl_height = 2131100173;
        public static final int grid_starling_ad_dl_text_size = 2131100174;
        public static final int grid_starling_ad_external_left_logo_margin_left = 2131100175;
        public static final int grid_starling_ad_external_left_logo_margin_top = 2131100176;
        public static final int grid_starling_ad_icon_margin_top = 2131100177;
        public static final int grid_starling_ad_icon_size = 2131100178;
        public static final int grid_starling_ad_image_height = 2131100179;
        public static final int grid_starling_ad_image_margin_left_right = 2131100180;
        public static final int grid_starling_ad_image_margin_top = 2131100181;
        public static final int grid_starling_ad_title_margin_top = 2131100182;
        public static final int grid_starling_ad_title_text_size = 2131100183;
        public static final int grid_starling_external_left_logo_padding_left = 2131100184;
        public static final int grid_starling_external_left_logo_padding_top = 2131100185;
        /**
         * The interstitial_ entries run unbroken from 2131100200 to 2131100230. Landscape and
         * portrait variants are separate ids: interstitial_screen_land_icon_size (2131100224) and
         * interstitial_screen_port_icon_size (2131100227) are each looked up on their own.
         */
        public static final int interstitial_action_height_normal = 2131100200;
        public static final int interstitial_ad_card_padding_bottom = 2131100201;
        public static final int interstitial_ad_close_margin_right = 2131100202;
        public static final int interstitial_ad_close_margin_top = 2131100203;
        public static final int interstitial_ad_close_padding = 2131100204;
        public static final int interstitial_ad_close_width_height = 2131100205;
        public static final int interstitial_ad_desc_margin_left_right = 2131100206;
        public static final int interstitial_ad_desc_margin_top = 2131100207;
        public static final int interstitial_ad_desc_text_size = 2131100208;
        public static final int interstitial_ad_dl_height = 2131100209;
        public static final int interstitial_ad_dl_margin_left_right = 2131100210;
        public static final int interstitial_ad_dl_ripple_corner_radius = 2131100211;
        public static final int interstitial_ad_dl_text_size = 2131100212;
        public static final int interstitial_ad_icon_width_height = 2131100213;
        public static final int interstitial_ad_title_margin_left_right = 2131100214;
        public static final int interstitial_ad_title_margin_top = 2131100215;
        public static final int interstitial_ad_title_text_size = 2131100216;
        public static final int interstitial_close_size = 2131100217;
        public static final int interstitial_screen_land_btn_max_width = 2131100218;
        public static final int interstitial_screen_land_btn_padding = 2131100219;
        public static final int interstitial_screen_land_close_margin = 2131100220;
        public static final int interstitial_screen_land_content_height = 2131100221;
        public static final int interstitial_screen_land_content_padding = 2131100222;
        public static final int interstitial_screen_land_icon_margin = 2131100223;
        public static final int interstitial_screen_land_icon_size = 2131100224;
        public static final int interstitial_screen_port_content_height = 2131100225;
        public static final int interstitial_screen_port_icon_margin = 2131100226;
        public static final int interstitial_screen_port_icon_size = 2131100227;
        public static final int interstitial_text_size_btn = 2131100228;
        public static final int interstitial_text_size_desc = 2131100229;
        public static final int interstitial_text_size_title = 2131100230;
        /**
         * The notification_ ids are not one block. The first three run from 2131100356 to
         * 2131100358, then notification_big_image_height is 2131100360 and
         * notification_card_magin_boundry is 2131100369.
         */
        public static final int notification_ad_card_margin_left = 2131100356;
        public static final int notification_ad_card_margin_right = 2131100357;
        public static final int notification_ad_icon_width = 2131100358;
        public static final int notification_big_image_height = 2131100360;
        public static final int notification_card_magin_boundry = 2131100369;
        /**
         * The pd_ and penguin_grid_video_controller_ entries run consecutively from 2131100391 to
         * 2131100399.
         */
        public static final int pd_banner_container_padding = 2131100391;
        public static final int pd_container_height = 2131100392;
        public static final int pd_item_img_height = 2131100393;
        public static final int pd_item_install_height = 2131100394;
        public static final int penguin_grid_video_controller_play_or_pause_padding_left = 2131100395;
        public static final int penguin_grid_video_controller_play_or_pause_padding_right = 2131100396;
        public static final int penguin_grid_video_controller_video_mute_padding_left = 2131100397;
        public static final int penguin_grid_video_controller_video_mute_padding_right = 2131100398;
        public static final int penguin_grid_video_controller_video_seekbar_padding_bottom = 2131100399;
        /**
         * The sixteen popup_ entries repeat the interstitial_ad_ names one for one and take
         * consecutive values 2131100420 to 2131100435. Each popup id is separate from its
         * interstitial namesake.
         */
        public static final int popup_ad_card_padding_bottom = 2131100420;
        public static final int popup_ad_close_margin_right = 2131100421;
        public static final int popup_ad_close_margin_top = 2131100422;
        public static final int popup_ad_close_padding = 2131100423;
        public static final int popup_ad_close_width_height = 2131100424;
        public static final int popup_ad_desc_margin_left_right = 2131100425;
        public static final int popup_ad_desc_margin_top = 2131100426;
        public static final int popup_ad_desc_text_size = 2131100427;
        public static final int popup_ad_dl_height = 2131100428;
        public static final int popup_ad_dl_margin_left_right = 2131100429;
        public static final int popup_ad_dl_ripple_corner_radius = 2131100430;
        public static final int popup_ad_dl_text_size = 2131100431;
        public static final int popup_ad_icon_width_height = 2131100432;
        public static final int popup_ad_title_margin_left_right = 2131100433;
        public static final int popup_ad_title_margin_top = 2131100434;
        public static final int popup_ad_title_text_size = 2131100435;
        /**
         * recommend_des_margin_top is 2131100454 and recommend_image_height is 2131100456. The
         * remaining recommend_ ids run consecutively up to 2131100460.
         */
        public static final int recommend_des_margin_top = 2131100454;
        public static final int recommend_image_height = 2131100456;
        public static final int recommend_image_margin_left_right = 2131100457;
        public static final int recommend_image_margin_top = 2131100458;
        public static final int recommend_tip_margin_left = 2131100459;
        public static final int recommend_tip_margin_top = 2131100460;
        /**
         * The shell_ and shelldlsdk_ dimension ids run unbroken from 2131100494 to 2131100516,
         * twenty-three entries in declaration order.
         */
        public static final int shell_banner_view_ad_width = 2131100494;
        public static final int shell_banner_view_height = 2131100495;
        public static final int shell_banner_view_text_aligin = 2131100496;
        public static final int shell_scenery_dl_button_close_padding_bottom = 2131100497;
        public static final int shell_scenery_dl_button_close_padding_left = 2131100498;
        public static final int shell_scenery_dl_button_close_padding_right = 2131100499;
        public static final int shell_scenery_dl_button_close_padding_top = 2131100500;
        public static final int shell_scenery_dl_button_textsize = 2131100501;
        public static final int shell_scenery_dl_content_textsize = 2131100502;
        public static final int shelldlsdk_reflux_dialog_cross_button_padding_bottom = 2131100503;
        public static final int shelldlsdk_reflux_dialog_cross_button_padding_left = 2131100504;
        public static final int shelldlsdk_reflux_dialog_cross_button_padding_right = 2131100505;
        public static final int shelldlsdk_reflux_dialog_cross_button_padding_top = 2131100506;
        public static final int shelldlsdk_reflux_notification_btn_height = 2131100507;
        public static final int shelldlsdk_reflux_notification_button_margin_left = 2131100508;
        public static final int shelldlsdk_reflux_notification_button_margin_right = 2131100509;
        public static final int shelldlsdk_reflux_notification_button_padding_start = 2131100510;
        public static final int shelldlsdk_reflux_notification_button_padding_top = 2131100511;
        public static final int shelldlsdk_reflux_notification_icon_height = 2131100512;
        public static final int shelldlsdk_reflux_notification_icon_margin_end = 2131100513;
        public static final int shelldlsdk_reflux_notification_icon_margin_start = 2131100514;
        public static final int shelldlsdk_reflux_notification_icon_width = 2131100515;
        public static final int shelldlsdk_reflux_notification_min_height = 2131100516;
        /**
         * splash_ad_close_margin_right and splash_ad_close_margin_top sit at 2131100522 and
         * 2131100523. The starling_ ids continue from 2131100525 to 2131100539.
         */
        public static final int splash_ad_close_margin_right = 2131100522;
        public static final int splash_ad_close_margin_top = 2131100523;
        public static final int starling_ad_desc_margin_top = 2131100525;
        public static final int starling_ad_desc_text_size = 2131100526;
        public static final int starling_ad_dl_height = 2131100527;
        public static final int starling_ad_icon_margin_top = 2131100528;
        public static final int starling_ad_icon_size = 2131100529;
        public static final int starling_ad_image_height = 2131100530;
        public static final int starling_ad_image_margin_left_right = 2131100531;
        public static final int starling_ad_image_margin_top = 2131100532;
        public static final int starling_ad_title_margin_top = 2131100533;
        public static final int starling_ad_title_text_size = 2131100534;
        public static final int starling_facebook_ad_left_logo_margin_left = 2131100535;
        public static final int starling_facebook_ad_left_logo_margin_top = 2131100536;
        public static final int starling_left_logo_margin_left = 2131100537;
        public static final int starling_left_logo_margin_top = 2131100538;
        public static final int starling_small_facebook_ad_left_logo_margin_left = 2131100539;
        /**
         * The trigger_ dimension ids span 2131100630 to 2131100635, and the final entry after them
         * holds the highest dimension id, 2131100650.
         */
        public static final int trigger_ad_fb_label_margin_left = 2131100630;
        public static final int trigger_ad_fb_label_margin_top = 2131100631;
        public static final int trigger_btn_radius_default = 2131100633;
        public static final int trigger_loading_area_width = 2131100634;
        public static final int trigger_loading_card_margin = 2131100635;
        public static final int yahoo_search_buzz_icon_size = 2131100650;

        /**
         * Empty constructor, as in the other holders.
         */
        public DimenRes() {
        }
    }

    /**
     * Color resource ids, between 2131034115 and 2131034378, the lowest range of the six plain-int
     * tables. These are identifiers, not packed color values, so a field here has to go through a
     * color lookup before it can be drawn with.
     */
    public static final class ColorRes {
        /**
         * ad_trigger_btn_color_default and ad_trigger_btn_default_color are separate entries,
         * 2131034115 and 2131034116. Their names differ only in word order, so pick by exact name.
         */
        public static final int ad_trigger_btn_color_default = 2131034115;
        public static final int ad_trigger_btn_default_color = 2131034116;
        public static final int ad_trigger_btn_text_color_default = 2131034117;
        /**
         * colorAccent, colorPrimary and colorPrimaryDark are consecutive, 2131034155 to
         * 2131034157.
         */
        public static final int colorAccent = 2131034155;
        public static final int colorPrimary = 2131034156;
        public static final int colorPrimaryDark = 2131034157;
        public static final int duapps_ad_offer_wall2_bg_color = 2131034222;
        public static final int duapps_ad_toolbox_loading_des_text_color = 2131034223;
        public static final int duapps_ad_toolbox_loading_mask_color = 2131034224;
        /**
         * From grid_splash_view_card_ad_desc_text_color to interstitial_text_color_white, the
         * values form an unbroken run of 18, from 2131034259 to 2131034276.
         */
        public static final int grid_splash_view_card_ad_desc_text_color = 2131034259;
        public static final int grid_splash_view_card_ad_dl_ripple_bg_color = 2131034260;
        public static final int grid_splash_view_card_ad_dl_ripple_color = 2131034261;
        public static final int grid_splash_view_card_ad_dl_text_color = 2131034262;
        public static final int grid_splash_view_card_ad_title_text_color = 2131034263;
        public static final int grid_splash_view_card_bg_color = 2131034264;
        public static final int grid_starling_ad_des_text_color = 2131034265;
        public static final int grid_starling_ad_dl_ripple_bg_color = 2131034266;
        public static final int grid_starling_ad_dl_ripple_color = 2131034267;
        public static final int grid_starling_ad_title_text_color = 2131034268;
        public static final int interstitial_ad_card_bg = 2131034269;
        public static final int interstitial_ad_desc_text_color = 2131034270;
        public static final int interstitial_ad_dl_ripple_bg = 2131034271;
        public static final int interstitial_ad_dl_ripple_color = 2131034272;
        public static final int interstitial_ad_dl_text_color = 2131034273;
        public static final int interstitial_ad_title_text_color = 2131034274;
        public static final int interstitial_content_translucent_bg = 2131034275;
        public static final int interstitial_text_color_white = 2131034276;
        /**
         * The six popup_ colors, 2131034307 to 2131034312, repeat the names of the six
         * interstitial_ad_ colors above them, with a separate id for each name.
         */
        public static final int popup_ad_card_bg = 2131034307;
        public static final int popup_ad_desc_text_color = 2131034308;
        public static final int popup_ad_dl_ripple_bg = 2131034309;
        public static final int popup_ad_dl_ripple_color = 2131034310;
        public static final int popup_ad_dl_text_color = 2131034311;
        public static final int popup_ad_title_text_color = 2131034312;
        /**
         * translucent (2131034375) and transparent_black (2131034378) close the table;
         * transparent_black is the highest color id here.
         */
        public static final int translucent = 2131034375;
        public static final int transparent_black = 2131034378;

        /**
         * Empty constructor, matching the other holders; nothing in the class uses instance state.
         */
        public ColorRes() {
        }
    }
}
