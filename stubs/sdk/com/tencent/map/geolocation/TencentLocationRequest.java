// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationRequest (not served by any registry we reach).
package com.tencent.map.geolocation;

/** What a location request asks for. */
public class TencentLocationRequest {

	/** The level from which the city (administrative area) is looked up. */
	static final int REQUEST_LEVEL_ADMIN_AREA = 3;

	int level;

	private TencentLocationRequest() {
	}

	/** A request for the position alone (level 0). */
	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	/** Sets how much to find out: 3 or more looks up the city too. */
	public TencentLocationRequest setRequestLevel(int level) {
		this.level = level;
		return this;
	}
}
