package com.dp.pulltorefresh.library;

public final class R {
public static final class anim {
    public static final int photo_fade_ins = 2130968588;
    public static final int photo_hold = 2130968589;
    public static final int photo_push_bottom_in = 2130968590;
    public static final int photo_push_bottom_in_2 = 2130968591;
    public static final int photo_push_up_out = 2130968592;
    /** Slide in from bottom animation
     */
    public static final int slide_in_from_bottom = 2130968593;
    /** Slide in from top animation
     */
    public static final int slide_in_from_top = 2130968594;
    /** Slide out to bottom animation
     */
    public static final int slide_out_to_bottom = 2130968595;
    /** Slide out to top animation
     */
    public static final int slide_out_to_top = 2130968596;
}
public static final class attr {
    public static final int civ_border_color = 2130772169;
    public static final int civ_border_overlay = 2130772170;
    /**画面边框
     */
    public static final int civ_border_width = 2130772168;
    /**画面填充色
     */
    public static final int civ_fill_color = 2130772171;
    public static final int contentView = 2130772192;
    public static final int dividerWidth = 2130772167;
    public static final int headerView = 2130772191;
    public static final int isHeaderParallax = 2130772194;
    /**动画持续时间
     */
    public static final int kswAnimationDuration = 2130772225;
    public static final int kswBackColor = 2130772222;
    public static final int kswBackDrawable = 2130772221;
    /**设置Switch基础高度和宽度的比例
     */
    public static final int kswBackMeasureRatio = 2130772224;
    public static final int kswBackRadius = 2130772220;
    public static final int kswFadeBack = 2130772223;
    public static final int kswThumbColor = 2130772211;
    public static final int kswThumbDrawable = 2130772210;
    public static final int kswThumbHeight = 2130772218;
    public static final int kswThumbMargin = 2130772212;
    public static final int kswThumbMarginBottom = 2130772214;
    public static final int kswThumbMarginLeft = 2130772215;
    public static final int kswThumbMarginRight = 2130772216;
    public static final int kswThumbMarginTop = 2130772213;
    public static final int kswThumbRadius = 2130772219;
    public static final int kswThumbWidth = 2130772217;
    /**设置按钮颜色
     */
    public static final int kswTintColor = 2130772226;
    public static final int max = 2130772232;
    public static final int pstsDividerColor = 2130772197;
    public static final int pstsDividerPadding = 2130772200;
    public static final int pstsIndicatorColor = 2130772195;
    public static final int pstsIndicatorHeight = 2130772198;
    public static final int pstsScrollOffset = 2130772202;
    public static final int pstsShouldExpand = 2130772204;
    public static final int pstsTabBackground = 2130772203;
    public static final int pstsTabPaddingLeftRight = 2130772201;
    public static final int pstsTextAllCaps = 2130772205;
    public static final int pstsUnderlineColor = 2130772196;
    public static final int pstsUnderlineHeight = 2130772199;
    public static final int ptrAdapterViewBackground = 2130772188;
    public static final int ptrAnimationStyle = 2130772184;
    public static final int ptrDrawable = 2130772178;
    public static final int ptrDrawableBottom = 2130772190;
    public static final int ptrDrawableEnd = 2130772180;
    public static final int ptrDrawableStart = 2130772179;
    public static final int ptrDrawableTop = 2130772189;
    public static final int ptrHeaderBackground = 2130772173;
    public static final int ptrHeaderSubTextColor = 2130772175;
    public static final int ptrHeaderTextAppearance = 2130772182;
    public static final int ptrHeaderTextColor = 2130772174;
    public static final int ptrListViewExtrasEnabled = 2130772186;
    public static final int ptrMode = 2130772176;
    public static final int ptrOverScroll = 2130772181;
    public static final int ptrRefreshableViewBackground = 2130772172;
    public static final int ptrRotateDrawableWhilePulling = 2130772187;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130772185;
    public static final int ptrShowIndicator = 2130772177;
    public static final int ptrSubHeaderTextAppearance = 2130772183;
    public static final int roundColor = 2130772227;
    /**外圆色
     */
    public static final int roundProgressColor = 2130772228;
    /**外圆厚度
     */
    public static final int roundWidth = 2130772229;
    /**风格
     */
    public static final int style = 2130772234;
    /**文字色
     */
    public static final int textColor = 2130772230;
    /**是否显示文字
     */
    public static final int textIsDisplayable = 2130772233;
    /**文字大小
     */
    public static final int textSize = 2130772231;
    public static final int zmsSelectedTabTextColor = 2130772209;
    public static final int zmsSelectedTabTextSize = 2130772208;
    public static final int zmsTabTextColor = 2130772207;
    public static final int zmsTabTextSize = 2130772206;
    public static final int zoomView = 2130772193;
}
public static final class color {
    public static final int background_tab_pressed = 2131099699;
}
public static final class dimen {
    public static final int header_footer_left_right_padding = 2131165253;
    public static final int header_footer_top_bottom_padding = 2131165254;
    /**控制下拉指示器圆角半径
     */
    public static final int indicator_corner_radius = 2131165251;
    /**下拉指示器内部边距
     */
    public static final int indicator_internal_padding = 2131165252;
    /**下拉指示器右边距
     */
    public static final int indicator_right_padding = 2131165250;
}
public static final class drawable {
    public static final int app_loading = 2130837563;
    public static final int app_loading_0 = 2130837564;
    public static final int app_loading_1 = 2130837565;
    public static final int app_loading_2 = 2130837566;
    public static final int app_loading_3 = 2130837567;
    public static final int app_loading_4 = 2130837568;
    public static final int app_loading_5 = 2130837569;
    public static final int app_loading_6 = 2130837570;
    public static final int app_loading_7 = 2130837571;
    public static final int background_tab = 2130837572;
    public static final int check_loading_approve = 2130837601;
    public static final int check_loading_approve1 = 2130837602;
    public static final int check_loading_approve10 = 2130837603;
    public static final int check_loading_approve2 = 2130837604;
    public static final int check_loading_approve3 = 2130837605;
    public static final int check_loading_approve4 = 2130837606;
    public static final int check_loading_approve5 = 2130837607;
    public static final int check_loading_approve6 = 2130837608;
    public static final int check_loading_approve7 = 2130837609;
    public static final int check_loading_approve8 = 2130837610;
    public static final int check_loading_approve9 = 2130837611;
    public static final int default_ptr_flip = 2130837707;
    public static final int default_ptr_rotate = 2130837708;
    public static final int ic_empty = 2130837714;
    public static final int ic_error = 2130837715;
    public static final int ic_stub = 2130837717;
    /**指示器箭头
     */
    public static final int indicator_arrow = 2130837719;
    /**指示器底部背景
     */
    public static final int indicator_bg_bottom = 2130837720;
    /**指示器顶部背景
     */
    public static final int indicator_bg_top = 2130837721;
    public static final int photo_bg_transparent = 2130837757;
    public static final int photo_bgd_relatly_line = 2130837758;
    /**选择添加本地图片按钮
     */
    public static final int photo_bt_add_pic = 2130837759;
    public static final int photo_bt_nobgd = 2130837760;
    /**确定按钮
     */
    public static final int photo_bt_queding = 2130837761;
    /**取消按钮
     */
    public static final int photo_bt_quxiao = 2130837762;
    /**删除按钮
     */
    public static final int photo_bt_shanchu = 2130837763;
    /**增加图片icon
     */
    public static final int photo_icon_addpic_focused = 2130837764;
    /**增加图片icon
     */
    public static final int photo_icon_addpic_unfocused = 2130837765;
    public static final int photo_icon_data_select = 2130837766;
    /**确定按钮
     */
    public static final int photo_icon_queding_focused = 2130837767;
    /**确定按钮
     */
    public static final int photo_icon_queding_unfocused = 2130837768;
    /**取消按钮
     */
    public static final int photo_icon_quxiao_focused = 2130837769;
    /**取消按钮
     */
    public static final int photo_icon_quxiao_unfocused = 2130837770;
    public static final int photo_icon_shanchu_focused = 2130837771;
    public static final int photo_icon_shanchu_unfocused = 2130837772;
    public static final int photo_text_while = 2130837773;
    /**提示信息背景
     */
    public static final int widget_toast_bg = 2130837807;
}
public static final class id {
    public static final int FILL = 2131296303;
    public static final int STROKE = 2131296304;
    public static final int both = 2131296294;
    public static final int disabled = 2131296295;
    public static final int fl_inner = 2131297051;
    public static final int flip = 2131296301;
    public static final int gridview = 2131296265;
    public static final int manualOnly = 2131296296;
    public static final int pullDownFromTop = 2131296297;
    public static final int pullFromEnd = 2131296298;
    public static final int pullFromStart = 2131296299;
    public static final int pullUpFromBottom = 2131296300;
    public static final int pull_to_refresh_image = 2131297052;
    public static final int pull_to_refresh_progress = 2131297053;
    public static final int pull_to_refresh_sub_text = 2131297055;
    public static final int pull_to_refresh_text = 2131297054;
    public static final int rotate = 2131296302;
    public static final int scrollview = 2131296267;
    public static final int webview = 2131296266;
}
public static final class layout {
    public static final int pull_to_refresh_header_horizontal = 2130903264;
    public static final int pull_to_refresh_header_vertical = 2130903265;
}
public static final class string {
    /**刷新时的文字信息
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131361812;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361814;
    public static final int pull_to_refresh_from_bottom_release_label = 2131361813;
    public static final int pull_to_refresh_pull_label = 2131361809;
    public static final int pull_to_refresh_refreshing_label = 2131361811;
    public static final int pull_to_refresh_release_label = 2131361810;
}
public static final class styleable {
    public static final int CircleImageView_civ_border_color = 1;
    public static final int CircleImageView_civ_border_overlay = 2;
    public static final int CircleImageView_civ_border_width = 0;
    public static final int CircleImageView_civ_fill_color = 3;
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    public static final int PagerSlidingTabStrip_zmsSelectedTabTextColor = 14;
    public static final int PagerSlidingTabStrip_zmsSelectedTabTextSize = 13;
    public static final int PagerSlidingTabStrip_zmsTabTextColor = 12;
    public static final int PagerSlidingTabStrip_zmsTabTextSize = 11;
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
    public static final int PullToZoomView_contentView = 1;
    public static final int PullToZoomView_headerView = 0;
    public static final int PullToZoomView_isHeaderParallax = 3;
    public static final int PullToZoomView_zoomView = 2;
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textSize = 4;
    public static final int SwitchButton_kswAnimationDuration = 15;
    public static final int SwitchButton_kswBackColor = 12;
    public static final int SwitchButton_kswBackDrawable = 11;
    public static final int SwitchButton_kswBackMeasureRatio = 14;
    public static final int SwitchButton_kswBackRadius = 10;
    public static final int SwitchButton_kswFadeBack = 13;
    public static final int SwitchButton_kswThumbColor = 1;
    public static final int SwitchButton_kswThumbDrawable = 0;
    public static final int SwitchButton_kswThumbHeight = 8;
    public static final int SwitchButton_kswThumbMargin = 2;
    public static final int SwitchButton_kswThumbMarginBottom = 4;
    public static final int SwitchButton_kswThumbMarginLeft = 5;
    public static final int SwitchButton_kswThumbMarginRight = 6;
    public static final int SwitchButton_kswThumbMarginTop = 3;
    public static final int SwitchButton_kswThumbRadius = 9;
    public static final int SwitchButton_kswThumbWidth = 7;
    public static final int SwitchButton_kswTintColor = 16;
    public static final int[] CircleImageView = {
            2130772168, 2130772169, 2130772170, 2130772171
    };
    public static final int[] PagerSlidingTabStrip = {
            2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200,
            2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206,
            2130772207, 2130772208, 2130772209
    };
    public static final int[] PullToRefresh = {
            2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177,
            2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183,
            2130772184, 2130772185, 2130772186, 2130772187, 2130772188, 2130772189,
            2130772190
    };
    public static final int[] PullToZoomView = {
            2130772191, 2130772192, 2130772193, 2130772194
    };
    public static final int[] RoundProgressBar = {
            2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232,
            2130772233, 2130772234
    };
    public static final int[] SwitchButton = {
            2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215,
            2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221,
            2130772222, 2130772223, 2130772224, 2130772225, 2130772226
    };
}
}
