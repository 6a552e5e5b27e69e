// Part of the stand-in for the shop's server (which cannot be had here), started by the tests and the start.
package stub.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One answer of the shop server stand-in (see ShopServer): {"code":..,"message":..,"data":{"content":..}}.
 * Code 200 without data is how the app's parsers hand a bare message (e.g. "ok") to the screens.
 */
final class Reply {
	final int code;
	final String message;
	final JsonElement content;

	private Reply(int code, String message, JsonElement content) {
		this.code = code;
		this.message = message;
		this.content = content;
	}

	/** Success with no data: the screens read "ok" as event.message. */
	static Reply ok() {
		return new Reply(200, "ok", null);
	}

	/** Success with no data whose message is the answer (the barcode's goods id). */
	static Reply message(String message) {
		return new Reply(200, message, null);
	}

	/** Success with data.content: an object, or a non-empty array. */
	static Reply content(JsonElement content) {
		return new Reply(200, "ok", content);
	}

	/** A refusal the screen shows as event.message. */
	static Reply fail(String message) {
		return new Reply(201, message, null);
	}

	/** A refusal with its own code; 404 is "no more data" for the paged lists. */
	static Reply fail(int code, String message) {
		return new Reply(code, message, null);
	}

	JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		if (content != null) {
			JsonObject data = new JsonObject();
			data.add("content", content);
			o.add("data", data);
		}
		return o;
	}
}
