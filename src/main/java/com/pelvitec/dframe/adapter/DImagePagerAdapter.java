/*
 * ViewPager adapter that shows one image per array entry, inflating widget_header_image as an
 * ImageView for each page. Entries containing http: or https: are loaded through Picasso,
 * optionally with the placeholder and error drawables given to setOptions. Any other entry is
 * parsed as a drawable resource id. A click on a page reports its position to the optional
 * listener, and no pager state is saved or restored.
 */
package com.pelvitec.dframe.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvitec.dframe.R;
import com.squareup.picasso.Picasso;

public class DImagePagerAdapter extends PagerAdapter {
	private Context mContext;

	public interface OnPageClickListener {
		void onPageClick(int position);
	}

	private OnPageClickListener mPageClickListener;

	/**
	 * Each entry's toString() must be a URL or an integer resource id, for example Integer 12345
	 * or "12345". Anything else makes Integer.parseInt throw NumberFormatException.
	 */
	private Object[] images;
	private int loadingImage;
	/**
	 * Zero means no options were set, and Picasso then loads without a placeholder or error image.
	 */
	private int loadErrorImage;

	public DImagePagerAdapter(Context context, Object[] images) {
		this.mContext = context;
		this.images = images;
	}

	public void setOptions(int loadingImage, int errorImage) {
		this.loadingImage = loadingImage;
		this.loadErrorImage = errorImage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object instantiateItem(final ViewGroup view, final int page) {
		final View imageLayout = View.inflate(mContext, R.layout.widget_header_image, null);
		assert imageLayout != null;
		// The layout's root view must itself be an ImageView, or this cast fails.
		final ImageView imageView = (ImageView) imageLayout;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPageClickListener != null) {
					// page is the position captured when this view was created.
					mPageClickListener.onPageClick(page);
				}
			}
		});

		// 非网络地址时按资源id加载
		if (!images[page].toString().contains("http:") && !images[page].toString().contains("https:")) {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(Integer.parseInt(images[page].toString()));
		} else {
			if (loadErrorImage != 0) {
				// loadingImage is applied only in this branch, that is, only when an error image
				// was also set.
				Picasso.with(mContext).load(images[page].toString()).error(loadErrorImage).placeholder(loadingImage).into(imageView);
			} else {
				Picasso.with(mContext).load(images[page].toString()).into(imageView);
			}
		}
		// The inflated view is added to the container and also returned as the page key.
		// isViewFromObject matches that key by equals, and destroyItem removes it.
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public OnPageClickListener getPageClickListener() {
		return mPageClickListener;
	}

	public void setPageClickListener(OnPageClickListener mPageClickListener) {
		this.mPageClickListener = mPageClickListener;
	}
}
