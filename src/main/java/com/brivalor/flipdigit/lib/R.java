package com.brivalor.flipdigit.lib;

/** Auto-generated: DO NOT EDIT */

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020061;

		public static final int digit_0_lower = 0x7f020044;
		public static final int digit_0_upper = 0x7f020045;

		public static final int digit_1_lower = 0x7f020046;
		public static final int digit_1_upper = 0x7f020047;

		public static final int digit_2_lower = 0x7f020048;
		public static final int digit_2_upper = 0x7f020049;

		public static final int digit_3_lower = 0x7f02004a;
		public static final int digit_3_upper = 0x7f02004b;

		public static final int digit_4_lower = 0x7f02004c;
		public static final int digit_4_upper = 0x7f02004d;

		public static final int digit_5_lower = 0x7f02004e;
		public static final int digit_5_upper = 0x7f02004f;

		public static final int digit_6_lower = 0x7f020050;
		public static final int digit_6_upper = 0x7f020051;

		public static final int digit_7_lower = 0x7f020052;
		public static final int digit_7_upper = 0x7f020053;

		public static final int digit_8_lower = 0x7f020054;
		public static final int digit_8_upper = 0x7f020055;

		public static final int digit_9_lower = 0x7f020056;
		public static final int digit_9_upper = 0x7f020057;
	}
	
	public static final class id {
		public static final int FlipMeterSpinner_image_back_lower = 0x7f09008f;
		public static final int FlipMeterSpinner_image_back_upper = 0x7f09008e;
		public static final int FlipMeterSpinner_image_front_lower = 0x7f090091;
		public static final int FlipMeterSpinner_image_front_upper = 0x7f090090;

		public static final int widget_flipmeter_spinner_1k = 0x7f090093;
		public static final int widget_flipmeter_spinner_100 = 0x7f090094;
		public static final int widget_flipmeter_spinner_10 = 0x7f090095;
		public static final int widget_flipmeter_spinner_1 = 0x7f090096;
	}

	public static final class layout {
		public static final int view_flipmeter_spinner = 0x7f030020;
		public static final int widget_flipmeter = 0x7f030022;
	}
	
	public static final class style {
	    public static final int AppBaseTheme = 0x7f080000;

	    /**
	        Application theme.
	        All customizations that are NOT specific to a particular API-level can go here.
	    */
	    public static final int AppTheme = 0x7f080001;

	}
	
	public static final class anim {
		public static final int flip_point_from_middle = 0x7f040004;
		public static final int flip_point_to_middle = 0x7f040005;
	}
	
	public static final class string {
		public static final int app_name = 0x7f070000;
	}
	
	public static final class integer {
		public static final int duration_point_flip_animation = 0x7f060000;
	}

}
