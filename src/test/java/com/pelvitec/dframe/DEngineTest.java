/*
 * Sends two real POST requests through DEngine and checks that both outcomes reach the events
 * their RequestHandlers own. One request asks a known path and must fill its event with data. The
 * other asks a missing path and must report the HTTP error.
 */
package com.pelvitec.dframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.net.request.DJsonRequest;
import com.pelvitec.dframe.net.request.RequestHandler;
import com.yl.yulong.AppTestBase;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.PrefectureModel;

import java.lang.reflect.Type;
import java.util.List;

import org.junit.Test;

/** DEngine.sendPost runs a request with its own tag and its reply, or HTTP error, comes back. */
public class DEngineTest extends AppTestBase {

	@Test
	public void sendPostDeliversTheReplyOrTheHttpError() {
		// The TypeToken keeps the generic List type, so the request can parse the reply into a
		// list.
		Type type = new TypeToken<List<PrefectureModel>>() {
		}.getType();
		EventList.BrandListEvent brands = new EventList.BrandListEvent();
		DJsonRequest<PrefectureModel> request = new DJsonRequest<PrefectureModel>("http://www.mallsite.example/app/getbrand",
				new RequestHandler<PrefectureModel>(brands), type, null);
		request.setTag("brands");
		EventList.BrandListEvent missing = new EventList.BrandListEvent();
		DJsonRequest<PrefectureModel> nowhere = new DJsonRequest<PrefectureModel>("http://www.mallsite.example/app/nothing",
				new RequestHandler<PrefectureModel>(missing), type, null);
		// ok starts as true, so the assertFalse below proves the error path cleared it.
		missing.ok = true;

		new DEngine().sendPost(request);
		new DEngine().sendPost(nowhere);
		// Replies come back off the main thread, so the test waits until both events are filled:
		// data for one, a nonzero status for the other.
		waitFor(() -> brands.ok && missing.statusCode != 0);
		assertEquals("brands", request.getTag());
		assertEquals(6, brands.data.dataList.size());
		assertEquals("暖阳宝贝", brands.data.dataList.get(0).title);
		assertFalse(missing.ok);
		assertEquals(404, missing.statusCode);
		assertTrue(missing.message.contains("404"));
	}
}
