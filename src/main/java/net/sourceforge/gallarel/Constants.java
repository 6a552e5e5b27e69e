package net.sourceforge.gallarel;

/**
 * 微信配置
 */
public class Constants {

	/** 微信开放平台的应用ID，由WXLib设置 */
	public static String APP_ID;
}
