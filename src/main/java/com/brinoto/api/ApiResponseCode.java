/*
 * Integer codes compared against a response's meta code; handleResponse checks CODE_SUCCESS and
 * CODE_UNAUTHORIZED. Every field is public static but not final, so each is read at run time. Each
 * alias copies its source's value once, when the class initializes.
 */
package com.brinoto.api;

public class ApiResponseCode {

	/**
	 * CODE_DEFAULT is 0, the same value getMetaCode returns when a response has no meta object.
	 */
	public static int CODE_DEFAULT									= 0x00;
    public static int CODE_SUCCESS                                  = 0x01;
	/**
	 * In decimal these are 401, 403 and 500; a meta code of 401 ends the session in
	 * handleResponse.
	 */
	public static int CODE_UNAUTHORIZED								= 0x191;
	public static int CODE_FORBIDDEN								= 0x193;
	public static int CODE_SERVER_ERROR                             = 0x1f4;
	
	/**
	 * Each hex literal equals the decimal number in its name; for example, 0X9c40 is 40000 and
	 * 0X9c4a is 40010.
	 */
	public static int ERROR_40000                                   = 0X9c40;
	public static int ERROR_40001                                   = 0X9c41;
	public static int ERROR_40002                                   = 0X9c42;
	public static int ERROR_40003                                   = 0X9c43;
	public static int ERROR_40004                                   = 0X9c44;
	public static int ERROR_40005                                   = 0X9c45;
	public static int ERROR_40006                                   = 0X9c46;
	/**
	 * Declared out of numeric order: 0X9c72 is 40050.
	 */
	public static int ERROR_40050                                   = 0X9c72;
	public static int ERROR_40007                                   = 0X9c47;
	public static int ERROR_40008                                   = 0X9c48;
	public static int ERROR_40009                                   = 0X9c49;
	public static int ERROR_40010                                   = 0X9c4a;
	public static int ERROR_40011                                   = 0X9c4b;
	public static int ERROR_40012                                   = 0X9c4c;
	public static int ERROR_40013                                   = 0X9c4d;
	public static int ERROR_40014                                   = 0X9c4e;
	public static int ERROR_40015                                   = 0X9c4f;
	public static int ERROR_40016                                   = 0X9c50;
	public static int ERROR_40017                                   = 0X9c51;
	public static int ERROR_40018                                   = 0X9c52;
	public static int ERROR_40019                                   = 0X9c53;
	public static int ERROR_40020                                   = 0X9c54;
	public static int ERROR_40021                                   = 0X9c55;
	public static int ERROR_40022                                   = 0X9c56;
	public static int ERROR_40023                                   = 0X9c57;
	public static int ERROR_40024                                   = 0X9c58;
	public static int ERROR_40025                                   = 0X9c59;
	public static int ERROR_40026                                   = 0X9c5a;
	public static int ERROR_40027                                   = 0X9c5b;
	public static int ERROR_40028                                   = 0X9c5c;
	public static int ERROR_40029                                   = 0X9c5d;
	public static int ERROR_40030                                   = 0X9c5e;
	public static int ERROR_40031                                   = 0X9c5f;
	public static int ERROR_40032                                   = 0X9c60;
	public static int ERROR_40033                                   = 0X9c61;
	public static int ERROR_40034                                   = 0X9c62;
	public static int ERROR_40044                                   = 0X9c6c;
	public static int ERROR_40045                                   = 0X9c6d;
	public static int ERROR_40046                                   = 0X9c6e;
	public static int ERROR_40047                                   = 0X9c6f;
	public static int ERROR_40048                                   = 0X9c70;
	public static int ERROR_40049                                   = 0X9c71;
	/**
	 * The post or comment a request names is gone (the stand-in server answers 40020).
	 */
	public static int DELETE_ERROR                                  = ERROR_40020;

	/** Codes the screens name; several names from different screens share one code. */
	public static int USER_INVALID                                  = ERROR_40010;
	/**
	 * These aliases resolve to 40033, 40044 and 40006.
	 */
	public static int MESSAGE_REJECTED                              = ERROR_40033;
	public static int SHOW_ERROR_MESSAGE                            = ERROR_40044;
	public static int LOGIN_DENIED                                  = ERROR_40006;
	/**
	 * From here on the codes are written as decimal literals in the same 40000 range.
	 */
	public static int HISTORY_CLEARED                               = 40035;
	public static int SILENT_ERROR                                  = 40036;
	public static int FRIEND_LIMIT_REACHED                          = 40040;
	/**
	 * Two more names share 40040; changing FRIEND_LIMIT_REACHED after class initialization would
	 * not change these copies, because each copied the value once.
	 */
	public static int ADD_FRIEND_USER_MAX                           = FRIEND_LIMIT_REACHED;
	public static int ERROR_FRIEND_IS_FULL                          = FRIEND_LIMIT_REACHED;
	public static int INVITE_REQUIRED                               = 40041;
	/**
	 * Both take 40041, the value of INVITE_REQUIRED, so screens checking either name react to the
	 * same code.
	 */
	public static int ADD_FRIEND_USER_CONFIRM                       = INVITE_REQUIRED;
	public static int ERROR_GREET_HI_REPEAT                         = INVITE_REQUIRED;
	public static int REQUEST_DENIED                                = 40042;
	/**
	 * Both share 40042 with REQUEST_DENIED, so code alone cannot tell these cases apart.
	 */
	public static int ADD_FRIEND_USER_FIGURE                        = REQUEST_DENIED;
	public static int ERROR_FRIEND_IS_IN_BLOCKLIST                  = REQUEST_DENIED;
	/**
	 * Resolves through DELETE_ERROR to 40020, the same value as the 0X9c54 literal.
	 */
	public static int LINKED_POST_DEAD                              = DELETE_ERROR;
	/**
	 * 40053 has no hex-named counterpart above.
	 */
	public static int CODE_TRIES_EXCEEDED                           = 40053;
}
