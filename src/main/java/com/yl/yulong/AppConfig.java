package com.yl.yulong;

import java.io.File;

/**
 * 应用配置常量
 */
public class AppConfig {

	/** 裁剪后待上传的头像文件，放在应用缓存目录 */
	public static String CACHE_USERLOGO = new File(AppContext.getInstance().getCacheDir(),
			"userlogo.jpg").getPath();
}
