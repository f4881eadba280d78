/*
 * A thread-safe map of UserInfo values keyed by string, adding no members.
 */
package com.brinoto.service;

import com.brinoto.model.UserInfo;

import java.util.concurrent.ConcurrentHashMap;

public class UserInfoStore extends ConcurrentHashMap<String, UserInfo> {

}
