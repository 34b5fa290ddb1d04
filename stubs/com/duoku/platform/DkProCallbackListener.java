// Stand-in for the platform SDK's callbacks.
package com.duoku.platform;

public interface DkProCallbackListener {
	interface OnUserLogoutLister {
		void onUserLogout();
	}

	interface OnLoginProcessListener {
		void onLoginProcess(int listenType);
	}
}
