/*
 * Runs the game on Android. It builds the root layout, starts the DkPlatform SDK, and carries SDK
 * login, logout and payment results into the script VM and the EventManager queue. Key releases
 * become numeric game events, and the back key can also close the activity. The vm field is set by
 * loginOther and used by the login and logout callbacks, so the script hears from them only after
 * loginOther has run. showComAlert and showFlowAlert show a notice that the user can turn off, and
 * both let the game go on by posting ALERT_CONFIRM. setUserInfo stores names, and chargeOther
 * sends the stored product name with each payment.
 */
package shaft.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.pip.android.GameActivity;
import com.pip.android.opengl.GLGraphics;
import com.pip.core.entry.GameMain;
import com.pip.core.script.VM;
import com.pip.core.script.VMExcutor;
import com.pip.core.util.RmsUtil;
import com.pip.core.util.UserAction;
import com.pip.core.world.EventManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import shaft.android.dk.R;

public class XuanyuanActivity extends GameActivity {
	public static final String CALLBACK_91APP_CHECK_VERSION = "handle91CheckVersion";
	public static final String CALLBACK_SIGHOUT = "handle91Login";
	public static final String CALLBACK_OtherAPP_LOGIN = "handleOtherLogin";
	private static final int ALERT_CONFIRM = 1006;
	private static final int DEFAULT_VIEW_ID = 100;
	public static final boolean YINLIAN_PAY = false;

	/**
	 * Script VM that login and logout results go back to through CALLBACK_OtherAPP_LOGIN; only
	 * loginOther assigns it.
	 */
	private VM vm;
	Handler handler;
	public String userName = "";
	public String roleName = "";
	public String productName = "";

	/**
	 * called when program begins
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		Canvas.openglMode = true;
		// Always true here because the flag was set on the line above, so the two GLGraphics modes
		// are always set.
		if (Canvas.openglMode) {
			GLGraphics.rectShrinkMode = false;
			GLGraphics.newClipMode = true;
		}
		super.onCreate(icicle);
		LinearLayout view = new LinearLayout(this);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// onKeyUp looks for this id in the window, and finding it makes a back-key release finish
		// the activity.
		view.setId(DEFAULT_VIEW_ID);
		defaultView = view;
		setContentView(defaultView);
		handler = new Handler();
		
		// DKCLOUND
		DkPlatformSettings appInfo = new DkPlatformSettings();
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game); 
		appInfo.setmAppid("YOUR_APP_ID");
		appInfo.setmAppkey("YOUR_APP_KEY");
		appInfo.setmApp_secret("YOUR_APP_SECRET");
		DkPlatform.getInstance().init(getApplicationContext(), appInfo);
		DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
        
        // Tells the script a logout happened by sending CALLBACK_OtherAPP_LOGIN with -1, the same
        // code a failed login sends.
        DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister(){
			@Override
			public void onUserLogout() {
				vm.callback(CALLBACK_OtherAPP_LOGIN, new int[] { -1 });	 
			}
        });
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the time of the pause in the GameMain.curTime static.
		GameMain.curTime = System.currentTimeMillis();
	}
	
	/**
	 * Shows the alert only while no RMS record named rmsName exists. If the box is ticked,
	 * confirming saves a one-byte record, so later calls find it and go straight to the else
	 * branch. Confirming and skipping both post ALERT_CONFIRM, so the game moves on the same way
	 * either way, while the exit command finishes the activity.
	 */
	public void showComAlert(final String alert, final String rmsName) {
		byte[] rmsData = RmsUtil.loadRMSFile(rmsName);
		if (rmsData == null) {
			LinearLayout view = new LinearLayout(this);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			TextView textView = new TextView(this);
			textView.setTextAppearance(XuanyuanActivity.this, android.R.style.TextAppearance_Large);
			textView.setText(alert);
			ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(textParams);
			view.addView(textView, textParams);
			
			final CheckBox checkBox = new CheckBox(this);
			checkBox.setChecked(false);
			checkBox.setText("不再显示提醒 ");
			ViewGroup.LayoutParams checkBoxParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			checkBox.setLayoutParams(checkBoxParams);
			view.addView(checkBox, checkBoxParams);

			final Alert a = new Alert("明珠轩辕", null, null, AlertType.INFO);
			a.addCommand(new Command("确定", 6, 0));
			a.addCommand(new Command("退出", Command.BACK, 0));
			a.getBuilder().setView(view);
			a.setCommandListener(new CommandListener() {
				public void commandAction(Command c, Displayable d) {
					// Commands are matched by their label text, so these strings must match the
					// labels given to the Command objects above.
					if ("确定".equals(c.getLabel())) {
						if(checkBox.isChecked()) {
							RmsUtil.saveRMSFile(rmsName, new byte[] { 1 });
						}
						EventManager.addEvent(ALERT_CONFIRM, 0, false);
					} else if ("退出".equals(c.getLabel())) {
						finish();
					}
				}
			});
			// The alert shows through the MIDP Display of the inherited midlet, not as an Android
			// dialog.
			Display.getDisplay(midlet).setCurrent(a);
		} else {
			EventManager.addEvent(ALERT_CONFIRM, 0, false);
		}
	}
	
