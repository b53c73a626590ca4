package com.welvavan.framework;

public final class R {

    public static final class anim {

        public static final int anim_dialog_progress = 0x7f050001;

        public static final int anim_dialog_push_down = 0x7f050002;

        public static final int anim_dialog_push_up = 0x7f050003;
        public static final int slide_in_from_bottom = 0x7f05000b;
        public static final int slide_in_from_top = 0x7f05000c;
        public static final int slide_out_to_bottom = 0x7f05000d;
        public static final int slide_out_to_top = 0x7f05000e;

        public static final int spinner = 0x7f05000f;
    }

    public static final class attr {
        public static final int border_color = 0x7f010232;
        public static final int border_overlay = 0x7f010233;
        public static final int border_width = 0x7f010231;
        public static final int fill_color = 0x7f010234;
        public static final int hlv_absHListViewStyle = 0x7f01012d;
        public static final int hlv_expandableListViewStyle = 0x7f01012e;
        public static final int hlv_listPreferredItemWidth = 0x7f01012f;
        public static final int hlv_listViewStyle = 0x7f010130;
        public static final int hlv_stackFromRight = 0x7f010217;
        public static final int hlv_transcriptMode = 0x7f010218;
        public static final int hlv_childDivider = 0x7f010238;
        public static final int hlv_childIndicator = 0x7f01023a;
        public static final int hlv_childIndicatorGravity = 0x7f010237;
        public static final int hlv_childIndicatorPaddingLeft = 0x7f01023d;
        public static final int hlv_childIndicatorPaddingTop = 0x7f01023e;
        public static final int hlv_groupIndicator = 0x7f010239;
        public static final int hlv_indicatorGravity = 0x7f010236;
        public static final int hlv_indicatorPaddingLeft = 0x7f01023b;
        public static final int hlv_indicatorPaddingTop = 0x7f01023c;
        public static final int hlv_dividerWidth = 0x7f01025b;
        public static final int hlv_footerDividersEnabled = 0x7f01025d;
        public static final int hlv_headerDividersEnabled = 0x7f01025c;
        public static final int hlv_measureWithChild = 0x7f010260;
        public static final int hlv_overScrollFooter = 0x7f01025f;
        public static final int hlv_overScrollHeader = 0x7f01025e;
        public static final int ptrAdapterViewBackground = 0x7f010293;
        public static final int ptrAnimationStyle = 0x7f01028f;
        public static final int ptrDrawable = 0x7f010289;
        public static final int ptrDrawableBottom = 0x7f010295;
        public static final int ptrDrawableEnd = 0x7f01028b;
        public static final int ptrDrawableStart = 0x7f01028a;
        public static final int ptrDrawableTop = 0x7f010294;
        public static final int ptrHeaderBackground = 0x7f010284;
        public static final int ptrHeaderSubTextColor = 0x7f010286;
        public static final int ptrHeaderTextAppearance = 0x7f01028d;
        public static final int ptrHeaderTextColor = 0x7f010285;
        public static final int ptrListViewExtrasEnabled = 0x7f010291;
        public static final int ptrMode = 0x7f010287;
        public static final int ptrOverScroll = 0x7f01028c;
        public static final int ptrRefreshableViewBackground = 0x7f010283;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010292;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010290;
        public static final int ptrShowIndicator = 0x7f010288;
        public static final int ptrSubHeaderTextAppearance = 0x7f01028e;
        public static final int column_count = 0x7f0102a8;
        public static final int column_count_portrait = 0x7f0102a9;
        public static final int column_count_landscape = 0x7f0102aa;
        public static final int item_margin = 0x7f0102ab;
        public static final int grid_paddingLeft = 0x7f0102ac;
        public static final int grid_paddingRight = 0x7f0102ad;
        public static final int grid_paddingTop = 0x7f0102ae;
        public static final int grid_paddingBottom = 0x7f0102af;
        public static final int f_title_back = 0x7f0102b8;
        public static final int f_title_split = 0x7f0102b9;
        public static final int left = 0x7f0102bb;
        public static final int right = 0x7f0102bc;
        public static final int center = 0x7f0102bd;
        public static final int bg = 0x7f0102be;
    }

