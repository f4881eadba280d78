package com.brinoto.service;

import com.brinoto.model.PhotoInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 最简单的内存缓存： 键值对，没有容量限制
 */
public class PhotoInfoStore extends ConcurrentHashMap<String, PhotoInfo> {

}
