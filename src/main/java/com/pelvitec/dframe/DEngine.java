/*
 * Lets subclasses queue a request on the shared DHttp queue under the request's own tag.
 */
package com.pelvitec.dframe;

import com.pelvitec.dframe.net.volley.Request;

public class DEngine {

    protected final <T> void sendPost(final Request<T> request) {
        DHttp.getInstance().addToRequestQueue(request, request.getTag());
    }
}