    public static final class layout {
        public static final int toast_layout_imvoice = 0x7f040187;
        public static final int layout_title_left_icon_and_text = 0x7f040152;
        public static final int layout_title_right_icon_and_text = 0x7f040153;

        public static final int layout_list_dialog = 0x7f04013b;

        public static final int layout_avatar_dialog = 0x7f040126;

        public static final int date_picker_dialog = 0x7f040055;

        public static final int time_picker_dialog = 0x7f040185;
        public static final int pull_to_refresh_header_horizontal = 0x7f040179;
        public static final int pull_to_refresh_header_vertical = 0x7f04017a;
        public static final int layout_common_title = 0x7f040134;
        public static final int fragment_no_data = 0x7f04008d;
        public static final int fragment_loading = 0x7f04008a;
        public static final int fragment_reload = 0x7f040091;
        public static final int layout_input_dialog = 0x7f04013a;
        public static final int layout_progress_dialog = 0x7f040148;
        public static final int layout_select_gender_dialog = 0x7f040149;
        public static final int progress_custom = 0x7f040177;
        public static final int layout_title_bar_base = 0x7f040151;
        public static final int layout_simple_title_left = 0x7f04014d;
        public static final int layout_simple_title_center = 0x7f04014c;
        public static final int layout_simple_title_right = 0x7f04014e;
        public static final int layout_common_popup_dialog_divider = 0x7f040131;
        public static final int layout_common_popup_dialog_button = 0x7f040130;
        public static final int layout_common_popup_dialog = 0x7f04012f;
        public static final int layout_custom_title_popup_dialog = 0x7f040136;
        public static final int layout_custom_popup_dialog = 0x7f040135;
        public static final int layout_ok_cancel_color_dialog = 0x7f040142;
        public static final int layout_ok_cancel_dialog = 0x7f040143;
        public static final int layout_ok_dialog = 0x7f040145;
        public static final int layout_ok_cancel_label_dialog = 0x7f040144;
        public static final int layout_ok_or_cancel_dialog = 0x7f040146;
        public static final int layout_common_share_dialog_item = 0x7f040133;
        public static final int layout_common_share_dialog = 0x7f040132;
        public static final int layout_common_menu_dialog_item = 0x7f04012e;
        public static final int layout_common_menu_dialog = 0x7f04012d;
        public static final int layout_status_container = 0x7f04014f;
        public static final int layout_load_more = 0x7f04013d;
        public static final int layout_loading_more = 0x7f04013f;
        public static final int activity_crop = 0x7f04000a;
        public static final int fragment_clickable_state = 0x7f040087;
        public static final int date_picker_done_button = 0x7f040056;
        public static final int date_picker_header_view = 0x7f040057;
        public static final int date_picker_selected_date = 0x7f040058;
        public static final int date_picker_view_animator = 0x7f040059;
        public static final int time_header_label = 0x7f040184;
        public static final int year_label_text_view = 0x7f040192;
        public static final int tab_strip_red_dot = 0x7f040181;

    }

    public static final class drawable {

