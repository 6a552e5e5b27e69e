/*
 * A compound view that inflates custom_fn and shows an icon and a caption. The constructors chain
 * down to the three-argument one. It fills the child views first, then applies the fn_icon and
 * fn_caption XML attributes through setLogo and setTitle. setLogo remembers the last resource id
 * so that an unchanged icon is not reloaded.
 */
package com.yl.yulong.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.yulong.R;

public class HeadFnLinearLayout extends LinearLayout {

    private ImageView ivLogo;
    private TextView tvTitle;
	
	public HeadFnLinearLayout(Context context) {
		this(context,null);
	}
	/**
	 * Resource id last shown by setLogo; 0 means the image was cleared or never set.
	 */
	private int ivLogoRes;

	public HeadFnLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public HeadFnLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs);
		// The child views must exist before the attributes are read, because setLogo and setTitle
		// write into them.
		initView();
		// 1.得到属性集
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.custom_fn);
		// 2.得到属性的个数
		int count=a.getIndexCount();
		// 3.遍历属性的值
		for(int i=0;i<count;i++){
			// 4.得到属性
			int attr=a.getIndex(i);
			// 5.根据属性索引分别处理
			switch (attr) {
			case R.styleable.custom_fn_fn_icon:
				int resourceId= a.getResourceId(attr, -1);
				setLogo(resourceId);
				break;
			case R.styleable.custom_fn_fn_caption:{
			
				String tilte= a.getString(attr);
				setTitle(tilte);
				break;
			}
			default:
				break;
			}
		}
		
		// Frees the TypedArray once every attribute has been read; it must not be used after this.
		a.recycle();
	}

	private void initView(){
		View.inflate(getContext(), R.layout.custom_fn, this);
		tvTitle=(TextView) findViewById(R.id.tv1);
		ivLogo = (ImageView) findViewById(R.id.iv1);
 
	}

	 public void setLogo(int resid) {
			// A repeated nonzero id returns early, while 0 always clears the image: setLogo(5)
			// twice loads the drawable once, and setLogo(0) sets a null drawable.
			if (resid != 0 && resid == ivLogoRes) {
				return;
			}
			Drawable d = null;
			if(resid != 0) {
				d = getContext().getResources().getDrawable(resid);	
			}
			ivLogo.setImageDrawable(d);
			ivLogoRes = resid;
		}
     public void setTitle(String tilte){
    	 tvTitle.setText(tilte);
     }
		@Override
		public void setEnabled(boolean enabled) {
			// The enabled state is passed to both children, so they show the same state as the
			// row.
			super.setEnabled(enabled);

			tvTitle.setEnabled(enabled);
			ivLogo.setEnabled(enabled);
		}
		
		
		public ImageView getIvLogo(){
			return ivLogo;
		}
}
