/*
 * Starts login and account requests and reports each result as an EventList event. loginApp,
 * getMoney and getOrderNum first check the input or the login state. If the check fails they post
 * a failed event through sendToUI. Otherwise they fill a RequestEvent with form fields, a model
 * class and the event to fill, and pass it to EventEngine. login does its own HTTP POST on a new
 * thread with Apache HttpClient, reads the JSON reply, saves the user in AppContext and posts a
 * LoginEvent. Every failure in that path ends in loginFailed.
 */
package com.yl.yulong.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.net.request.DataContainer;
import com.pelvitec.dframe.util.StringUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.InfoModel;
import com.yl.yulong.model.OrderNumModel;
import com.yl.yulong.model.UserModel;
import com.yl.yulong.model.VerificationSMSModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class UserPresenter extends BasePresenter {

	/**
	 * 
	 * @param userName 用户名
	 * @param password 密码
	 */
	public void loginApp(String userName, String password) {

		EventList.LoginEvent event = new EventList.LoginEvent();
		// The name and the password must both be non-blank; if either is blank, a failed
		// LoginEvent is sent and no request is built.
		boolean check = StringUtils.isNotBlank(userName)
				&& StringUtils.isNotBlank(password);
		
		if (!check) {
			event.ok = false;
			event.message = "用户名不能为空!";
			sendToUI(event);
		} else {

			RequestEvent<UserModel> request = new RequestEvent<UserModel>();
			// The same event object travels with the request, and type names UserModel as the
			// model expected for the reply.
			request.event = event;
			request.type = UserModel.class;
			request.url = "https://www.shop.example//mobile/index.php";
			request.put("/app/", "LM_app");
			request.put("act", "login_app");
			request.put("user_name", userName);
			request.put("password", password);
			request.put("type", "1");
			EventEngine.post(request);
		}

	}

	/**
	 * 获取余额
	 * @param userId 用户的id
	 */
	public void getMoney(String userId){
		EventList.InfoEvent event = new EventList.InfoEvent();
		// Only the login state is checked; userId is passed on as given.
		boolean check = AppContext.isLogin();

		if (!check) {
			event.ok = false;
			event.message = "请先登录！";
			sendToUI(event);
		} else {

			RequestEvent<InfoModel> request = new RequestEvent<InfoModel>();
			request.event = event;
			request.type = InfoModel.class;
			request.url = "http://www.shop.example//mobile/index.php";
			request.put("/app/", "LM_app");
			request.put("act", "appInfo");
			request.put("user_id", userId);
			EventEngine.post(request);
		}
		
	}
	/**
	 * 获取订单信息
	 * @param userId 用户的id
	 */
	public void getOrderNum(String userId){
		EventList.OrderNumEvent event = new EventList.OrderNumEvent();
		// Same guard as getMoney: without a login, a failed OrderNumEvent is posted and nothing is
		// requested.
		boolean check = AppContext.isLogin();

		if (!check) {
			event.ok = false;
			event.message = "请先登录！";
			sendToUI(event);
		} else {
			RequestEvent<OrderNumModel> request = new RequestEvent<OrderNumModel>();
			request.event = event;
			request.type = OrderNumModel.class;
			request.url = "http://www.shop.example//mobile/index.php";
			request.put("/app/", "LM_app");
			request.put("act", "appOrder");
			request.put("user_id", userId);
			EventEngine.post(request);
		
		}
		
	}

	
	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 *            手机号码
	 */
	public void sendSMSForVerify(String mobile) {
		RequestEvent<VerificationSMSModel> event = new RequestEvent<VerificationSMSModel>();
		event.event = new EventList.VerifySMSEvent();

		// A blank number posts a failed result through EventEngine rather than through sendToUI.
		if (StringUtils.isBlank(mobile)) {
			event.message = "请填写手机号码!";
			event.ok = false;
			EventEngine.post(event);
		}
	}
	/**
	 * The blocking HTTP call runs on a new thread, so the caller returns at once and learns the
	 * outcome only from a posted LoginEvent.
	 */
	public void login(final Context mContext,final String id,final String userName,final String password,final String url){
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("mobile",userName));
				params.add(new BasicNameValuePair("uid",id));
				params.add(new BasicNameValuePair("pwd",password));
				// The same id is sent under two keys, uid and memid.
				params.add(new BasicNameValuePair("memid",id));
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost=new HttpPost(url);
				// The parameters go in the body as a UTF-8 URL-encoded form.
				httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpContext localContext = new BasicHttpContext();
				HttpResponse response = httpclient.execute(httppost,localContext);
				int code = response.getStatusLine().getStatusCode();
				// A non-200 HTTP status goes straight to loginFailed. An HTTP 200 still carries
				// its own "code" field in the JSON, which is checked below.
				if (code == 200) {
					String result = EntityUtils.toString(response.getEntity(),"UTF-8");
					EventList.LoginEvent event = new EventList.LoginEvent();
					JsonParser parser = new JsonParser();
					JsonObject object = parser.parse(result).getAsJsonObject();
					int status = object.get("code").getAsInt();
					String message = object.get("message").getAsString();
					// When the server's code is not 200, its message is passed on as is and any
					// stored user is removed.
					if(status!=200){
						event.ok = false;
						event.message = message;
						EventEngine.post(event);
						AppContext.removeUser();
					}else{
						// 封装用户信息
						UserModel user = new UserModel();
						// The user fields are expected under data.content. A missing key makes
						// JsonObject.get return null, so the next call throws, and the catch-all
						// below turns that into loginFailed.
						JsonObject data = object.get("data").getAsJsonObject();
						JsonObject content=data.get("content").getAsJsonObject();
						// A JSON null gets a default: the string "null" for most fields, "0" for
						// the number-like ones, the user name for account and a fixed rank name;
						// for example, "account":null makes account equal userName.
						user.id=content.get("id").isJsonNull() ? "null" :content.get("id").getAsString();
						user.mobile=userName;
						user.password=password;
						user.account = content.get("account").isJsonNull() ?userName:content.get("account").getAsString();
						user.icon = content.get("icon").isJsonNull() ? "null" : content.get("icon").getAsString();
						user.email = content.get("email").isJsonNull() ? "null" : content.get("email").getAsString();
						user.sex = content.get("sex").isJsonNull() ? "null" : content.get("sex").getAsString();
						user.rank_points = content.get("rank_points").isJsonNull() ? "0" : content.get("rank_points").getAsString();
						user.rank_id = content.get("rank_id").isJsonNull() ? "null" : content.get("rank_id").getAsString();
						user.rank_name = content.get("rank_name").isJsonNull() ? "普通会员" : content.get("rank_name").getAsString();
						user.min_points = content.get("min_points").isJsonNull() ? "0" : content.get("min_points").getAsString();
						user.max_points = content.get("max_points").isJsonNull() ? "0" : content.get("max_points").getAsString();
						user.discount = content.get("discount").isJsonNull() ? "null" : content.get("discount").getAsString();
						user.cookie = content.get("cookie").isJsonNull() ? "null" : content.get("cookie").getAsString();
						user.gold = content.get("gold").isJsonNull() ? "0" : content.get("gold").getAsString();
						// The user is saved before the event is posted, so it is already stored
						// when listeners run.
						AppContext.saveUser(user);
						// The one user is both dataSingle and the only entry of dataList, so
						// listeners can read either.
						event.data=new DataContainer<UserModel>();
						event.data.dataSingle=user;
						event.data.dataList=new ArrayList<UserModel>();
						event.data.dataList.add(user);
						event.ok=true;
						EventEngine.post(event);
					}
				
				} else {
					loginFailed();
				}
				// Releases the client's connections after the response has been handled.
				httpclient.getConnectionManager().shutdown();
				}catch (ClientProtocolException e) {
					// Protocol, IO and any other exception all end the same way, so listeners
					// cannot tell a parse error from a network error.
					loginFailed();
				}catch(IOException e){
					loginFailed();
				}catch (Exception e) {
					loginFailed();
				}
			}
		});
		thread.start();
	}

	/** Tells the screens that the login got no answer they could read. */
	private static void loginFailed() {
		EventList.LoginEvent event = new EventList.LoginEvent();
		event.ok = false;
		event.message = "登录失败，请检查网络";
		EventEngine.post(event);
	}


}