        public static final int bg_rounded_corner_white = 0x7f0200f5;
        public static final int bg_corner_rect_red_selector = 0x7f02007c;
        public static final int bg_btn_common_menu_day = 0x7f020067;
        public static final int bg_btn_common_menu_night = 0x7f020068;
        public static final int btn_green_background = 0x7f0201b5;
        public static final int btn_green_board = 0x7f0201b6;
        public static final int btn_gray_border = 0x7f0201b3;
        public static final int btn_cancel_color_selector = 0x7f020188;
        public static final int btn_popup_dialog_cancel = 0x7f0201d9;
        public static final int btn_normal = 0x7f0201d2;
        public static final int btn_nav_back_selector = 0x7f0201c8;
        public static final int unread_dot = 0x7f020a03;
        public static final int bg_mimakuang_normal = 0x7f0200bb;
        public static final int bg_mimakuang_shurushi = 0x7f0200bc;
        public static final int bg_password_input = 0x7f0200d1;
        public static final int bg_password_input_green = 0x7f0200d2;
        public static final int bglistitem_selector_transparent3 = 0x7f02015d;
        public static final int btn_call_in_accept_no_camera_pressed = 0x7f020186;
        public static final int btn_check_on_disabled_holo_dark = 0x7f020189;
        public static final int btn_check_on_holo_dark = 0x7f02018a;
        public static final int cancel_send_icon = 0x7f020219;
        public static final int common_loading3 = 0x7f020227;
        public static final int default_ptr_flip = 0x7f02022d;
        public static final int default_ptr_rotate = 0x7f02022e;
        public static final int dialog_background = 0x7f02022f;
        public static final int dialog_bottom_btn_color = 0x7f020232;
        public static final int dialog_btn_color = 0x7f020233;
        public static final int g_icon_boy = 0x7f020269;
        public static final int ic_launcher = 0x7f0203f7;
        public static final int ic_nav_back = 0x7f020460;
        public static final int ic_nav_back_press = 0x7f020464;
        public static final int icon_chat_progress_1 = 0x7f0205c1;
        public static final int icon_chat_progress_10 = 0x7f0205c2;
        public static final int icon_chat_progress_11 = 0x7f0205c3;
        public static final int icon_chat_progress_12 = 0x7f0205c4;
        public static final int icon_chat_progress_2 = 0x7f0205c5;
        public static final int icon_chat_progress_3 = 0x7f0205c6;
        public static final int icon_chat_progress_4 = 0x7f0205c7;
        public static final int icon_chat_progress_5 = 0x7f0205c8;
        public static final int icon_chat_progress_6 = 0x7f0205c9;
        public static final int icon_chat_progress_7 = 0x7f0205ca;
        public static final int icon_chat_progress_8 = 0x7f0205cb;
        public static final int icon_chat_progress_9 = 0x7f0205cc;
        public static final int icon_error = 0x7f0205d3;
        public static final int icon_load_error = 0x7f0205d6;
        public static final int icon_nav_back = 0x7f0205d8;
        public static final int icon_nav_back_on = 0x7f0205d9;
        public static final int icon_no_network = 0x7f0205da;
        public static final int indicator_arrow = 0x7f020613;
        public static final int indicator_bg_bottom = 0x7f020614;
        public static final int indicator_bg_top = 0x7f020615;
        public static final int loading_animated_drawable = 0x7f020837;
        public static final int loading_progress = 0x7f020839;
        public static final int pop_pic_loading = 0x7f020881;
        public static final int progress_custom_bg = 0x7f020883;
        public static final int radio_sex = 0x7f02088b;
        public static final int scrollbar_vertical_thumb = 0x7f02089c;
        public static final int selector_title_back = 0x7f0208a9;
        public static final int spinner = 0x7f020917;
        public static final int spinner_0 = 0x7f020918;
        public static final int spinner_1 = 0x7f020919;
        public static final int spinner_10 = 0x7f02091a;
        public static final int spinner_11 = 0x7f02091b;
        public static final int spinner_2 = 0x7f02091c;
        public static final int spinner_3 = 0x7f02091d;
        public static final int spinner_4 = 0x7f02091e;
        public static final int spinner_5 = 0x7f02091f;
        public static final int spinner_6 = 0x7f020920;
        public static final int spinner_7 = 0x7f020921;
        public static final int spinner_8 = 0x7f020922;
        public static final int spinner_9 = 0x7f020923;
        public static final int text_color_normal = 0x7f0209c3;
        public static final int text_color_popup_dialog_cancel = 0x7f0209c4;
        public static final int toast_bg = 0x7f0209c7;

    }

