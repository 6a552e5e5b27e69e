/*
 * Feeds hand-made reply bodies to DJsonRequest's protected parseNetworkResponse and pins the
 * parsing rules. The status field is read before code, and only 200 passes. Missing, empty, null
 * or non-object data becomes a NetError. The shape of data decides which DataContainer field gets
 * filled. The helpers are shared with UploadRequestTest.
 */
package com.pelvitec.dframe.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.net.volley.NetworkResponse;
import com.pelvitec.dframe.net.volley.ParseError;
import com.pelvitec.dframe.net.volley.Response;
import com.yl.yulong.AppTestBase;
import com.yl.yulong.model.RankModel;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** How DRequest and DJsonRequest turn a reply's bytes into a result or an error. */
public class DJsonRequestTest extends AppTestBase {

	private static final Type LIST = new TypeToken<List<RankModel>>() {
	}.getType();

	/**
	 * The body is encoded in the given charset and the same charset is named in Content-Type, so
	 * the GBK case only passes if parsing honours the header.
	 */
	static NetworkResponse reply(String body, String charset) throws Exception {
		return new NetworkResponse(body.getBytes(charset),
				Collections.singletonMap("Content-Type", "application/json; charset=" + charset));
	}

	static <T> Response<DataContainer<T>> parse(String body, Type type, String key, String charset) throws Exception {
		// The anonymous subclass only makes parseNetworkResponse callable; the null handler is
		// fine because nothing is delivered.
		var request = new DJsonRequest<T>("http://www.shop.example/app/x", null, type, key) {
			Response<DataContainer<T>> run(NetworkResponse reply) {
				return parseNetworkResponse(reply);
			}
		};
		return request.run(reply(body, charset));
	}

	static Response<DataContainer<RankModel>> parse(String body) throws Exception {
		return parse(body, RankModel.class, null, "UTF-8");
	}

	/**
	 * Wraps a data payload in a code 200 envelope and fails at once if parsing gives an error, so
	 * the checks can read the container directly.
	 */
	static DataContainer<RankModel> data(String data, Type type, String key) throws Exception {
		Response<DataContainer<RankModel>> r = parse("{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}", type, key, "UTF-8");
		assertNull(r.error);
		return r.result;
	}

	static void assertNetError(Response<?> r, int code, String message) {
		// The error itself is the failure message, so a wrong error type shows what came back
		// instead.
		assertTrue(String.valueOf(r.error), r.error instanceof NetError);
		assertEquals(code, r.error.getErrorCode());
		assertEquals(message, r.error.getMessage());
	}

	@Test
	public void statusIsReadBeforeCodeAndOnly200Passes() throws Exception {
		// status 200 wins over code 500, so the reply parses and content becomes dataSingle.
		assertEquals("银卡会员", parse("{\"status\":200,\"code\":500,\"message\":\"ok\",\"data\":{\"content\":{\"rank_name\":\"银卡会员\"}}}")
				.result.dataSingle.rank_name);
		// The reverse case: status 500 fails even with code 200, and the error carries 500 and the
		// reply's message.
		assertNetError(parse("{\"status\":500,\"code\":200,\"message\":\"busy\",\"data\":{\"content\":{}}}"), 500, "busy");
		assertNetError(parse("{\"code\":201,\"message\":\"授权码不存在\"}", RankModel.class, null, "GBK"), 201, "授权码不存在");
		// With neither status nor code, the error code is 0.
		assertNetError(parse("{\"message\":\"no code\",\"data\":{\"content\":{}}}"), 0, "no code");
	}

	@Test
	public void missingEmptyNullOrBrokenDataIsAnError() throws Exception {
		// Code 200 with no data still fails, keeping code 200 and passing the server's message
		// through; RequestHandler later posts such errors as ok.
		assertNetError(parse("{\"code\":200,\"message\":\"1001\"}"), 200, "1001");
		// An empty array counts as missing data here, unlike DJsonRequestFile, which turns it into
		// an empty list.
		assertNetError(parse("{\"code\":200,\"message\":\"ok\",\"data\":[]}"), 200, "ok");
		// null or a string as data fails with the fixed code 703 and its own message, not the
		// server's.
		assertNetError(parse("{\"code\":200,\"message\":\"ok\",\"data\":null}"), 703, "data空!");
		assertNetError(parse("{\"code\":200,\"message\":\"ok\",\"data\":\"text\"}"), 703, "data空!");
		// Truncated JSON gives a ParseError, not a NetError.
		assertTrue(parse("{\"code\":200,\"message\":").error instanceof ParseError);
	}

	@Test
	public void theShapeOfDataPicksTheContainerField() throws Exception {
		// A content array or a bare array fills dataList, in reply order.
		assertEquals("b", data("{\"content\":[{\"rank_name\":\"a\"},{\"rank_name\":\"b\"}]}", LIST, null).dataList.get(1).rank_name);
		assertEquals("a", data("[{\"rank_name\":\"a\"}]", LIST, null).dataList.get(0).rank_name);
		// A menu array is kept as its raw JSON text in str.
		assertEquals("[{\"id\":1}]", data("{\"menu\":[{\"id\":1}]}", RankModel.class, null).str);
		// An object with none of the model's fields is kept whole as dataElement.
		assertEquals("2", data("{\"jbzg\":\"1\",\"czjb\":\"2\"}", RankModel.class, null).dataElement.getAsJsonObject().get("czjb").getAsString());

		// When the given key is a top-level field of data, the object goes to dataElement and
		// dataSingle stays null.
		DataContainer<RankModel> keyed = data("{\"rank_name\":\"x\",\"total\":3}", RankModel.class, "total");
		assertEquals(3, keyed.dataElement.getAsJsonObject().get("total").getAsInt());
		assertNull(keyed.dataSingle);
		// The key is only looked for at the top level: nested one level down it is not found, and
		// the object parses as the model.
		DataContainer<RankModel> nested = data("{\"rank_name\":\"x\",\"more\":{\"total\":3}}", RankModel.class, "total");
		assertNull(nested.dataElement);
		assertEquals("x", nested.dataSingle.rank_name);
		// An object with the model's fields parses into dataSingle.
		assertEquals("银卡会员", data("{\"rank_id\":\"2\",\"rank_name\":\"银卡会员\"}", RankModel.class, null).dataSingle.rank_name);
		// "content" and "menu" as field values, not keys, choose no special shape.
		assertEquals("content", data("{\"rank_name\":\"content\"}", RankModel.class, null).dataSingle.rank_name);
		assertEquals("menu", data("{\"rank_name\":\"menu\"}", RankModel.class, null).dataSingle.rank_name);
	}
}
