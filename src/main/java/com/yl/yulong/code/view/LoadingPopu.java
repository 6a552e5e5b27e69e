package com.yl.yulong.code.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yl.yulong.R;

public class LoadingPopu{
      
     private Context context;
     private ImageView image;
    
	public LoadingPopu(Context context){
		this.context = context;
	}
	private static PopupWindow popup;
	
	public static void clearPopu(){
		popup.dismiss();
	}
	public static void showPopu(Context context){
		LayoutInflater.from(context).inflate(R.layout.loding_popu, null);
	}
}