    public static final class color {
        public static final int ampm_text_color = 0x7f0c0013;
        public static final int black_bb = 0x7f0c004e;
        public static final int blue = 0x7f0c0051;
        public static final int circle_background = 0x7f0c0061;
        public static final int color_gray_black = 0x7f0c02d5;
        public static final int common_color_1 = 0x7f0c0087;
        public static final int common_menu_dialog_divide_line_color = 0x7f0c0089;
        public static final int common_menu_dialog_divide_line_color_day01 = 0x7f0c008a;
        public static final int common_menu_dialog_divide_line_color_night01 = 0x7f0c008b;
        public static final int common_menu_dialog_divide_line_color_night02 = 0x7f0c008c;
        public static final int common_menu_dialog_focus_text_color_day = 0x7f0c008d;
        public static final int common_menu_dialog_focus_text_color_night = 0x7f0c008e;
        public static final int common_menu_dialog_name_color = 0x7f0c008f;
        public static final int common_menu_dialog_unfocus_text_color_day = 0x7f0c0091;
        public static final int common_menu_dialog_unfocus_text_color_night = 0x7f0c0092;
        public static final int date_picker_text_normal = 0x7f0c009b;
        public static final int numbers_text_color = 0x7f0c0195;
        public static final int title_default_color = 0x7f0c02a0;
        public static final int white = 0x7f0c02bd;
        public static final int transparent_black= 0x7f0c02b9;
        public static final int bg_item_trasnparent = 0x7f0c0044;
        public static final int black = 0x7f0c004b;
        public static final int calendar_header = 0x7f0c005a;
        public static final int color_floor3_title_bar = 0x7f0c0066;
        public static final int color_scheme_gray = 0x7f0c007c;
        public static final int color_scheme_green = 0x7f0c007d;
        public static final int common_color_2 = 0x7f0c0088;
        public static final int common_menu_dialog_unfocus_btn_color = 0x7f0c0090;
        public static final int dark_gray = 0x7f0c0099;
        public static final int darker_blue = 0x7f0c009a;
        public static final int date_picker_selector = 0x7f0c02f5;
        public static final int date_picker_view_animator = 0x7f0c009c;
        public static final int date_picker_year_selector = 0x7f0c02f6;
        public static final int done_text_color = 0x7f0c02f7;
        public static final int done_text_color_disabled = 0x7f0c00ba;
        public static final int done_text_color_normal = 0x7f0c00bb;
        public static final int line_background = 0x7f0c016b;
        public static final int textcolor_common_menu_dialog_btn_day = 0x7f0c029a;
        public static final int textcolor_common_menu_dialog_btn_night = 0x7f0c029b;
        public static final int textcolor_common_menu_dialog_btn_press_day = 0x7f0c029c;
        public static final int textcolor_common_menu_dialog_btn_press_night = 0x7f0c029d;
        public static final int topbar_button_press_bg = 0x7f0c02a4;
        public static final int trasnparent = 0x7f0c02bb;
    }

    public static final class dimen {
        public static final int ampm_label_size = 0x7f080003;
        public static final int common_menu_dialog_divide_line_height = 0x7f08000b;

        public static final int common_menu_dialog_padding_bottom = 0x7f08000c;

        public static final int common_menu_dialog_padding_top = 0x7f08000d;
        public static final int common_text_size_15sp = 0x7f08000f;
        public static final int common_text_size_18sp = 0x7f080012;
        public static final int common_text_size_20sp = 0x7f080014;
        public static final int header_footer_left_right_padding = 0x7f080031;
        public static final int header_footer_top_bottom_padding = 0x7f080032;
        public static final int header_height = 0x7f080033;
        public static final int dialog_title_text_fnt= 0x7f080028;
        public static final int dialog_btn_text_fnt= 0x7f080026;
        public static final int dialog_msg_text_fnt= 0x7f080027;
        public static final int date_picker_view_animator_height = 0x7f08001e;
        public static final int day_number_size = 0x7f080020;
        public static final int indicator_right_padding = 0x7f080043;
        public static final int done_label_size = 0x7f08002c;
        public static final int extra_time_label_margin = 0x7f08002f;
        public static final int indicator_internal_padding = 0x7f080042;
        public static final int indicator_corner_radius = 0x7f080041;
        public static final int minimum_margin_top_bottom = 0x7f080059;
        public static final int minimum_margin_sides = 0x7f080058;
        public static final int month_day_label_text_size = 0x7f08005c;
        public static final int month_label_size = 0x7f08005d;
        public static final int day_number_select_circle_radius = 0x7f08001f;
        public static final int month_list_item_header_height = 0x7f08005e;
        public static final int month_select_circle_radius = 0x7f08005f;
        public static final int picker_dimen = 0x7f080060;
        public static final int selected_calendar_layout_height = 0x7f080064;
        public static final int selected_date_day_size = 0x7f080065;
        public static final int selected_date_month_size = 0x7f080066;
        public static final int selected_date_year_size = 0x7f080067;
        public static final int separator_padding = 0x7f080068;
        public static final int stgv_margin = 0x7f08006a;
        public static final int time_label_size = 0x7f08006f;
        public static final int top_header_height = 0x7f080070;
        public static final int year_label_height = 0x7f08007e;
        public static final int year_label_text_size = 0x7f08007f;
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080002;
        public static final int ampm_left_padding = 0x7f080004;
        public static final int date_picker_component_width = 0x7f08001b;
        public static final int date_picker_header_height = 0x7f08001c;
        public static final int date_picker_header_text_size = 0x7f08001d;
    }

