/*
 * ToolNetwork is one shared instance. It needs init to give it a context before isConnected is
 * called, and that context is used again on every check.
 */
package com.pelvitec.dframe.net.asyn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

	/**
	 * Network state, read from the ConnectivityManager of the context given to init.
	 */
	public static class ToolNetwork {

		private static final ToolNetwork instance = new ToolNetwork();

		/**
		 * Null until init is called.
		 */
		private Context mContext;

		public static ToolNetwork getInstance() {
			return instance;
		}

		public ToolNetwork init(Context context) {
			mContext = context;
			return this;
		}

		public boolean isConnected() {
			ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Returns false when there is no active network.
			return info != null && info.isConnected();
		}
	}
}