	/**
	 * Works like showComAlert, but the text is fixed and the record name is always "flowAlert".
	 */
	public void showFlowAlert() {
		byte[] rmsData = RmsUtil.loadRMSFile("flowAlert");
		if (rmsData == null) {
			LinearLayout view = new LinearLayout(this);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			TextView textView = new TextView(this);
			textView.setTextAppearance(XuanyuanActivity.this, android.R.style.TextAppearance_Large);
			textView.setText("欢迎使用明珠轩辕，在使用过程中会产生GPRS流量，具体资费标准请咨询当地运营商。");
			ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(textParams);
			view.addView(textView, textParams);
			
			final CheckBox checkBox = new CheckBox(this);
			checkBox.setChecked(false);
			checkBox.setText("不再显示提醒 ");
			ViewGroup.LayoutParams checkBoxParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			checkBox.setLayoutParams(checkBoxParams);
			view.addView(checkBox, checkBoxParams);

			final Alert a = new Alert("明珠轩辕", null, null, AlertType.INFO);
			a.addCommand(new Command("确定", 6, 0));
			a.addCommand(new Command("退出", Command.BACK, 0));
			a.getBuilder().setView(view);

			a.setCommandListener(new CommandListener() {
				public void commandAction(Command c, Displayable d) {
					if ("确定".equals(c.getLabel())) {
						if(checkBox.isChecked()) {
							RmsUtil.saveRMSFile("flowAlert", new byte[] { 1 });
						}
						EventManager.addEvent(ALERT_CONFIRM, 0, false);
					} else if ("退出".equals(c.getLabel())) {
						finish();
					}
				}
			});
			Display.getDisplay(midlet).setCurrent(a);
		} else {
			EventManager.addEvent(ALERT_CONFIRM, 0, false);
		}
	}
	
	/*
	 * 双击返回键退出
	 */
	long lastTime = 0;
	@Override
	protected boolean onKeyBackDown() {
		// A later press exits only if more than 3000 ms have passed since the recorded one.
		// Example: recorded at 10000, a press at 13500 finishes. onKeyUp for the back key clears
		// lastTime.
		if (lastTime != 0) {
			if (GameMain.getCurrentTime() - lastTime > 3000) {
				finish();
			}
		} else {
			lastTime = GameMain.getCurrentTime();
		}
		return true;
	}
	