    public static final class string {
        public static final int ampm_circle_radius_multiplier = 0x7f0a0075;
        public static final int app_name = 0x7f0a0077;
        public static final int btn_confirm = 0x7f0a008f;
        public static final int cancel = 0x7f0a00a4;
        public static final int circle_radius_multiplier = 0x7f0a00b8;
        public static final int circle_radius_multiplier_24HourMode = 0x7f0a00b9;
        public static final int click_button_reload= 0x7f0a00bf;
        public static final int click_or_pull_refresh = 0x7f0a00c0;
        public static final int no_list_data = 0x7f0a024d;
        public static final int no_network = 0x7f0a024e;
        public static final int item_is_selected = 0x7f0a01ac;
        public static final int load_error = 0x7f0a01b4;
        public static final int loading = 0x7f0a01b7;
        public static final int day_picker_description = 0x7f0a00e4;
        public static final int day_of_week_label_typeface = 0x7f0a00e3;
        public static final int deleted_key = 0x7f0a00ea;
        public static final int done_label = 0x7f0a0106;
        public static final int hour_picker_description = 0x7f0a0188;
        public static final int loadmore = 0x7f0a01bc;
        public static final int minute_picker_description = 0x7f0a021c;
        public static final int numbers_radius_multiplier_inner = 0x7f0a025c;
        public static final int numbers_radius_multiplier_normal = 0x7f0a025d;
        public static final int numbers_radius_multiplier_outer = 0x7f0a025e;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a0000;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0001;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a0002;
        public static final int pull_to_refresh_pull_label = 0x7f0a0003;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a0004;
        public static final int pull_to_refresh_release_label = 0x7f0a0005;
        public static final int radial_numbers_typeface = 0x7f0a02d1;
        public static final int sans_serif = 0x7f0a0318;
        public static final int select_day = 0x7f0a0325;
        public static final int select_hours = 0x7f0a0326;
        public static final int select_minutes = 0x7f0a0329;
        public static final int select_year = 0x7f0a032c;
        public static final int selection_radius_multiplier = 0x7f0a032d;
        public static final int str_yesterday = 0x7f0a0354;
        public static final int str_today = 0x7f0a0351;
        public static final int str_day_before_yesterday = 0x7f0a034b;
        public static final int str_network_not_capable = 0x7f0a034d;
        public static final int text_size_multiplier_inner = 0x7f0a036f;
        public static final int text_size_multiplier_normal = 0x7f0a0370;
        public static final int text_size_multiplier_outer = 0x7f0a0371;
        public static final int time_placeholder = 0x7f0a0372;
        public static final int time_separator = 0x7f0a0373;
        public static final int year_picker_description = 0x7f0a03c4;
        public static final int click_screen_reload = 0x7f0a00c1;
    }

