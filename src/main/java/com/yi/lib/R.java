package com.yi.lib;

public final class R {
	public static final class attr {
		public static final int adapterViewBackground = 0x7f010009;
		public static final int arithmeticAddSelector = 0x7f010038;
		public static final int arithmeticEditSelector = 0x7f010039;
		public static final int arithmeticReduceSelector = 0x7f01003a;
		public static final int customExtension = 0x7f010006;
		public static final int defaultSrc = 0x7f010000;
		public static final int footerBackground = 0x7f01000b;
		public static final int footerPullText = 0x7f010012;
		public static final int footerRefreshingText = 0x7f010016;
		public static final int footerReleaseText = 0x7f010014;
		public static final int footerTextColor = 0x7f01000d;
		public static final int headerBackground = 0x7f01000a;
		public static final int headerPullText = 0x7f010011;
		public static final int headerRefreshingText = 0x7f010015;
		public static final int headerReleaseText = 0x7f010013;
		public static final int headerTextColor = 0x7f01000c;
		public static final int horizontalTabIndicator = 0x7f01002a;
		public static final int horizontalTextSelector = 0x7f01002b;
		public static final int intervalTime = 0x7f010018;
		public static final int isAutoWheel = 0x7f01001c;
		public static final int isCacheMem = 0x7f010002;
		public static final int isLoadFromNetwork = 0x7f010004;
		public static final int isNeedPoint = 0x7f010019;
		public static final int isOriginal = 0x7f010007;
		public static final int isSaveSD = 0x7f010003;
		public static final int isUseCustomExtension = 0x7f010005;
		public static final int mode = 0x7f010017;
		public static final int mdActiveIndicator = 0x7f010024;
		public static final int mdContentBackground = 0x7f010021;
		public static final int menuDrawerStyle = 0x7f010020;
		public static final int mdDropShadow = 0x7f010028;
		public static final int mdDropShadowColor = 0x7f010027;
		public static final int mdDropShadowEnabled = 0x7f010025;
		public static final int mdDropShadowSize = 0x7f010026;
		public static final int mdMenuBackground = 0x7f010022;
		public static final int mdMenuSize = 0x7f010023;
		public static final int mdTouchBezelSize = 0x7f010029;
		public static final int nameMode = 0x7f010008;
		public static final int pic_heigth = 0x7f01001e;
		public static final int pic_width = 0x7f01001d;
		public static final int pointImage = 0x7f01001a;
		public static final int pointedImage = 0x7f01001b;
		public static final int pullDownRes = 0x7f010010;
		public static final int pullTextSize = 0x7f01000e;
		public static final int pullUpRes = 0x7f01000f;
		public static final int restrictionTime = 0x7f01001f;
		public static final int soarSkyDialogBackgrond = 0x7f010032;
		public static final int soarSkyDialogBottomBackground = 0x7f010033;
		public static final int soarSkyDialogBottomStyle = 0x7f01002d;
		public static final int soarSkyDialogButtonTextAppearance = 0x7f010036;
		public static final int soarSkyDialogLoadingStyle = 0x7f010037;
		public static final int soarSkyDialogMessageTextAppearance = 0x7f010035;
		public static final int soarSkyDialogNegativeButtonSelector = 0x7f010030;
		public static final int soarSkyDialogNeutralButtonSelector = 0x7f010031;
		public static final int soarSkyDialogPositiveButtonSelector = 0x7f01002f;
		public static final int soarSkyDialogTitleBackground = 0x7f01002e;
		public static final int soarSkyDialogTitleStyle = 0x7f01002c;
		public static final int soarSkyDialogTitleTextAppearance = 0x7f010034;
		public static final int url = 0x7f010001;
		public static final int wheelContent = 0x7f01003b;
	}

	public static final class color {
		public static final int bg = 0x7f060000;
		public static final int loading_tip_color = 0x7f060003;
		public static final int md__defaultBackground = 0x7f060002;
		public static final int tab_selected = 0x7f060001;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}

	public static final class drawable {
		public static final int arithmetic_add = 0x7f020017;
		public static final int arithmetic_add_over = 0x7f020018;
		public static final int arithmetic_edit = 0x7f020019;
		public static final int arithmetic_edit_over = 0x7f02001a;
		public static final int arithmetic_reduce = 0x7f02001b;
		public static final int arithmetic_reduce_over = 0x7f02001c;
		public static final int btn_arithmetic_add = 0x7f02001d;
		public static final int btn_arithmetic_edit = 0x7f02001e;
		public static final int btn_arithmetic_reduce = 0x7f02001f;

