package com.yl.yulong.adapter;

/**
 * 好友列表适配器
 */
public class FriendsAdapter {
}