    public static final class id {
        public static final int ll_top = 0x7f0d06b1;
        public static final int tv_text = 0x7f0d0824;
        public static final int date_picker_year = 0x7f0d0005;
        public static final int date_picker_day = 0x7f0d0001;
        public static final int month_text_view = 0x7f0d0013;
        public static final int header_title = 0x7f0d0464;
        public static final int center = 0x7f0d002a;
        public static final int bottom = 0x7f0d0029;
        public static final int animator = 0x7f0d0000;
        public static final int fill_horizontal = 0x7f0d0031;
        public static final int noDataFragment = 0x7f0d0421;
        public static final int top = 0x7f0d0036;
        public static final int date_picker_month = 0x7f0d0003;
        public static final int error_text = 0x7f0d0414;
        public static final int loading_text = 0x7f0d041a;
        public static final int separator = 0x7f0d0816;
        public static final int ivSharePopDlgItemImage = 0x7f0d06ab;
        public static final int clip_horizontal = 0x7f0d002d;
        public static final int left = 0x7f0d0033;
        public static final int tv_title = 0x7f0d00d6;
        public static final int start = 0x7f0d0035;
        public static final int ampm_hitspace = 0x7f0d081a;
        public static final int title_bar = 0x7f0d007c;
        public static final int minutes = 0x7f0d0819;
        public static final int reload_text = 0x7f0d0415;
        public static final int progress = 0x7f0d0419;
        public static final int clip_vertical = 0x7f0d002e;
        public static final int date_picker_header = 0x7f0d0002;
        public static final int manualOnly = 0x7f0d003e;
        public static final int normal = 0x7f0d0028;
        public static final int rotate = 0x7f0d0044;
        public static final int gridview = 0x7f0d0009;
        public static final int loading_more = 0x7f0d06e5;
        public static final int done = 0x7f0d0007;
        public static final int et_input_text = 0x7f0d06e0;
        public static final int btn_cancel = 0x7f0d02a9;
        public static final int tvSharePopDlgItemName = 0x7f0d06ac;
        public static final int hours = 0x7f0d0817;
        public static final int rlyComPopDlgItem = 0x7f0d06a3;
        public static final int time_picker = 0x7f0d081d;
        public static final int right_img = 0x7f0d0703;
        public static final int sys_header_back = 0x7f0d04a8;
        public static final int hour_space = 0x7f0d0815;
        public static final int both = 0x7f0d0020;
        public static final int lvSharePopDlgItemList = 0x7f0d06a7;
        public static final int custom_container = 0x7f0d06e1;
        public static final int right_container = 0x7f0d06b0;
        public static final int webview = 0x7f0d0016;
        public static final int lvComPopDlgItemList = 0x7f0d069e;
        public static final int radio_female = 0x7f0d06f7;
        public static final int status_layout = 0x7f0d06fe;
        public static final int fl_inner = 0x7f0d07e1;
        public static final int scrollview = 0x7f0d0014;
        public static final int tvSharePopDlgBtnCancelLine = 0x7f0d06a8;
        public static final int simple_title_center_text = 0x7f0d06fa;
        public static final int loadingFragment = 0x7f0d0418;
        public static final int center_view = 0x7f0d0814;
        public static final int radio_male = 0x7f0d06f6;
        public static final int rl_header_back = 0x7f0d04a7;
        public static final int right_title = 0x7f0d0704;
        public static final int tvComPopDlgResNameLine = 0x7f0d069d;
        public static final int tvComPopDlgItemItemName = 0x7f0d06a4;
        public static final int tvComPopDlgBtnCancel = 0x7f0d06a2;
        public static final int text = 0x7f0d05b7;
        public static final int right = 0x7f0d0034;
        public static final int center_horizontal = 0x7f0d002b;
        public static final int fill = 0x7f0d0030;
        public static final int radioGroup = 0x7f0d06f5;
        public static final int pull_to_refresh_image = 0x7f0d07e2;
        public static final int center_vertical = 0x7f0d002c;
        public static final int red_dot = 0x7f0d07fa;
        public static final int end = 0x7f0d002f;
        public static final int message_tips = 0x7f0d06f2;
        public static final int pull_to_refresh_progress = 0x7f0d07e3;
        public static final int time_picker_dialog = 0x7f0d081c;
        public static final int tvComPopDlgResName = 0x7f0d069c;
        public static final int message = 0x7f0d0656;
        public static final int stgv = 0x7f0d0015;
        public static final int pull_to_refresh_sub_text = 0x7f0d07e5;
        public static final int rlySharePopDlgItem = 0x7f0d06aa;
        public static final int tv_ok_or_cancle = 0x7f0d06f3;
        public static final int simple_title_left = 0x7f0d06fc;
        public static final int title_container = 0x7f0d0654;
        public static final int loading_container = 0x7f0d06f4;