		public static final int btn_totop = 0x7f020020;
		public static final int btn_totop_selected = 0x7f020021;
		public static final int btn_totop_selector = 0x7f020022;
		public static final int com_sina_weibo_sdk_button_blue = 0x7f02002f;
		public static final int com_sina_weibo_sdk_button_grey = 0x7f020030;
		public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f020031;
		public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f020032;
		public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f020033;

		public static final int dialog_bg = 0x7f02003a;

		public static final int horizontal_tab_indicator = 0x7f02004b;
		public static final int horizontal_text_selector = 0x7f02004c;

		public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f02004d;
		public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f02004e;
		public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f02004f;
		public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f020050;
		public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f020051;
		public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f020052;
		public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f020053;
		public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f020054;
		public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f020055;
		public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f020056;
		public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f020057;
		public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f020058;
		public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f020059;
		public static final int ic_com_sina_weibo_sdk_logo = 0x7f02005a;
		public static final int image_progress = 0x7f02005e;
		public static final int loading_icon = 0x7f020064;
		public static final int progress_bg = 0x7f020070;
		public static final int progress_indi = 0x7f020071;
		public static final int pulltorefresh_down_arrow = 0x7f020074;
		public static final int pulltorefresh_up_arrow = 0x7f020075;
		public static final int slide_title_bg = 0x7f02007d;
		public static final int tab_item_bg = 0x7f020085;
	}

	public static final class id {
		public static final int both = 0x7f050004;
		public static final int btn_add = 0x7f05001d;
		public static final int btn_reduce = 0x7f05001b;
		public static final int btn_start = 0x7f0500a0;
		public static final int button1 = 0x7f050038;
		public static final int button2 = 0x7f05009a;
		public static final int button3 = 0x7f05009b;
		public static final int buttonPanel = 0x7f050098;
		public static final int contentPanel = 0x7f050094;
		public static final int customPanel = 0x7f050097;
		public static final int file = 0x7f050000;
		public static final int fill_parent = 0x7f050006;
		public static final int iv_image = 0x7f0500ac;
		public static final int iv_pic = 0x7f05009f;
		public static final int leftSpacer = 0x7f050099;

		public static final int match_parent = 0x7f050007;
		public static final int mdActiveViewPosition = 0x7f05000e;
		public static final int mdContent = 0x7f050009;
		public static final int mdMenu = 0x7f05000a;
		public static final int md__content = 0x7f05000b;
		public static final int md__drawer = 0x7f05000d;
		public static final int md__menu = 0x7f05000c;
		public static final int message = 0x7f050096;
		public static final int parentPanel = 0x7f050092;
		public static final int path = 0x7f050001;
		public static final int pull_to_refresh_image = 0x7f05005f;
		public static final int pull_to_refresh_progress = 0x7f05005e;
		public static final int pull_to_refresh_text = 0x7f05005d;
		public static final int rightSpacer = 0x7f05009c;

		public static final int scrollView = 0x7f050095;
		public static final int tv_loading = 0x7f05009d;
		public static final int tv_number = 0x7f05001c;
		public static final int tv_text = 0x7f05001a;
		public static final int tv_title = 0x7f050093;
		public static final int tv_wash = 0x7f05003b;
		public static final int viewGroup = 0x7f0500a2;
		public static final int viewPager = 0x7f0500a1;
		public static final int wheel_container = 0x7f0500ad;
		public static final int wheel_point = 0x7f0500af;

		public static final int wheel_title = 0x7f0500ae;
		public static final int pullDownFromTop = 0x7f050002;

		public static final int pullUpFromBottom = 0x7f050003;

		public static final int none = 0x7f050005;

		public static final int wrap_content = 0x7f050008;
	}

	public static final class integer {
		public static final int image_cache_length = 0x7f080000;
	}

	public static final class layout {
		public static final int arithmetic = 0x7f030004;
		public static final int h_tab_content = 0x7f030013;
		public static final int h_tab_item = 0x7f030014;
		public static final int pull_to_refresh_header = 0x7f030020;
		public static final int slider_h_tab_content = 0x7f030029;
		public static final int soarsky_dialog = 0x7f03002a;
		public static final int tutorial_item = 0x7f03002c;
		public static final int tutorial_view = 0x7f03002d;
		public static final int wheel_content = 0x7f030030;
		public static final int wheel_layout = 0x7f030031;
		public static final int wheel_point = 0x7f030032;
	}

	public static final class string {
		public static final int app_name = 0x7f090000;
		public static final int btn_start = 0x7f09000a;
		public static final int com_sina_weibo_sdk_login = 0x7f09000d;
		public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f09000c;
		public static final int com_sina_weibo_sdk_logout = 0x7f09000e;
		public static final int compressing = 0x7f090001;
		public static final int loading = 0x7f090002;
		public static final int network_error = 0x7f09000b;
		public static final int pull_to_refresh_pull_label = 0x7f090003;
		public static final int pull_to_refresh_refreshing_foot_label = 0x7f090008;
		public static final int pull_to_refresh_refreshing_head_label = 0x7f090007;
		public static final int pull_to_refresh_refreshing_label = 0x7f090006;
		public static final int pull_to_refresh_release_label = 0x7f090005;
		public static final int pull_to_refresh_tap_label = 0x7f090009;
		public static final int pull_up_to_refresh_pull_label = 0x7f090004;
	}

