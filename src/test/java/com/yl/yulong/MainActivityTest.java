/*
 * Drives MainActivity through Robolectric against the local shop server. It covers start-up
 * loading, the tabs, search, scanning, city choice, location, push-message dialogs, back handling,
 * the seckill countdown and the area JSON parser. start builds the activity and keeps its
 * controller. next, waitFor and tick move the looper and clock on until the app's asynchronous
 * work shows. A class-wide SecurityManager turns System.exit into a SecurityException, so the exit
 * path can be asserted. Tests that start the countdown end it with runTime(0).
 */
package com.yl.yulong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocationManager;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.activity.bang.BangFragment_;
import com.yl.yulong.activity.bang.CategoryFragment;
import com.yl.yulong.activity.cart.CartFragment_;
import com.yl.yulong.activity.city.CityActivity;
import com.yl.yulong.activity.commodity.CommodityActivity_;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.activity.me.MeFragment_;
import com.yl.yulong.city.Cityinfo;
import com.yl.yulong.model.CommodityModel;
import com.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * Kept so a test can later pause and resume the same activity.
	 */
	private ActivityController<MainActivity> controller;

	/** The app leaves with System.exit: turn that into an exception the test can see. */
	@BeforeClass
	@SuppressWarnings("removal")
	public static void blockExit() {
		// The empty checkPermission lets every other operation through; only exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
	}

	@AfterClass
	@SuppressWarnings("removal")
	public static void allowExit() {
		// Removing the manager again lets later classes and the runner exit normally.
		System.setSecurityManager(null);
	}

	private MainActivity start(Intent intent) {
		// setup() runs the activity through create, start, resume and visible; the tick then runs
		// what those steps posted.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		tick(100);
		return controller.get();
	}

	/** Runs the main looper with its clock moved on (posted delays, layout frames). */
	private static void tick(long ms) {
		// Unlike a plain idle, this moves the clock on, so delayed posts within ms are run.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static AppContext app() {
		return AppContext.getInstance();
	}

	private static String city(Activity activity) {
		return text(activity.getWindow().getDecorView(), R.id.city_tv);
	}

	/**
	 * A depth-first search for a TextView with exactly this text. It checks no visibility, so
	 * hidden views count too.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Intent next(Activity activity) {
		// A one-slot array carries the intent out of the lambda, whose captured locals must be
		// effectively final. getNextStartedActivity also removes the intent from the queue.
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Clicks the home channel bar's first category and waits for its seckill header. */
	private CategoryFragment openCategory(MainActivity main) {
		// The bar is filled after a server reply; the category to click is its child at index 1.
		waitFor(() -> main.findViewById(R.id.mRadioGroup_content) != null
				&& ((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildCount() > 1);
		((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildAt(1)
				.findViewById(R.id.title_item).performClick();
		// The home fragment is found by the first tab's name, used as its tag.
		HomeFragmentOne1 home = (HomeFragmentOne1) main.getSupportFragmentManager().findFragmentByTag(
				main.getResources().getStringArray(R.array.tab_main)[0]);
		CategoryFragment category = (CategoryFragment) home.getCurrentFragment();
		// The tick inside the condition moves the clock so the fragment's delayed loading and
		// layout happen; the header exists once tv_time_h is there.
		waitFor(() -> {
			tick(50);
			return category.getView().findViewById(R.id.tv_time_h) != null;
		});
		return category;
	}

	@Test
	public void startShowsTabsHeaderAndLoadsCategoriesCitiesAndUser() {
		// Saved credentials make start-up log in on its own.
		app().saveShard("user.userId", "1");
		app().saveShard("user.moblie", "13800138000");
		app().saveShard("user.password", "123456");
		MainActivity main = start(new Intent());
		// Waits for the login and for the category list, cached under "classify".
		waitFor(() -> AppContext.isLogin() && app().getShard("classify").contains("奶粉辅食"));
		assertEquals("小鱼妈妈", app().getShard("user.account"));
		String[] tabs = main.getResources().getStringArray(R.array.tab_main);
		Class<?>[] pages = { HomeFragmentOne1.class, BangFragment_.class, CartFragment_.class, MeFragment_.class };
		// Walks the tabs from last to first, so each fragment is created under its tab name and
		// home ends up selected.
		for (int i = 3; i >= 0; i--) {
			MainActivity.setChange(i);
			tick(10);
			assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tabs[i])));
		}
		// no known location: the default city stays and is saved
		assertEquals("济南市", city(main));
		// The default city is stored together with its area code.
		assertEquals("济南市", app().getShard("location"));
		assertEquals("370100", app().getShard("locationCode"));
		assertNotNull(main.findViewById(R.id.search));
		// Eight cities come back, matching the eight first characters checked in the city-list
		// test.
		assertEquals(8, MainActivity.SourceDateList.size());
	}

	@Test
	public void searchOpensGoodsGridAndBlankTextIsRefused() {
		MainActivity main = start(new Intent());
		EditText search = main.findViewById(R.id.search);
		search.setText("奶粉");
		main.findViewById(R.id.btn_search).performClick();
		// Search starts the goods grid with the query as "tag" and status 2, and clears the box.
		Intent intent = next(main);
		assertEquals(CommodityActivity_.class.getName(), intent.getComponent().getClassName());
		assertEquals("奶粉", intent.getStringExtra("tag"));
		assertEquals(2, intent.getIntExtra("status", 0));
		assertEquals("", search.getText().toString());
		// Opening the grid with that intent must list goods whose names contain the query.
		Activity goods = Robolectric.buildActivity(CommodityActivity_.class, intent).setup().get();
		GridView grid = goods.findViewById(R.id.commodity_grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertTrue(((CommodityModel) grid.getAdapter().getItem(0)).name.contains("奶粉"));
		// Blank text sent through the keyboard's search action is refused with a toast, and no
		// screen starts.
		search.setText("  ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入要查询的商品!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void scanLooksUpBarcodeAndOpensGoodsPage() {
		MainActivity main = start(new Intent());
		main.findViewById(R.id.qrcode).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		// The scanner is started with the title from scan_text.
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(main.getString(R.string.scan_text), scan.getStringExtra("zxingTitle"));
		// receiveResult acts as the scanner returning a barcode. A known code opens the goods page
		// by its id.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
		Intent page = next(main);
		assertEquals(WebViewActivity3_.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.shop.example/appgoods/goodsdetail?goodsid=1001", page.getStringExtra("url"));
		// An unknown code only shows a toast.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "123"));
		waitFor(() -> "查无此商品".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void cityPopupPicksCountyAndCityListPicksCity() throws Exception {
		MainActivity main = start(new Intent());
		waitFor(() -> "济南市".equals(city(main)));
		main.findViewById(R.id.city_tv).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		assertEquals("济南市", text(content, R.id.city_popu_present));
		GridView counties = content.findViewById(R.id.city_popu_gridView);
		// The popup shows the current city and a grid of 12 counties. Picking position 1 appends
		// the county to the city text, saves its code and closes the popup.
		assertEquals(12, counties.getAdapter().getCount());
		counties.performItemClick(null, 1, 1);
		tick(10);
		assertEquals("济南市-市中区", city(main));
		assertEquals("370103", app().getShard("counycode"));
		assertFalse(popup.isShowing());

		main.findViewById(R.id.city_image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.city_popu_change_layout).performClick();
		Intent intent = next(main);
		assertEquals(CityActivity.class.getName(), intent.getComponent().getClassName());
		// Waits for main's mThread to end before the city screen is built.
		main.mThread.join();
		CityActivity cities = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
		ListView list = cities.findViewById(R.id.country_lvcountry);
		// The first character of each entry shows the list order, one per city, eight in all.
		String order = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			order += ((Cityinfo) list.getAdapter().getItem(i)).getCity_name().charAt(0);
		}
		assertEquals("德济南青石苏唐无", order);
		// Picking row 3 saves that city and its code, clears the saved county and closes the list.
		list.performItemClick(null, 3, 3);
		assertEquals("青岛市", app().getShard("location"));
		assertEquals("370200", app().getShard("locationCode"));
		assertEquals("", app().getShard("couny"));
		assertTrue(cities.isFinishing());
		// main shows the new city only after a pause and resume.
		controller.pause().resume();
		assertEquals("青岛市", city(main));
	}

	@Test
	public void locatedCityIsShownAndSaved() throws Exception {
		AppContext app = app();
		// Location needs both permissions granted before any fix is read.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.43);
		fix.setLongitude(116.36);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality("德州市");
		// The location manager's private geocoder is reached by reflection, so its shadow can turn
		// the fix into this locality.
		Field geocoder = TencentLocationManager.class.getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		shadowOf((Geocoder) geocoder.get(TencentLocationManager.getInstance(app))).setFromLocation(Arrays.asList(address));
		MainActivity main = start(new Intent());
		waitFor(() -> "德州市".equals(city(main)));
		assertEquals("德州市", app.getShard("location"));
		// The located city is saved with its area code, just as a picked one is.
		assertEquals("371400", app.getShard("locationCode"));
	}

	@Test
	public void messageIntentShowsDialogWhoseButtonOpensUrl() {
		String url = "http://www.shop.example/appgoods/goodsdetail?goodsid=1005";
		// title, message and url extras make start-up show a dialog that can't be cancelled.
		MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("title", "到货通知").putExtra("message", "您关注的商品已到货").putExtra("url", url));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("到货通知", shadowOf(dialog).getTitle().toString());
		assertEquals("您关注的商品已到货", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tick(10);
		Intent page = next(main);
		// The button opens the url in WebViewActivity3_, passing the dialog title as "titleText",
		// and closes the dialog.
		assertEquals(WebViewActivity3_.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("url"));
		assertEquals("到货通知", page.getStringExtra("titleText"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backWalksCategoryStackAndCartHistoryThenExitsOnSecondPress() {
		MainActivity main = start(new Intent());
		String hint = main.getString(R.string.msg_main_exit);
		View tabContent = main.findViewById(R.id.realtabcontent);
		CategoryFragment category = openCategory(main);
		// The product click pushes one child fragment, and the first back press pops it instead of
		// showing the exit hint.
		category.getView().findViewById(R.id.iv_product).performClick();
		tick(10);
		assertEquals(1, category.getChildFragmentManager().getBackStackEntryCount());
		tick(3000);
		main.onBackPressed();
		tick(10);
		assertEquals(0, category.getChildFragmentManager().getBackStackEntryCount());
		assertFalse(shows(tabContent, hint));

		MainActivity.setChange(2);
		tick(10);
		// With two history entries in the cart WebView, back goes back in the page rather than
		// leaving.
		shadowOf(CartFragment_.webview).pushEntryToHistory("https://www.shop.example/appgoods/cartlist?page=1");
		shadowOf(CartFragment_.webview).pushEntryToHistory("https://www.shop.example/appgoods/goodsdetail?goodsid=1001");
		main.onBackPressed();
		assertEquals(1, shadowOf(CartFragment_.webview).getGoBackInvocations());
		assertFalse(shows(tabContent, hint));

		// Once nothing is left to go back through, back shows the exit hint.
		main.onBackPressed();
		assertTrue(shows(tabContent, hint));
		// A press 2100 ms later only shows the hint again, but a press 1000 ms after that exits.
		// So the window for the second press is over 1000 ms and at most 2100 ms.
		tick(2100);
		main.onBackPressed();
		assertTrue(shows(tabContent, hint));
		assertNull(shadowOf(main).getNextStartedActivity());
		tick(1000);
		try {
			main.onBackPressed();
			fail("stayed");
		} catch (SecurityException exit) {
		}
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Ends the countdown thread so teardown doesn't wait on it.
		main.runTime(0);
	}

	@Test
	public void forcedUpgradeCheckLetsCurrentVersionRun() {
		MainActivity main = start(new Intent());
		tick(2000);
		// The running version passes the forced-upgrade check: after 2 s the activity is not
		// finishing and no upgrade toast has been shown.
		assertFalse(main.isFinishing());
		assertFalse(ShadowToast.showedToast("必须升级后才能继续使用"));
	}

	/** The countdown header shows hours, minutes and seconds, two digits each, one second less per tick. */
	@Test
	public void countdownTextSplitsRemainingSeconds() {
		MainActivity main = start(new Intent());
		CategoryFragment category = openCategory(main);
		View list = category.getView();
		// The header shows one second less than given, after the first tick. For 3725, 3724 = 3600
		// + 2·60 + 4 gives 01:02:04; 7201 gives 02:00:00, 61 gives 00:01:00 and 46 gives 00:00:45.
		String[][] cases = { { "3725", "01", "02", "04" }, { "7201", "02", "00", "00" },
				{ "61", "00", "01", "00" }, { "46", "00", "00", "45" } };
		for (String[] c : cases) {
			main.runTime(Long.parseLong(c[0]));
			waitFor(() -> c[1].equals(text(list, R.id.tv_time_h)) && c[2].equals(text(list, R.id.tv_time_m))
					&& c[3].equals(text(list, R.id.tv_time_s)));
		}
		main.runTime(0);
	}

	@Test
	public void jsonParserReadsAreasAndKeepsCodesAcrossCalls() {
		// area0 maps province codes to names, area1 maps a province code to [name, code] pairs,
		// and area2 maps a city code to its counties in the same pair form.
		String area = "{\"area0\":{\"370000\":\"山东省\"},\"area1\":{\"370000\":[[\"济南市\",\"370100\"],[\"德州市\",\"371400\"]]},"
				+ "\"area2\":{\"370100\":[[\"历下区\",\"370102\"]]}}";
		MainActivity.JSONParser parser = new MainActivity.JSONParser();
		List<Cityinfo> provinces = parser.getJSONParserResult(area, "area0");
		assertEquals("山东省", provinces.get(0).getCity_name());
		assertEquals("370000", provinces.get(0).getId());
		// Array-valued sections come back as a map keyed by the parent code.
		List<Cityinfo> cities = parser.getJSONParserResultArray(area, "area1").get("370000");
		assertEquals("德州市", cities.get(1).getCity_name());
		assertEquals("371400", cities.get(1).getId());
		parser.getJSONParserResultArray(area, "area2");
		parser.getJSONParserResult(area, "area0");
		// The code lists grow across calls on one parser: area0 read twice adds 370000 twice, and
		// the area1 and area2 codes both go into city_list_code.
		assertEquals(Arrays.asList("370000", "370000"), parser.province_list_code);
		assertEquals(Arrays.asList("370100", "371400", "370102"), parser.city_list_code);
	}
}
