/*
 * Builds a loading popup from the loding_popu layout and keeps it in a static field, so the static
 * clearPopu can close it without an instance.
 */
package com.yl.yulong.code.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yl.yulong.R;

public class LoadingPopu{
      
     private Context context;
     private ImageView image;
    
	public LoadingPopu(Context context){
		this.context = context;
	}
	/**
	 * Shared by all callers; each showPopu call replaces the reference.
	 */
	private static PopupWindow popup;
	
	/**
	 * Does nothing before the first showPopu call, while the field is still null.
	 */
	public static void clearPopu(){
		if (popup != null)
			popup.dismiss();
	}
	public static void showPopu(Context context){
		popup = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.loding_popu, null),
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
