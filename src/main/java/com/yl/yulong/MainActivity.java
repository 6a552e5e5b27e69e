/*
 * Runs the app's main screen: four bottom tabs in a FragmentTabHost, and a custom action bar
 * header with a search box, a scan button and a city picker. At start-up it loads a
 * province/city/county table from a bundled JSON asset and builds a pinyin-sorted city list on a
 * background thread. It also asks for the device location to set the city, requests the classify
 * list and tries to log in again with saved credentials. Network and picker results come back
 * through the onEventMainThread callbacks. A countdown thread sends hour/minute/second strings
 * through a Handler to the category fragment shown inside the home tab.
 */
package com.yl.yulong;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.ui.dialog.MaterialDialog;
import com.pelvitec.dframe.ui.toast.Crouton;
import com.pelvitec.dframe.ui.toast.Style;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.StringUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.activity.bang.BangFragment_;
import com.yl.yulong.activity.bang.CategoryFragment;
import com.yl.yulong.activity.cart.CartFragment_;
import com.yl.yulong.activity.commodity.CommodityActivity_;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.activity.me.MeFragment_;
import com.yl.yulong.city.CharacterParser;
import com.yl.yulong.city.CityUtils;
import com.yl.yulong.city.Cityinfo;
import com.yl.yulong.city.PinyinComparator;
import com.yl.yulong.code.FileUtil;
import com.yl.yulong.code.Utils;
import com.yl.yulong.code.view.CityPopu;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.ClassifyModel;
import com.yl.yulong.model.StringModel;
import com.yl.yulong.presenter.UserPresenter;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity itself receives tab changes, header clicks and location callbacks, so each of those
 * is handled by a method below.
 */
public class MainActivity extends BaseActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener,TencentLocationListener {
	/**
	 * Request code passed to the scanner activity; onActivityResult matches on it to read the
	 * scanned barcode.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Static, so other screens can read it. init fills it with an unsorted list and mThread later
	 * replaces it with the pinyin-filled, sorted one, so a reader may see either list depending on
	 * timing.
	 */
	public static List<Cityinfo> SourceDateList;
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	/**
	 * Keyed by the member names under "area1" in the asset; each value holds the [name, code]
	 * pairs parsed by getJSONParserResultArray. couny_map is built the same way from "area2".
	 */
	private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();
	private HashMap<String, List<Cityinfo>> couny_map = new HashMap<String, List<Cityinfo>>();

	private UserPresenter mPresenter=new UserPresenter();
	/**
	 * Static so that setChange can switch tabs without an activity reference; it holds the host of
	 * the most recently initialised activity.
	 */
	static FragmentTabHost tabhost;
	private EditText searchContent;
	private String barCode;
	private String city;
	private TextView city_tv;
	private ImageView city_image;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private View headerView;
	/**
	 * This array, mImageViewArray and tab_main must line up index by index; initTabs loops over
	 * this array's length and indexes the other two with the same i.
	 */
	private final Class<?>[] MainTabFragments = { 
		HomeFragmentOne1.class, BangFragment_.class,
			CartFragment_.class, MeFragment_.class };

	private final int[] mImageViewArray = { R.drawable.tab_home,
			R.drawable.tab_classify, R.drawable.tab_cart, R.drawable.tab_me };

	/**
	 * The tab titles also serve as tab tags, so tab_main[0] is the tag used to find the home
	 * fragment in the handler, in onActivityResult and in onBackPressed.
	 */
	private String[] tab_main;
	public List<ClassifyModel> list;
	private TimeThread mRunTimeThread;
	/**
	 * Static flag checked in onBackPressed; while it is true and the cart web view can go back,
	 * back navigates that web view instead of leaving.
	 */
	public static boolean webStatus=false;
 	  public interface OnChangeDataListener{
	   public void onChange();
   }
 	 /**
 	  * Calling this while the countdown is running only replaces the remaining seconds, and the
 	  * running loop goes on from the new value; a new thread is created only when none exists or
 	  * the old one has ended.
 	  */
 	 public void runTime(long time) {
		  // 已结束的线程不能再次启动，需要重新创建
		  if(mRunTimeThread==null||mRunTimeThread.getState()==Thread.State.TERMINATED){
			  mRunTimeThread = new TimeThread();
		  }
		  
			mRunTimeThread.setTime(time);
			
			if (!mRunTimeThread.isAlive()) {
				mRunTimeThread.start();
			}
		}
 	/**
 	 * Pads a one-character number to two digits, so "5" becomes "05"; longer strings such as "12"
 	 * or "123" are returned as they are.
 	 */
 	private String addZO(String str){
		return	str.length()==1? "0"+str:str;
	}
		/**
		 * Counts timeL down once per second, posting a what=0 message with zero-padded H, M and S
		 * each tick, and a what=1 message once the count reaches zero.
		 */
		class TimeThread extends Thread implements Runnable {
			/**
			 * volatile so that a new value written by setTime from the main thread is seen by the
			 * running loop.
			 */
			public volatile long timeL;

