package com.zenmedor.iaasdk;

public final class R {

	private R() {
	}

	public static final class dimen {
		public static final int item_padding = 2131034373;
		public static final int native_asset_text_size_large = 2131034375;
		public static final int native_asset_text_size_medium = 2131034376;
		public static final int native_asset_text_size_small = 2131034377;
		public static final int native_favicon_height = 2131034378;
		public static final int native_favicon_width = 2131034379;
		public static final int native_image_height = 2131034380;
		public static final int native_image_width = 2131034381;
		public static final int native_offset_large = 2131034382;
		public static final int native_offset_medium = 2131034383;
		public static final int native_offset_small = 2131034384;
		public static final int navigation_item_text_size = 2131034385;
		public static final int call_to_action_asset_min_height = 2131034192;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int ad_close = 2131099734;
		public static final int ad_close2 = 2131099735;
		public static final int ad_close3 = 2131099736;
		public static final int ad_close_small = 2131099737;
		public static final int app_banner = 2131099739;
		public static final int bicycle_rush = 2131099740;
		public static final int btn_default_disabled_emui = 2131099745;
		public static final int btn_default_normal_emui = 2131099746;
		public static final int btn_default_pressed_emui = 2131099747;
		public static final int call_to_action_background = 2131099760;
		public static final int close_button = 2131099761;
		public static final int default_slogan = 2131099762;
		public static final int default_slogan_landscape = 2131099763;
		public static final int emui_button_select = 2131099766;
		public static final int load_shape = 2131099856;
		public static final int native_button_rounded_corners_shape = 2131099857;
		public static final int native_button_rounded_corners_shape_blue = 2131099858;
		public static final int native_flag_rounded_corners_shape = 2131099859;
		public static final int popup_full_bright_emui = 2131099872;
		public static final int sdk_float_popup_shape = 2131099873;
		public static final int sdk_native_bg = 2131099874;
		public static final int subway_runner = 2131099875;
		public static final int transparent_button_shape = 2131099878;

		private drawable() {
		}
	}

	public static final class id {
		public static final int LinearLayout = 2131165187;
		public static final int ad_app_detail_layout = 2131165246;
		public static final int ad_app_developer = 2131165247;
		public static final int ad_app_version = 2131165248;
		public static final int ad_call_to_action = 2131165249;
		public static final int ad_close = 2131165250;
		public static final int ad_container = 2131165251;
		public static final int ad_detail = 2131165252;
		public static final int ad_flag = 2131165253;
		public static final int ad_media = 2131165254;
		public static final int ad_permission = 2131165255;
		public static final int ad_privacy = 2131165256;
		public static final int ad_source = 2131165257;
		public static final int ad_title = 2131165258;
		public static final int ad_video_view = 2131165259;
		public static final int app_download_btn = 2131165266;
		public static final int avi = 2131165269;
		public static final int background = 2131165270;
		public static final int background_flag = 2131165271;
		public static final int banner = 2131165272;
		public static final int bottom_view = 2131165288;
		public static final int bth_ad_container = 2131165294;
		public static final int bth_ad_view = 2131165295;
		public static final int bth_inter_ad_view = 2131165296;
		public static final int bth_loadingView = 2131165297;
		public static final int btn_consent_init_skip = 2131165298;
		public static final int btn_consent_init_yes = 2131165299;
		public static final int btn_consent_more_info_back = 2131165300;
		public static final int btn_partners_list_back = 2131165301;
		public static final int button_layout = 2131165304;
		public static final int center_view = 2131165309;
		public static final int center_view_flag = 2131165310;
		public static final int consent_basedialoglayout = 2131165326;
		public static final int consent_center_init_content = 2131165327;
		public static final int consent_center_layout = 2131165328;
		public static final int consent_center_more_info_content = 2131165329;
		public static final int consent_dialog_title = 2131165330;
		public static final int consent_dialog_title_text = 2131165331;
		public static final int dialog_click = 2131165343;
		public static final int dialog_message_text = 2131165344;
		public static final int dialog_title_text = 2131165345;
		public static final int dialog_webview = 2131165346;
		public static final int hw_bidding_splash_container = 2131165483;
		public static final int image_view_1 = 2131165505;
		public static final int image_view_2 = 2131165506;
		public static final int image_view_3 = 2131165507;
		public static final int left_bottom_layout = 2131165516;
		public static final int left_bottom_view = 2131165517;
		public static final int left_bottom_view1 = 2131165518;
		public static final int logo_area = 2131165525;
		public static final int main = 2131165526;
		public static final int media_view = 2131165528;
		public static final int message = 2131165529;
		public static final int native_app_download_button_view = 2131165534;
		public static final int native_common_template_root = 2131165535;
		public static final int native_image_only_view = 2131165536;
		public static final int native_medium_view = 2131165537;
		public static final int native_small_view = 2131165538;
		public static final int native_small_view_bth = 2131165539;
		public static final int native_three_images = 2131165540;
		public static final int native_three_images_bth = 2131165541;
		public static final int no = 2131165543;
		public static final int partners_list = 2131165552;
		public static final int partners_list_content = 2131165553;
		public static final int progressBar = 2131165554;
		public static final int progressBar1 = 2131165555;
		public static final int right_bottom_layout = 2131165561;
		public static final int right_bottom_view = 2131165562;
		public static final int right_bottom_view3 = 2131165563;
		public static final int sdk_huawei_logout = 2131165574;
		public static final int sdk_huawei_privacy = 2131165575;
		public static final int sdk_menu_more = 2131165576;
		public static final int sdk_menu_view = 2131165577;
		public static final int sdk_start_btn = 2131165578;
		public static final int sdk_start_company = 2131165579;
		public static final int sdk_start_company_code = 2131165580;
		public static final int sdk_start_content1 = 2131165581;
		public static final int sdk_start_content2 = 2131165582;
		public static final int sdk_start_logo = 2131165583;
		public static final int sdk_start_name = 2131165584;
		public static final int sdk_start_title = 2131165585;
		public static final int sdk_start_top = 2131165586;
		public static final int splash_ad_view = 2131165616;
		public static final int start_content = 2131165627;
		public static final int start_dialog = 2131165628;
		public static final int start_splash = 2131165629;
		public static final int title = 2131165651;
		public static final int tv = 2131165670;
		public static final int web_view = 2131165681;
		public static final int yes = 2131165690;

