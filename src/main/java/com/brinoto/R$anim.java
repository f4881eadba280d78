/*
 * Declares one int ID per animation name and nothing else: no methods and no state. All 59 values
 * share the 0x7f04 high half and count up by one in declaration order, which is alphabetical, from
 * 0x7f040000 to 0x7f04003a.
 */
package com.brinoto;

/**
 * 定义动画相关的资源ID. <br/>
 */
public final class R$anim {
	/**
	 * Each field is a static final int set from a literal, so it is a compile-time constant. Java
	 * copies the number into any class that reads it, so a changed value reaches those classes
	 * only when they are recompiled.
	 */
	public static final int abc_fade_in = 0x7f040000;

	public static final int abc_fade_out = 0x7f040001;

	public static final int abc_grow_fade_in_from_bottom = 0x7f040002;

	public static final int abc_popup_enter = 0x7f040003;

	public static final int abc_popup_exit = 0x7f040004;

	public static final int abc_shrink_fade_out_from_bottom = 0x7f040005;

	public static final int abc_slide_in_bottom = 0x7f040006;

	public static final int abc_slide_in_top = 0x7f040007;

	public static final int abc_slide_out_bottom = 0x7f040008;

	public static final int abc_slide_out_top = 0x7f040009;

	/**
	 * alpha动画
	 */
	public static final int alpha = 0x7f04000a;

	/**
	 * 渐变显示动画
	 */
	public static final int alpha_in = 0x7f04000b;

	/**
	 * Holds 0x7f04000c, directly after alpha_in at 0x7f04000b, because the IDs follow the sorted
	 * names.
	 */
	public static final int alpha_in_300 = 0x7f04000c;

	/**
	 * 渐变消失动画
	 */
	public static final int alpha_out = 0x7f04000d;

	public static final int alpha_out_300 = 0x7f04000e;

	public static final int decelerate_cubic = 0x7f04000f;

	public static final int decelerate_quint = 0x7f040010;

	/**
	 * The dialog_ entries form the block 0x7f040011 to 0x7f040016. Every value in the class is
	 * distinct, so any set of them can serve as case labels in one switch.
	 */
	public static final int dialog_down_exit = 0x7f040011;

	public static final int dialog_enter = 0x7f040012;

	public static final int dialog_exit = 0x7f040013;

	public static final int dialog_scale_enter = 0x7f040014;

	public static final int dialog_scale_exit = 0x7f040015;

	public static final int dialog_up_enter = 0x7f040016;

	/**
	 * 从下进入动画
	 */
	public static final int down_enter = 0x7f040017;

	public static final int fab_in = 0x7f040018;

	public static final int fab_out = 0x7f040019;

	/**
	 * 渐变淡入动画
	 */
	public static final int fade_in = 0x7f04001a;

	public static final int fade_out = 0x7f04001b;

	/** 从下进入,渐变显示动画 **/
	public static final int fade_up_in = 0x7f04001c;

	public static final int fading_in = 0x7f04001d;

	/**
	 * 从下向上渐隐消失
	 */
	public static final int fading_up = 0x7f04001e;

	public static final int focus_auto = 0x7f04001f;

	/**
	 * The four fragment_slide entries take 0x7f040020 to 0x7f040023, left before right and enter
	 * before exit.
	 */
	public static final int fragment_slide_left_enter = 0x7f040020;

	public static final int fragment_slide_left_exit = 0x7f040021;

	public static final int fragment_slide_right_enter = 0x7f040022;

	public static final int fragment_slide_right_exit = 0x7f040023;

	/**
	 * 心形点击动画
	 */
	public static final int heart_click = 0x7f040024;

	public static final int loading_rotate = 0x7f040025;

	/** 从上到下loading动画 **/
	public static final int loading_up_to_down = 0x7f040026;

	public static final int multiple_dismiss = 0x7f040027;

	public static final int multiple_show = 0x7f040028;

	public static final int no_anim = 0x7f040029;

	public static final int overshoot_interpolator = 0x7f04002a;

	public static final int playlist_down_in = 0x7f04002b;

	public static final int playlist_down_out = 0x7f04002c;

	public static final int playlist_slide_in = 0x7f04002d;

	public static final int playlist_slide_out = 0x7f04002e;

	public static final int rotate_spinner = 0x7f04002f;

	public static final int slide_in = 0x7f040030;

	public static final int slide_left_overshoot = 0x7f040031;

	public static final int slide_out = 0x7f040032;

	public static final int slide_right_overshoot = 0x7f040033;

	/**
	 * snackbar进场动画
	 */
	public static final int snackbar_in = 0x7f040034;

	/**
	 * snackbar出场动画
	 */
	public static final int snackbar_out = 0x7f040035;

	public static final int translate_fading_up = 0x7f040036;

	public static final int up_exit = 0x7f040037;

	public static final int up_fade_in = 0x7f040038;

	public static final int waterfall_pop_slidein_toptobuttom = 0x7f040039;

	/**
	 * This is the highest value, 0x7f04003a. It is 58 above 0x7f040000, which matches its place as
	 * the 59th constant.
	 */
	public static final int waterfall_pop_slideout_buttomtotop = 0x7f04003a;

}
