/*
 * Binds BaseResponse's payload type to PostInfo and adds nothing else.
 */
package com.brinoto.model;

public class PostInfoBaseResponse extends BaseResponse<PostInfo> {

}