		private id() {
		}
	}

	public static final class integer {
		public static final int asset_body_max_lines = 2131230722;
		public static final int asset_call_to_action_max_lines = 2131230723;
		public static final int asset_domain_max_lines = 2131230724;
		public static final int asset_review_count_max_lines = 2131230725;
		public static final int asset_title_max_lines = 2131230726;
		public static final int init_here_end = 2131230729;
		public static final int init_here_start = 2131230730;
		public static final int more_info_here_end = 2131230731;
		public static final int more_info_here_start = 2131230732;

		private integer() {
		}
	}

	public static final class layout {
		public static final int activity_bidding_splash = 2131361820;
		public static final int activity_dialog = 2131361821;
		public static final int zenmedor_activity_webview = 2131361826;
		public static final int zenmedor_ad_layout = 2131361827;
		public static final int zenmedor_banner_layout = 2131361828;
		public static final int zenmedor_inter_layout = 2131361829;
		public static final int zenmedor_layout = 2131361830;
		public static final int zenmedor_loading_layout = 2131361831;
		public static final int dialog_consent = 2131361836;
		public static final int dialog_consent_content = 2131361837;
		public static final int dialog_consent_moreinfo = 2131361838;
		public static final int dialog_consent_partner_list = 2131361839;
		public static final int native_ad_with_app_download_btn_template = 2131361900;
		public static final int native_ad_with_app_download_btn_template_land = 2131361901;
		public static final int native_ad_with_app_download_btn_template_larger = 2131361902;
		public static final int native_ad_with_app_download_btn_template_small = 2131361903;
		public static final int native_common_medium_download_banner = 2131361904;
		public static final int native_common_medium_template = 2131361905;
		public static final int native_common_medium_template2 = 2131361906;
		public static final int native_common_medium_template3 = 2131361907;
		public static final int native_common_medium_template_banner = 2131361908;
		public static final int native_common_medium_template_bth = 2131361909;
		public static final int native_common_medium_template_bth_d = 2131361910;
		public static final int native_common_medium_template_larger = 2131361911;
		public static final int native_common_medium_template_small = 2131361912;
		public static final int native_common_template = 2131361913;
		public static final int native_image_only_template = 2131361914;
		public static final int native_image_only_template_banner = 2131361915;
		public static final int native_image_only_template_bth = 2131361916;
		public static final int native_image_only_template_larger = 2131361917;
		public static final int native_image_only_template_samll = 2131361918;
		public static final int native_layout = 2131361919;
		public static final int native_small_image_template = 2131361920;
		public static final int native_small_image_template_bth = 2131361921;
		public static final int native_small_image_template_larger = 2131361922;
		public static final int native_small_image_template_small = 2131361923;
		public static final int native_three_images_template = 2131361924;
		public static final int native_three_images_template_bth = 2131361925;
		public static final int no_title_dialog_layout = 2131361926;
		public static final int sdk_activity_splash = 2131361933;
		public static final int sdk_activity_start = 2131361934;
		public static final int sdk_common_dialog = 2131361935;
		public static final int sdk_float_menu = 2131361936;
		public static final int sdk_login_load = 2131361937;
		public static final int sdk_main = 2131361938;
		public static final int sdk_webview_dialog = 2131361939;

