/*
 * Base for requests whose JSON replies share one envelope: a status or code number, a message
 * string and a payload under the key held in KEY_DATA. parseNetworkResponse(NetworkResponse)
 * decodes the body and unpacks the envelope. Any non-200 code, or a 200 without a payload, becomes
 * a NetError. Otherwise the parsed object goes to the abstract two-argument parseNetworkResponse
 * that subclasses implement. Form parameters sit in one map, which put fills and getParams
 * returns.
 */
package com.pelvitec.dframe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.pelvitec.dframe.net.request.NetError;
import com.pelvitec.dframe.net.volley.AuthFailureError;
import com.pelvitec.dframe.net.volley.NetworkResponse;
import com.pelvitec.dframe.net.volley.ParseError;
import com.pelvitec.dframe.net.volley.Request;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class DRequest<T> extends Request<T> {
    protected String KEY_CONTENT = "content";
    /**
     * Protected and non-final, so a subclass can point the payload lookup at another key.
     */
    protected String KEY_DATA = "data";

    /**
     * Sent as the request parameters. put writes into this same map, so a map passed to a
     * constructor is changed by later put calls.
     */
    Map<String, String> mParams;

    public DRequest(int method, String url, Map<String, String> params, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mParams = params;
    }

    public DRequest(String url, Response.ErrorListener errorListener) {
        // Supplies a fresh HashMap so that put works when the caller gives no map.
        this(Method.POST, url, new HashMap<String, String>(), errorListener);
    }

    public DRequest(String url, Map<String, String> params, Response.ErrorListener errorListener) {
        this(Method.POST, url, params, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            // The body is decoded with the charset that HttpHeaderParser reads from the response
            // headers, then trimmed.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers)).trim();
            String data = new String(jsonString.getBytes(), "UTF-8");
            System.out.println("data---------" + data);
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(data).getAsJsonObject();
            int code = 0;
            // status wins over code when both are present. With neither, code stays 0 and falls to
            // the default branch as NetError(0, message).
            if (jsonObj.get("status") != null)
                code = jsonObj.get("status").getAsInt();
            else if (jsonObj.get("code") != null)
                code = jsonObj.get("code").getAsInt();
            // message is read unconditionally, so every reply must carry it.
            String msg = jsonObj.get("message").getAsString();
            System.out.println("code========================" + code + "-------message==================" + msg);
            switch (code) {
                case 200:// 成功
                    // Example: {"status":200,"message":"ok","data":[]} gives NetError(200, "ok").
                    // An empty data object is not rejected and reaches the subclass.
                    JsonElement content = jsonObj.get(KEY_DATA);
                    if (content == null) {// 服务器错误
                        NetError error = new NetError(code, msg);
                        result = Response.error(error);
                    } else if (content.isJsonArray() && content.getAsJsonArray().size() <= 0) {// 服务器错误
                        NetError error = new NetError(code, msg);
                        result = Response.error(error);
                    } else {// 获取数据
                        result = parseNetworkResponse(jsonObj, response);
                    }
                    break;

                default:
                    NetError error = new NetError(code, msg);
                    result = Response.error(error);
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;

    }

    /**
     * Called only for a 200 reply whose data element exists and is not an empty array. It receives
     * the whole envelope object and the raw response.
     */
    public abstract Response<T> parseNetworkResponse(JsonObject jsonObject, NetworkResponse response);

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }

}