        public static final int back = 0x7f0d06ae;

        public static final int image_title = 0x7f0d06af;

        public static final int text_title = 0x7f0d06ad;

        public static final int disabled = 0x7f0d0027;

        public static final int root_view = 0x7f0d0094;

        public static final int footer_progressBar = 0x7f0d06e2;

        public static final int footer_tipsTextView = 0x7f0d06e3;

        public static final int alwaysScroll = 0x7f0d0026;

        public static final int pullDownFromTop = 0x7f0d003f;

        public static final int spinnerImageView = 0x7f0d07de;

        public static final int split_top = 0x7f0d007d;
        public static final int title = 0x7f0d006d;
        public static final int tv_nick = 0x7f0d05b3;
        public static final int iv_avatar = 0x7f0d05b2;
        public static final int iv_icon = 0x7f0d06b4;
        public static final int tv_message = 0x7f0d06a6;
        public static final int tv_msg = 0x7f0d02ac;
        public static final int tv_tip = 0x7f0d00ca;
        public static final int loading_progress = 0x7f0d06e6;
        public static final int ampm_label = 0x7f0d081b;
        public static final int btn_ok = 0x7f0d00b2;
        public static final int clickable_container = 0x7f0d0412;
        public static final int crop_image = 0x7f0d0087;
        public static final int date_picker_month_and_day = 0x7f0d0004;
        public static final int day_picker_selected_date_layout = 0x7f0d0006;
        public static final int done_button = 0x7f0d081e;
        public static final int fill_vertical = 0x7f0d0032;
        public static final int flip = 0x7f0d0043;
        public static final int ll_more = 0x7f0d06a5;
        public static final int minutes_space = 0x7f0d0818;
        public static final int net_err_icon = 0x7f0d0413;
        public static final int no_data_icon = 0x7f0d0422;
        public static final int no_data_text = 0x7f0d0423;
        public static final int pullFromEnd = 0x7f0d0040;
        public static final int pullFromStart = 0x7f0d0041;
        public static final int pullUpFromBottom = 0x7f0d0042;
        public static final int pull_to_refresh_text = 0x7f0d07e4;
        public static final int reloadFragment = 0x7f0d042c;
        public static final int reload_icon = 0x7f0d042d;
        public static final int rl_right_container = 0x7f0d0702;
        public static final int simple_title_center = 0x7f0d06f9;
        public static final int simple_title_center_image = 0x7f0d06fb;
        public static final int simple_title_right = 0x7f0d06fd;
        public static final int title_center = 0x7f0d0700;
        public static final int title_div = 0x7f0d0655;
        public static final int title_left = 0x7f0d06ff;
        public static final int title_right = 0x7f0d0701;
        public static final int tvComPopDlgBtnCancelLine = 0x7f0d06a1;
        public static final int tvComPopDlgBtnSpecItem = 0x7f0d06a0;
        public static final int tvComPopDlgBtnSpecItemLine = 0x7f0d069f;
        public static final int tvSharePopDlgBtnCancel = 0x7f0d06a9;
        public static final int v1 = 0x7f0d0657;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090003;
        public static final int Custom_Progress = 0x7f090005;
        public static final int DialogAnimation = 0x7f090007;
        public static final int DialogMsgText = 0x7f090008;
        public static final int DialogMsgTextWithColor = 0x7f090009;
        public static final int Dialog_Fullscreen = 0x7f09000c;
        public static final int Dialog_Input = 0x7f09000d;
        public static final int ampm_label = 0x7f090030;
        public static final int day_of_week_label_condensed = 0x7f090037;
        public static final int popup_dialog_cancel_button = 0x7f09003f;
        public static final int popup_dialog_normal_button = 0x7f090040;
        public static final int popup_dialog_text = 0x7f090041;
        public static final int progress_style = 0x7f090042;
        public static final int time_label = 0x7f090046;
    }

