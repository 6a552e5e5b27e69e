/*
 * A compound row view that inflates item_more_custom, with an icon, a title and a second "more"
 * text. The constructors chain down to the three-argument one. It fills the child views first,
 * then applies the item_icon, item_caption, item_more and item_more_color attributes.
 * setLogoResource caches the last resource id in the same way as HeadFnLinearLayout.setLogo.
 */
package com.yl.yulong.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.yulong.R;

/**
 * 1.组合控件的实现步骤和复合控件的类似，需要先得声明一个xml文件
 */
public class MoreItemLinearlayout extends LinearLayout {

    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tv_more;
	/**
	 * Last id shown by setLogoResource; 0 means the image was cleared or never set.
	 */
	private int ivLogoRes;
	
	public MoreItemLinearlayout(Context context) {
		this(context,null);
	}

	public MoreItemLinearlayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public MoreItemLinearlayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		// The child views are looked up before the attribute loop, which writes into all three of
		// them.
		super(context, attrs);
		// 1.将自定义控件的布局填充到当前控件中
		initView();
		// 2.得到自定义属性的属性值
		// 2.1 得到属性集
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.custom_me_item);
		// 2.2 得到属性的个数
		int count=a.getIndexCount();
		// 2.3 遍历属性的值
		for(int i=0;i<count;i++){
			// 2.3.1 得到属性
			int attr=a.getIndex(i);
			// 2.4 根据属性索引分别处理
			switch (attr) {
			case R.styleable.custom_me_item_item_icon:
				int resourceId= a.getResourceId(attr, -1);
				setLogoResource(resourceId);
				break;
				// tv_more has no setter, so its text and colour are set only from these XML
				// attributes, here in the constructor.
				case R.styleable.custom_me_item_item_more:
					tv_more.setText(a.getString(attr));
					break;
					case R.styleable.custom_me_item_item_caption:{
						String tilte= a.getString(attr);
						setTitle(tilte);
						break;
					}
					case R.styleable.custom_me_item_item_more_color:
						// The value is taken from getColor, with green given as the fallback.
						tv_more.setTextColor(a.getColor(attr, Color.GREEN));//获取自定义类型的属性值
					break;
			
			default:
				break;
			}
		}
		// Frees the TypedArray after the loop; it must not be read after this.
		a.recycle();

		
	}

	private void initView(){
		// 将item_more_custom填充到当前的控件中
		View.inflate(getContext(), R.layout.item_more_custom, this);
		//当前控件就是指 启动自定义控件的时候所在的控件 就是当前控件
		ivLogo= (ImageView) findViewById(R.id.iv1);
	    tvTitle=(TextView) findViewById(R.id.tv1);
	    // The layout must contain iv1, tv1 and order_more. A missing id leaves that field null,
	    // and the first write to it then throws.
	    tv_more=(TextView) findViewById(R.id.order_more);
	}

	 public void setLogoResource(int resid) {
			// The same id twice returns early, and 0 always clears: setLogoResource(7) then
			// setLogoResource(7) loads once, and setLogoResource(0) sets a null drawable.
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
}
