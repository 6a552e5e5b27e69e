/*
 * Shows the user's current avatar, lets them pick a new one and uploads it as a multipart request.
 * Tapping the avatar opens a picker activity for a result; onActivityResult reads the image URI
 * from its "result" extra, and handleCrop shows it and writes a copy to AppConfig.CACHE_USERLOGO.
 * The done button reads that cached file back and posts an upload event, and the reply handler
 * stores the returned icon path under user.icn and closes the screen. The cache file is the only
 * state passed from picking to uploading, so the upload sends whatever that file holds when the
 * button is pressed.
 */
package com.yl.yulong.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.litc.imagecropper.ActivityMain;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.pelvitec.dframe.event.RequestEventFile;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.ImageUtils;
import com.pelvitec.dframe.util.StringUtils;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.yl.yulong.AppConfig;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.code.view.CircleImageView;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.UserIcon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 修改头像界面
 *
 */
@EActivity
public class EditLogoAct extends BaseWaitDialogActivity implements IEventLife{

	//返回键，标题，右边按钮，显示头像
	@ViewById ImageView back;
	@ViewById TextView title,function;
	@ViewById CircleImageView iv_user_logo; 
	
	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText("修改头像");
		function.setText("完成");  
		// The stored icon value is a path appended to the server's base address.
		Picasso.with(this).load("http://www.mall.example/" + AppContext.getInstance().getShard("user.icn")).into(iv_user_logo);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_editlgo;
	}

	/** 截图片 */
	private void beginCrop(Uri source) {
		// Crops the source to a square and writes it to a file named cropped in the app's cache
		// directory.
		Uri outputUri = Uri.fromFile(new File(this.getCacheDir(), "cropped"));
		new Crop(source).output(outputUri).asSquare().start(this);
	}

	/** 裁剪返回*/
	private void handleCrop(int resultCode, Uri uri) {
		// Only RESULT_OK updates the preview and the cache; Crop.RESULT_ERROR shows a toast and
		// any other code does nothing.
		if (resultCode == RESULT_OK) {
			iv_user_logo.setImageURI(uri);
			Bitmap bitmap;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
				// Writes the bitmap to the fixed cache path that functionClicked uploads; read or
				// write failures are only printed, so the preview can change while the cache file
				// does not.
				ImageUtils.saveBitmap2file(AppConfig.CACHE_USERLOGO, bitmap, 60);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 		
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, "图片选择失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		System.out.println("resultCode==============================="+resultCode);
		// Every RESULT_OK is taken as the picker's answer whatever the request code; the image URI
		// arrives as a string in the "result" extra.
		if(resultCode == RESULT_OK){ 
			Uri uri =Uri.parse(result.getExtras().getString("result"));
			handleCrop(resultCode, uri);
		}
	}
	
	//修改头像
	@Click
	void iv_user_logoClicked(){
		Intent intent = new Intent(this, ActivityMain.class);
		intent.putExtra("status", false);
		startActivityForResult(intent, 1);
	}
	
	//返回
	@Click
	void backClicked(){
		finish();
	}
	
	//有图片时提交
	@Click
	void functionClicked(){
		//获取文件
		File file = ImageUtils.getFile(AppConfig.CACHE_USERLOGO);
		String mobile = AppContext.getInstance().getShard("user.moblie");
		String pwd = AppContext.getInstance().getShard("user.password");
		
		//调用网络线程直接接收Json为 UserIcon 
		RequestEventFile<UserIcon> event = new RequestEventFile<UserIcon>();
		event.event = new EventList.UserIconEvent();
		// Without a file the event is still posted, carrying only the message and no URL or
		// entity.
		if (file != null) {
			event.type = new TypeToken<UserIcon>() {
			}.getType();
			event.file = file;
			// The entity carries the credentials and the image; the file is also set on the event.
			event.entity = getEntity(file, mobile, pwd);
			event.url = "https://www.mall.example/app/uploadicon";
			EventEngine.post(event);
		} else {
			event.message = "请选择图片";
			EventEngine.post(event);
		}
	}
	
	//网络请求结果反馈
	public void onEventMainThread(EventList.UserIconEvent event) {
		if (!event.ok) {
			// Any failure shows a fixed upload-failed toast instead of the server message.
			ToastUtils.showToast(false, "上传失败", this);
		} else {
			UserIcon userIcon = event.data.dataSingle;
			// A success with a blank icon path shows the server message and keeps the screen open.
			if (!StringUtils.isBlank(userIcon.icon)) {
				// 修改本地配置
				AppContext.saveConfig("user.icn", userIcon.icon);
				finish();
			} else {
				ToastUtils.showToast(false, event.message, this);
			}
		}
	}
	
	//请求参数
	private HttpEntity getEntity(File fileLogo, String mobile, String pwd) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// Browser-compatible mode writes part headers as web browsers do.
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Credentials are added only when both are non-blank; the image part is always added under
		// the field name pic with the file's own name.
		if(!StringUtils.isBlank(mobile)&&!StringUtils.isBlank(pwd)){
			builder.addTextBody("mobile", mobile, AppContext.getInstance().getContentType());
			builder.addTextBody("pwd", pwd, AppContext.getInstance().getContentType());
		}
		builder.addBinaryBody("pic", fileLogo, ContentType.create("image/jpg/png"), fileLogo.getName());
		return builder.build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered on start and unregistered on stop, so upload replies are handled only while
		// the screen is visible.
		register();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegister();
	}

	@Override
	public void register() {
		EventEngine.register(this);
	}

	@Override
	public void unRegister() {
		EventEngine.uregister(this);
	}

}
