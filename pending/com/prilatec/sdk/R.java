package com.prilatec.sdk;

/** Resource IDs. */
public final class R {
	private R() {  }

	public static final class string {
		private string() {}

		public static int title_activity_arpm = 2131953785;
		public static int action_settings = 2131953323;
		public static int reward_loading = 2131953762;
		public static int inventory_zone_id = 2131953560;
		public static int inventory_type = 2131953559;
		public static int inventory_name = 2131953558;
		public static int mediation_type = 2131953657;
		public static int publisher_type = 2131953759;
		public static int title_arpm_sub = 2131953789;
		public static int title_arpm_desc1 = 2131953787;
		public static int title_arpm_desc2 = 2131953788;
		public static int title_arpm_alert_title = 2131953786;
		public static int btn_cancel = 2131953389;
		public static int btn_edit = 2131953390;
		public static int btn_save = 2131953391;
		public static int ok = 2131953747;
		public static int skip_dialog_contents = 2131953778;
		public static int skip_dialog_title = 2131953780;
		public static int skip_dialog_ok_btn = 2131953779;
		public static int skip_dialog_cancle_btn = 2131953777;
	}

	/** View IDs. */
	public static final class id {
		private id() {}

		public static int adopARPMCloseBtn = 2131361949;
		public static int layout_adop_handler = 2131363713;
		public static int layout_date = 2131363714;
		public static int iv_adop_handler = 2131363623;
		public static int tv_desc_1_1 = 2131364944;
		public static int tv_desc_1_2 = 2131364945;
		public static int tv_desc_1_2_date = 2131364946;
		public static int tv_date_value = 2131364940;
		public static int hamburgerImage = 2131363377;
		public static int title = 2131364894;
		public static int adopIconView = 2131361950;
		public static int advIdxText = 2131361953;
		public static int ecpmLayout = 2131362680;
		public static int revLayout = 2131364587;
		public static int ecpmValue = 2131362683;
		public static int revValue = 2131364589;
		public static int impLayout = 2131363517;
		public static int impValue = 2131363519;
		public static int itemConstraint = 2131363594;
		public static int zoneIdText = 2131365150;
		public static int zoneIdLayout = 2131365149;
		public static int zoneIdDesc = 2131365148;
		public static int inventoryTypeLayout = 2131363545;
		public static int inventoryTypeText = 2131363546;
		public static int inventoryTypeDesc = 2131363544;
		public static int inventoryNameLayout = 2131363542;
		public static int inventoryNameText = 2131363543;
		public static int inventoryNameDesc = 2131363541;
		public static int mediationTypeLayout = 2131364286;
		public static int mediationTypeText = 2131364287;
		public static int mediationTypeDesc = 2131364285;
		public static int impEcpmRevLayout = 2131363516;
		public static int ecpmRevInfo = 2131362682;
		public static int netNmText = 2131364394;
		public static int adminVertical = 2131361943;
		public static int msgText = 2131364342;
		public static int adStateText = 2131361924;
		public static int netIdxText = 2131364393;
		public static int publisherTypeLayout = 2131364572;
		public static int publisherTypeText = 2131364573;
		public static int publisherTypeDesc = 2131364571;
		public static int ecpmPercent = 2131362681;
		public static int impPercent = 2131363518;
		public static int revPercent = 2131364588;
		public static int weightText = 2131365118;
		public static int areaNoText = 2131362128;
		public static int itemLayout = 2131363595;
		public static int iv_arrow_1 = 2131363624;
		public static int iv_arrow_2 = 2131363625;
		public static int iv_arrow_3 = 2131363626;
	}

	/** Drawable IDs. */
	public static final class drawable {
		private drawable() {}

		public static int cancel_white = 2131231377;
		public static int adop_symbol = 2131230920;
		public static int xml_circle = 2131232438;
		public static int adop_border = 2131230919;
		public static int icon_copy = 2131231869;
		public static int icon_drag_list = 2131231870;
		public static int icon_arrow_up = 2131231866;
		public static int icon_arrow_down = 2131231865;
		public static int shape_round_white_fill_color = 2131232248;
		public static int info_outline_black_24dp = 2131231894;
		public static int cancel = 2131231372;
		public static int indi_close = 2131231891;
		public static int icon_close = 2131231868;
		public static int house_320x50 = 2131231631;
		public static int icon_information = 2131231871;
		public static int house_300x250 = 2131231630;
	}

	/** Layout IDs. */
	public static final class layout {

		private layout() {}
		public static int adop_widget = 2131558489;
		public static int activity_arpm = 2131558429;
		public static int mediation_item = 2131558911;
	}

	/** Color IDs. */
	public static final class color {
		private color() {}
		public static int colorAccent = 2131099757;
		public static int colorPrimary = 2131099760;
		public static int colorPrimaryDark = 2131099761;
	}

	/** Style IDs. */
	public static final class style {
		private style() {}
		public static int loading_dialog_style = 2132018500;
	}
}
