package com.yl.yulong.code;

/**
 * 栏目
 */
public class ChannelItem {
}
