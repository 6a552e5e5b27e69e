package com.yl.yulong.ui.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yl.yulong.R;

/**
 *加载图片的工具类
 */
public class PicassoUtils {

	/**
	 * 普通
	 * 
	 * @param com
	 * @param url
	 * @param iv
	 */
	public static void getImageBig(Context com, String url, ImageView iv) {
		loadImage(com, url, iv, R.drawable.image_fail_big, R.drawable.image_loading);
	}

	public static void loadImage(Context com, String url, ImageView iv,
			int imageFail, int loading) {
		Picasso.with(com).load(url).error(imageFail).placeholder(loading).into(iv); 
	}

	/**
	 * 较大图
	 * 
	 * @param com
	 * @param url
	 * @param iv
	 */
	public static void getImageBig2(Context com, String url, ImageView iv) {
		loadImage(com, url, iv, R.drawable.image_fail_nor1, R.drawable.image_loading);
	}

	/**
	 * 小图1
	 * 
	 * @param com
	 * @param url
	 * @param iv
	 */
	public static void getNorImage(Context com, String url, ImageView iv) {
		loadImage(com, url, iv, R.drawable.image_fail_nor1, R.drawable.image_loading);
	}
	/**
	 * 头像图片
	 * 
	 * @param com
	 * @param url
	 * @param iv
	 */
	public static void getImageHeader(Context com, String url, ImageView iv) {
		loadImage(com, url, iv, R.drawable.image_fail_big, R.drawable.image_loading);
	}
	/**
	 * logo
	 * 
	 * @param com
	 * @param url
	 * @param iv
	 */
	public static void getImagLogo(Context com, String url, ImageView iv) {
		loadImage(com, url, iv, R.drawable.login_online, R.drawable.image_loading);
	}
	
	/**
	 * 加载本地资源图片
	 * @param mContext 上下文
	 * @param imageView 显示图片的控件
	 * @param res 图片Id
	 */
	public static void loadLocalImageToView(Context mContext, ImageView imageView,int res){
		Picasso.with(mContext).load(res).into(imageView);
	}
	
}
