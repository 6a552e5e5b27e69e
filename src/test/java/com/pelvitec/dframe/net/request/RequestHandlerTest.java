/*
 * Checks that request outcomes reach screens as events posted on the default EventBus.
 * RequestHandler fills its event's ok, statusCode, message and data. ErrorHandler and
 * MultipartRequest fill a DataEvent's isOk, meg and dataSingle. Each handler reuses one event
 * object for every post, and the Inbox counts the posts.
 */
package com.pelvitec.dframe.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelvitec.dframe.event.DataEvent;
import com.pelvitec.dframe.net.volley.VolleyError;
import com.yl.yulong.AppTestBase;
import com.yl.yulong.event.EventList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Test;

import de.greenrobot.event.EventBus;

/** How request results and errors reach the screens as posted events. */
public class RequestHandlerTest extends AppTestBase {

	/** Whatever is posted on the default bus. */
	public static class Inbox {
		/**
		 * onEvent(Object) is the method name this EventBus calls, and an Object parameter takes
		 * every event type.
		 */
		public final List<Object> got = new ArrayList<Object>();

		public void onEvent(Object event) {
			got.add(event);
		}
	}

	@Test
	public void requestHandlerPostsCode200ErrorsAsOk() {
		Inbox inbox = new Inbox();
		// AppTestBase clears the default bus after each test, so this registration doesn't leak
		// into other tests.
		EventBus.getDefault().register(inbox);
		EventList.RankEvent event = new EventList.RankEvent();
		RequestHandler<?> handler = new RequestHandler<>(event);

		// An error with code 200 means the server had no data, so it is posted as ok with the
		// message and null data.
		handler.onErrorResponse(new NetError(200, "1001"));
		assertSame(event, inbox.got.get(0));
		assertTrue(event.ok);
		assertEquals(200, event.statusCode);
		assertEquals("1001", event.message);
		assertNull(event.data);

		// Any other code is posted as not ok. The event object is the same one each time, so only
		// its latest fields count.
		handler.onErrorResponse(new NetError(201, "授权码不存在"));
		assertFalse(event.ok);
		assertEquals(201, event.statusCode);
		assertEquals("授权码不存在", event.message);
		// A VolleyError without a server code gives statusCode 0.
		handler.onErrorResponse(new VolleyError(new IOException("refused")));
		assertFalse(event.ok);
		assertEquals(0, event.statusCode);
		assertEquals(3, inbox.got.size());

		EventList.PointsEvent points = new EventList.PointsEvent();
		DataContainer<com.yl.yulong.model.PointsModel> data = new DataContainer<>();
		// A success stores the container itself as data and marks the event ok.
		new RequestHandler<>(points).onResponse(data);
		assertTrue(points.ok);
		assertSame(data, points.data);
		assertSame(points, inbox.got.get(3));
	}

	@Test
	public void dataEventsCarryTheOutcome() throws Exception {
		Inbox inbox = new Inbox();
		EventBus.getDefault().register(inbox);
		DataEvent<String> event = new DataEvent<String>();
		new ErrorHandler(event).onErrorResponse(new NetError(401, "denied"));
		assertSame(event, inbox.got.get(0));
		assertFalse(event.isOk);
		assertEquals("denied", event.meg);
		// With a null event nothing is posted, so the count stays at 1.
		new ErrorHandler(null).onErrorResponse(new NetError(401, "denied"));
		assertEquals(1, inbox.got.size());

		MultipartRequest upload = new MultipartRequest("http://www.mall.example/app/uploadicon", event, null,
				MultipartEntityBuilder.create().build());
		// A delivered upload reply becomes dataSingle with isOk true.
		upload.deliverResponse("upload/icon/1.jpg");
		assertTrue(event.isOk);
		assertEquals("upload/icon/1.jpg", event.dataSingle);
		upload.new ErrorHandler().onErrorResponse(new NetError(800, "服务器数据出错!"));
		assertFalse(event.isOk);
		assertEquals("服务器数据出错!", event.meg);
		// Three posts so far: the ErrorHandler error, the delivery and the inner handler's error.
		assertEquals(3, inbox.got.size());
	}
}