			public void setTime(long time) {
				timeL = time;
			}

			@Override
			public void run() {
				super.run();
				// If the start value is zero or negative the loop never runs and the finish
				// message is sent at once.
				while (timeL > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// onDestroy stops the count.
						return;
					}
					// The decrement comes after the sleep, so the first tick shows one second less
					// than the start value. Example: 3725 becomes 3724, giving h=1 and
					// ms_temp=124, then h_m=2 and h_m_s=4, sent as "01", "02", "04".
					timeL--;
					int h = 0;
					int h_m = 0;
					int h_m_s = 0;
					int ms_temp = 0;
					if (timeL >= 3600) {
						h = (int) (timeL / 3600);
						ms_temp = (int) (timeL % 3600);
					}
					if (ms_temp > 0) {
						h_m = ms_temp / 60;
						h_m_s = ms_temp % 60;
					} else {
						// Reached when the value is under an hour or is a whole number of hours.
						// Example: 125 gives h_m=2 and h_m_s=5; 3600 matches neither range and
						// stays 01:00:00.
						if (timeL < 3600 && timeL >= 60) {
							h_m = (int) (timeL / 60);
							h_m_s = (int) (timeL % 60);
							
						}
					}
					// Covers the last minute. Example: 45 leaves every field at zero until this
					// line sets h_m_s to 45, shown as "00", "00", "45".
					if (h == 0 && h_m == 0 && h_m_s == 0 && timeL < 60) {
						h_m_s = (int) timeL;
					}
					
					 Bundle data = new Bundle();
					 data.putString("H",addZO(String.valueOf(h)));
					 data.putString("M",addZO(String.valueOf(h_m)));
					 data.putString("S",addZO(String.valueOf(h_m_s)));
					 Message msg = new Message();
					 msg.what = 0;
					 msg.setData(data);
					 mHandler.sendMessage(msg);

				}
				 // Sent only when the count runs out; an interrupt returns early from run and
				 // skips this message.
				 mHandler.sendEmptyMessage(1);
			}
			
		} 
		
	 	/**
	 	 * Created while the activity is being constructed on the main thread, so handleMessage
	 	 * runs there and may touch fragments. It expects the home tab's fragment to be attached
	 	 * under tab_main[0].
	 	 */
	 	private Handler mHandler = new Handler(){



			@Override
				public void handleMessage(Message msg) {
					HomeFragmentOne1 fragmentOne1 = (HomeFragmentOne1) getSupportFragmentManager()
							.findFragmentByTag(tab_main[0]);
					Fragment fragment = fragmentOne1
							.getCurrentFragment();
					
		            	switch (msg.what) {
		            	case 0:
		            	// The time bundle goes only to a CategoryFragment that is currently shown
		            	// inside the home tab; any other child fragment ignores the tick.
		            	if (fragment != null && fragment instanceof CategoryFragment) {
							CategoryFragment bf = (CategoryFragment) fragment;
							bf.setTimeBundle(msg.getData());
						}
		            		break;
		            	case 1:
		            		if (fragment != null && fragment instanceof CategoryFragment) {
		        				CategoryFragment bf = (CategoryFragment) fragment;
		        				bf.setRefreshData();
		        			}
		            		break;
		            		default:
			                }
				}
	 	};
	/**
	 * Uptime of the last back press that showed the exit prompt. Because uptime is far past 2000
	 * ms, the first press always shows the prompt.
	 */
	private long fristClickTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The forced version value is read before the online config refresh is requested, and it
		// is captured for use in the update dialog callback.
		final String version_force = MobclickAgent.getConfigParams(this, "version_force");
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.update(this);
		// Any dialog status other than 5 runs checkUpdate, so dismissing the update offer can
		// still force the app to close.
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				case 5:
					break;
				default:
					// 未选择更新时检查是否需要强制升级
					checkUpdate(version_force);
					break;
				}
			}
		});
		Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		final String url = intent.getStringExtra("url");
		String message = intent.getStringExtra("message");
		// A notification-style launch passes title, message and url extras. With a url, the dialog
		// cannot be cancelled, and its positive button opens the page in the web view.
		if (!StringUtils.isBlank(title)) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
					.title(title).content(message).positiveText("确定");
			if (!StringUtils.isBlank(url)) {
				builder.cancelable(false);
				builder.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						Intent webIntent = WebViewActivity3_.intent(MainActivity.this)
								.titleText(title).url(url).get();
						startActivity(webIntent);
						dialog.dismiss();
					}
				});
			}
			builder.build().show();
		}
	}

	/**
	 * A missing or non-numeric value fails to parse and stays 0, so nothing happens. Example: a
	 * value of "12" against installed version code 10 blanks the "ignore" entry in the update
	 * preferences, shows the toast, and one second later finishes, notifies analytics and exits
	 * the process.
	 */
	private void checkUpdate(String version_force) {
		int version_force_int = 0;
		try {
			version_force_int = Integer.parseInt(version_force);
		} catch (Exception e) {
		}
		if (version_force_int > Utils.getVersionCode(this)) {
			SharedPreferences updatePrefs = getSharedPreferences("umeng_update", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = updatePrefs.edit();
			editor.putString("ignore", "");
			editor.commit();
			Toast.makeText(this, "必须升级后才能继续使用", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
					MobclickAgent.onKillProcess(MainActivity.this);
					System.exit(0);
				}
			}, 1000);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initActionBar() {
		// The inflated header fills the toolbar as its custom view; its scan, city-present, search
		// and search-button views all send clicks to onClick.
		Toolbar actionBar = (Toolbar) findViewById(R.id.actionbar);
		setSupportActionBar(actionBar);
		this.actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_main));
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = View.inflate(MainActivity.this,
				R.layout.header_main, null);
		headerView = view;
		ActionBar.LayoutParams layout=new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		
		actionbar.setCustomView(view,layout);
		view.findViewById(R.id.qrcode).setOnClickListener(this);
		view.findViewById(R.id.city_popu_present).setOnClickListener(this);
		view.findViewById(R.id.search).setOnClickListener(this);
		view.findViewById(R.id.btn_search).setOnClickListener(this);
		searchContent=(EditText)view.findViewById(R.id.search);
		searchContent
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is handled: it hides the soft
						// keyboard, runs getSearch and returns true to consume the event. Other
						// actions return false so the default handling applies.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(v
										.getApplicationWindowToken(), 0);
							}
							getSearch();
							return true;
						}
						return false;
					}
				});

	}

	private void initTabs() {
		// Needs tabhost and tab_main already set, which init does first. The fragments are placed
		// in the realtabcontent container.
		tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int size = MainTabFragments.length;
		tabhost.getTabWidget().setBackgroundResource(R.color.white);
		tabhost.getTabWidget().setDividerDrawable(null);
		tabhost.getTabWidget().setPadding(0, 10, 0, 5);
	
		for (int i = 0; i < size; i++) {
			TabHost.TabSpec tab = tabhost.newTabSpec(tab_main[i]);
			View indicator = View.inflate(this, R.layout.indicator_main, null);

			ImageView icon = (ImageView) indicator
					.findViewById(android.R.id.icon);
			icon.setBackgroundResource(mImageViewArray[i]);

			TextView title = (TextView) indicator
					.findViewById(android.R.id.title);
			title.setText(tab_main[i]);

			tab.setIndicator(indicator);
			tabhost.addTab(tab, MainTabFragments[i], null);
		}
		// The listener is attached after the first selection, so this initial selection does not
		// run onTabChanged.
		tabhost.setCurrentTab(0);
		tabhost.setOnTabChangedListener(this);
	}

	/**
	 * 设置内容部分
	 */
	public static void setChange(int tag) {
		// tag is a tab index from 0 to 3, in the order of MainTabFragments.
		tabhost.setCurrentTab(tag);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Marks the selected tab's icon and title as selected and clears the rest, so selector
		// drawables and colours follow the current tab.
		int size = tabhost.getTabWidget().getTabCount();
		for (int i = 0; i < size; i++) {
			View v = tabhost.getTabWidget().getChildAt(i);
			if (i == tabhost.getCurrentTab()) {
				v.findViewById(android.R.id.icon).setSelected(true);
				v.findViewById(android.R.id.title).setSelected(true);
			} else {
				v.findViewById(android.R.id.icon).setSelected(false);
				v.findViewById(android.R.id.title).setSelected(false);
			}
		}
		supportInvalidateOptionsMenu();
	}

	/**
	 * 开始搜索
	 */
	private void getSearch() {
		// Non-blank text clears the box and opens the commodity list with the text as its tag and
		// status 2; blank text only shows a toast.
		String text = searchContent.getText().toString();
		if (!StringUtils.isBlank(text)) {
			searchContent.setText("");
			AppContext.startActivity(
					MainActivity.this,
					CommodityActivity_.intent(MainActivity.this).tag(text)
							.status(2).get());
		} else {
			ToastUtils.showToast(false, "请输入要查询的商品!", MainActivity.this);
		}

	}

	@Override
	public void onClick(View v) {
		// Both the scan button and the city-present view open the scanner, while the city label
		// and its arrow image open the city popup.
		switch (v.getId()) {
		// 跳转到二维码
		case R.id.qrcode:
			openCamera();
			break;
		case R.id.city_tv:
			openPopu();
			break;
		case R.id.city_image:
			openPopu();
			break;
		case R.id.city_popu_present:
			openCamera();
			break;
		case R.id.btn_search:
			getSearch();
			break;
		default:
			break;
		}
	}

	private void openCamera() {
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, CaptureActivity.class);
		intent.putExtra("zxingTitle", getResources()
				.getString(R.string.scan_text));
		// The result comes back to onActivityResult with SCANNIN_GREQUEST_CODE.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	private void openPopu() {
		// Registers for events so that the Cityinfo the popup posts reaches
		// onEventMainThread(Cityinfo). The saved location code and name are passed in so the popup
		// can start from the current city.
		EventEngine.register(MainActivity.this);
		CityPopu cityPopu=new CityPopu(MainActivity.this,headerView,couny_map,AppContext.getInstance().getShard(
				"locationCode"),AppContext.getInstance().getShard("location"),city_map, province_list);
		cityPopu.showPopu();
	}
	
	public void onEventMainThread(Cityinfo cityinfo) {
		if(cityinfo!=null){
			String couny=AppContext.getInstance().getShard("couny");
			city =AppContext.getInstance().getShard("location");
			// Shows the city alone when no county is saved or when the county equals the city;
			// otherwise it shows both, for example city "A" and county "B" become "A-B".
			if("".equals(couny)||city.equals(couny)){
				city_tv.setText(city);
			}else{
				city_tv.setText(city+"-"+couny);
			}
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// A successful scan sends the "result" extra to getCamera as the barcode; a cancelled scan
		// does nothing.
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = intent.getExtras();
				getCamera(bundle.getString("result"));
			}
			break;
		// Request code 11 is forwarded to the home tab's current child fragment, which is handled
		// as a CategoryFragment.
		case 11:
			HomeFragmentOne1 fragmentOne1 = (HomeFragmentOne1) getSupportFragmentManager()
					.findFragmentByTag(tab_main[0]);
			Fragment fragment = fragmentOne1.getCurrentFragment();
			if (fragment != null) {
				CategoryFragment bf = (CategoryFragment) fragment;
				bf.onActivityResult(requestCode, resultCode, intent);
			}
			break;
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Order matters here: getaddressinfo must fill province_list and city_map before
		// getCityList runs and before mThread starts. characterParser and pinyinComparator must
		// exist before the thread reads them.
		AppContext.getInstance().setNewTag("0");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		SourceDateList = new ArrayList<Cityinfo>();
		getaddressinfo();
		SourceDateList = CityUtils.getCityList(province_list, city_map);
		// A Thread can be started only once, so running init a second time on the same instance
		// would throw IllegalThreadStateException.
		mThread.start();
		tabhost = (FragmentTabHost) findViewById(R.id.tabhost);
		tab_main = getResources().getStringArray(R.array.tab_main);
		city_image=(ImageView)findViewById(R.id.city_image);
		city_tv=(TextView)findViewById(R.id.city_tv);
		city_image.setOnClickListener(this);
		city_tv.setOnClickListener(this);
		city =AppContext.getInstance().getShard("location");
		// With no saved location, the label falls back to a fixed default city and its saved
		// location code.
		if(StringUtils.isBlank(city)){
			city="济南市";
			AppContext.getInstance().saveShard("locationCode","370100");
		}
		// The saved county is cleared on every launch, so the label starts from the city alone.
		removeCouny();
		getCity();
		initTabs();
		//获取当前位置信息
		TencentLocationRequest request=TencentLocationRequest.create();
		request.setRequestLevel(4);
		// The location result arrives in onLocationChanged, which stops the updates after the
		// first callback.
		AppContext.getInstance().getmLocationManager().requestLocationUpdates(request, this);
		getClassTitle();
		getUserData();//用户自动登录
	
	}
	private void getUserData(){
		// Runs only when no one is logged in and a user id was saved; the saved id, mobile number
		// and password are passed to the presenter's login call.
		if (!AppContext.isLogin()&&AppContext.getInstance().getShard("user.userId")!=null) {
			String id=AppContext.getInstance().getShard("user.userId");
			String mobile=AppContext.getInstance().getShard("user.moblie");
			String pwd=AppContext.getInstance().getShard("user.password");
			mPresenter.login(MainActivity.this, id,mobile, pwd,"https://www.shop.example/app/getmemberinfo");
			
		}
	}
	private void getCity(){
		Cityinfo ss=CityUtils.getCityinfo(province_list, city_map, "德州市");
		String s =ss.getId().toString();
	}
	/**
	 * Whether the fix succeeds or fails, the label and the saved location end up set, and the
	 * updates are removed. Any exception in the lookup is caught and printed, leaving earlier
	 * saved values in place.
	 */
	@Override
	public void onLocationChanged(TencentLocation location, int arg1,
			String arg2) {
		//在这里得到定位信息，保存信息，然后做后面的逻辑操作
		try{
			//成功的时候才取定位城市
			if(arg1==0){
				city=location.getCity();
				// A new city also clears the saved county, since a county from another city would
				// not belong to it.
				if(!StringUtils.isBlank(city)){
					city_tv.setText(city);
					AppContext.getInstance().saveShard("location",city);
					if(CityUtils.getCityinfo(province_list, city_map, city).getId().toString()!=null){
						AppContext.getInstance().saveShard("locationCode",CityUtils.getCityinfo(province_list, city_map, city).getId().toString());
					}
					removeCouny();
				}
				AppContext.getInstance().getmLocationManager().removeUpdates(this);
			}else{
				//定位失败使用当前城市
				city_tv.setText(city);
				AppContext.getInstance().saveShard("location",city);
				if(CityUtils.getCityinfo(province_list, city_map, city).getId().toString()!=null){
					AppContext.getInstance().saveShard("locationCode",CityUtils.getCityinfo(province_list, city_map, city).getId().toString());
				}
				AppContext.getInstance().getmLocationManager().removeUpdates(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		}

	@Override
	public void onStatusUpdate(String arg0, int arg1, String arg2) {
		}

	/**
	 * The barcode is sent as the "barcode" parameter; the reply arrives as a StringModelEvent.
	 */
	private void getCamera(String id){
		barCode=id;
		RequestEvent<StringModel> requestEvent = new RequestEvent<StringModel>();
		requestEvent.event = new EventList.StringModelEvent();
		requestEvent.url = "http://www.shop.example/app/getbarcode";
		requestEvent.put("barcode", id);
		EventEngine.post(requestEvent);
	}
	public void onEventMainThread(EventList.StringModelEvent event) {
		// A reply containing the not-found text shows a toast; any other reply is used as the
		// goods id in the detail page URL, which opens without requiring login.
		if(event.message.contains("查无此商品")){
			ToastUtils.showToast(false, "查无此商品", this);
		}else{
			String url = "http://www.shop.example/appgoods/goodsdetail?goodsid=" +event.message;
			Intent intent = WebViewActivity3_.intent(this).url(url).mustLogin(false).get();
			AppContext.startActivity(this, intent);
		}
	}
	/**
	 * Static so that other code can reset the county; onEventMainThread(Cityinfo) then shows the
	 * city alone.
	 */
	public static void removeCouny(){
		AppContext.getInstance().saveShard("couny",null);
		AppContext.getInstance().saveShard("counycode",null);
	}
	Thread mThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// Builds the list again, fills each entry's sort letters through characterParser, then
			// sorts by pinyin before publishing it to SourceDateList.
			SourceDateList = CityUtils.getCityList(province_list, city_map);
			SourceDateList = CityUtils.filledData(SourceDateList,
					characterParser);
			Collections.sort(SourceDateList, pinyinComparator);
		}
	});

	
	private void getaddressinfo() {
		// One parser instance is used for all three levels, so its code lists gather codes from
		// both area1 and area2.
		JSONParser parser = new JSONParser();
		String area = FileUtil.readAssets(this, "area.json");
		province_list = parser.getJSONParserResult(area, "area0");
		city_map = parser.getJSONParserResultArray(area, "area1");
		couny_map = parser.getJSONParserResultArray(area, "area2");
	}


	@Override
	public void onStart() {
		super.onStart();
		// Event callbacks are registered here and removed in onStop, pairing with the visible part
		// of the lifecycle.
		EventEngine.register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventEngine.uregister(this);
	}

	private void setActionScreen() {
		TypedArray actionBarSizeTypedArray = obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		@SuppressWarnings("unused")
		float h = actionBarSizeTypedArray.getDimension(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores only the saved city name, without the county suffix.
		city_tv.setText(AppContext.getInstance().getShard("location"));
	}

	private void getClassTitle() {
		RequestEvent<ClassifyModel> classifyEvent = new RequestEvent<ClassifyModel>();
		classifyEvent.event = new EventList.ClassIfEvent();
		// The type token tells the request to parse the response as a list of ClassifyModel; the
		// result arrives as a ClassIfEvent.
		classifyEvent.type = new TypeToken<List<ClassifyModel>>() {
		}.getType();
		classifyEvent.url = "http://www.shop.example/app/indexclassify";
		EventEngine.post(classifyEvent);
	}
	
	/**
	 * 获取所分类信息
	 * 
	 * @param event
	 */
	public void onEventMainThread(EventList.ClassIfEvent event) {
		// On success the list is kept and cached as JSON under "classify"; a failure or a null
		// list keeps the earlier cache.
		if (event.ok) {
			list = event.data.dataList;
			if (list != null) {
				Gson gson = new Gson();
				String json = gson.toJson(list);
				AppContext.getInstance().saveShard("classify", json);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 重写系统方法退出系统 原方法被禁用
	 */
	@Override
	public void onBackPressed() {
		// Back presses are handled in order. A CategoryFragment in the home tab first pops the
		// activity back stack, and then one of its own child entries if it has any. After that,
		// the cart web view goes back when it can. Otherwise the double-press exit runs: a press
		// at 10,000 ms shows the prompt, a press at 11,500 ms (1,500 ms later) goes to the home
		// screen and exits, but a press at 12,500 ms would prompt again.
		HomeFragmentOne1 fragmentOne1 = (HomeFragmentOne1) getSupportFragmentManager()
				.findFragmentByTag(tab_main[0]);
		Fragment fragment = fragmentOne1.getCurrentFragment();
		if (fragment != null && fragment instanceof CategoryFragment) {
			getSupportFragmentManager().popBackStack();
			CategoryFragment bf = (CategoryFragment) fragment;
			if (bf.getChildFragmentManager().getBackStackEntryCount() != 0) {
				bf.getChildFragmentManager().popBackStack();
				return;
			}
		}
		if(webStatus&&CartFragment_.webview!=null&&CartFragment_.webview.canGoBack()){
			CartFragment_.webview.goBack();
		}else{
			if (SystemClock.uptimeMillis() - fristClickTime > 2000) {
				Crouton.clearCroutonsForActivity(this);
				Crouton.cancelAllCroutons();
				Crouton.makeText(MainActivity.this, R.string.msg_main_exit,
						Style.CONFIRM, R.id.realtabcontent).show();
				fristClickTime = SystemClock.uptimeMillis();
			} else {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				System.exit(0);
			}

		}
		
	}
	@Override
	protected void onDestroy() {
		// Interrupting the countdown ends its sleep, so run returns without the finish message.
		// Removing pending messages stops queued ticks from reaching fragments after destroy.
		super.onDestroy();
		AppContext.getInstance().removeNewTag();
		if (mRunTimeThread != null) {
			mRunTimeThread.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Each parse also records every code it reads in province_list_code or city_list_code; these
	 * lists grow across calls on the same instance.
	 */
	public static class JSONParser {
		public ArrayList<String> province_list_code = new ArrayList<String>(); // 表示一级的区域码
		public ArrayList<String> city_list_code = new ArrayList<String>(); // 表示每个区域的二级会有区域码

		/**
		 * Each member under the given level becomes one Cityinfo, with the key as id and the
		 * string value as name; for example {"area0":{"11":"X"}} yields one entry with id "11" and
		 * name "X".
		 */
		public List<Cityinfo> getJSONParserResult(String JSONString,
				String level) {

			List<Cityinfo> list = new ArrayList<Cityinfo>();

			JsonParser jsonparser = new JsonParser(); // 初始化解析json格式的对象
			JsonObject jsonobj = jsonparser.parse(JSONString)
					.getAsJsonObject(); // 取返回的json字符串与当前成一个对象

			JsonObject getArea0 = jsonobj.getAsJsonObject(level);// 取一级区域里面的所有的省份

			Set<Map.Entry<String, JsonElement>> entryseting = getArea0
					.entrySet();// 将一级区域的键值封装成Set集合
			// 循环遍历
			for (Iterator<Map.Entry<String, JsonElement>> iter = entryseting
					.iterator(); iter.hasNext();) {
				Map.Entry<String, JsonElement> entry = iter.next();
				Cityinfo cityinfo = new Cityinfo();
				cityinfo.setCity_name(entry.getValue().getAsString());
				cityinfo.setId(entry.getKey());
				province_list_code.add(entry.getKey()); // 每个省市 的区域码
				list.add(cityinfo);

			}

			return list;
		}

		/**
		 * Each member under the given level maps its key to a list built from an array of [name,
		 * code] pairs. For example "k":[["A","1"],["B","2"]] gives key "k" with entries A/1 and
		 * B/2. Each pair needs at least two elements.
		 */
		public HashMap<String, List<Cityinfo>> getJSONParserResultArray(
				String JSONString, String level) {

			HashMap<String, List<Cityinfo>> hashmap = new HashMap<String, List<Cityinfo>>();

			JsonParser jsonparser = new JsonParser();
			JsonObject jsonobj = jsonparser.parse(JSONString)
					.getAsJsonObject(); // 取返回的json字符串与当前成一个对象
			JsonObject getArea1 = jsonobj.getAsJsonObject(level);// 取二级区域后面的所有的信息
			Set<Map.Entry<String, JsonElement>> entryset = getArea1.entrySet();
			for (Iterator<Map.Entry<String, JsonElement>> iter = entryset.iterator(); iter
					.hasNext();) {
				Map.Entry<String, JsonElement> entry = iter.next();
				List<Cityinfo> list = new ArrayList<Cityinfo>();
				// Json封装成数组
				JsonArray getJsonarray = entry.getValue().getAsJsonArray();
				// 取数组里面的所有的值
				for (int i = 0; i < getJsonarray.size(); i++) {
					Cityinfo cityinfo = new Cityinfo();
					// 取数组里面的所有的区 域[第一个下标表示的是区域的名称，第二个下表表示的是区域的码]
					JsonArray getresult = getJsonarray.get(i)
							.getAsJsonArray(); // 取数组中里面的某一个值如：[北京市,110000]
					cityinfo.setCity_name(getresult.get(0).getAsString());
					cityinfo.setId(getresult.get(1).getAsString());
					city_list_code.add(getresult.get(1).getAsString()); // 表示的是二级区域的区域码
					list.add(cityinfo);
				}
				hashmap.put(entry.getKey(), list);

			}

			return hashmap;
		}

	}
	 
}
