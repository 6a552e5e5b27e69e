/*
 * add hands each request to the pool. On a worker, perform opens the connection, sends any POST
 * body and reads the reply, and then the request's own parseNetworkResponse turns the bytes into a
 * Response. Any exception becomes an error Response. deliver then runs deliverResponse or
 * deliverError on the main looper. Only POST is set explicitly; any other method keeps the
 * connection's default of GET.
 */
package com.pelvitec.dframe.net.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on a few worker threads over HttpURLConnection and delivers each result on the
 * main thread. A reply outside 200-299 or a failed connection goes to the error listener; the
 * error code of an error reply is its HTTP status.
 */
public class RequestQueue {

	/**
	 * Core and maximum size are both 4. With an unbounded queue, extra requests wait their turn
	 * and no further threads are started.
	 */
	private static final int THREADS = 4;
	/**
	 * Applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "DHttp");
					// As daemon threads, the workers do not keep the process from exiting.
					thread.setDaemon(true);
					return thread;
				}
			});

	public RequestQueue() {
		// Idle workers end after 30 s.
		mExecutor.allowCoreThreadTimeOut(true);
	}

	public <T> void add(final Request<T> request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Response<T> response;
				try {
					// Parsing runs on the worker thread, so a subclass's parse work stays off the
					// main thread.
					response = request.parseNetworkResponse(perform(request));
				} catch (VolleyError e) {
					// A VolleyError keeps its code, for example an HTTP status.
					response = Response.error(e);
				} catch (Exception e) {
					// Other failures, such as I/O errors, timeouts or runtime errors in parsing,
					// are wrapped with error code 0.
					response = Response.error(new VolleyError(e));
				}
				deliver(request, response);
			}
		});
	}

	private static NetworkResponse perform(Request<?> request) throws IOException, VolleyError {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			if (request.getMethod() == Request.Method.POST) {
				conn.setRequestMethod("POST");
				// getBody may throw AuthFailureError, which reaches the error listener unchanged.
				byte[] body = request.getBody();
				// A null body means nothing is written, and the POST goes out with no content.
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", request.getBodyContentType());
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// For example, status 404 raises an error with code 404 and a message that includes
			// the status, and the reply body is never read.
			if (status < 200 || status > 299) {
				throw new VolleyError(status, "服务器响应错误(" + status + ")");
			}
			// Case-insensitive keys let a lookup for "Content-Type" match any spelling. Only the
			// first value of each header is kept, and the null key is skipped.
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if (header.getKey() != null && !header.getValue().isEmpty()) {
					headers.put(header.getKey(), header.getValue().get(0));
				}
			}
			return new NetworkResponse(readAll(conn.getInputStream()), headers);
		} finally {
			// Runs on both the success path and the error path.
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	private static <T> void deliver(final Request<T> request, final Response<T> response) {
		// The listeners run on the UI thread, so they may update views directly.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response.isSuccess()) {
					request.deliverResponse(response.result);
				} else {
					request.deliverError(response.error);
				}
			}
		});
	}
}
