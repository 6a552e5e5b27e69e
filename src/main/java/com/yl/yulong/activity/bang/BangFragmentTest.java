/*
 * Shows a paged grid of commodities for a category tag, fetched page by page through EventEngine
 * with the tag sent as cid. init reads the tag from the arguments and loads page 1;
 * pull-to-refresh resets to page 1, and the AutoLoadListener callback asks for the next page when
 * scrolling triggers it. Responses arrive in onEventMainThread, which replaces the grid on page 1
 * and appends otherwise, so currentPage is the shared state that pairs each response with its
 * request. Events are registered in onResume and unregistered in onStop, and responses are only
 * applied while the fragment is visible.
 */
package com.yl.yulong.activity.bang;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.DFragment;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.ISubscriber;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.listener.AutoLoadListener;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.activity.choose.ChooseActivity_;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.adapter.ImageAdapter;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.CommodityModel;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BangFragmentTest extends DFragment implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener, ISubscriber{
	@ViewById
	LinearLayout ll_filtrate;
	@ViewById
	TextView bang_test_filtrate;
	@ViewById
	GridView bang_pull_refresh_grid;
	@ViewById
	SwipeRefreshLayout swipe_refresh_layout;
	
	private ImageAdapter imageAdapter;
	public static final int DEFAULT_PAGE = 1;
	private int currentPage = DEFAULT_PAGE;
	private String tag;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches convertView from its parent when the view is torn down; the cast expects that
		// parent to be a ViewGroup.
		if (convertView != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }
	}
	@Override
	protected void lazyLoad() {
		// init runs only once the views are bound and the fragment is visible, and then only after
		// a 500 ms delay.
		if (initViewOk && isVisible) {
			new Handler().postDelayed(new Runnable() {  
				@Override  
				public void run() {
					init();
				} 
			}, 500);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 matches the filter screen started in bang_test_filtrateClicked. The tag
		// extra is used only when no tag is set yet, and the grid then reloads from page 1 after
		// 200 ms.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			if(tag == null){
				tag = data.getStringExtra("tag");
			}
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                	currentPage = DEFAULT_PAGE;
                	getData(currentPage);
                }
            }, 200);
        }
	}
	private void sendRequestForRe(String condition ,int page){
		// Nothing is sent while the fragment is not visible; cid carries the tag and the page
		// number is sent as text, e.g. "2".
		if (isVisible) {
			RequestEvent<CommodityModel> eventt = new RequestEvent<CommodityModel>();
			eventt.event = new EventList.CommodityEvent();
			eventt.type = new TypeToken<List<CommodityModel>>(){}.getType();
			eventt.url = "http://www.shop.example/app/getgoodslist";
			eventt.put("cid", condition);
			eventt.put("page", String.valueOf(page));
			EventEngine.post(eventt);
		}
	}
	public void onEventMainThread(EventList.CommodityEvent event){
		if (isVisible) {
			swipe_refresh_layout.setRefreshing(false);
			if (!event.ok) {
				// A 404 on page 1 empties the grid, while on a later page it only shows the
				// data_empty_str toast and keeps the items already loaded.
				if (event.statusCode == 404) {
					if (currentPage > DEFAULT_PAGE) {
						ToastUtils.showBaseToast(R.string.data_empty_str, mContext);						
					}else {
						if (imageAdapter != null) {
							imageAdapter.clear();
						}
					}
				}
				// A failed later page is asked for again on the next scroll.
				if (currentPage > DEFAULT_PAGE) {
					currentPage--;
				}
			}else {
				if (imageAdapter == null) {
					imageAdapter = new ImageAdapter(mContext);
					bang_pull_refresh_grid.setAdapter(imageAdapter);
				}
				// Page 1 replaces the grid's items, and later pages append to them.
				if (currentPage == DEFAULT_PAGE) {
					imageAdapter.setData(event.data.dataList);
				}else {
					imageAdapter.addData(event.data.dataList);
				}
			}
		}
	}
	
	@Click
	void bang_test_filtrateClicked() {
		// The shared id list on HomeFragmentOne1 is cleared before the filter screen opens with
		// the current tag.
		HomeFragmentOne1.idList.clear();
        getActivity().startActivityForResult(ChooseActivity_.intent(getActivity()).tag(tag).get(), 11);
    }
	@Override  
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
		CommodityModel model = imageAdapter.getItem(position);
		// jumpurl is appended to the site root to form the page opened in WebViewActivity3_.
		enterVeb("http://www.shop.example"+model.jumpurl);
  }  
	
	     
	/**
	 * 访问外部网页
	 */
	private void enterVeb(String url) {
		getActivity().startActivity(WebViewActivity3_.intent(getActivity()).url(url).get());
	    getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerEvent();
	}

	public boolean isSameTag(String tag, String newTag) {
        // Returns false when tag is null, but newTag must be non-null.
        return newTag.equals(tag);
    }

    private void getData(int page) {
        // 当前tag
        String newTag = AppContext.getInstance().getNewTag();
        // A tag of "0" sends no request. When the app-wide tag differs from this fragment's tag,
        // the request uses the app-wide one, while the tag field itself is left unchanged.
        if (!tag.equals("0")) {
            if (!isSameTag(tag, newTag)) {
                sendRequestForRe(newTag, page);
            } else {
                sendRequestForRe(tag, page);
            }
        }
    }
    
	@Override
	public void registerEvent() {
		EventEngine.register(this);
	}
	@Override
	public void unregisterEvent() {
		EventEngine.uregister(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		unregisterEvent();
	}

	@Override
	public int getLayoutId() {
		return R.layout.bang_fragmeng_test;
	}

	@Override
	public void init() {
		bang_pull_refresh_grid.setOnScrollListener(autoLoadListener);
		swipe_refresh_layout.setOnRefreshListener(this);
		tag = getArguments().getString("tag");
		// The adapter is rebuilt on every init, so a repeated lazyLoad starts from an empty grid.
		imageAdapter = null;
		imageAdapter = new ImageAdapter(getActivity());
		bang_pull_refresh_grid.setAdapter(imageAdapter);
		bang_pull_refresh_grid.setOnItemClickListener(this);
		currentPage = DEFAULT_PAGE;
		getData(currentPage);
	}
	
	//请求数据
	AutoLoadListener.AutoLoadCallBack callback = new AutoLoadListener.AutoLoadCallBack() {
	    
	    @Override
	    public void execute() {
	    	// The page is advanced before the request, and a failed response steps it back in
	    	// onEventMainThread.
	    	currentPage++;
            getData(currentPage);
	    }
	};
	AutoLoadListener autoLoadListener = new AutoLoadListener(callback) {
	    
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        super.onScrollStateChanged(view, scrollState);
	    }
	};
	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the response replace the grid rather than append to it.
		currentPage = DEFAULT_PAGE;
		getData(currentPage);
	}
}
