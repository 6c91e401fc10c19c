package telefonica.tid.insurancetelematics.sparkassen;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f040000;
        public static final int slide_in_from_top=0x7f040001;
        public static final int slide_out_to_bottom=0x7f040002;
        public static final int slide_out_to_top=0x7f040003;
        public static final int spinner_rotate_animation=0x7f040004;
    }
    public static final class array {
        public static final int bcall_a1=0x7f09003d;
        public static final int bcall_a2=0x7f09003e;
        public static final int bcall_a3=0x7f09003f;
        public static final int bcall_a4=0x7f090040;
        public static final int bcall_a5=0x7f090041;
        public static final int bcall_a6=0x7f090042;
        public static final int bcall_questions=0x7f09003c;
        public static final int black_box_a1=0x7f090011;
        public static final int black_box_a10=0x7f09001a;
        public static final int black_box_a11=0x7f09001b;
        public static final int black_box_a12=0x7f09001c;
        public static final int black_box_a13=0x7f09001d;
        public static final int black_box_a14=0x7f09001e;
        public static final int black_box_a15=0x7f09001f;
        public static final int black_box_a16=0x7f090020;
        public static final int black_box_a17=0x7f090021;
        public static final int black_box_a18=0x7f090022;
        public static final int black_box_a2=0x7f090012;
        public static final int black_box_a3=0x7f090013;
        public static final int black_box_a4=0x7f090014;
        public static final int black_box_a5=0x7f090015;
        public static final int black_box_a6=0x7f090016;
        public static final int black_box_a7=0x7f090017;
        public static final int black_box_a8=0x7f090018;
        public static final int black_box_a9=0x7f090019;
        public static final int black_box_questions=0x7f090010;
        public static final int contacts_options=0x7f090005;
        public static final int faq_options=0x7f09000f;
        public static final int help_aggressive_contents=0x7f09000d;
        public static final int help_categories=0x7f090008;
        public static final int help_dashboard_contents=0x7f090009;
        public static final int help_night_contents=0x7f09000c;
        public static final int help_overall_contents=0x7f09000a;
        public static final int help_speeding_contents=0x7f09000e;
        public static final int help_urban_contents=0x7f09000b;
        public static final int languages=0x7f090001;
        public static final int monthNames=0x7f090002;
        public static final int monthShortNames=0x7f090003;
        public static final int my_account_options=0x7f090006;
        public static final int price_a1=0x7f09006d;
        public static final int price_a2=0x7f09006e;
        public static final int price_a3=0x7f09006f;
        public static final int price_questions=0x7f09006c;
        public static final int product_a1=0x7f09004c;
        public static final int product_a10=0x7f090055;
        public static final int product_a11=0x7f090056;
        public static final int product_a12=0x7f090057;
        public static final int product_a13=0x7f090058;
        public static final int product_a14=0x7f090059;
        public static final int product_a15=0x7f09005a;
        public static final int product_a16=0x7f09005b;
        public static final int product_a17=0x7f09005c;
        public static final int product_a18=0x7f09005d;
        public static final int product_a19=0x7f09005e;
        public static final int product_a2=0x7f09004d;
        public static final int product_a20=0x7f09005f;
        public static final int product_a21=0x7f090060;
        public static final int product_a22=0x7f090061;
        public static final int product_a23=0x7f090062;
        public static final int product_a24=0x7f090063;
        public static final int product_a25=0x7f090064;
        public static final int product_a26=0x7f090065;
        public static final int product_a27=0x7f090066;
        public static final int product_a28=0x7f090067;
        public static final int product_a29=0x7f090068;
        public static final int product_a3=0x7f09004e;
        public static final int product_a30=0x7f090069;
        public static final int product_a31=0x7f09006a;
        public static final int product_a32=0x7f09006b;
        public static final int product_a4=0x7f09004f;
        public static final int product_a5=0x7f090050;
        public static final int product_a6=0x7f090051;
        public static final int product_a7=0x7f090052;
        public static final int product_a8=0x7f090053;
        public static final int product_a9=0x7f090054;
        public static final int product_questions=0x7f09004b;
        public static final int reminders_a1=0x7f090044;
        public static final int reminders_a2=0x7f090045;
        public static final int reminders_a3=0x7f090046;
        public static final int reminders_questions=0x7f090043;
        public static final int scoreTypes=0x7f090000;
        public static final int scoring_a1=0x7f090032;
        public static final int scoring_a10=0x7f09003b;
        public static final int scoring_a2=0x7f090033;
        public static final int scoring_a3=0x7f090034;
        public static final int scoring_a4=0x7f090035;
        public static final int scoring_a5=0x7f090036;
        public static final int scoring_a6=0x7f090037;
        public static final int scoring_a7=0x7f090038;
        public static final int scoring_a8=0x7f090039;
        public static final int scoring_a9=0x7f09003a;
        public static final int scoring_questions=0x7f090031;
        public static final int share_options=0x7f090007;
        public static final int social_a1=0x7f090048;
        public static final int social_a2=0x7f090049;
        public static final int social_a3=0x7f09004a;
        public static final int social_questions=0x7f090047;
        public static final int support_a1=0x7f090024;
        public static final int support_a2=0x7f090025;
        public static final int support_a3=0x7f090026;
        public static final int support_a4=0x7f090027;
        public static final int support_questions=0x7f090023;
        public static final int units=0x7f090004;
        public static final int web_app_a1=0x7f090029;
        public static final int web_app_a2=0x7f09002a;
        public static final int web_app_a3=0x7f09002b;
        public static final int web_app_a4=0x7f09002c;
        public static final int web_app_a5=0x7f09002d;
        public static final int web_app_a6=0x7f09002e;
        public static final int web_app_a7=0x7f09002f;
        public static final int web_app_a8=0x7f090030;
        public static final int web_app_questions=0x7f090028;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010000;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrMode=0x7f010004;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableTop=0x7f010007;
        public static final int ptrDrawableBottom=0x7f010008;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int ptrAnimationStyle=0x7f01000c;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f080000;
        public static final int ga_reportUncaughtExceptions=0x7f080001;
        public static final int ga_dryRun=0x7f080002;
        public static final int ga_debug=0x7f080003;
        public static final int ga_auto_activity_tracking=0x7f080004;
    }
    public static final class color {
        public static final int black=0x7f0a0000;
        public static final int action_bar_red=0x7f0a001f;
        public static final int backgroundDarktGrey=0x7f0a0018;
        public static final int backgroundLightGrey=0x7f0a0017;
        public static final int backgroundRed=0x7f0a0016;
        public static final int background_border=0x7f0a0013;
        public static final int background_list=0x7f0a0003;
        public static final int background_radial_end=0x7f0a0015;
        public static final int background_radial_start=0x7f0a0014;
        public static final int breaking=0x7f0a002c;
        public static final int button01_disable=0x7f0a001d;
        public static final int button01_normal=0x7f0a001c;
        public static final int button_pop_up_list_pressed=0x7f0a001e;
        public static final int button_shadow_center=0x7f0a001a;
        public static final int button_shadow_end=0x7f0a001b;
        public static final int button_shadow_start=0x7f0a0019;
        public static final int category_row=0x7f0a003d;
        public static final int category_text_normal=0x7f0a0044;
        public static final int category_text_onclick=0x7f0a0045;
        public static final int chart_main_color=0x7f0a0031;
        public static final int content_row=0x7f0a003e;
        public static final int darkGrey=0x7f0a000a;
        public static final int darkWhite=0x7f0a000d;
        public static final int fontGrey=0x7f0a0011;
        public static final int fontGreyImportant=0x7f0a0010;
        public static final int fontTitleRed=0x7f0a0012;
        public static final int form_login_text_inactive_color=0x7f0a003f;
        public static final int gps=0x7f0a0030;
        public static final int graph_background_grey=0x7f0a000f;
        public static final int grey_divider=0x7f0a0032;
        public static final int journey_details_background=0x7f0a0027;
        public static final int journey_details_score_matrix_background=0x7f0a0028;
        public static final int journey_list_background_color=0x7f0a0043;
        public static final int journey_list_places_text=0x7f0a0023;
        public static final int journey_list_places_text_pressed=0x7f0a0024;
        public static final int journey_list_score_text=0x7f0a0025;
        public static final int journey_list_score_text_pressed=0x7f0a0026;
        public static final int journey_score=0x7f0a002d;
        public static final int journey_score_matrix_box_divider=0x7f0a0029;
        public static final int lightGrey=0x7f0a000b;
        public static final int lighterGrey=0x7f0a000c;
        public static final int speed=0x7f0a002a;
        public static final int sport_driving=0x7f0a002b;
        public static final int list_border_bottom=0x7f0a0040;
        public static final int list_text_normal=0x7f0a0004;
        public static final int list_text_onclick=0x7f0a0005;
        public static final int navigation_bar_pressed_text=0x7f0a0021;
        public static final int navigation_bar_selected_text=0x7f0a0022;
        public static final int navigation_bar_tab=0x7f0a0041;
        public static final int navigation_bar_tab_onclick=0x7f0a0042;
        public static final int navigation_bar_text=0x7f0a0020;
        public static final int night_driving=0x7f0a002e;
        public static final int score0_9=0x7f0a0033;
        public static final int score10_19=0x7f0a0034;
        public static final int score20_29=0x7f0a0035;
        public static final int score30_39=0x7f0a0036;
        public static final int score40_49=0x7f0a0037;
        public static final int score50_59=0x7f0a0038;
        public static final int score60_69=0x7f0a0039;
        public static final int score70_79=0x7f0a003a;
        public static final int score80_89=0x7f0a003b;
        public static final int score90_100=0x7f0a003c;
        public static final int spinner_dropdown_item=0x7f0a0007;
        public static final int spinner_item=0x7f0a0006;
        public static final int splash_login_bg_color=0x7f0a0002;
        public static final int textGrey=0x7f0a0008;
        public static final int textLightGrey=0x7f0a0009;
        public static final int urban_driving=0x7f0a002f;
        public static final int white=0x7f0a0001;
        public static final int white_label_grey=0x7f0a000e;
    }
    public static final class dimen {
        public static final int detailDashboardChartLayoutHeight=0x7f060006;
        public static final int header_footer_left_right_padding=0x7f060003;
        public static final int header_footer_top_bottom_padding=0x7f060004;
        public static final int indicator_internal_padding=0x7f060002;
        public static final int indicator_right_padding=0x7f060000;
        public static final int indicator_corner_radius=0x7f060001;
        public static final int header_footer_internal_padding=0x7f060005;
    }
    public static final class drawable {
        public static final int app_background=0x7f020000;
        public static final int arrow_down=0x7f020001;
        public static final int arrow_slim_down=0x7f020002;
        public static final int arrow_slim_up=0x7f020003;
        public static final int arrow_up=0x7f020004;
        public static final int background_layer_list=0x7f020005;
        public static final int background_shadow=0x7f020006;
        public static final int bg_black=0x7f020007;
        public static final int bottom_shadow=0x7f020008;
        public static final int button_01=0x7f020009;
        public static final int button_01_background=0x7f02000a;
        public static final int button_01_disable=0x7f02000b;
        public static final int button_01_onclick=0x7f02000c;
        public static final int button_01_text=0x7f02000d;
        public static final int button_02=0x7f02000e;
        public static final int button_02_background=0x7f02000f;
        public static final int button_pop_up_list=0x7f020010;
        public static final int city_bg=0x7f020011;
        public static final int city_bg_pointer=0x7f020012;
        public static final int close=0x7f020013;
        public static final int dash_seekbar_thumb=0x7f020014;
        public static final int default_ptr_flip_bottom=0x7f020015;
        public static final int default_ptr_flip_top=0x7f020016;
        public static final int default_ptr_rotate=0x7f020017;
        public static final int edit_text_form=0x7f020018;
        public static final int edit_text_login=0x7f020019;
        public static final int expandable_adapter_arrow_down=0x7f02001a;
        public static final int expandable_adapter_arrow_up=0x7f02001b;
        public static final int expandable_list_text_selector=0x7f02001c;
        public static final int faqs_expandable_list_category_text=0x7f02001d;
        public static final int form_text=0x7f02001e;
        public static final int form_text_selector=0x7f02001f;
        public static final int generaly_splash_screen=0x7f020020;
        public static final int graphic_data_bg=0x7f020021;
        public static final int graphic_dayselected_0_9=0x7f020022;
        public static final int graphic_dayselected_10_19=0x7f020023;
        public static final int graphic_dayselected_20_29=0x7f020024;
        public static final int graphic_dayselected_30_39=0x7f020025;
        public static final int graphic_dayselected_40_49=0x7f020026;
        public static final int graphic_dayselected_50_59=0x7f020027;
        public static final int graphic_dayselected_60_69=0x7f020028;
        public static final int graphic_dayselected_70_79=0x7f020029;
        public static final int graphic_dayselected_80_89=0x7f02002a;
        public static final int graphic_dayselected_90_100=0x7f02002b;
        public static final int ic_action_search=0x7f02002c;
        public static final int ic_launcher=0x7f02002d;
        public static final int ic_menu_friendslist=0x7f02002e;
        public static final int ic_menu_notifications=0x7f02002f;
        public static final int ic_menu_refresh=0x7f020030;
        public static final int ic_menu_share=0x7f020031;
        public static final int ic_menu_today=0x7f020032;
        public static final int icon_accept=0x7f020033;
        public static final int icon_back=0x7f020034;
        public static final int icon_bad=0x7f020035;
        public static final int icon_cancel=0x7f020036;
        public static final int icon_cards=0x7f020037;
        public static final int icon_cards_select=0x7f020038;
        public static final int icon_expand=0x7f020039;
        public static final int icon_facebook=0x7f02003a;
        public static final int icon_good=0x7f02003b;
        public static final int icon_google=0x7f02003c;
        public static final int icon_journeys=0x7f02003d;
        public static final int icon_next=0x7f02003e;
        public static final int icon_person=0x7f02003f;
        public static final int icon_person_back=0x7f020040;
        public static final int icon_previous=0x7f020041;
        public static final int icon_progress=0x7f020042;
        public static final int icon_refresh=0x7f020043;
        public static final int icon_share=0x7f020044;
        public static final int icon_twitter=0x7f020045;
        public static final int icon_world=0x7f020046;
        public static final int indicator_bg_bottom=0x7f020047;
        public static final int indicator_bg_top=0x7f020048;
        public static final int journey_bg=0x7f020049;
        public static final int journey_details_data_background=0x7f02004a;
        public static final int journey_details_data_top_left_rounded_corner=0x7f02004b;
        public static final int journey_details_data_top_right_rounded_corner=0x7f02004c;
        public static final int journey_details_score_border=0x7f02004d;
        public static final int journey_details_score_border_night=0x7f02004e;
        public static final int journey_details_score_border_speed=0x7f02004f;
        public static final int journey_details_score_border_urban=0x7f020050;
        public static final int journeys_list_date_text=0x7f020051;
        public static final int journeys_list_item_background=0x7f020052;
        public static final int journeys_list_places_text=0x7f020053;
        public static final int journeys_list_points=0x7f020054;
        public static final int journeys_list_score_text=0x7f020055;
        public static final int journeyslist_atob=0x7f020056;
        public static final int journeyslist_atob_onclick=0x7f020057;
        public static final int list_backgorund_selector=0x7f020058;
        public static final int list_selector=0x7f020059;
        public static final int list_text_selector=0x7f02005a;
        public static final int logo_generali=0x7f02005b;
        public static final int logo_insurance=0x7f02005c;
        public static final int logo_insurance_2=0x7f02005d;
        public static final int logo_sparkassen=0x7f02005e;
        public static final int navbar_button=0x7f02005f;
        public static final int navbar_button_active=0x7f020060;
        public static final int navbar_button_onclick=0x7f020061;
        public static final int navbar_icon_dashboard=0x7f020062;
        public static final int navbar_icon_dashboard_active=0x7f020063;
        public static final int navbar_icon_dashboard_onclick=0x7f020064;
        public static final int navbar_icon_emergency=0x7f020065;
        public static final int navbar_icon_emergency_active=0x7f020066;
        public static final int navbar_icon_emergency_onclick=0x7f020067;
        public static final int navbar_icon_findcar=0x7f020068;
        public static final int navbar_icon_findcar_active=0x7f020069;
        public static final int navbar_icon_findcar_onclick=0x7f02006a;
        public static final int navbar_icon_journeys=0x7f02006b;
        public static final int navbar_icon_journeys_active=0x7f02006c;
        public static final int navbar_icon_journeys_onclick=0x7f02006d;
        public static final int pin_brown=0x7f02006e;
        public static final int pin_cyan=0x7f02006f;
        public static final int pin_orange=0x7f020070;
        public static final int pin_turquoise=0x7f020071;
        public static final int pin_yellow=0x7f020072;
        public static final int popup_accept=0x7f020073;
        public static final int popup_bg=0x7f020074;
        public static final int radio_button=0x7f020075;
        public static final int radio_button_default=0x7f020076;
        public static final int radio_button_selected=0x7f020077;
        public static final int red_gradient_background=0x7f020078;
        public static final int road=0x7f020079;
        public static final int rounded_button=0x7f02007a;
        public static final int rounded_button_default=0x7f02007b;
        public static final int rounded_button_selected=0x7f02007c;
        public static final int rounded_container_shape=0x7f02007d;
        public static final int rounded_container_shape_light=0x7f02007e;
        public static final int rounded_container_transparent_shape=0x7f02007f;
        public static final int rounded_red_button=0x7f020080;
        public static final int rounded_red_button_default=0x7f020081;
        public static final int rounded_tab_shape=0x7f020082;
        public static final int score_graph_indicator=0x7f020083;
        public static final int slider=0x7f020084;
        public static final int spinner=0x7f020085;
        public static final int tab_dashboard_image_selector=0x7f020086;
        public static final int tab_emergency_image_selector=0x7f020087;
        public static final int tab_findcar_image_selector=0x7f020088;
        public static final int tab_focused=0x7f020089;
        public static final int tab_journeys_image_selector=0x7f02008a;
        public static final int tab_pressed=0x7f02008b;
        public static final int tab_selected=0x7f02008c;
        public static final int tab_selector=0x7f02008d;
        public static final int tab_text_selector=0x7f02008e;
        public static final int tab_unselected=0x7f02008f;
        public static final int textfield_activated_holo_light=0x7f020090;
        public static final int textfield_default_holo_light=0x7f020091;
        public static final int textfield_disabled_focused_holo_light=0x7f020092;
        public static final int textfield_disabled_holo_light=0x7f020093;
        public static final int textfield_focused_holo_light=0x7f020094;
        public static final int textfield_form_activated=0x7f020095;
        public static final int textfield_form_default=0x7f020096;
        public static final int textfield_form_disabled=0x7f020097;
        public static final int textfield_form_disabled_focused=0x7f020098;
        public static final int textfield_form_focused=0x7f020099;
        public static final int upper_bar=0x7f02009a;
        public static final int white_brand_login_image=0x7f02009b;
        public static final int white_brand_splash_image=0x7f02009c;
    }
    public static final class id {
        public static final int action_bar_my_account=0x7f0500b9;
        public static final int action_bar_notifications=0x7f0500b8;
        public static final int complex_logo_layout=0x7f050046;
        public static final int contactsBackButton=0x7f050009;
        public static final int contactsList=0x7f05000b;
        public static final int contactsPersonButton=0x7f05000a;
        public static final int content=0x7f05000e;
        public static final int dashboardDetailChartLasMonthDayText=0x7f050019;
        public static final int dashboardDetailChartMonthYearText=0x7f05001b;
        public static final int dashboardDetailChartSelectedDateText=0x7f050020;
        public static final int dashboardDetailChartSelectedScore=0x7f05001e;
        public static final int dashboardDetailChartSelectedScoreText=0x7f050021;
        public static final int dashboardDetailGraphNoScoresText=0x7f050022;
        public static final int dashboardDetailLastScoreTextView=0x7f05001a;
        public static final int dashboardDetailScoreSelectionSpinner=0x7f050014;
        public static final int dashboardDetailScrollView=0x7f05000f;
        public static final int dashboardDetailsBackButton=0x7f050010;
        public static final int dashboardScoreMarker=0x7f05001f;
        public static final int detailDashboardChartLayout=0x7f050016;
        public static final int detailDashboardJourneysChartLayout=0x7f050017;
        public static final int detailDashboardScoreChartSeekBar=0x7f05001d;
        public static final int disabled=0x7f050000;
        public static final int both=0x7f050003;
        public static final int flip=0x7f050005;
        public static final int distanceTextView=0x7f050026;
        public static final int drivingTimeTextView=0x7f050025;
        public static final int faqsBackButton=0x7f050029;
        public static final int faqsExpandableListView=0x7f05002e;
        public static final int faqsGeneralBackButton=0x7f05002c;
        public static final int faqsList=0x7f05002b;
        public static final int faqsPersonButton=0x7f05002a;
        public static final int faqs_detail_title=0x7f05002d;
        public static final int generalEnquieresLink=0x7f05004c;
        public static final int gridview=0x7f050006;
        public static final int graphContainerLayout=0x7f050098;
        public static final int graphLayout=0x7f050099;
        public static final int graphSelectionTabsLayout=0x7f050095;
        public static final int graphVerticalBar=0x7f05001c;
        public static final int journeyDetailBackButton=0x7f050031;
        public static final int journeyDetailWorldButton=0x7f050032;
        public static final int journeyDetailsButtons=0x7f05003a;
        public static final int journeyDetailsDetailsPanel=0x7f05003d;
        public static final int journeyDetailsDistance=0x7f050044;
        public static final int journeyDetailsDuration=0x7f050045;
        public static final int journeyDetailsJourneyScore=0x7f05003f;
        public static final int journeyDetailsJourneyScoreLayout=0x7f05003e;
        public static final int journeyDetailsMap=0x7f050035;
        public static final int journeyDetailsMapEventInfo=0x7f050037;
        public static final int journeyDetailsMapEventNumber=0x7f050038;
        public static final int journeyDetailsMapEventPanel=0x7f050036;
        public static final int journeyDetailsMapGetBetterButton=0x7f050039;
        public static final int journeyDetailsNextEvent=0x7f05003c;
        public static final int journeyDetailsNightVsDayScore=0x7f050042;
        public static final int journeyDetailsPreviousEvent=0x7f05003b;
        public static final int journeyDetailsShare=0x7f050034;
        public static final int journeyDetailsSpeedScore=0x7f050040;
        public static final int journeyDetailsSportDrivingScore=0x7f050041;
        public static final int journeyDetailsTitle=0x7f050033;
        public static final int journeyDetailsUrbanScore=0x7f050043;
        public static final int linearLayout1=0x7f050047;
        public static final int loginForgottenPasswordButton=0x7f05004b;
        public static final int loginPassword=0x7f050049;
        public static final int loginSingInButton=0x7f05004a;
        public static final int loginUsername=0x7f050048;
        public static final int menu_settings=0x7f0500ba;
        public static final int milleageJourneyTextView=0x7f050027;
        public static final int monthDashboardButton=0x7f050013;
        public static final int myAccountBackButton=0x7f05004d;
        public static final int myAccountList=0x7f05004e;
        public static final int numberOfJourneysTextView=0x7f050024;
        public static final int passwordCreationConfirmButton=0x7f050053;
        public static final int passwordCreationConfirmedPass=0x7f050051;
        public static final int passwordCreationNewPass=0x7f05004f;
        public static final int passwordInvalidText=0x7f050050;
        public static final int passworsDontMatch=0x7f050052;
        public static final int personalDetailsBackButton=0x7f050054;
        public static final int personalDetailsCallUsButton=0x7f05005b;
        public static final int personalDetailsEmail=0x7f050057;
        public static final int personalDetailsName=0x7f050056;
        public static final int personalDetailsPassword=0x7f050058;
        public static final int personalDetailsPersonButton=0x7f050055;
        public static final int personalDetailsResetButton=0x7f050059;
        public static final int personalDetailsSendMailButton=0x7f05005a;
        public static final int policyDetailsBackButton=0x7f05005c;
        public static final int policyDetailsButton=0x7f05005e;
        public static final int policyDetailsPersonButton=0x7f05005d;
        public static final int pullDownFromTop=0x7f050001;
        public static final int pullUpFromBottom=0x7f050002;
        public static final int realtabcontent=0x01020000;
        public static final int rotate=0x7f050004;
        public static final int scoreDateRangeTextView=0x7f050012;
        public static final int scoreTitleTextView=0x7f050011;
        public static final int scrollview=0x7f050008;
        public static final int settingsBackButton=0x7f05005f;
        public static final int settingsCar=0x7f050062;
        public static final int settingsLanguage=0x7f050061;
        public static final int settingsPersonButton=0x7f050060;
        public static final int shareBackButton=0x7f050063;
        public static final int sharePersonButton=0x7f050064;
        public static final int facebookText=0x7f050065;
        public static final int shareOnFacebookButton=0x7f050066;
        public static final int twitterText=0x7f050067;
        public static final int shareOnTwitterButton=0x7f050068;
        public static final int twitterMsgEditText=0x7f050069;
        public static final int twitterSendMsgButton=0x7f05006a;
        public static final int subtitle=0x7f05000d;
        public static final int sumUpMonthlyScore=0x7f050028;
        public static final int swipeableLayout=0x7f050018;
        public static final int termsBackButton=0x7f05006b;
        public static final int termsPersonButton=0x7f05006c;
        public static final int textView1=0x7f050023;
        public static final int title=0x7f05000c;
        public static final int topGraphRelativeLayout=0x7f050015;
        public static final int webview=0x7f050007;
        public static final int yearlyGraphButton=0x7f050097;
        public static final int monthlyGraphButton=0x7f050096;
        public static final int dashboard_info_lines_container=0x7f05009b;
        public static final int overallScoreDashboardNoDataTextView=0x7f05009a;
        public static final int previoysOverallScoreLayout=0x7f05009c;
        public static final int overallScoreRelativeLayout=0x7f05009d;
        public static final int previousOverallScoreTextView=0x7f05009e;
        public static final int previousOverallScoreLabelTextView=0x7f05009f;
        public static final int overallScoreDashboardTextView=0x7f0500a0;
        public static final int totalScoreOfYear=0x7f0500a1;
        public static final int totalKmTextView=0x7f0500a2;
        public static final int totalMilesTextView=0x7f0500a3;
        public static final int dashboardArrowLayout=0x7f0500a4;
        public static final int dashboardArrowImageView=0x7f0500a5;
        public static final int scoreSumUpTextView=0x7f0500a7;
        public static final int differenceWithReferenceOverallScoreTextView=0x7f0500a6;
        public static final int emergency_button=0x7f0500a9;
        public static final int showDashboardDetailButton=0x7f0500a8;
        public static final int getBetterButton=0x7f05007c;
        public static final int findCarTitle=0x7f0500aa;
        public static final int findCarRefresh=0x7f0500ab;
        public static final int findCarWebView=0x7f0500ac;
        public static final int journeysCalendarButton=0x7f0500ad;
        public static final int journeysExpandableList=0x7f0500ae;
        public static final int emptyJourneyListTextView=0x7f0500af;
        public static final int pull_to_refresh_image=0x7f0500b0;
        public static final int pull_to_refresh_progress=0x7f0500b1;
        public static final int pull_to_refresh_text=0x7f0500b2;
        public static final int pull_to_refresh_sub_text=0x7f0500b3;
        public static final int splashScreenLogoImageView=0x7f0500b4;
        public static final int tabTextView=0x7f0500b6;
        public static final int tabImageView=0x7f0500b5;
        public static final int journeyScoreShape=0x7f0500b7;
        public static final int journeysSearchApplyButton=0x7f050082;
        public static final int spinnerText=0x7f050080;
        public static final int journeysSearchDatePickerLayout=0x7f050087;
        public static final int journeysSearchDatePicker=0x7f050088;
        public static final int journeysSearchDatePickerCancelButton=0x7f050089;
        public static final int journeysSearchFrom=0x7f050083;
        public static final int journeysSearchFromLine=0x7f050084;
        public static final int journeysSearchTo=0x7f050085;
        public static final int journeysSearchToLine=0x7f050086;
        public static final int journeysSearchDatePickerSetButton=0x7f05008a;
        public static final int passwordChangedButton=0x7f05008b;
        public static final int forgotten_pass_instructions=0x7f05008c;
        public static final int resetPasswordOkButton=0x7f05008e;
        public static final int resetPasswordEmail=0x7f05008d;
        public static final int incorrectPasswordOkButton=0x7f050081;
        public static final int optionText=0x7f050078;
        public static final int optionCheck=0x7f050079;
        public static final int journeyDateDetails=0x7f050077;
        public static final int shareWithFriendsItemText=0x7f05007a;
        public static final int tipTextView=0x7f05007b;
        public static final int getBetterTipTitle=0x7f05002f;
        public static final int getBetterTipContent=0x7f050030;
        public static final int journeyFrom=0x7f050075;
        public static final int journeyTo=0x7f050076;
        public static final int selectCarOkButton=0x7f050090;
        public static final int carsList=0x7f05008f;
        public static final int journeyGroupDetails=0x7f050071;
        public static final int journeyGroupMonth=0x7f050070;
        public static final int journeyScore=0x7f050073;
        public static final int adapter_journey_list_item_text_layout=0x7f050074;
        public static final int imageView1=0x7f050072;
        public static final int tipsExpandableListView=0x7f05006e;
        public static final int itemText=0x7f05006f;
        public static final int text=0x7f05006d;
        public static final int categoryLabel=0x7f05007d;
        public static final int categoryImageView=0x7f05007e;
        public static final int contentTextView=0x7f05007f;
        public static final int shareJourneyFacebook=0x7f050091;
        public static final int shareJourneyTwitter=0x7f050092;
        public static final int dashboardWelcomeText=0x7f050093;
        public static final int dashboardMyAccountButton=0x7f050094;
    }
    public static final class layout {
        public static final int activity_contacts=0x7f030000;
        public static final int activity_contacts_detail=0x7f030001;
        public static final int activity_dashboard_detail=0x7f030002;
        public static final int activity_faqs=0x7f030003;
        public static final int activity_faqs_general=0x7f030004;
        public static final int activity_get_better_tips=0x7f030005;
        public static final int activity_journey_details=0x7f030006;
        public static final int activity_login=0x7f030007;
        public static final int activity_my_account=0x7f030008;
        public static final int activity_notifications_reminders_main=0x7f030009;
        public static final int activity_password_creation=0x7f03000a;
        public static final int activity_personal_details=0x7f03000b;
        public static final int activity_policy_details=0x7f03000c;
        public static final int activity_settings=0x7f03000d;
        public static final int activity_share_social=0x7f03000e;
        public static final int activity_share_twitter=0x7f03000f;
        public static final int activity_terms=0x7f030010;
        public static final int activity_tips=0x7f030011;
        public static final int adapter_generic_list_item=0x7f030012;
        public static final int adapter_journey_list_group=0x7f030013;
        public static final int adapter_my_account_list_item=0x7f030015;
        public static final int adapter_options_list_item=0x7f030016;
        public static final int adapter_tip_layout=0x7f030018;
        public static final int category_row_layout=0x7f030019;
        public static final int content_row_layout=0x7f03001a;
        public static final int custom_spinner_dropdown_item=0x7f03001b;
        public static final int custom_spinner_item=0x7f03001c;
        public static final int dialog_incorrect_password=0x7f03001d;
        public static final int dialog_journeys_search=0x7f03001e;
        public static final int dialog_password_changed=0x7f03001f;
        public static final int dialog_reset_password=0x7f030020;
        public static final int dialog_select_car=0x7f030021;
        public static final int dialog_share_journey=0x7f030022;
        public static final int adapter_share_with_friends_list_item=0x7f030017;
        public static final int fragment_dashboard=0x7f030023;
        public static final int fragment_emergency=0x7f030024;
        public static final int fragment_find_car=0x7f030025;
        public static final int fragment_journeys=0x7f030026;
        public static final int pull_to_refresh_header=0x7f030027;
        public static final int spinner_progress_bar=0x7f030028;
        public static final int splash_screen=0x7f030029;
        public static final int tab=0x7f03002a;
        public static final int tabs_layout=0x7f03002b;
        public static final int adapter_journey_list_item=0x7f030014;
    }
    public static final class menu {
        public static final int action_bar_menu=0x7f0d0000;
        public static final int activity_contacts=0x7f0d0001;
        public static final int activity_contacts_detail=0x7f0d0002;
        public static final int activity_dashboard_detail=0x7f0d0003;
        public static final int activity_get_better_tips=0x7f0d0004;
        public static final int activity_my_account=0x7f0d0005;
        public static final int activity_terms=0x7f0d0006;
        public static final int activity_tips=0x7f0d0007;
    }
    public static final class plurals {
        public static final int time_ago_year=0x7f0b0000;
        public static final int time_ago_months=0x7f0b0001;
        public static final int time_ago_days=0x7f0b0002;
        public static final int time_ago_hours=0x7f0b0003;
        public static final int time_ago_minutes=0x7f0b0004;
    }
    public static final class string {
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int ga_trackingId=0x7f070006;
        public static final int menu_settings=0x7f070007;
        public static final int info_button_faq_question=0x7f070008;
        public static final int app_name=0x7f070009;
        public static final int contact_phone=0x7f07000a;
        public static final int contact_technical_phone=0x7f07000b;
        public static final int contact_personalized_phone=0x7f07000c;
        public static final int contact_emergency_phone=0x7f07000d;
        public static final int contact_mail=0x7f07000e;
        public static final int contact_mail_notifications=0x7f07000f;
        public static final int contact_day_from=0x7f070010;
        public static final int contact_day_to=0x7f070011;
        public static final int contact_hour_from=0x7f070012;
        public static final int contact_hour_to=0x7f070013;
        public static final int policy_url=0x7f070014;
        public static final int distanceUnit=0x7f070015;
        public static final int facebook=0x7f070016;
        public static final int twitter=0x7f070017;
        public static final int lang_en=0x7f070018;
        public static final int lang_es=0x7f070019;
        public static final int network_connection_unavailable=0x7f07001a;
        public static final int loading=0x7f07001b;
        public static final int loading_simple=0x7f07001c;
        public static final int server_error=0x7f07001d;
        public static final int button_ok=0x7f07001e;
        public static final int button_confirm=0x7f07001f;
        public static final int button_save=0x7f070020;
        public static final int button_cancel=0x7f070021;
        public static final int button_set=0x7f070022;
        public static final int button_apply=0x7f070023;
        public static final int button_reset=0x7f070024;
        public static final int button_send_email=0x7f070025;
        public static final int button_call_us=0x7f070026;
        public static final int title_activity_login=0x7f070027;
        public static final int login_details=0x7f070028;
        public static final int login_username=0x7f070029;
        public static final int login_password=0x7f07002a;
        public static final int login_sign_in=0x7f07002b;
        public static final int login_forgotten_password=0x7f07002c;
        public static final int login_username_needed=0x7f07002d;
        public static final int login_valid_username_needed=0x7f07002e;
        public static final int login_password_needed=0x7f07002f;
        public static final int login_valid_email_needed=0x7f070030;
        public static final int incorrect_password=0x7f070031;
        public static final int login_bad_credentials=0x7f070032;
        public static final int login_try_again=0x7f070033;
        public static final int reset_password=0x7f070034;
        public static final int forgotten_pass_instructions1=0x7f070035;
        public static final int forgotten_pass_instructions2=0x7f070036;
        public static final int select_car=0x7f070037;
        public static final int general_enquieres=0x7f070038;
        public static final int general_enquieres_link=0x7f070039;
        public static final int insurance_email=0x7f07003a;
        public static final int title_activity_password_creation=0x7f07003b;
        public static final int password_creation_new_pass=0x7f07003c;
        public static final int password_creation_confirm_pass=0x7f07003d;
        public static final int password_creation_change_button=0x7f07003e;
        public static final int password_creation_new_pass_needed=0x7f07003f;
        public static final int password_creation_confirm_pass_needed=0x7f070040;
        public static final int password_creation_passwordInvalid=0x7f070041;
        public static final int password_creation_passwordsDontMatch=0x7f070042;
        public static final int welcome=0x7f070043;
        public static final int notifications_title=0x7f070044;
        public static final int my_account=0x7f070045;
        public static final int my_personal_details=0x7f070046;
        public static final int name=0x7f070047;
        public static final int contact_insurance=0x7f070048;
        public static final int send_mail=0x7f070049;
        public static final int password_changed_title=0x7f07004a;
        public static final int password_changed=0x7f07004b;
        public static final int change_password_error=0x7f07004c;
        public static final int my_policy_details=0x7f07004d;
        public static final int policy_name=0x7f07004e;
        public static final int policy_details_msg_1=0x7f07004f;
        public static final int policy_details_msg_2=0x7f070050;
        public static final int policy_details_web_button=0x7f070051;
        public static final int settings=0x7f070052;
        public static final int settings_units_of_measurement=0x7f070053;
        public static final int settings_language=0x7f070054;
        public static final int settings_car_default=0x7f070055;
        public static final int terms_of_use=0x7f070056;
        public static final int share_with_friends=0x7f070057;
        public static final int facebook_login_error=0x7f070058;
        public static final int facebook_post_complete=0x7f070059;
        public static final int facebook_post_error=0x7f07005a;
        public static final int share_on_twitter=0x7f07005b;
        public static final int send=0x7f07005c;
        public static final int sending_tweet=0x7f07005d;
        public static final int tweet_sent=0x7f07005e;
        public static final int twitter_message=0x7f07005f;
        public static final int facebook_message=0x7f070060;
        public static final int dashboard_tab=0x7f070061;
        public static final int journeys_tab=0x7f070062;
        public static final int find_car_tab=0x7f070063;
        public static final int emergency_tab=0x7f070064;
        public static final int monthly=0x7f070065;
        public static final int yearly=0x7f070066;
        public static final int previous=0x7f070067;
        public static final int no_scoring_for_this_month=0x7f070068;
        public static final int score_sum_up_text=0x7f070069;
        public static final int improved=0x7f07006a;
        public static final int worsened=0x7f07006b;
        public static final int score_maintained_text=0x7f07006c;
        public static final int maintained=0x7f07006d;
        public static final int view_your_progress=0x7f07006e;
        public static final int total_distance_since_beginning=0x7f07006f;
        public static final int current_month_score_label=0x7f070070;
        public static final int progress=0x7f070071;
        public static final int overall=0x7f070072;
        public static final int speed=0x7f070073;
        public static final int urban_driving=0x7f070074;
        public static final int urbana=0x7f070075;
        public static final int sport_driving=0x7f070076;
        public static final int sport=0x7f070077;
        public static final int night_driving=0x7f070078;
        public static final int night=0x7f070079;
        public static final int month=0x7f07007a;
        public static final int number_of_journeys=0x7f07007b;
        public static final int driving_time=0x7f07007c;
        public static final int overall_milleage=0x7f07007d;
        public static final int miles_journey=0x7f07007e;
        public static final int events_journey=0x7f07007f;
        public static final int month_score_row=0x7f070080;
        public static final int today=0x7f070081;
        public static final int ref=0x7f070082;
        public static final int journeys_title=0x7f070083;
        public static final int journeys_title_group_list=0x7f070084;
        public static final int journeys_harsh_events=0x7f070085;
        public static final int journeys_empty_list=0x7f070086;
        public static final int journeys_search_select_period=0x7f070087;
        public static final int journey_score=0x7f070088;
        public static final int night_vs_day=0x7f070089;
        public static final int urban=0x7f07008a;
        public static final int journey_detail_sport_driving=0x7f07008b;
        public static final int journey_details_no_events_msg=0x7f07008c;
        public static final int symbol_less_than=0x7f07008d;
        public static final int symbol_greater_than=0x7f07008e;
        public static final int share_journey_on=0x7f07008f;
        public static final int get_better=0x7f070090;
        public static final int feedback_one_minute_event=0x7f070091;
        public static final int feedback_speed_event=0x7f070092;
        public static final int feedback_acceleration_event=0x7f070093;
        public static final int feedback_breaking_event=0x7f070094;
        public static final int feedback_night_start_event=0x7f070095;
        public static final int feedback_night_end_event=0x7f070096;
        public static final int feedback_urban_event=0x7f070097;
        public static final int share_journey_on_twitter_message=0x7f070098;
        public static final int share_journey_on_facebook_message=0x7f070099;
        public static final int speed_journey_event=0x7f07009a;
        public static final int speed_units=0x7f07009b;
        public static final int limit=0x7f07009c;
        public static final int limit_units=0x7f07009d;
        public static final int hours=0x7f07009e;
        public static final int minutes=0x7f07009f;
        public static final int emergency_title=0x7f0700a0;
        public static final int emergency_description=0x7f0700a1;
        public static final int emergency_call_button=0x7f0700a2;
        public static final int faqs=0x7f0700a3;
        public static final int faqs_general=0x7f0700a4;
        public static final int contacts=0x7f0700a5;
        public static final int contacts_general_title=0x7f0700a6;
        public static final int contacts_general_subtitle=0x7f0700a7;
        public static final int contacts_general_content=0x7f0700a8;
        public static final int contacts_technical_title=0x7f0700a9;
        public static final int contacts_technical_subtitle=0x7f0700aa;
        public static final int contacts_technical_content=0x7f0700ab;
        public static final int contacts_personalized_title=0x7f0700ac;
        public static final int contacts_personalized_subtitle=0x7f0700ad;
        public static final int contacts_personalized_content=0x7f0700ae;
        public static final int contacts_emergency_title=0x7f0700af;
        public static final int contacts_emergency_subtitle=0x7f0700b0;
        public static final int contacts_emergency_content=0x7f0700b1;
        public static final int learn_more=0x7f0700b2;
        public static final int tip_one=0x7f0700b3;
        public static final int tip_two=0x7f0700b4;
        public static final int tip_three=0x7f0700b5;
        public static final int tip_four=0x7f0700b6;
        public static final int title_activity_dashboard_detail=0x7f0700b7;
        public static final int distance=0x7f0700b8;
        public static final int title_activity_tips=0x7f0700b9;
        public static final int title_activity_contacts=0x7f0700ba;
        public static final int title_activity_contacts_detail=0x7f0700bb;
        public static final int title_activity_get_better_tips=0x7f0700bc;
        public static final int get_better_speed_tip_title=0x7f0700bd;
        public static final int get_better_speed_tip_content=0x7f0700be;
        public static final int get_better_sport_tip_title=0x7f0700bf;
        public static final int get_better_sport_tip_content=0x7f0700c0;
        public static final int get_better_night_tip_title=0x7f0700c1;
        public static final int get_better_night_tip_content=0x7f0700c2;
        public static final int get_better_urban_tip_title=0x7f0700c3;
        public static final int get_better_urban_tip_content=0x7f0700c4;
        public static final int dashboard_feedback_current_score_hundred=0x7f0700c5;
        public static final int dashboard_feedback_current_score_over_ninetyfive=0x7f0700c6;
        public static final int dashboard_feedback_difference_over_fiveteen=0x7f0700c7;
        public static final int dashboard_feedback_difference_over_five=0x7f0700c8;
        public static final int dashboard_feedback_difference_over_zero=0x7f0700c9;
        public static final int dashboard_feedback_difference_equals_zero=0x7f0700ca;
        public static final int dashboard_feedback_difference_over_minus_five=0x7f0700cb;
        public static final int dashboard_feedback_difference_over_minus_fiveteen=0x7f0700cc;
        public static final int dashboard_feedback_difference_under_minus_fiveteen=0x7f0700cd;
        public static final int dashboard_feedback_first_month=0x7f0700ce;
        public static final int year_score_row=0x7f0700cf;
    }
    public static final class style {
        public static final int ErrorMessage=0x7f0c0000;
        public static final int GeneraliTheme=0x7f0c0001;
        public static final int CustomListView=0x7f0c0002;
        public static final int listAdapterText=0x7f0c0003;
        public static final int expandableListCategoryText=0x7f0c0004;
        public static final int expandableListCategoryBackground=0x7f0c0005;
        public static final int expandableListContentText=0x7f0c0006;
        public static final int expandableListContentBackground=0x7f0c0007;
        public static final int link_01=0x7f0c0008;
        public static final int form_01=0x7f0c0009;
        public static final int actionBar=0x7f0c000a;
        public static final int actionBar_divider=0x7f0c000b;
        public static final int actionBarImageButton=0x7f0c000d;
        public static final int actionBarText=0x7f0c000c;
        public static final int pop_up_background=0x7f0c000e;
        public static final int pop_up_header_divider=0x7f0c000f;
        public static final int pop_up_header=0x7f0c0010;
        public static final int pop_up_options=0x7f0c0011;
        public static final int pop_up_button=0x7f0c0012;
        public static final int pop_up_alert_header_divider=0x7f0c0013;
        public static final int pop_up_alert_header=0x7f0c0014;
        public static final int pop_up_alert_text=0x7f0c0015;
        public static final int pop_up_alert_button=0x7f0c0016;
        public static final int form_headers_title_text=0x7f0c0017;
        public static final int form_headers_optional_text=0x7f0c0019;
        public static final int form_header_divider=0x7f0c0018;
        public static final int form_disable_text=0x7f0c001a;
        public static final int form_activated_text=0x7f0c001b;
        public static final int form_disable_underline=0x7f0c001d;
        public static final int form_activated_underline=0x7f0c001e;
        public static final int form_inactive_underline=0x7f0c001f;
        public static final int form_inactive_text=0x7f0c001c;
        public static final int login_contact=0x7f0c0022;
        public static final int button_02=0x7f0c0021;
        public static final int button_01=0x7f0c0020;
        public static final int dashboard_total_distance_font=0x7f0c0023;
        public static final int dashboard_total_distance_label_font=0x7f0c0024;
        public static final int dashboard_info_lines_background=0x7f0c0025;
        public static final int score_sum_up_font=0x7f0c0026;
        public static final int score_difference_font=0x7f0c0027;
        public static final int journeys_list_header=0x7f0c0028;
        public static final int journeys_list_header_font=0x7f0c0029;
        public static final int journeys_list_item=0x7f0c002a;
        public static final int journeys_list_item_border_top=0x7f0c002b;
        public static final int journeys_list_item_border_bottom=0x7f0c002c;
        public static final int journeys_list_item_places_font=0x7f0c002d;
        public static final int journeys_list_item_date_font=0x7f0c002e;
        public static final int journeys_list_item_score_font=0x7f0c002f;
        public static final int journey_scores_overall_number=0x7f0c0030;
        public static final int journey_scores_overall_title=0x7f0c0031;
        public static final int journey_score_number=0x7f0c0032;
        public static final int journey_scores_title=0x7f0c0033;
        public static final int journey_details_distance=0x7f0c0034;
        public static final int journey_details_duration=0x7f0c0035;
        public static final int journey_details_map_divider=0x7f0c0036;
        public static final int journey_details_feedback_divider=0x7f0c0037;
        public static final int journey_details_feedback_vertical_divider=0x7f0c0038;
        public static final int journey_details_feedback_background=0x7f0c0039;
        public static final int journey_details_feedback_text=0x7f0c003a;
        public static final int journey_details_feedback_position_text=0x7f0c003b;
        public static final int personal_details_info_text=0x7f0c003c;
        public static final int policy_details_title=0x7f0c003d;
        public static final int policy_details_text=0x7f0c003e;
        public static final int share_background=0x7f0c003f;
        public static final int share_divider=0x7f0c0040;
        public static final int share_social_network_text=0x7f0c0041;
        public static final int SparkasseTheme=0x7f0c0042;
        public static final int EditTextLogin=0x7f0c0043;
        public static final int scores_table_font=0x7f0c0044;
        public static final int journey_details_feedback_title=0x7f0c0045;
        public static final int EditTextForm=0x7f0c0046;
    }
    public static final class styleable {
        public static final int[] PullToRefresh={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
        0x7f01000b, 0x7f01000c};
        public static final int PullToRefresh_ptrAdapterViewBackground=0x0;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrAnimationStyle}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrAnimationStyle=0xc;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrDrawable}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrDrawable=0x6;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrDrawableBottom}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrDrawableBottom=0x8;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrDrawableTop}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrDrawableTop=0x7;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrHeaderBackground}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrHeaderBackground=0x1;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrHeaderSubTextColor}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrHeaderSubTextColor=0x3;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrHeaderTextAppearance}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrHeaderTextAppearance=0xa;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrHeaderTextColor}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrHeaderTextColor=0x2;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrMode}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrMode=0x4;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrOverScroll}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrOverScroll=0x9;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrShowIndicator}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrShowIndicator=0x5;
        /**
          *
          		This symbol is the offset where the {@link telefonica.tid.insurancetelematics.sparkassen.R.attr#ptrSubHeaderTextAppearance}
          		attribute's value can be found in the {@link #PullToRefresh} array.
        
          */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=0xb;
    }
}
