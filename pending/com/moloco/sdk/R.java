package com.moloco.sdk;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}
		public static int mlcColorPrimary = 0x7f04037a;
	}

	public static final class color {
		private color() {}
		public static int moloco_button_background = 0x7f0603a6;
		public static int moloco_cta_background_blue = 0x7f0603a7;
		public static int moloco_icon_button_ripple_fallback = 0x7f0603a8;
		public static int moloco_primary = 0x7f0603a9;
	}

	public static final class dimen {
		private dimen() {}
		public static int moloco_ad_badge_padding = 0x7f07031c;
		public static int moloco_banner_mute_button_size = 0x7f07031d;
		public static int moloco_default_ad_button_padding = 0x7f07031e;
		public static int moloco_default_button_size = 0x7f07031f;
		public static int moloco_moloco_vast_cta_corner_radius = 0x7f070320;
		public static int moloco_moloco_vast_cta_image_size = 0x7f070321;
		public static int moloco_moloco_vast_cta_image_text_gap = 0x7f070322;
		public static int moloco_moloco_vast_cta_max_width = 0x7f070323;
		public static int moloco_moloco_vast_cta_text_horizontal_padding = 0x7f070324;
		public static int moloco_moloco_vast_cta_text_vertical_padding = 0x7f070325;
		public static int moloco_mute_button_size = 0x7f070326;
		public static int moloco_playback_control_horizontal_padding = 0x7f070327;
		public static int moloco_playback_control_padding = 0x7f070328;
		public static int moloco_vast_cta_corner_radius = 0x7f070329;
		public static int moloco_vast_cta_height = 0x7f07032a;
		public static int moloco_vast_cta_image_size = 0x7f07032b;
		public static int moloco_vast_cta_inner_padding = 0x7f07032c;
		public static int moloco_vast_cta_max_width = 0x7f07032d;
		public static int moloco_vast_cta_min_width = 0x7f07032e;
		public static int moloco_vast_cta_stroke_width = 0x7f07032f;
		public static int moloco_vast_icon_max_size = 0x7f070330;
		public static int moloco_vast_progress_bar_corner_radius = 0x7f070331;
		public static int moloco_vast_progress_bar_height = 0x7f070332;
	}

	public static final class drawable {
		private drawable() {}
		public static int double_arrow_24 = 0x7f0802df;
		public static int ic_round_close_24 = 0x7f080434;
		public static int ic_round_replay_24 = 0x7f080435;
		public static int ic_round_skip_next_24 = 0x7f080436;
		public static int ic_round_volume_off_24 = 0x7f080437;
		public static int ic_round_volume_up_24 = 0x7f080438;
		public static int info_badge = 0x7f080494;
		public static int moloco_close = 0x7f08055c;
		public static int moloco_icon_button_background = 0x7f08055d;
		public static int moloco_moloco_vast_cta_background = 0x7f08055e;
		public static int moloco_privacy = 0x7f08055f;
		public static int moloco_replay = 0x7f080560;
		public static int moloco_skip = 0x7f080561;
		public static int moloco_star = 0x7f080562;
		public static int moloco_twotone_pause_24 = 0x7f080563;
		public static int moloco_twotone_play_arrow_24 = 0x7f080564;
		public static int moloco_twotone_volume_off_24 = 0x7f080565;
		public static int moloco_twotone_volume_up_24 = 0x7f080566;
		public static int moloco_vast_cta_background = 0x7f080567;
		public static int moloco_volume_off = 0x7f080568;
		public static int moloco_volume_on = 0x7f080569;
	}

	public static final class id {
		private id() {}
		public static int moloco_fullscreen_ad_view_id = 0x7f0a09e1;
		public static int moloco_vast_progress_bar_id = 0x7f0a09e2;
	}

	public static final class integer {
		private integer() {}
		public static int moloco_animated_visibility_fade_duration_ms = 0x7f0b0034;
		public static int moloco_playback_control_fade_duration_ms = 0x7f0b0035;
		public static int moloco_vast_renderer_crossfade_duration_ms = 0x7f0b0036;
	}

	public static final class string {
		private string() {}
		public static int com_moloco_sdk_xenoss_player_learn_more = 0x7f130703;
		public static int com_moloco_sdk_xenoss_player_skip = 0x7f130704;
		public static int moloco_mute_button_content_description = 0x7f1307fc;
		public static int moloco_mute_button_icon_content_description = 0x7f1307fd;
		public static int moloco_playback_control_icon_content_description = 0x7f1307fe;
		public static int moloco_playback_control_parent_content_description = 0x7f1307ff;
		public static int moloco_playback_control_pause = 0x7f130800;
		public static int moloco_playback_control_play = 0x7f130801;
		public static int moloco_sponsored = 0x7f130802;
	}

	public static final class style {
		private style() {}
		public static int FullscreenAdActivity = 0x7f140163;
		public static int Theme_Moloco = 0x7f140301;
	}
}
