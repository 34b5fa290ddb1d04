// Stand-in for the platform SDK's sign-in and billing services: a sign-in dialog, an account
// dialog that signs out, and billing that takes no payment.
package com.duoku.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;
import com.duoku.platform.entry.DkBaseUserInfo;
import java.util.Random;
import java.util.UUID;

/**
 * Signing in here makes up a random uid and session id with no account behind them, unlike the
 * platform SDK, which returns those of the account that signed in.
 */
public class DkPlatform {
	private static final int LOGIN_SUCCESS = 1021, LOGIN_CANCELLED = 1022;
	private static final DkPlatform instance = new DkPlatform();
	public DkPlatformSettings settings;
	public int orientation = -1;
	public DkProCallbackListener.OnUserLogoutLister logoutListener;
	private DkBaseUserInfo user;

	public static DkPlatform getInstance() {
		return instance;
	}

	public void init(Context context, DkPlatformSettings settings) {
		this.settings = settings;
	}

	public void dkSetScreenOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		new AlertDialog.Builder(activity).setTitle("登录").setPositiveButton("登录", (dialog, which) -> {
			user = new DkBaseUserInfo(String.valueOf(new Random().nextInt(Integer.MAX_VALUE)), UUID.randomUUID().toString());
			listener.onLoginProcess(LOGIN_SUCCESS);
		}).setNegativeButton("取消", (dialog, which) -> listener.onLoginProcess(LOGIN_CANCELLED)).show();
	}

	public boolean dkIsLogined() {
		return user != null;
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Activity activity) {
		return user;
	}

	public void dkAccountManager(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("账号").setPositiveButton("注销", (dialog, which) -> {
			user = null;
			if (logoutListener != null) {
				logoutListener.onUserLogout();
			}
		}).show();
	}

	public void dkUniPayForCoin(Activity activity, int rate, String coinName, String orderId, int amount,
			String productName, Object listener) {
		Toast.makeText(activity, "订单未支付: " + productName + " " + amount + " " + orderId, Toast.LENGTH_LONG).show();
	}
}
