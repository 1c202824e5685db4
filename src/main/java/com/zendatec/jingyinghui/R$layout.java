/*
 * Maps each layout name to a fixed int ID, and holds nothing else except an empty constructor. The
 * 297 fields run from activity_ad at 2130903040 to wheel_date_picker at 2130903336, and each value
 * is exactly one above the field before it. That makes every value distinct, and the last value
 * minus the first, plus one, equals the field count. Callers read a field by name. No method here
 * looks up, checks or reverses an ID, so nothing in this class rejects an int outside that range.
 */
package com.zendatec.jingyinghui;

/**
 * Declared final with only static members, so it is never subclassed and never needs an instance.
 * Every field is a static final int set from a literal, which makes it a constant variable in
 * Java. The compiler copies the number into each class that reads it, so such a class keeps the
 * old number until that class is itself recompiled. It also means these names are valid as switch
 * case labels.
 */
public final class R$layout {
    /**
     * First and lowest layout ID. It sits 135 below activity_webview at 2130903175, so the
     * activity_ entries fill 136 consecutive values with no gap between them.
     */
    public static final int activity_ad = 2130903040;
    public static final int activity_add_friend = 2130903041;
    public static final int activity_add_friend_auth = 2130903042;
    public static final int activity_add_schedule_layout = 2130903043;
    public static final int activity_all_reply = 2130903044;
    public static final int activity_apply_assistant_layout = 2130903045;
    public static final int activity_apply_friend = 2130903046;
    public static final int activity_assistant_comment = 2130903047;
    public static final int activity_assistant_summary_layout = 2130903048;
    public static final int activity_baidumap = 2130903049;
    public static final int activity_business_assistant_layout = 2130903050;
    public static final int activity_business_register = 2130903051;
    public static final int activity_change_edit_item = 2130903052;
    public static final int activity_change_group_item = 2130903053;
    public static final int activity_change_person_edit = 2130903054;
    public static final int activity_check_assistant_fee_layout = 2130903055;
    public static final int activity_choose_country = 2130903056;
    public static final int activity_choose_send_file_type = 2130903057;
    public static final int activity_classmate_group = 2130903058;
    public static final int activity_classmate_group_head = 2130903059;
    public static final int activity_classmates = 2130903060;
    public static final int activity_community = 2130903061;
    public static final int activity_download_file = 2130903062;
    public static final int activity_edit_group_display_type = 2130903063;
    public static final int activity_edit_my_password = 2130903064;
    public static final int activity_edit_nickname = 2130903065;
    public static final int activity_enterprisenumber_layout = 2130903066;
    public static final int activity_first_login = 2130903067;
    public static final int activity_friend_dynamic = 2130903068;
    public static final int activity_friend_dynamic_head = 2130903069;
    public static final int activity_friend_request = 2130903070;
    public static final int activity_game_layout = 2130903071;
    public static final int activity_game_result_dialog_layout = 2130903072;
    public static final int activity_game_rules_dialog_layout = 2130903073;
    public static final int activity_gaodemap = 2130903074;
    public static final int activity_get_password = 2130903075;
    public static final int activity_getcash_layout = 2130903076;
    public static final int activity_give_assistant_tip = 2130903077;
    public static final int activity_group = 2130903078;
    public static final int activity_group_manager_list = 2130903079;
    /**
     * The four guid layouts take four consecutive values, 2130903080 to 2130903083. The plain name
     * sorts ahead of its _first, _second and _third variants, and those three fall in reading
     * order because f, s and t sort that way as text.
     */
    public static final int activity_guid = 2130903080;
    public static final int activity_guid_first = 2130903081;
    public static final int activity_guid_second = 2130903082;
    public static final int activity_guid_third = 2130903083;
    public static final int activity_info_report = 2130903084;
    public static final int activity_interests = 2130903085;
    public static final int activity_invite_contacts = 2130903086;
    public static final int activity_invite_friend = 2130903087;
    public static final int activity_jingyinghui_team = 2130903088;
    public static final int activity_launch_group = 2130903089;
    public static final int activity_local_music_and_image_list = 2130903090;
    public static final int activity_local_music_list = 2130903091;
    public static final int activity_local_photo = 2130903092;
    public static final int activity_loginregister_layout = 2130903093;
    public static final int activity_lotto_layout = 2130903094;
    /**
     * activity_main is 2130903095, which is activity_ad plus 55, because 55 activity_ names come
     * ahead of it in this list.
     */
    public static final int activity_main = 2130903095;
    public static final int activity_map_navigation = 2130903096;
    public static final int activity_me = 2130903097;
    public static final int activity_me_detail = 2130903098;
    public static final int activity_message_list = 2130903099;
    public static final int activity_more_language = 2130903100;
    public static final int activity_my_assistant_layout = 2130903101;
    public static final int activity_my_bankcard_layout = 2130903102;
    public static final int activity_my_collect = 2130903103;
    public static final int activity_my_collect_content_detail = 2130903104;
    public static final int activity_my_order_fee = 2130903105;
    public static final int activity_my_orders_layout = 2130903106;
    public static final int activity_my_publish = 2130903107;
    public static final int activity_my_qrcode = 2130903108;
    public static final int activity_my_secret = 2130903109;
    public static final int activity_my_set = 2130903110;
    public static final int activity_my_skill_layout = 2130903111;
    public static final int activity_my_task_layout = 2130903112;
    public static final int activity_my_vouchers_layout = 2130903113;
    public static final int activity_my_wallet = 2130903114;
    public static final int activity_mysquare_detail_layout = 2130903115;
    public static final int activity_new_message_alert_setting = 2130903116;
    public static final int activity_news = 2130903117;
    public static final int activity_news_setting = 2130903118;
    public static final int activity_no_camera_power = 2130903119;
    public static final int activity_no_contacts_power = 2130903120;
    public static final int activity_null = 2130903121;
    public static final int activity_order_detail_layout = 2130903122;
    public static final int activity_person_info = 2130903123;
    public static final int activity_pick_group_talk_list = 2130903124;
    public static final int activity_pick_talk = 2130903125;
    public static final int activity_pick_talk_friends = 2130903126;
    public static final int activity_publish_business_task_layout = 2130903127;
    public static final int activity_publish_reply = 2130903128;
    public static final int activity_publish_skill_layout = 2130903129;
    public static final int activity_publish_task_layout = 2130903130;
    public static final int activity_qrcode_content = 2130903131;
    public static final int activity_qrcode_scan = 2130903132;
    public static final int activity_radar = 2130903133;
    public static final int activity_red_packet_detail = 2130903134;
    public static final int activity_red_packet_group = 2130903135;
    public static final int activity_red_packet_personal = 2130903136;
    public static final int activity_register_first = 2130903137;
    public static final int activity_register_second = 2130903138;
    public static final int activity_relations = 2130903139;
    public static final int activity_rob_red_packet = 2130903140;
    public static final int activity_search_business_assistant_layout = 2130903141;
    public static final int activity_search_result = 2130903142;
    public static final int activity_select_item = 2130903143;
    public static final int activity_select_local_photo = 2130903144;
    public static final int activity_select_luxuries = 2130903145;
    public static final int activity_select_part_time_diretion = 2130903146;
    public static final int activity_select_photo = 2130903147;
    public static final int activity_select_specialty = 2130903148;
    public static final int activity_send_assistant_fee_layout = 2130903149;
    public static final int activity_send_friend_dynamic = 2130903150;
    public static final int activity_set_manager_layout = 2130903151;
    public static final int activity_set_password = 2130903152;
    public static final int activity_show_location = 2130903153;
    public static final int activity_skill_detail = 2130903154;
    public static final int activity_skill_layout = 2130903155;
    public static final int activity_squarelist_layout = 2130903156;
    public static final int activity_start_year = 2130903157;
    public static final int activity_tab_menu = 2130903158;
    public static final int activity_talent_pool = 2130903159;
    public static final int activity_talk = 2130903160;
    public static final int activity_talk_admin_introduce = 2130903161;
    public static final int activity_talk_apply_friends = 2130903162;
    public static final int activity_talk_detail = 2130903163;
    public static final int activity_talk_detail_not_join = 2130903164;
    public static final int activity_talk_download_file = 2130903165;
    public static final int activity_talk_folder_list = 2130903166;
    public static final int activity_talk_group = 2130903167;
    public static final int activity_talk_personal_detail = 2130903168;
    public static final int activity_talk_search_layout = 2130903169;
    public static final int activity_task_detail_layout = 2130903170;
    public static final int activity_task_layout = 2130903171;
    public static final int activity_update_app_version_alert = 2130903172;
    public static final int activity_uploadidcard_layout = 2130903173;
    public static final int activity_voucher_webview = 2130903174;
    public static final int activity_webview = 2130903175;
    /**
     * alipay and alipay_title carry straight on from activity_webview at 2130903176 and
     * 2130903177, so the run has no gap where the activity_ prefix ends.
     */
    public static final int alipay = 2130903176;
    public static final int alipay_title = 2130903177;
    /**
     * Order is not purely alphabetical here: assistant_item_layout at 2130903178 comes before
     * alvotor_view_null at 2130903179, although al sorts before as as text. Position in this list,
     * not a name's sorting rank, fixes each value, so an ID cannot be worked out from where its
     * name would sort.
     */
    public static final int assistant_item_layout = 2130903178;
    public static final int alvotor_view_null = 2130903179;
    public static final int date_picker = 2130903180;
    public static final int datedialog = 2130903181;
    public static final int detail_loading_view = 2130903182;
    /**
     * The dialog_ entries span twelve consecutive values, from dialog_alert at 2130903183 to
     * dialog_single_btn_layout at 2130903194. The three game dialogs, noscore, not_win and win,
     * take 2130903187 to 2130903189.
     */
    public static final int dialog_alert = 2130903183;
    public static final int dialog_bottom_menu = 2130903184;
    public static final int dialog_date = 2130903185;
    public static final int dialog_dir = 2130903186;
    public static final int dialog_game_noscore = 2130903187;
    public static final int dialog_game_not_win = 2130903188;
    public static final int dialog_game_win = 2130903189;
    public static final int dialog_lotto_result = 2130903190;
    public static final int dialog_normal_layout = 2130903191;
    public static final int dialog_share_pop = 2130903192;
    public static final int dialog_shopping_pop = 2130903193;
    public static final int dialog_single_btn_layout = 2130903194;
    /**
     * Only two fragment_ layouts appear, at 2130903195 and 2130903196, between the dialog_ and
     * game_ entries.
     */
    public static final int fragment_business_dynamics = 2130903195;
    public static final int fragment_square = 2130903196;
    public static final int game_header_layout = 2130903197;
    public static final int game_prize_list_layout = 2130903198;
    /**
     * The item_ entries are the second largest group. item_all_reply at 2130903199 to
     * item_yutumei_view at 2130903288 gives 288 - 199 + 1 = 90 entries, each one above the last.
     */
    public static final int item_all_reply = 2130903199;
    public static final int item_apply_task_layout = 2130903200;
    public static final int item_assistant_voucher_layout = 2130903201;
    public static final int item_bank_layout = 2130903202;
    public static final int item_business_dynamic_fragment_layout = 2130903203;
    public static final int item_business_dynamic_layout = 2130903204;
    public static final int item_collect_image = 2130903205;
    public static final int item_collect_text = 2130903206;
    public static final int item_collect_webpage = 2130903207;
    public static final int item_contacts = 2130903208;
    public static final int item_contacts_title = 2130903209;
    public static final int item_country = 2130903210;
    public static final int item_cust_task_layout = 2130903211;
    public static final int item_dialog_dir = 2130903212;
    public static final int item_dialog_icon = 2130903213;
    public static final int item_dictionary_single = 2130903214;
    public static final int item_download_file = 2130903215;
    public static final int item_drag_category_item = 2130903216;
    public static final int item_dynamic = 2130903217;
    public static final int item_emoji = 2130903218;
    public static final int item_enterprisenumber_list_layout = 2130903219;
    public static final int item_first_character_index_header = 2130903220;
    public static final int item_friend_request = 2130903221;
    public static final int item_gaode_address_layout = 2130903222;
    public static final int item_gaode_location_list = 2130903223;
    public static final int item_grid_yutumei = 2130903224;
    public static final int item_group_manager = 2130903225;
    public static final int item_group_manager_layout = 2130903226;
    public static final int item_group_member = 2130903227;
    public static final int item_group_talk = 2130903228;
    public static final int item_jyh_gif = 2130903229;
    public static final int item_language = 2130903230;
    public static final int item_local_file = 2130903231;
    public static final int item_local_music = 2130903232;
    public static final int item_local_photoalbum = 2130903233;
    public static final int item_my_orders_layout = 2130903234;
    public static final int item_my_vouchers_layout = 2130903235;
    public static final int item_news = 2130903236;
    public static final int item_news_content_big = 2130903237;
    public static final int item_news_content_small = 2130903238;
    public static final int item_order_detail_select = 2130903239;
    public static final int item_pick_talk = 2130903240;
    public static final int item_radar = 2130903241;
    public static final int item_red_packet_receive = 2130903242;
    public static final int item_reply = 2130903243;
    public static final int item_schedule_layout = 2130903244;
    public static final int item_search = 2130903245;
    public static final int item_search_person_result = 2130903246;
    public static final int item_search_radar_bottom_layout = 2130903247;
    public static final int item_select = 2130903248;
    public static final int item_select_dictionary = 2130903249;
    public static final int item_select_schedule = 2130903250;
    public static final int item_select_user = 2130903251;
    public static final int item_send_dynamic_img = 2130903252;
    public static final int item_skill_layout = 2130903253;
    public static final int item_square_layout = 2130903254;
    public static final int item_square_list = 2130903255;
    public static final int item_square_reply_list = 2130903256;
    public static final int item_start_year_number = 2130903257;
    public static final int item_tab_menu = 2130903258;
    public static final int item_talent_pool = 2130903259;
    public static final int item_talk_apply_friends = 2130903260;
    public static final int item_talk_detail_person = 2130903261;
    public static final int item_talk_group = 2130903262;
    /**
     * The nine item_talk_received_ layouts fill 2130903263 to 2130903271, and the nine
     * item_talk_send_ layouts fill 2130903272 to 2130903280, with the same suffixes in the same
     * order. Each send ID is therefore its received twin plus 9; received_audio is 2130903264 and
     * send_audio is 2130903273. That gap comes only from both lists having equal length and
     * sitting side by side, so code should take each ID by name.
     */
    public static final int item_talk_received_assistant_fee = 2130903263;
    public static final int item_talk_received_audio = 2130903264;
    public static final int item_talk_received_file = 2130903265;
    public static final int item_talk_received_gif = 2130903266;
    public static final int item_talk_received_image = 2130903267;
    public static final int item_talk_received_link = 2130903268;
    public static final int item_talk_received_location = 2130903269;
    public static final int item_talk_received_red_packet = 2130903270;
    public static final int item_talk_received_text = 2130903271;
    public static final int item_talk_send_assistant_fee = 2130903272;
    public static final int item_talk_send_audio = 2130903273;
    public static final int item_talk_send_file = 2130903274;
    public static final int item_talk_send_gif = 2130903275;
    public static final int item_talk_send_image = 2130903276;
    public static final int item_talk_send_link = 2130903277;
    public static final int item_talk_send_location = 2130903278;
    public static final int item_talk_send_red_packet = 2130903279;
    public static final int item_talk_send_text = 2130903280;
    /**
     * item_talk_system and item_talk_time come straight after the send group, at 2130903281 and
     * 2130903282.
     */
    public static final int item_talk_system = 2130903281;
    public static final int item_talk_time = 2130903282;
    public static final int item_task = 2130903283;
    public static final int item_task_layout = 2130903284;
    public static final int item_task_pop = 2130903285;
    public static final int item_user_dynamic = 2130903286;
    public static final int item_user_list = 2130903287;
    public static final int item_yutumei_view = 2130903288;
    /**
     * The layout_ prefix covers 31 entries, from layout_activity_red_top_nav at 2130903289 to
     * layout_toast at 2130903319.
     */
    public static final int layout_activity_red_top_nav = 2130903289;
    public static final int layout_activity_top_nav = 2130903290;
    public static final int layout_add_friend = 2130903291;
    public static final int layout_alert_dialog = 2130903292;
    public static final int layout_chat_msg_list_item = 2130903293;
    public static final int layout_classmates_head = 2130903294;
    public static final int layout_custom_contenxt_menu = 2130903295;
    public static final int layout_dynamic_pop_menu = 2130903296;
    public static final int layout_dynamic_reply_pop = 2130903297;
    public static final int layout_emoji_grid = 2130903298;
    public static final int layout_gif_grid = 2130903299;
    public static final int layout_head_order_detail = 2130903300;
    public static final int layout_header_footer_loading = 2130903301;
    public static final int layout_image = 2130903302;
    public static final int layout_info_bottom_reply = 2130903303;
    public static final int layout_loading = 2130903304;
    public static final int layout_person_info_head = 2130903305;
    public static final int layout_photo_crop_selector = 2130903306;
    public static final int layout_pick_talk_header = 2130903307;
    public static final int layout_recode = 2130903308;
    public static final int layout_relations_pop = 2130903309;
    public static final int layout_relative = 2130903310;
    public static final int layout_rotate_photo_header = 2130903311;
    public static final int layout_score_toast = 2130903312;
    public static final int layout_select_dictionary = 2130903313;
    public static final int layout_talk_list_header = 2130903314;
    public static final int layout_talk_pick_friend_header = 2130903315;
    public static final int layout_talk_pop = 2130903316;
    public static final int layout_taskl_filter_pop = 2130903317;
    public static final int layout_text_view = 2130903318;
    public static final int layout_toast = 2130903319;
    /**
     * From loading at 2130903320 onward the names share no common prefix, yet they continue the
     * same one-step run to the end of the table.
     */
    public static final int loading = 2130903320;
    public static final int normal_list_layout = 2130903321;
    public static final int pay_bottom_layout = 2130903322;
    public static final int pay_result = 2130903323;
    /**
     * The three pull_ layouts sit at 2130903324 to 2130903326. pull_header falls between the down
     * and up loading layouts because h sorts between d and u.
     */
    public static final int pull_down_loading = 2130903324;
    public static final int pull_header = 2130903325;
    public static final int pull_up_loading = 2130903326;
    public static final int search_assistant_bottom_layout = 2130903327;
    public static final int search_radar_bottom_layout = 2130903328;
    public static final int square_list_food = 2130903329;
    public static final int square_list_head = 2130903330;
    public static final int swipeback_layout = 2130903331;
    /**
     * tab_item at 2130903332 is far from activity_tab_menu at 2130903158 and item_tab_menu at
     * 2130903258. Names that share a word are spread apart by their prefix, so a search by prefix
     * alone misses some of them.
     */
    public static final int tab_item = 2130903332;
    public static final int task_detail_apply_list_item_layout = 2130903333;
    public static final int time_picker = 2130903334;
    public static final int vouchers_bottom_layout = 2130903335;
    /**
     * Last and highest layout ID. The lowest raw ID, 2131034112, and the single menu ID,
     * 2131623936, are both far above it, so none of the raw or menu IDs equals a layout ID.
     */
    public static final int wheel_date_picker = 2130903336;

    /**
     * Public no-argument constructor with an empty body, the same one Java would supply by
     * default. An instance holds no data, because every field is static.
     */
    public R$layout() {
    }
}
