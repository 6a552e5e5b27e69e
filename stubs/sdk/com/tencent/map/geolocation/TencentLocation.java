// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocation (not served by any registry we reach).
package com.tencent.map.geolocation;

/** A position fix as the location SDK reports it. */
public interface TencentLocation {

	/** The city of the fix, e.g. "济南市"; null when it is not known. */
	String getCity();
}
