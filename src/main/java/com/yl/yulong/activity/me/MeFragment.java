/*
 * Shows the account screen and switches between a logged-out panel and a profile panel on every
 * resume, based on AppContext.getUserInfo(). For a stored user, fillUI shows the cached profile at
 * once and asks UserPresenter for a fresh login, the balance and the order counts. Those replies
 * come back through the three onEventMainThread handlers, which update the profile, the balance
 * text and three badges. Most rows open a fixed server page in WebViewActivity2_ through enterVeb,
 * while login, register, settings, avatar and upgrade open native activities through
 * AppContext.startActivity.
 */
package com.yl.yulong.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitec.dframe.ui.BadgeView;
import com.pelvitec.dframe.ui.dialog.DialogAction;
import com.pelvitec.dframe.ui.dialog.MaterialDialog;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.DensityUtils;
import com.pelvitec.dframe.util.ImageUtils;
import com.pelvitec.dframe.util.MyPreferencePlugin;
import com.pelvitec.dframe.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.yl.yulong.AppContext;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.BaseFragment;
import com.yl.yulong.activity.LoginActivity_;
import com.yl.yulong.activity.RegisterAct_;
import com.yl.yulong.activity.WebViewActivity2_;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.code.view.CircleImageView;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.OrderNumModel;
import com.yl.yulong.model.UserModel;
import com.yl.yulong.presenter.UserPresenter;
import com.yl.yulong.ui.custom.HeadFnLinearLayout;
import com.yl.yulong.ui.custom.MoreItemLinearlayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MeFragment extends BaseFragment implements View.OnClickListener {
	@ViewById
	ImageView bg, bg1;
	@ViewById
	Button home_logo_btn, me_exit, home_register_btn;
	@ViewById
	ImageView home_setting_btn, home_message_btn;
	@ViewById
	MoreItemLinearlayout me_address, me_winning_record, me_dragon_ball,
			me_auction;
	@ViewById
	HeadFnLinearLayout me_apply_no, me_transport_no, me_transport_get,
			me_transport_comment;
	@ViewById
	TextView tv_dragon_ball, tv_money;
	@ViewById
	TextView tv_fans, tv_attention, member_name, member_integral;
	@ViewById
	CircleImageView user_logo;
	@ViewById
	RelativeLayout ok_logo_in_layout, no_logo_in_layout;
	@ViewById
	TextView username, user_account, member_upgrade;// 会员等级升级
	private String userId = "";
	/**
	 * Sends the login, balance and order-count requests in loadUserInfo; it is created with the
	 * fragment, while presenter is replaced on each init call.
	 */
	private UserPresenter mPresenter = new UserPresenter();

	private UserPresenter presenter;
	@ViewById
	LinearLayout me_dl, me_mj;
	MoreItemLinearlayout me_tlhbxx;
	// selects which balance is shown: 0 = money, otherwise tonglian
	private int qx;

	@Override
	public int getLayoutId() {
		return R.layout.home_me;
	}

	/**
	 * The url map must be created here before initUrls writes into it, or the put calls would fail
	 * on a null map.
	 */
	@Override
	public void init() {
		presenter = new UserPresenter();
		urls = new HashMap<String, String>();
		me_tlhbxx = (MoreItemLinearlayout) findViewById(R.id.me_tlhbxx);
		me_tlhbxx.setOnClickListener(this);
		initUrls();
	}

	/**
	 * Both keys map to empty strings, so a lookup of either returns an empty value rather than
	 * null.
	 */
	private void initUrls() {
		urls.put("collect", "");
		urls.put("privilege", "");
	}

	private Map<String, String> urls;

	/**
	 * Redraws the screen each time the fragment returns to the front, so a login or logout done in
	 * another activity shows here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		fillUI();
		MainActivity.webStatus = false;
	}

	private void fillUI() {

		// The drawable is decoded with sampling for a target of screen width by 155 dp, so a large
		// image is scaled down rather than loaded at full size.
		bg.setImageBitmap(ImageUtils
				.decodeSampledBitmapFromResource(getResources(),
						R.drawable.bg_me, DensityUtils
								.getScreenWidth(getActivity()), DensityUtils
								.dpToPixel(getActivity(), 155)));
		UserModel user = AppContext.getUserInfo();
		// With no stored user, the login/register panel replaces the profile panel and any badges
		// made by an earlier OrderNumEvent are hidden. The null checks are needed because badges
		// exist only after the first OrderNumEvent.
		if (user == null) {

			bg1.setImageBitmap(ImageUtils
					.decodeSampledBitmapFromResource(getResources(),
							R.drawable.bg_me, DensityUtils
									.getScreenWidth(getActivity()), DensityUtils
									.dpToPixel(getActivity(), 155)));
			no_logo_in_layout.setVisibility(View.VISIBLE);
			ok_logo_in_layout.setVisibility(View.GONE);
			user_account.setText("");
			if (badgeView != null) {
				badgeView.hide();
			}

			if (badgeView1 != null) {
				badgeView1.hide();
			}

			if (badgeView2 != null) {
				badgeView2.hide();
			}
		} else {

			// The four service rows are made visible for a signed-in user. The cached profile is
			// drawn first and then refreshed, because the server replies arrive later through the
			// event handlers.
			me_winning_record.setVisibility(View.VISIBLE);
			me_address.setVisibility(View.VISIBLE);
			me_dragon_ball.setVisibility(View.VISIBLE);
			me_auction.setVisibility(View.VISIBLE);

			setUserInfo(user);
			loadUserInfo(user);

		}
	}

	/**
	 * Fires three independent requests with the stored id, mobile and password. Nothing is
	 * returned here, so the results must come back as LoginEvent, InfoEvent and OrderNumEvent.
	 */
	private void loadUserInfo(UserModel user) {
		mPresenter.login(getActivity(), String.valueOf(user.id),
				user.mobile, user.password,"https://www.shop.example/app/getmemberinfo");
		mPresenter.getMoney(user.id);
		mPresenter.getOrderNum(user.id);
	}

	/**
	 * Attaches this fragment only to the direct children of parent, not to deeper descendants; a
	 * parent with no children is left unchanged.
	 */
	private void setListener(ViewGroup parent) {
		for (int i = 0, count = parent.getChildCount(); i < count; i++) {
			View view = parent.getChildAt(i);
			view.setOnClickListener(this);
		}
	}

	@Click
	void user_logoClicked() {
		AppContext.startActivity(getActivity(), EditLogoAct_.intent(getActivity()).get());
	}

	@Click
	public void home_register_btnClicked() {
		Intent intent = RegisterAct_.intent(getActivity()).get();
		AppContext.startActivity(getActivity(), intent);
	}

	@Click
	void home_message_btnClicked() {
		ToastUtils.showToast(true, "此功能正在开发中.....", getActivity());
	}

	@Click
	void home_setting_btnClicked() {
		AppContext.startActivity(getActivity(), SettingActivity_.intent(getActivity()).get());
	}

	@Click
	void member_upgradeClicked() {
		AppContext.startActivity(getActivity(), AuthorizationActivity_.intent(getActivity()).get());
	}

	/**
	 * Each row like this one opens a fixed server page in the in-app web view through enterVeb.
	 */
	@Click
	void me_addressClicked() {
		String url = "http://www.shop.example/appusercenter/manageadress";
		enterVeb(url);
	}

	@Click
	void me_dragon_ballClicked() {
		String url = "http://www.shop.example/appusercenter/lzhdetail";
		enterVeb(url);
	}

	@Click
	void me_winning_recordClicked() {
		String url = "http://www.shop.example/appusercenter/userprize";
		enterVeb(url);
	}

	@Click
	void me_auctionClicked() {
		String url = "http://www.shop.example/auction/myAuction ";
		enterVeb(url);
	}

	/**
	 * Only the positive button acts. It sends ACTION_DIAL, which opens the dialer with the number
	 * filled in but does not place the call, so no call permission is needed.
	 */
	@Click
	void me_serviceClicked() {
		MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						Uri uri = Uri.parse("tel:4000000000");
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
				}).build();
		dialog.setContent("400-0000-000");
		dialog.setActionButton(DialogAction.POSITIVE, "拨打");
		dialog.setActionButton(DialogAction.NEGATIVE, "取消");
		dialog.show();
	}

	/**
	 * Help pages open in WebViewActivity3_ instead of the WebViewActivity2_ used by enterVeb.
	 */
	@Click
	void me_helpClicked() {
		String url = "http://www.shop.example/apphelp/help";
		enterVeb2(url);
	}

	@Click
	public void home_logo_btnClicked() {
		Intent intent = LoginActivity_.intent(getActivity()).get();
		AppContext.startActivity(getActivity(), intent);
	}

	/**
	 * The order list pages differ only in the status query value, which tells the server page
	 * which group of orders to list.
	 */
	@Click
	public void order_more_layoutClicked() {
		enterVeb("http://www.shop.example/appusercenter/orderlist?status=4");
	}

	@Click
	public void me_apply_noClicked() {
		enterVeb("http://www.shop.example/appusercenter/orderlist?status=3");
	}

	@Click
	public void me_todo_priceClicked() {
		enterVeb("http://www.shop.example/appusercenter/orderlist?status=5");
	}

	@Click
	public void me_transport_noClicked() {
		enterVeb("http://www.shop.example/appusercenter/orderlist?status=1");
	}

	@Click
	public void me_transport_getClicked() {
		enterVeb("http://www.shop.example/appusercenter/orderlist?status=2");
	}

	@Click
	public void me_transport_commentClicked() {
		enterVeb("http://www.shop.example/appusercenter/myaftermanage");
	}

	/**
	 * With nobody logged in, exit runs at once. Otherwise a confirmation dialog runs exit and then
	 * fillUI, so the panel reflects the state after exit.
	 */
	@Click
	public void me_exitClicked() {
		if (!AppContext.isLogin()) {
			AppContext.getInstance().exit();
		} else {
			new MaterialDialog.Builder(getActivity()).title("系统提示")
					.content("是否退出用户!").positiveText("退出")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							AppContext.getInstance().exit();
							fillUI();
						}
					}).show();
		}
	}

	/**
	 * overridePendingTransition has to come right after startActivity to apply the slide animation
	 * to this transition.
	 */
	private void enterVeb(String url) {
		getActivity().startActivity(
				WebViewActivity2_.intent(getActivity()).url(url).get());
		getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	private void enterVeb2(String url) {
		getActivity().startActivity(
				WebViewActivity3_.intent(getActivity()).url(url).get());
		getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	@Override
	public void onClick(View v) {
		// Views routed here are expected to carry a String tag; a tag of any other type fails this
		// cast.
		String tag = (String) v.getTag();
		if (StringUtils.isBlank(tag))
			return;
	}

	/**
	 * A successful reply is saved through AppContext before the panel is redrawn, so the next
	 * fillUI reads the fresh data. A failed reply leaves the cached profile on screen.
	 */
	public void onEventMainThread(EventList.LoginEvent event) {
		if (event.ok) {
			UserModel user = event.data.dataSingle;
			AppContext.getInstance().saveUser(user);
			setUserInfo(user);
		}
	}

	private void setUserInfo(UserModel user) {
		no_logo_in_layout.setVisibility(View.GONE);
		ok_logo_in_layout.setVisibility(View.VISIBLE);
		// An icon that is blank or the literal text null gets the default avatar. Any other value
		// is appended to the site root and loaded by Picasso, which uses the same default on
		// error. For example, icon upload/a.png loads from the site root plus upload/a.png.
		if (StringUtils.isBlank(user.icon) || user.icon.equals("null")) {
			user_logo.setBackgroundResource(R.drawable.login_online);
		} else {
			Picasso.with(getActivity()).load("http://www.shop.example/" + user.icon)
					.error(R.drawable.login_online).into(user_logo);
		}
		username.setText(user.account);// 用户名
		member_name.setText(user.getRank_name());// 会员等级名称
		member_integral.setText(user.getRank_points());// 会员积分
		tv_dragon_ball.setText(user.getGold());// 龙珠
	}

	private BadgeView badgeView;
	private BadgeView badgeView1;
	private BadgeView badgeView2;

	/**
	 * qx picks the source field: 0 shows money, any other value shows tonglian. A blank value is
	 * shown as 0.00, but the raw value, blank included, is what gets committed under the money
	 * key.
	 */
	public void onEventMainThread(EventList.InfoEvent event) {
		if (event.ok) {
			if (qx == 0) {
				tv_money.setText(StringUtils
						.isBlank(event.data.dataSingle.money) ? "0.00"
						: event.data.dataSingle.money);
				MyPreferencePlugin
						.commitString("money", event.data.dataSingle.money);
			} else {
				tv_money
						.setText(StringUtils.isBlank(event.data.dataSingle.tonglian) ? "0.00"
								: event.data.dataSingle.tonglian);
				MyPreferencePlugin
						.commitString("money", event.data.dataSingle.tonglian);
			}

		}
	}

	/**
	 * Each badge is built once, over the icon of its order row, and reused after that. Text,
	 * top-right position and margins of 0 dp and 5 dp are set on every event. The hide or show
	 * after toggle decides the final state: payment 0 or less hides the badge, while payment 3
	 * shows it with the text 3.
	 */
	public void onEventMainThread(EventList.OrderNumEvent event) {
		if (event.ok) {
			OrderNumModel mode = event.data.dataSingle;
			if (badgeView == null) {
				badgeView = new BadgeView(getActivity(), me_apply_no
						.getIvLogo());
			}
			badgeView.setText(String.valueOf(mode.payment));
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView
					.setBadgeMargin(DensityUtils.dpToPixel(getActivity(), 0),
							DensityUtils.dpToPixel(getActivity(), 5));
			badgeView.toggle();
			if (mode.payment <= 0) {
				badgeView.hide();
			} else {
				badgeView.show();
			}

			// Same steps for the shipments count, on the icon of the me_transport_no row.
			if (badgeView1 == null) {
				badgeView1 = new BadgeView(getActivity(),
						me_transport_no.getIvLogo());
			}
			badgeView1.setText(String.valueOf(mode.shipments));
			badgeView1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView1.setBadgeMargin(
					DensityUtils.dpToPixel(getActivity(), 0),
					DensityUtils.dpToPixel(getActivity(), 5));
			badgeView1.toggle();
			if (mode.shipments <= 0) {
				badgeView1.hide();
			} else {
				badgeView1.show();
			}

			// Same steps for the take count, on the icon of the me_transport_get row.
			if (badgeView2 == null) {
				badgeView2 = new BadgeView(getActivity(),
						me_transport_get.getIvLogo());
			}
			badgeView2.setText(String.valueOf(mode.take));
			badgeView2.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView2.setBadgeMargin(
					DensityUtils.dpToPixel(getActivity(), 0),
					DensityUtils.dpToPixel(getActivity(), 5));
			badgeView2.toggle();
			if (mode.take <= 0) {
				badgeView2.hide();
			} else {
				badgeView2.show();
			}
		}
	}

}
