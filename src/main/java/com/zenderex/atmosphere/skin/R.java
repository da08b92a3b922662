package com.zenderex.atmosphere.skin;

public final class R {
	private R() {}

	public static final class color {
		private color() {}

		public static int brandOnwarning = 0x7f060026;
		public static int brandwarning = 0x7f060027;
		public static int button_color_1 = 0x7f06002e;
		public static int colorInverseError = 0x7f06004a;
		public static int colorInversePrimary = 0x7f06004b;
		public static int colorInverseSuccess = 0x7f06004c;
		public static int colorInverseWarning = 0x7f06004d;
		public static int colorOnError = 0x7f06004e;
		public static int colorOnInverseError = 0x7f06004f;
		public static int colorOnInverseWarning = 0x7f060050;
		public static int colorOnPrimary = 0x7f060051;
		public static int colorOnWarning = 0x7f060052;
		public static int colorWarning = 0x7f060053;
		public static int color_active = 0x7f060054;
		public static int color_battery_warning = 0x7f060055;
		public static int color_line = 0x7f060056;
		public static int color_line2 = 0x7f060057;
		public static int color_video_bottom_bg = 0x7f06005a;
		public static int color_vip_center = 0x7f06005b;
		public static int color_vip_center_a20 = 0x7f06005c;
		public static int color_vip_end = 0x7f06005d;
		public static int color_vip_end_a20 = 0x7f06005e;
		public static int color_vip_start = 0x7f06005f;
		public static int color_vip_start_a20 = 0x7f060060;
		public static int color_white_25 = 0x7f060061;
		public static int colorbg1 = 0x7f060062;
		public static int colorbg2 = 0x7f060063;
		public static int colorbgbtn = 0x7f060064;
		public static int colorbgbtnborder = 0x7f060065;
		public static int colorbgcomponent = 0x7f060066;
		public static int colorbgcomponentactive = 0x7f060067;
		public static int colorbgcomponentborder = 0x7f060068;
		public static int colorbgcomponentdisabled = 0x7f060069;
		public static int colorbgcomponentstroke = 0x7f06006a;
		public static int colorbgcontainer = 0x7f06006b;
		public static int colorbgcontaineractive = 0x7f06006c;
		public static int colorbgcontainerhigh = 0x7f06006d;
		public static int colorbgcontainerlow = 0x7f06006e;
		public static int colorbgcontainervariant = 0x7f06006f;
		public static int colorbgprimary = 0x7f060070;
		public static int colorbgquaternary = 0x7f060071;
		public static int colorbgsecondary = 0x7f060072;
		public static int colorbgsecondarycontainer = 0x7f060073;
		public static int colorbgsecondarycontaineractive = 0x7f060074;
		public static int colorbgsurface = 0x7f060075;
		public static int colorbgtertiary = 0x7f060076;
		public static int colorblack = 0x7f060077;
		public static int colorborderprimary = 0x7f060078;
		public static int colorbordersecondary = 0x7f060079;
		public static int colorchatbg_owner = 0x7f06007a;
		public static int colorchatreverse = 0x7f06007b;
		public static int colorerror = 0x7f06007c;
		public static int colorerroractive = 0x7f06007d;
		public static int colorerrordisabled = 0x7f06007e;
		public static int colorerrorfocus = 0x7f06007f;
		public static int colorerrorhover = 0x7f060080;
		public static int colorfillprimary = 0x7f060081;
		public static int colorfillquaternary = 0x7f060082;
		public static int colorfillsecondary = 0x7f060083;
		public static int colorfilltertiary = 0x7f060084;
		public static int colorgray1 = 0x7f060085;
		public static int colorgray10 = 0x7f060086;
		public static int colorgray11 = 0x7f060087;
		public static int colorgray12 = 0x7f060088;
		public static int colorgray13 = 0x7f060089;
		public static int colorgray14 = 0x7f06008a;
		public static int colorgray14_90 = 0x7f06008b;
		public static int colorgray2 = 0x7f06008c;
		public static int colorgray3 = 0x7f06008d;
		public static int colorgray4 = 0x7f06008e;
		public static int colorgray5 = 0x7f06008f;
		public static int colorgray6 = 0x7f060090;
		public static int colorgray7 = 0x7f060091;
		public static int colorgray8 = 0x7f060092;
		public static int colorgray9 = 0x7f060093;
		public static int colorgraywhite = 0x7f060094;
		public static int colorlablequaternary = 0x7f060095;
		public static int colorlablesecondary = 0x7f060096;
		public static int colorlabletertiary = 0x7f060097;
		public static int coloroverlayprimary = 0x7f060098;
		public static int coloroverlaysecondary = 0x7f060099;
		public static int colorprimariesurface = 0x7f06009a;
		public static int colorprimariesurfaceactive = 0x7f06009b;
		public static int colorprimary = 0x7f06009c;
		public static int colorprimary_a10 = 0x7f06009d;
		public static int colorprimary_a22 = 0x7f06009e;
		public static int colorprimaryactive = 0x7f06009f;
		public static int colorprimarydisabled = 0x7f0600a0;
		public static int colorprimaryfocus = 0x7f0600a1;
		public static int colorprimaryhover = 0x7f0600a2;
		public static int colorquaternary = 0x7f0600a3;
		public static int colorsuccess = 0x7f0600a4;
		public static int colorsuccessOnSuccess = 0x7f0600a5;
		public static int colorsuccessactive = 0x7f0600a6;
		public static int colorsuccessdisabl = 0x7f0600a7;
		public static int colorsuccessfocus = 0x7f0600a8;
		public static int colorsuccesshover = 0x7f0600a9;
		public static int colorsurfaceactive = 0x7f0600aa;
		public static int colortabbgprimary = 0x7f0600ab;
		public static int colortextprimary = 0x7f0600ac;
		public static int colortextquaternary = 0x7f0600ad;
		public static int colortextsecondary = 0x7f0600ae;
		public static int colortextsolidprimary = 0x7f0600af;
		public static int colortextsolidquaternary = 0x7f0600b0;
		public static int colortextsolidsecondary = 0x7f0600b1;
		public static int colortextsolidtertiary = 0x7f0600b2;
		public static int colortexttertiary = 0x7f0600b3;
		public static int colorwarning = 0x7f0600b4;
		public static int colorwarningactive = 0x7f0600b5;
		public static int colorwarningdisabled = 0x7f0600b6;
		public static int colorwarningfocus = 0x7f0600b7;
		public static int colorwarninghover = 0x7f0600b8;
		public static int dialog_color = 0x7f060130;
		public static int dialog_full_color = 0x7f060131;
		public static int icon_primary_color = 0x7f06013e;
		public static int icon_quaternary_color = 0x7f06013f;
		public static int image_error_color = 0x7f060140;
		public static int image_placeholder_color = 0x7f060141;
		public static int nb03 = 0x7f0603e9;
		public static int nb05 = 0x7f0603ea;
		public static int nb06 = 0x7f0603eb;
		public static int nb10 = 0x7f0603ec;
		public static int nb100 = 0x7f0603ed;
		public static int nb12 = 0x7f0603ee;
		public static int nb20 = 0x7f0603ef;
		public static int nb25 = 0x7f0603f0;
		public static int nb30 = 0x7f0603f1;
		public static int nb38 = 0x7f0603f2;
		public static int nb40 = 0x7f0603f3;
		public static int nb50 = 0x7f0603f4;
		public static int nb60 = 0x7f0603f5;
		public static int nb80 = 0x7f0603f6;
		public static int nb90 = 0x7f0603f7;
		public static int nw10 = 0x7f0603fb;
		public static int nw100 = 0x7f0603fc;
		public static int nw25 = 0x7f0603fd;
		public static int nw30 = 0x7f0603fe;
		public static int nw40 = 0x7f0603ff;
		public static int nw5 = 0x7f060400;
		public static int nw50 = 0x7f060401;
		public static int nw60 = 0x7f060402;
		public static int nw80 = 0x7f060403;
		public static int pressed_solid_color = 0x7f060414;
		public static int shadow_color = 0x7f06042e;
		public static int transparent = 0x7f060442;
		public static int windows_color = 0x7f060480;

	}

	public static final class dimen {
		private dimen() {}

		public static int borderradiusextrallarge = 0x7f070052;
		public static int borderradiuslarge = 0x7f070053;
		public static int borderradiusmedium = 0x7f070054;
		public static int borderradiussmall = 0x7f070055;
		public static int bottom_height = 0x7f070056;
		public static int bottom_height_assemble = 0x7f070057;
		public static int bottom_height_no_navigation_bar = 0x7f070058;
		public static int botton_borderradiusmedium = 0x7f070059;
		public static int edge_margin = 0x7f0700be;

	}

	public static final class drawable {
		private drawable() {}

		public static int shape_image_error = 0x7f080442;

	}

}