		private layout() {
		}
	}

	public static final class mipmap {
		public static final int ic_launcher = 2131427330;

		private mipmap() {
		}
	}

	public static final class string {
		public static final int Consent_text = 2131558400;
		public static final int action_remove_ads = 2131558428;
		public static final int ad_flag = 2131558429;
		public static final int ad_not_readdy = 2131558430;
		public static final int app_detail = 2131558492;
		public static final int app_permission = 2131558494;
		public static final int app_privacy = 2131558495;
		public static final int app_version = 2131558496;
		public static final int consent_back = 2131558508;
		public static final int consent_change_setting = 2131558509;
		public static final int consent_init_text = 2131558510;
		public static final int consent_more_info_text = 2131558511;
		public static final int consent_skip = 2131558512;
		public static final int consent_title = 2131558513;
		public static final int consent_yes = 2131558514;
		public static final int copyright_info = 2131558516;
		public static final int dialog_accept = 2131558517;
		public static final int dialog_close = 2131558518;
		public static final int dialog_exit = 2131558519;
		public static final int dialog_loading = 2131558520;
		public static final int dialog_login_failed = 2131558521;
		public static final int dialog_reject = 2131558522;
		public static final int dialog_retry = 2131558523;
		public static final int mediation_partners = 2131558725;
		public static final int no_network_message = 2131558726;
		public static final int no_network_title = 2131558727;
		public static final int privacy_policy = 2131558728;
		public static final int reward_ad_loading = 2131558731;
		public static final int sdk_game_loading = 2131558732;
		public static final int sdk_huawei_logout_text = 2131558733;
		public static final int sdk_huawei_privacy_text = 2131558734;
		public static final int sdk_net_error = 2131558735;
		public static final int sdk_start_btn_text = 2131558736;
		public static final int sdk_start_company_code_text = 2131558737;
		public static final int sdk_start_company_text = 2131558738;
		public static final int sdk_start_content1 = 2131558739;
		public static final int sdk_start_content2 = 2131558740;
		public static final int sdk_start_title = 2131558741;
		public static final int splash_skip = 2131558743;
		public static final int thank_you = 2131558745;

		private string() {
		}
	}

	public static final class style {
		public static final int BaseUnityTheme = 2131624103;
		public static final int SDKDialogActivityTheme = 2131624150;
		public static final int UnityThemeSelector = 2131624238;
		public static final int UnityThemeSelector_Translucent = 2131624239;
		public static final int dialog = 2131624316;

		private style() {
		}
	}

	public static final class color {
		public static final int base_asset_text_color = 2130968609;
		public static final int black = 2130968610;
		public static final int blue = 2130968611;
		public static final int colorAccent = 2130968624;
		public static final int colorPrimary = 2130968625;
		public static final int colorPrimaryDark = 2130968626;
		public static final int demo_20_percent_gray = 2130968627;
		public static final int dialog_title = 2130968628;
		public static final int native_ads_background = 2130968769;
		public static final int text_color = 2130968792;
		public static final int transparent = 2130968795;
		public static final int warning = 2130968801;
		public static final int warning_background = 2130968802;
		public static final int white = 2130968803;

		private color() {
		}
	}
}