    public static final class styleable {
        public static final int[] AbsHListView = {0x010100fb, 0x010100fc, 0x010100fe, 0x01010101, 0x0101012b,
                0x01010231, 0x7f010217, 0x7f010218};
        public static final int AbsHListView_android_cacheColorHint = 3;
        public static final int AbsHListView_android_choiceMode = 4;
        public static final int AbsHListView_android_drawSelectorOnTop = 1;
        public static final int AbsHListView_android_listSelector = 0;
        public static final int AbsHListView_android_scrollingCache = 2;
        public static final int AbsHListView_android_smoothScrollbar = 5;
        public static final int AbsHListView_hlv_stackFromRight = 6;
        public static final int AbsHListView_hlv_transcriptMode = 7;
        public static final int[] CircleImageView = {0x7f010231, 0x7f010232, 0x7f010233, 0x7f010234};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_fill_color = 3;
        public static final int[] ExpandableHListView = {0x7f010236, 0x7f010237, 0x7f010238, 0x7f010239, 0x7f01023a,
                0x7f01023b, 0x7f01023c, 0x7f01023d, 0x7f01023e};
        public static final int ExpandableHListView_hlv_childDivider = 2;
        public static final int ExpandableHListView_hlv_childIndicator = 4;
        public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
        public static final int ExpandableHListView_hlv_groupIndicator = 3;
        public static final int ExpandableHListView_hlv_indicatorGravity = 0;
        public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
        public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
        public static final int[] HListView = {0x010100b2, 0x01010129, 0x7f01025b, 0x7f01025c, 0x7f01025d, 0x7f01025e,
                0x7f01025f, 0x7f010260};
        public static final int HListView_android_divider = 1;
        public static final int HListView_android_entries = 0;
        public static final int HListView_hlv_dividerWidth = 2;
        public static final int HListView_hlv_footerDividersEnabled = 4;
        public static final int HListView_hlv_headerDividersEnabled = 3;
        public static final int HListView_hlv_measureWithChild = 7;
        public static final int HListView_hlv_overScrollFooter = 6;
        public static final int HListView_hlv_overScrollHeader = 5;
        public static final int[] PullToRefresh = {0x7f010283, 0x7f010284, 0x7f010285, 0x7f010286, 0x7f010287,
                0x7f010288, 0x7f010289, 0x7f01028a, 0x7f01028b, 0x7f01028c, 0x7f01028d, 0x7f01028e, 0x7f01028f,
                0x7f010290, 0x7f010291, 0x7f010292, 0x7f010293, 0x7f010294, 0x7f010295};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] StaggeredGridView = {0x7f0102a8, 0x7f0102a9, 0x7f0102aa, 0x7f0102ab, 0x7f0102ac,
                0x7f0102ad, 0x7f0102ae, 0x7f0102af};
        public static final int StaggeredGridView_column_count = 0;
        public static final int StaggeredGridView_column_count_landscape = 2;
        public static final int StaggeredGridView_column_count_portrait = 1;
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        public static final int StaggeredGridView_grid_paddingRight = 5;
        public static final int StaggeredGridView_grid_paddingTop = 6;
        public static final int StaggeredGridView_item_margin = 3;
        public static final int[] framework_ui = {0x7f0102b8, 0x7f0102b9};
        public static final int framework_ui_f_title_back = 0;
        public static final int framework_ui_f_title_split = 1;
        public static final int[] title_bar_style = {0x7f0102bb, 0x7f0102bc, 0x7f0102bd, 0x7f0102be};
        public static final int title_bar_style_bg = 3;
        public static final int title_bar_style_center = 2;
        public static final int title_bar_style_left = 0;
        public static final int title_bar_style_right = 1;
    }
}
