/*
 * Builds a home screen as one RecyclerView whose first row is an inflated header and whose later
 * rows list brands. The header holds an auto-scrolling banner, nine image slots and four shortcut
 * icons. Data arrives through a chain of three event-bus requests: the today list fills the
 * banner, and its success posts the prefecture request that fills the header slots. That success
 * in turn posts the brand request that installs the adapter. Each stage starts only when the
 * previous one reported ok, so a failure stops the chain there. Clicks on tagged views open a web
 * page, behind a login check except for banner pages and brand rows.
 */
package com.yl.yulong.activity.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.adapter.DImagePagerAdapter;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.ui.AutoScrollViewPager;
import com.pelvitec.dframe.ui.ViewImageTextVertical;
import com.pelvitec.dframe.util.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.BaseFragment;
import com.yl.yulong.activity.LoginActivity_;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.PrefectureModel;
import com.yl.yulong.ui.bitmap.PicassoUtils;
import com.yl.yulong.ui.custom.CustomTitle;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ResourceAsColor")
@EFragment
public class HomeFragment extends BaseFragment implements DImagePagerAdapter.OnPageClickListener,
		ViewPager.OnPageChangeListener,View.OnClickListener {
	@ViewById
	RecyclerView rcv_main_layout;
	public static final int DEFAULT_PAGE = 1;

	LinearLayoutManager layoutManager;
	@Override
	public int getLayoutId() {
		return R.layout.home_index;
	}

	private View headerView;
	private AutoScrollViewPager viewpager;
	private CirclePageIndicator indicator;
	private CustomTitle home_item_naked_price;
	private ImageView iv_naked_price_left;
	private ImageView iv_naked_price_top;
	private ImageView iv_naked_price_left_botton;
	private ImageView iv_naked_price_botton;
	private ImageView iv_bb_left;
	private ImageView iv_bb_right;
	private CustomTitle home_item_haze_more;
	private ImageView iv_haze;
	private ViewImageTextVertical vitv_quick_to_buy;
	private ViewImageTextVertical vitv_auction;
	private ViewImageTextVertical vitv_experience_store;
	private ViewImageTextVertical vitv_yulong_shop;
	private ImageView iv_new_left;
	private ImageView iv_new_right;

	/**
	 * Banner entries from the today request; onPageClick indexes into this list by page position.
	 */
	private List<PrefectureModel> tops;
	/**
	 * Brand entries handed to MainAdapter, one list row each after the header.
	 */
	private List<PrefectureModel> top2;
	@ViewById
    SwipeRefreshLayout index_swipe_refresh_layout;
	/**
	 * Disables pull-to-refresh while the banner is being dragged so horizontal swipes aren't taken
	 * as a refresh gesture, and re-enables it on release or cancel. Returning false leaves the
	 * event to the pager itself.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				index_swipe_refresh_layout.setEnabled(false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 手指松开后重新允许下拉刷新
				index_swipe_refresh_layout.setEnabled(true);
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Inflates the header with the RecyclerView as parent but without attaching it, so it gets
	 * RecyclerView layout params while MainAdapter places it as row 0. Its views are looked up on
	 * the header because it isn't part of the fragment's own layout.
	 */
	private void initView() {
		layoutManager = new LinearLayoutManager(getActivity());
		rcv_main_layout.setHasFixedSize(true);
		rcv_main_layout.setLayoutManager(layoutManager);
		headerView = LayoutInflater.from(mContext).inflate(R.layout.home_head_layout, rcv_main_layout, false);
		viewpager = (AutoScrollViewPager) headerView.findViewById(R.id.viewpager);
		indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
		iv_new_left = (ImageView) headerView.findViewById(R.id.iv_new_left);
		iv_new_left.setOnClickListener(this);
		iv_new_right = (ImageView) headerView.findViewById(R.id.iv_new_right);
		iv_new_right.setOnClickListener(this);
		home_item_naked_price = (CustomTitle) headerView.findViewById(R.id.home_item_naked_price);
		iv_naked_price_left = (ImageView) headerView.findViewById(R.id.iv_naked_price_left);
		iv_naked_price_top = (ImageView) headerView.findViewById(R.id.iv_naked_price_top);
		iv_naked_price_left_botton = (ImageView) headerView.findViewById(R.id.iv_naked_price_left_botton);
		iv_naked_price_botton = (ImageView) headerView.findViewById(R.id.iv_naked_price_botton);
		iv_bb_left = (ImageView) headerView.findViewById(R.id.iv_bb_left);
		iv_bb_right = (ImageView) headerView.findViewById(R.id.iv_bb_right);
		// Preset targets for the two baby-product images; a successful prefecture response later
		// replaces them with the jump URLs of entries 6 and 7.
		iv_bb_left.setTag("http://www.mallsite.example/pre_package/mom");
		iv_bb_right.setTag("http://www.mallsite.example/pre_package/child");
		
		iv_naked_price_left.setOnClickListener(this);
		iv_naked_price_top.setOnClickListener(this);
		iv_naked_price_left_botton.setOnClickListener(this);
		iv_naked_price_botton.setOnClickListener(this);
		iv_bb_left.setOnClickListener(this);
		iv_bb_right.setOnClickListener(this);
		home_item_haze_more = (CustomTitle) headerView.findViewById(R.id.home_item_haze_more);
		iv_haze = (ImageView) headerView.findViewById(R.id.iv_haze);
		iv_haze.setOnClickListener(this);
		// The four shortcut icons keep the fixed target pages set here; no response handler
		// overwrites their tags.
		vitv_quick_to_buy = (ViewImageTextVertical) headerView.findViewById(R.id.vitv_quick_to_buy);
		vitv_quick_to_buy.setTag("http://www.mallsite.example/appgoods/quickbuy");
		vitv_auction = (ViewImageTextVertical) headerView.findViewById(R.id.vitv_auction);
		vitv_auction.setTag("http://www.mallsite.example/auction/nowshow");
		vitv_experience_store = (ViewImageTextVertical) headerView.findViewById(R.id.vitv_experience_store);
		vitv_experience_store.setTag("http://www.mallsite.example/tiyandian/yltyd");

		vitv_yulong_shop = (ViewImageTextVertical) headerView.findViewById(R.id.vitv_yulong_shop);
		vitv_yulong_shop.setTag("http://www.mallsite.example/home/yl_way");

		vitv_quick_to_buy.setOnClickListener(this);
		vitv_auction.setOnClickListener(this);
		vitv_experience_store.setOnClickListener(this);
		vitv_yulong_shop.setOnClickListener(this);
	}

	@Override
	public void init() {
		initView();
		// Pull-to-refresh restarts the whole chain from the banner request.
		index_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData();
			}
        });
		getData();
	}

	/**
	 * Starts the chain by posting the today request, whose TopListEvent handler continues it. The
	 * TypeToken tells the event engine to parse the body as a list of PrefectureModel.
	 */
	private void getData() {
		RequestEvent<PrefectureModel> event = new RequestEvent<PrefectureModel>();
		event.event = new EventList.TopListEvent();
		event.type = new TypeToken<List<PrefectureModel>>() {
		}.getType();
		event.url = "http://www.mallsite.example/app/gettoday";
		EventEngine.post(event);
	}
	/**
	 * Second stage, posted only from the TopListEvent handler after a successful banner load.
	 */
	private void requestTopThreePrefecture() {
		RequestEvent<PrefectureModel> event = new RequestEvent<PrefectureModel>();
		event.event = new EventList.PrefectureEvent();
		event.type = new TypeToken<List<PrefectureModel>>() {
		}.getType();
		event.url = "http://www.mallsite.example/app/newprefecture";
		EventEngine.post(event);
	}
	/**
	 * Maps response entries by fixed position: 0 and 1 go to the new-item pair, and 2 to 5 to the
	 * naked-price block, with 2 also supplying its title. 6 and 7 go to the baby images, and 8 to
	 * the haze block and its title. Indices 0 through 8 are read, so the response has to hold at
	 * least nine entries. Each jump URL is stored as the view's tag, which onClick reads later.
	 */
	public void onEventMainThread(EventList.PrefectureEvent event) {
		if (event.ok) {
			List<PrefectureModel> prefectureModels = event.data.dataList;
			PrefectureModel p = null;
			p = prefectureModels.get(0);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_new_left);
			iv_new_left.setTag(p.getJumpUrl());
			p = prefectureModels.get(1);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_new_right);
			iv_new_right.setTag(p.getJumpUrl());
			p = prefectureModels.get(2);
			home_item_naked_price.setTitle(p.title);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_naked_price_left);
			iv_naked_price_left.setTag(p.getJumpUrl());
			p = prefectureModels.get(3);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_naked_price_top);
			iv_naked_price_top.setTag(p.getJumpUrl());
			p = prefectureModels.get(4);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_naked_price_left_botton);
			iv_naked_price_left_botton.setTag(p.getJumpUrl());
			p = prefectureModels.get(5);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_naked_price_botton);
			iv_naked_price_botton.setTag(p.getJumpUrl());
			p = prefectureModels.get(6);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_bb_left);
			iv_bb_left.setTag(p.getJumpUrl());
			p = prefectureModels.get(7);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_bb_right);
			iv_bb_right.setTag(p.getJumpUrl());
			p = prefectureModels.get(8);
			home_item_haze_more.setTitle(p.title);
			PicassoUtils.getNorImage(mContext, p.getImage(), iv_haze);
			iv_haze.setTag(p.getJumpUrl());
			// The brand request goes out only after the header slots are filled.
			sendRequestForRe();
		}
	}

	public void onEventMainThread(EventList.TopListEvent event) {
		// The refresh spinner is stopped whether or not the request succeeded, since every refresh
		// starts with this stage.
		index_swipe_refresh_layout.setRefreshing(false);
		if (event.ok) {
            tops = event.data.dataList;
			// Image paths in the response are relative, so each one is prefixed with the site's
			// base address; three entries give a three-page banner.
			int size = tops.size();
			String[] img1 = new String[size];
				for (int i = 0; i < img1.length; i++) {
					img1[i] = "http://www.mallsite.example" + tops.get(i).img;
				}
				DImagePagerAdapter adapter = new DImagePagerAdapter(
						getActivity(), img1);
				adapter.setPageClickListener(this);
				adapter.setOptions(R.drawable.image_loading,
						R.drawable.image_fail_big);

				viewpager.setAdapter(adapter);
				// Pages advance every 3000 ms, and the touch listener keeps manual drags from
				// starting a refresh.
				viewpager.setInterval(3000);
				viewpager.startAutoScroll();
				viewpager.setOnTouchListener(onTouchListener);

				indicator.setViewPager(viewpager);
				indicator.setOnPageChangeListener(this);
			// The chain continues only after the banner is set up.
			requestTopThreePrefecture();
		}
	}
	//大牌好货的数据
	private void sendRequestForRe(){
		// Third stage, posted from the prefecture handler; its BrandListEvent handler builds the
		// list.
		RequestEvent<PrefectureModel> event3 = new RequestEvent<PrefectureModel>();
		event3.event = new EventList.BrandListEvent();
		event3.type = new TypeToken<List<PrefectureModel>>() {
		}.getType();
		event3.url = "http://www.mallsite.example/app/getbrand ";
		EventEngine.post(event3);
	}
	/**
	 * A new adapter is created on every successful response, so a refresh replaces the list rather
	 * than appending to it. The same header view is reused as row 0, and the list becomes visible
	 * only here.
	 */
	public void onEventMainThread(EventList.BrandListEvent event) {
		if(event.ok){
			top2 = event.data.dataList;
			mAadapter = new MainAdapter(headerView);
			mAadapter.setData(top2);
			//设置适配器
			rcv_main_layout.setAdapter(mAadapter);
			rcv_main_layout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onPageClick(int position) {
		// Banner pages open directly without a login check; the relative jump URL gets the same
		// base-address prefix as the images.
		enterVeb("http://www.mallsite.example" + tops.get(position).jumpurl);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		// 数据加载前图片尚无跳转地址
		if (v.getTag() == null) {
			return;
		}
		// Every tagged view, listed or not, goes through the login-checked opener with its tag as
		// the URL.
		switch (v.getId()) {
		case R.id.vitv_quick_to_buy:
		case R.id.vitv_auction:
		case R.id.vitv_experience_store:
		case R.id.vitv_yulong_shop:
		case R.id.iv_bb_left:
		case R.id.iv_bb_right:
			enterVebCheckUser(v.getTag().toString());
			break;
		default:
			enterVebCheckUser(v.getTag().toString());
			break;
		}
	}

	private void enterVeb(String url) {
		getActivity().startActivity(
				WebViewActivity3_.intent(getActivity()).url(url).get());
		// overridePendingTransition has to follow startActivity for the custom enter and exit
		// animations to apply to this transition.
		getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
	/**
	 * Blank URLs are ignored. When the user isn't logged in, the login screen opens instead and
	 * the URL isn't passed along, so the user has to tap again after logging in.
	 */
	private void enterVebCheckUser(String url) {
		if (!StringUtils.isBlank(url)) {
			if (AppContext.isLogin()) {
				enterVeb(url);
			}else {
			    Intent i = new Intent(getActivity(), LoginActivity_.class);
			    startActivity(i);

			}
		}
	}
	/**
	 * Set when brand data arrives and null until then.
	 */
	MainAdapter mAadapter;
	/**
	 * Row 0 is always the shared header view, and row n (n ≥ 1) binds brand n−1.
	 */
	class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int ITEM_VIEW_TYPE_HEADER = 0;
		private static final int ITEM_VIEW_TYPE_ITEM = 1;
		private View header;
		public MainAdapter(View header) {
			this.header = header;
		}
		
		private List<PrefectureModel> data;

		public void setData(List<PrefectureModel> data) {
			this.data = data;
		}

		public PrefectureModel getItem(int position) {
			return data.get(position);
		}

		@Override
		public int getItemCount() {
			// With no data yet only the header row counts; with four brands there are five rows.
			return data == null ? 1 : data.size() + 1;
		}

		public boolean isHeader(int position) {
			return position == 0;
		}

		@Override
		public int getItemViewType(int position) {
			return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
			if (!isHeader(position)) {
				ShopHolder holder = (ShopHolder) viewholder;
				// Shifts by one for the header, so row 3 binds brand 2.
				final PrefectureModel goodsModel = getItem(position - 1);
				holder.brand_item_tv1.setText(goodsModel.title);
				PicassoUtils.getImageHeader(mContext, goodsModel.getImage(), holder.brand_item_image);
				// Brand images open their page without a login check.
				holder.brand_item_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						enterVeb(goodsModel.getJumpUrl());
					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The header row wraps the prebuilt header view instead of inflating one; binding
			// skips header rows, so the holder's lookups on it go unused.
			if (viewType == ITEM_VIEW_TYPE_HEADER) {
				return new ShopHolder(header);
			}
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item, parent, false);
		 return	new ShopHolder(root);

		}

	}

	/**
	 * Holds the brand image and title, looked up once per inflated row.
	 */
	class ShopHolder extends RecyclerView.ViewHolder {
		ImageView brand_item_image;
		TextView brand_item_tv1;
		public ShopHolder(View itemView) {
			super(itemView);
			brand_item_image = (ImageView) itemView.findViewById(R.id.brand_item_image);
			brand_item_tv1 = (TextView) itemView.findViewById(R.id.brand_item_tv1);
		}
	}
}
