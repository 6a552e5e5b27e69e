/*
 * Pins the reply parsing of both upload request kinds, using the reply and assertNetError helpers
 * of DJsonRequestTest. DJsonRequestFile keeps DJsonRequest's status-before-code and 703 rules, but
 * differs on data with no content and on an empty array. MultipartRequest returns data as a JSON
 * string and has its own error codes and messages.
 */
package com.pelvitec.dframe.net.request;

import static com.pelvitec.dframe.net.request.DJsonRequestTest.assertNetError;
import static com.pelvitec.dframe.net.request.DJsonRequestTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.DataEvent;
import com.pelvitec.dframe.net.volley.ParseError;
import com.pelvitec.dframe.net.volley.Response;
import com.yl.yulong.AppTestBase;
import com.yl.yulong.model.UserIcon;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Test;

/** Reply parsing of the upload requests DRequestFile/DJsonRequestFile and BaseRequest/MultipartRequest. */
public class UploadRequestTest extends AppTestBase {

	/**
	 * The request carries a multipart body with one text field; parseNetworkResponse is called
	 * directly, and the null handler is never used.
	 */
	static <T> Response<DataContainer<T>> file(String body, Type type) throws Exception {
		return new DJsonRequestFile<T>("http://www.mall.example/app/uploadicon", null, type,
				MultipartEntityBuilder.create().addTextBody("mobile", "1").build()).parseNetworkResponse(reply(body, "UTF-8"));
	}

	static Response<DataContainer<UserIcon>> icon(String body) throws Exception {
		return file(body, UserIcon.class);
	}

	@Test
	public void uploadReplies() throws Exception {
		// As in DJsonRequest, status 200 wins over code 500, and a content object becomes
		// dataSingle.
		assertEquals("upload/icon/1.jpg", icon("{\"status\":200,\"code\":500,\"message\":\"ok\",\"data\":{\"content\":{\"icon\":\"upload/icon/1.jpg\"}}}")
				.result.dataSingle.icon);
		// Without content, the data object itself is parsed as the model.
		assertEquals("upload/icon/2.jpg", icon("{\"code\":200,\"message\":\"ok\",\"data\":{\"icon\":\"upload/icon/2.jpg\"}}").result.dataSingle.icon);
		// A value that starts with "content" is not treated as the content key.
		assertEquals("content/3.jpg", icon("{\"code\":200,\"message\":\"ok\",\"data\":{\"icon\":\"content/3.jpg\"}}").result.dataSingle.icon);
		Type list = new TypeToken<List<UserIcon>>() {
		}.getType();
		Response<DataContainer<UserIcon>> icons = file("{\"code\":200,\"message\":\"ok\",\"data\":{\"content\":[{\"icon\":\"a\"},{\"icon\":\"b\"}]}}", list);
		assertEquals("b", icons.result.dataList.get(1).icon);
		// An empty data array gives an empty list, whereas DJsonRequest fails with code 200 on the
		// same reply.
		assertEquals(0, file("{\"code\":200,\"message\":\"ok\",\"data\":[]}", list).result.dataList.size());

		// Missing data fails with code 200 and the server's message.
		assertNetError(icon("{\"code\":200,\"message\":\"ok\"}"), 200, "ok");
		// status 201 wins over code 200.
		assertNetError(icon("{\"status\":201,\"code\":200,\"message\":\"请选择图片\"}"), 201, "请选择图片");
		// With no code at all, the error code is 0.
		assertNetError(icon("{\"message\":\"?\",\"data\":{}}"), 0, "?");
		// null or a number as data fails with 703 and the fixed message.
		assertNetError(icon("{\"code\":200,\"message\":\"ok\",\"data\":null}"), 703, "data空!");
		assertNetError(icon("{\"code\":200,\"message\":\"ok\",\"data\":5}"), 703, "data空!");
		// Truncated JSON gives a ParseError.
		assertTrue(icon("{\"code\":200,").error instanceof ParseError);
	}

	@Test
	public void multipartReplies() throws Exception {
		MultipartRequest request = new MultipartRequest("http://www.mall.example/app/uploadicon", new DataEvent<String>(), null,
				MultipartEntityBuilder.create().addTextBody("mobile", "1").build());
		// The content type carries a boundary, and the body holds the text field in form-data
		// form.
		assertTrue(request.getBodyContentType().startsWith("multipart/form-data; boundary="));
		assertTrue(new String(request.getBody(), "UTF-8").contains("name=\"mobile\""));
		// A non-200 code fails with that code and the server's message.
		assertNetError(request.parseNetworkResponse(reply("{\"code\":401,\"message\":\"denied\"}", "UTF-8")), 401, "denied");
		// Unlike the Gson-based requests, truncated JSON gives a NetError with code 800 rather
		// than a ParseError.
		assertNetError(request.parseNetworkResponse(reply("{\"code\":200,", "UTF-8")), 800, "服务器数据出错!");
		// Missing or null data is not an error here; the result is an empty string.
		assertEquals("", request.parseNetworkResponse(reply("{\"code\":200,\"message\":\"ok\"}", "UTF-8")).result);
		assertEquals("", request.parseNetworkResponse(reply("{\"code\":200,\"message\":\"ok\",\"data\":null}", "UTF-8")).result);
		// A content string or an empty data object both fail with 703 and a parse message.
		assertNetError(request.parseNetworkResponse(reply("{\"code\":200,\"message\":\"ok\",\"data\":{\"content\":\"a.jpg\"}}", "UTF-8")),
				703, "解析数据出错");
		assertNetError(request.parseNetworkResponse(reply("{\"code\":200,\"message\":\"ok\",\"data\":{}}", "UTF-8")), 703, "解析数据出错");
		// A content object comes back as its compact JSON text.
		assertEquals("{\"icon\":\"upload/icon/9.jpg\"}", request.parseNetworkResponse(
				reply("{\"code\":200,\"message\":\"ok\",\"data\":{\"content\":{\"icon\":\"upload/icon/9.jpg\"}}}", "UTF-8")).result);
	}
}