    /** 
     * 菜单、返回键响应 
     */
    @Override 
    public boolean onKeyUp(int keyCode, KeyEvent event) {
       	boolean ret = true;
        // Several letter and gamepad keys share one event.
        switch (keyCode) {
        // This runs on every back release, along with the press handling in onKeyBackDown.
        // Clearing lastTime restarts the double-press timing. When formBackAction is set it
        // consumes one back release, so event 11 is not posted for it.
        case KeyEvent.KEYCODE_BACK:
        	if (getWindow().findViewById(DEFAULT_VIEW_ID) != null) { 
        		finish(); 
    		}
        	lastTime = 0;
        	if (formBackAction) {
    			formBackAction = false;
    		} else {
    			EventManager.addEvent(11, event.getScanCode(), false);
    		}
                break;
        case KeyEvent.KEYCODE_MENU:
            	EventManager.addEvent(996, event.getScanCode(), false);
            break;
        case KeyEvent.KEYCODE_BUTTON_A: 
        case KeyEvent.KEYCODE_S:
            	EventManager.addEvent(997, event.getScanCode(), false);
            break;
        case KeyEvent.KEYCODE_ENTER: 
        case KeyEvent.KEYCODE_SYSRQ:
        case KeyEvent.KEYCODE_BUTTON_START:
            	EventManager.addEvent(998, event.getScanCode(), false);
            break;
        case KeyEvent.KEYCODE_X: 
        case KeyEvent.KEYCODE_BUTTON_X:
            	EventManager.addEvent(994, event.getScanCode(), false);
            break;
        case KeyEvent.KEYCODE_Y: 
        case KeyEvent.KEYCODE_BUTTON_Y:
            	EventManager.addEvent(995, event.getScanCode(), false);
            break;
        case KeyEvent.KEYCODE_B: 
        case KeyEvent.KEYCODE_BUTTON_B:
            	// The B buttons post the same event 11 as back, but with a fixed 305 in place of
            	// the device scan code.
            	EventManager.addEvent(11, 305, false);
            break;
        case KeyEvent.KEYCODE_A: 
        		// Returning false leaves the release unconsumed, but the game still gets key
        		// action 4.
        		ret = false;
        		UserAction.sendKeyPressed(4);
            break;
        case KeyEvent.KEYCODE_BUTTON_SELECT: 
           	EventManager.addEvent(997, event.getScanCode(), false);
           	break;
        default:
            // Key codes not listed here go to the superclass, and its answer is returned.
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

	@Override
	protected void activeStateChanged(boolean b) {
	}

	@Override
	protected Class getLayoutClass() {
		// Gives the superclass the generated R class of this package for looking up layout
		// resources.
		return R.class;
	}

	@Override
	public int getRoleX() {
		return 0;
	}

	@Override
	public int getRoleY() {
		return 0;
	}

	@Override
	protected boolean onKeyMenuDown() {
		return false;
	}

	@Override
	protected boolean onKeyVolumeDown() {
		return false;
	}

	@Override
	protected boolean onKeyVolumeUp() {
		return false;
	}

	@Override
	public void setDefaultTypeface(TextView textView) {

	}

	@Override
	public void startAPNS() {
	}

	@Override
	public void stopAPNS() {
	}

	@Override
	public boolean isServiceRunning(String apppackage) {
		return false;
	}

	@Override
	public int playSoundEffect(int uri) {
		return 0;
	}

	@Override
	public void createSoundEffect(int uri) {
	}

	@Override
	public byte[] findResource(String name) {
		// Asks the game's resource manager for the named resource.
		return GameMain.resourceManager.findResource(name);
	}

	/**
	 * Returns the response body as lines. The body is read in 256-byte chunks and reads of zero
	 * bytes are skipped. It is decoded as UTF-8 and split on '\n', so trailing empty lines are
	 * dropped and a '\r' stays on its line. For example, "a\r\nb\n" gives ["a\r", "b"].
	 */
	public static String[] httpGet(String url) throws IOException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Sends the request and waits for the status line before the body stream is opened.
			// The status is not checked here.
			connection.getResponseCode();
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] temp = new byte[256];
			while (true) {
				int len = is.read(temp);
				if (len < 0) {
					break;
				} else if (len > 0) {
					baos.write(temp, 0, len);
				}
			}
			is.close();
			return new String(baos.toByteArray(), "UTF-8").split("\n");
		} finally {
			// Disconnects on success and on failure, and any exception from disconnect is
			// swallowed so it cannot hide the result or the first error.
			try {
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
			}

		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored, and any returned Intent is treated as a payment
		// result. A pay_result other than success, fail or cancel leaves info empty, so the dialog
		// has no message.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String pay_result = bundle.getString("pay_result");
			String info = "";
			if (pay_result.equalsIgnoreCase("success")) {
				info = "支付成功！";
			} else if (pay_result.equalsIgnoreCase("fail")) {
				info = "支付失败！";
			} else if (pay_result.equalsIgnoreCase("cancel")) {
				info = "用户取消了支付";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(info);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	public void baiduCheckUpdate(){
	}

	/*
	 * DKCLOUD START 
	 */

	public void accountManager() {
		// Opens the SDK account screen. The listener below resets the client only when the SDK
		// reports it is no longer logged in.
		DkPlatform.getInstance().dkAccountManager(this);
		DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {
			@Override
			public void onUserLogout() {
				if(!DkPlatform.getInstance().dkIsLogined()) {
					///需要登录,否则后续的请求不会执行 
					GameMain.resetClient(1);
				}
			}
		});
	}

	/**
	 * Stores vm for the callbacks in accountLogin before the SDK login starts.
	 */
	public void loginOther(VMExcutor vm, boolean account) {
		this.vm = vm;
		accountLogin();
	}

	private void accountLogin() {
			DkPlatform.getInstance().dkLogin(this, new DkProCallbackListener.OnLoginProcessListener() {
			@Override
			public void onLoginProcess(int listenType) {
				switch (listenType) {
				// 1021 is the success code. Every other listenType reaches default and is reported
				// to the script as -1.
				case 1021:
					// 登录成功
					DkBaseUserInfo baseinfo = DkPlatform
							.getInstance()
							.dkGetMyBaseInfo(
									XuanyuanActivity.this);
					// The SDK uid and session id go into script globals before the callback, so
					// the script can read them once it sees 0.
					VMExcutor.setGlobalValue("OtherUId", baseinfo.getUid());
					VMExcutor.setGlobalValue("OtherSId", baseinfo.getSessionId());
					vm.callback(CALLBACK_OtherAPP_LOGIN, new int[] {0});
					// Sets up the account manager and its logout listener only after a login
					// succeeds.
					accountManager();
					break;
				default:
					vm.callback(CALLBACK_OtherAPP_LOGIN, new int[] {-1});
					break;
				}
			}
		});
	}

	public void chargeOther(String orderId, int price) {
		// productName is whatever setUserInfo last stored for type 4. It is empty if that type was
		// never set.
		DkPlatform.getInstance().dkUniPayForCoin(this, 100, "元宝", orderId, price, productName, null);
	}

	@Override
	public void setUserInfo(String info, int type) {
		// Types 1, 3 and 4 set userName, roleName and productName, and any other type is ignored.
		switch (type) {
		case 1:
			userName = info;
			break;
		case 3:
			roleName = info;
			break;
		case 4:
			productName = info;
			break;
		default:
			break;
		}
	}
}
