package com.brinoto.utils;

/**
 * 名字显示样式
 *
 */
public interface FullNameStyle {

}
