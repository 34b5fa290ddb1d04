// Stand-in for the platform SDK's settings: keeps what is set.
package com.duoku.platform;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	public enum GameCategory { ONLINE_Game }

	public GameCategory gameCategory;
	public String appid, appkey, appSecret;

	public void setGameCategory(GameCategory category) {
		gameCategory = category;
	}

	public void setmAppid(String appid) {
		this.appid = appid;
	}

	public void setmAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setmApp_secret(String secret) {
		appSecret = secret;
	}
}
