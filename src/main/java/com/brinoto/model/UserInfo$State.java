package com.brinoto.model;

/**
 * Each state carries a fixed numeric code; compare with getValue, not ordinal.
 */
public enum UserInfo$State {
	/**
	 * 未知
	 */
	Unknown(0), 
	/**
	 * 审核中
	 */
	Auditing(1),
    /**
     * 通过
     */
	Success(2), 
	/**
	 * 被拒绝
	 */
	Denied(3), 
	/**
	 * 不显示
	 */
	NotShow(4);
	private int value;
	private UserInfo$State(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