	public static final class style {
		public static final int Alert = 0x7f0a0000;
		public static final int AlertActivity = 0x7f0a0001;
		public static final int AlertFullScreen = 0x7f0a0002;
		public static final int AppBaseTheme = 0x7f0a000c;
		public static final int AppTheme = 0x7f0a000d;
		public static final int Theme_SoarSky = 0x7f0a000e;
		public static final int Theme_SoarSky_Light = 0x7f0a0011;
		public static final int Theme_SoarSky_Light_NoTitleBar = 0x7f0a0012;
		public static final int Theme_SoarSky_NoTitleBar = 0x7f0a000f;
		public static final int Theme_SoarSky_NoTitleBar_Translucent = 0x7f0a0010;
		public static final int Widget = 0x7f0a000a;
		public static final int Widget_MenuDrawer = 0x7f0a000b;
		public static final int soarSkyDialogBottomStyle = 0x7f0a0008;
		public static final int soarSkyDialogButtonTextAppearance = 0x7f0a0005;
		public static final int soarSkyDialogLoadingStyle = 0x7f0a0006;
		public static final int soarSkyDialogMessageTextAppearance = 0x7f0a0004;
		public static final int soarSkyDialogTitleStyle = 0x7f0a0007;
		public static final int soarSkyDialogTitleTextAppearance = 0x7f0a0003;
		public static final int wheelContent = 0x7f0a0009;
	}

	public static final class styleable {
		public static final int[] AsyncImageView = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008 };
		public static final int AsyncImageView_customExtension = 6;
		public static final int AsyncImageView_defaultSrc = 0;
		public static final int AsyncImageView_isCacheMem = 2;
		public static final int AsyncImageView_isLoadFromNetwork = 4;
		public static final int AsyncImageView_isOriginal = 7;
		public static final int AsyncImageView_isSaveSD = 3;
		public static final int AsyncImageView_isUseCustomExtension = 5;
		public static final int AsyncImageView_nameMode = 8;
		public static final int AsyncImageView_url = 1;
		public static final int[] MenuDrawer = { 0x7f010021, 0x7f010022,
				0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
				0x7f010028, 0x7f010029 };
		public static final int MenuDrawer_mdActiveIndicator = 3;
		public static final int MenuDrawer_mdContentBackground = 0;
		public static final int MenuDrawer_mdDropShadow = 7;
		public static final int MenuDrawer_mdDropShadowColor = 6;
		public static final int MenuDrawer_mdDropShadowEnabled = 4;
		public static final int MenuDrawer_mdDropShadowSize = 5;
		public static final int MenuDrawer_mdMenuBackground = 1;
		public static final int MenuDrawer_mdMenuSize = 2;
		public static final int MenuDrawer_mdTouchBezelSize = 8;
		public static final int[] PullToRefresh = { 0x7f010009, 0x7f01000a,
				0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017 };
		public static final int PullToRefresh_adapterViewBackground = 0;
		public static final int PullToRefresh_footerBackground = 2;
		public static final int PullToRefresh_footerPullText = 9;
		public static final int PullToRefresh_footerRefreshingText = 13;
		public static final int PullToRefresh_footerReleaseText = 11;
		public static final int PullToRefresh_footerTextColor = 4;
		public static final int PullToRefresh_headerBackground = 1;
		public static final int PullToRefresh_headerPullText = 8;
		public static final int PullToRefresh_headerRefreshingText = 12;
		public static final int PullToRefresh_headerReleaseText = 10;
		public static final int PullToRefresh_headerTextColor = 3;
		public static final int PullToRefresh_mode = 14;
		public static final int PullToRefresh_pullDownRes = 7;
		public static final int PullToRefresh_pullTextSize = 5;
		public static final int PullToRefresh_pullUpRes = 6;
		public static final int[] RestrictionRepeatClickButton = { 0x7f01001f };
		public static final int RestrictionRepeatClickButton_restrictionTime = 0;
		public static final int[] WheelView = { 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e };
		public static final int WheelView_intervalTime = 0;
		public static final int WheelView_isAutoWheel = 4;
		public static final int WheelView_isNeedPoint = 1;
		public static final int WheelView_pic_heigth = 6;
		public static final int WheelView_pic_width = 5;
		public static final int WheelView_pointImage = 2;
		public static final int WheelView_pointedImage = 3;
	}
}
