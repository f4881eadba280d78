/*
 * Declares fifteen int IDs, one per array name, numbered 0x7f0c0000 to 0x7f0c000e in alphabetical
 * order with no gaps.
 */
package com.brinoto;

/**
 * 各类数组定义. <br/>
 */
public final class R$array {
	public static final int array_all_gender = 0x7f0c0000;

	public static final int classroom_type = 0x7f0c0001;

	public static final int constellation_array = 0x7f0c0002;

	/**
	 * 学历
	 */
	public static final int degree = 0x7f0c0003;

	public static final int filter_post_array = 0x7f0c0004;

	/**
	 * 性别
	 */
	public static final int gender_array = 0x7f0c0005;

	/**
	 * 群的类型
	 */
	public static final int group_array = 0x7f0c0006;

	public static final int group_array_open = 0x7f0c0007;

	/**
	 * 职业
	 */
	public static final int profession_array = 0x7f0c0008;

	public static final int profile_edit_title = 0x7f0c0009;

	public static final int refresh_text = 0x7f0c000a;

	/**
	 * 报告图片
	 */
	public static final int report_photo = 0x7f0c000b;

	public static final int report_post = 0x7f0c000c;

	public static final int report_user_array = 0x7f0c000d;

	/**
	 * This is the last entry; 0x7f0c000e is 14 above the first value, matching its place as the
	 * fifteenth constant.
	 */
	public static final int upload_status_array = 0x7f0c000e;

}
