package com.brinoto.push;

/**
 * Defines general push operations
 * <p>
 * 推送客户端定义:<br>
 * 
 */

public interface PushClient {
	/**
	 * Implementations gather their own inputs; callers only choose binding or unbinding.
	 */
	public void bind();
	public void unbind();
}
