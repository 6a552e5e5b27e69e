/*
 * Contract for a screen that reports its title text.
 */
package com.yl.yulong.activity;

/**
 * 网页界面
 */
public interface IWebView {

	String getActionTitle();
}
