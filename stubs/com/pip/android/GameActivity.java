// Stand-in for the engine's base activity: no engine runs here; it keeps the running
// activity, routes key downs to the hooks and declares what the game's activity overrides.
package com.pip.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public abstract class GameActivity extends Activity {
	public static GameActivity instance;
	protected final GameActivity midlet = this;
	protected View defaultView;
	public boolean formBackAction;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		instance = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = keyCode == KeyEvent.KEYCODE_BACK ? onKeyBackDown()
				: keyCode == KeyEvent.KEYCODE_MENU ? onKeyMenuDown()
				: keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? onKeyVolumeDown()
				: keyCode == KeyEvent.KEYCODE_VOLUME_UP && onKeyVolumeUp();
		return handled || super.onKeyDown(keyCode, event);
	}

	protected abstract boolean onKeyBackDown();
	protected abstract boolean onKeyMenuDown();
	protected abstract boolean onKeyVolumeDown();
	protected abstract boolean onKeyVolumeUp();
	protected abstract void activeStateChanged(boolean b);
	protected abstract Class getLayoutClass();
	public abstract int getRoleX();
	public abstract int getRoleY();
	public abstract void setDefaultTypeface(TextView textView);
	public abstract void startAPNS();
	public abstract void stopAPNS();
	public abstract boolean isServiceRunning(String apppackage);
	public abstract int playSoundEffect(int uri);
	public abstract void createSoundEffect(int uri);
	public abstract byte[] findResource(String name);
	public abstract void setUserInfo(String info, int type);
}
