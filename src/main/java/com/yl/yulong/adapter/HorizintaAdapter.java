package com.yl.yulong.adapter;

/**
 * 横向列表适配器
 */
public class HorizintaAdapter {
}
