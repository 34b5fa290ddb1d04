/*
 * Drives XuanyuanActivity under Robolectric and checks its effects through what the engine and SDK
 * classes on the test class path record. EventManager, UserAction, VM, VMExcutor and GameMain
 * write each call to the Android log under their own tag, RmsUtil keeps records as the activity's
 * private files, and DkPlatform shows dialogs whose buttons the tests press. Every test first
 * builds the activity through start() or startInGame(), because GameActivity.instance, which
 * RmsUtil and the lcdui alerts use, is set only in onCreate. Dialog buttons are pressed through
 * click(), which also drains the main looper so work posted by the click is done before the
 * asserts.
 */
package shaft.android;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.pip.android.opengl.GLGraphics;
import com.pip.core.entry.GameMain;
import com.pip.core.script.VMExcutor;
import com.pip.core.util.RmsUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(XuanyuanActivityTest.Runner.class)
public class XuanyuanActivityTest {
	/** Robolectric keeps javax.* out of its sandbox, but the engine's lcdui port uses Android's classes. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The builder is seeded from the parent's configuration so all its settings stay; the
			// anonymous subclass only widens shouldAcquire, letting the sandbox loader load the
			// lcdui classes itself instead of leaving them to the parent loader.
			InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
			return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
					b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
					b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
				@Override
				public boolean shouldAcquire(String name) {
					// Only the lcdui package is let in; any other javax name still goes by the
					// parent's rule.
					return name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
				}
			};
		}
	}

	/**
	 * Replaced on each start(), so after startInGame() an earlier activity is no longer reached
	 * through these fields.
	 */
	private ActivityController<XuanyuanActivity> controller;
	private XuanyuanActivity activity;

	private void start() {
		// setup() takes the activity through create, start and resume, so onCreate has set
		// GameActivity.instance before any test step.
		controller = Robolectric.buildActivity(XuanyuanActivity.class).setup();
		activity = controller.get();
	}

	/** The engine's own view replaces the default one once the game runs. */
	private void startInGame() {
		start();
		// Calling start() again builds a fresh activity; swapping its content view for a plain
		// View is what the tests treat as being in game, where a back release no longer finishes.
		activity.setContentView(new View(activity));
	}

	private static List<String> logs(String tag) {
		// Keeps only the messages, in logging order, so tests compare them as plain lists.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private boolean down(int keyCode) {
		// Scan code 7, the last argument, is what the logged events carry as their param in
		// backRelease and gameKeys.
		return activity.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 7));
	}

	private boolean up(int keyCode) {
		return activity.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, 0, 7));
	}

	private static void click(int button) {
		// The main looper is idled so that anything the click posts has run before the caller
		// asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LinearLayout reminder() {
		// The reminder's custom view: child 0 holds the message, child 1 the checkbox the tests
		// tick.
		return (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	@Test
	public void launch() {
		// Each flag is set to the opposite of what launching should leave, so the assert below can
		// pass only if start() sets all three.
		Canvas.openglMode = false;
		GLGraphics.rectShrinkMode = true;
		GLGraphics.newClipMode = false;
		DkPlatform platform = DkPlatform.getInstance();
		// The shared DkPlatform is cleared the same way, since the singleton keeps whatever an
		// earlier start() stored.
		platform.settings = null;
		platform.orientation = -1;
		platform.logoutListener = null;
		start();
		assertTrue(Canvas.openglMode && !GLGraphics.rectShrinkMode && GLGraphics.newClipMode);
		assertNotNull(activity.getWindow().findViewById(100));
		assertEquals("YOUR_APP_ID", platform.settings.appid);
		assertEquals(DkPlatformSettings.GameCategory.ONLINE_Game, platform.settings.gameCategory);
		assertEquals(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE, platform.orientation);
		assertNotNull(platform.logoutListener);
	}

	@Test
	public void pauseKeepsTheTime() {
		start();
		// Zero lies outside the window checked below, so the assert fails unless pause writes the
		// current wall-clock time.
		GameMain.curTime = 0;
		long before = System.currentTimeMillis();
		controller.pause();
		assertTrue(GameMain.curTime >= before && GameMain.curTime <= System.currentTimeMillis());
	}

	@Test
	public void reminderTickedIsNotShownAgain() {
		start();
		activity.showComAlert("hello", "rec");
		assertEquals("hello", ((TextView) reminder().getChildAt(0)).getText().toString());
		((CheckBox) reminder().getChildAt(1)).setChecked(true);
		click(BUTTON_POSITIVE);
		// Ticking then confirming stores the single byte 1 under the name given to showComAlert.
		assertArrayEquals(new byte[] { 1 }, RmsUtil.loadRMSFile("rec"));
		activity.showComAlert("hello", "rec");
		// Only the first dialog was ever shown: the stored record makes the second call skip it,
		// yet two 1006 events are logged in all.
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		assertEquals(List.of("1006 0 false", "1006 0 false"), logs("EventManager"));
	}

	@Test
	public void reminderUntickedStoresNothingAndExitFinishes() {
		start();
		activity.showComAlert("hello", "rec");
		click(BUTTON_POSITIVE);
		// Without a tick no record is written, so openFileInput fails and loadRMSFile gives null.
		assertNull(RmsUtil.loadRMSFile("rec"));
		assertEquals(List.of("1006 0 false"), logs("EventManager"));
		activity.showComAlert("hello", "rec");
		click(BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trafficReminder() {
		start();
		activity.showFlowAlert();
		assertTrue(((TextView) reminder().getChildAt(0)).getText().toString().contains("GPRS"));
		((CheckBox) reminder().getChildAt(1)).setChecked(true);
		click(BUTTON_POSITIVE);
		// The traffic reminder uses its own record name, flowAlert, rather than one passed in.
		assertNotNull(RmsUtil.loadRMSFile("flowAlert"));
		assertEquals(List.of("1006 0 false"), logs("EventManager"));
	}

	@Test
	public void backRelease() {
		start();
		// 4 is KeyEvent.KEYCODE_BACK; released while the default view shows, it finishes the
		// activity.
		up(4);
		assertTrue(activity.isFinishing());
		startInGame();
		// In game a down then release is consumed: the release returns true, the activity stays
		// and lastTime reads 0.
		down(4);
		assertTrue(up(4));
		assertFalse(activity.isFinishing());
		assertEquals(0, activity.lastTime);
		activity.formBackAction = true;
		up(4);
		assertFalse(activity.formBackAction);
		// Only two back events across the whole test, each with param 7 from the scan code.
		assertEquals(List.of("11 7 false", "11 7 false"), logs("EventManager"));
	}

	@Test
	public void heldBackFinishesOnlyPast3000Ms() {
		startInGame();
		down(4);
		// idleFor moves Robolectric's clock, which SystemClock.uptimeMillis, and so
		// GameMain.getCurrentTime, follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		down(4);
		// Exactly 3000 ms after the first down is not enough to finish.
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		down(4);
		// At 3001 ms it finishes; as this down is only 1 ms after the second one, the second down
		// must not restart the count.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameKeys() {
		startInGame();
		// Thirteen releases, each consumed, must give the thirteen events below in the same order.
		for (int keyCode : new int[] { 82, 96, 47, 109, 66, 120, 108, 52, 99, 53, 100, 30, 97 }) {
			assertTrue(up(keyCode));
		}
		assertEquals("996 7,997 7,997 7,997 7,998 7,998 7,998 7,994 7,994 7,995 7,995 7,11 305,11 305",
				String.join(",", logs("EventManager")).replace(" false", ""));
		assertFalse(up(29));
		// The release of 29 is not consumed and goes to UserAction as key 4 instead.
		assertEquals(List.of("4"), logs("UserAction"));
		assertFalse(up(31));
		// These reach GameActivity's menu and volume hooks; since || stops at the first true, the
		// assert passing means all three downs ran and returned false.
		assertFalse(down(82) || down(25) || down(24));
		// None of the later keys added an event.
		assertEquals(13, logs("EventManager").size());
	}

	@Test
	public void findResource() {
		start();
		// game.txt must sit at the class path root with exactly this text, as ResourceManager
		// reads "/" + name; an absent name gives null.
		assertEquals("resource of the game\n", new String(activity.findResource("game.txt")));
		assertNull(activity.findResource("missing.txt"));
	}

	@Test
	public void httpGet() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "first\nsecond\n".getBytes();
			// Every path gets the same body, so only the status differs: 200 for /ok, 500
			// otherwise.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// The body is split into lines with no trailing empty entry.
			assertArrayEquals(new String[] { "first", "second" }, XuanyuanActivity.httpGet(url + "/ok"));
			// A non-200 status must surface as IOException.
			assertThrows(IOException.class, () -> XuanyuanActivity.httpGet(url + "/error"));
		} finally {
			// Stopping in finally frees the port even when an assert fails.
			server.stop(0);
		}
	}

	@Test
	public void paymentNotice() {
		start();
		// A null intent shows no dialog at all.
		activity.onActivityResult(0, 0, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// An unknown pay_result still shows the notice, with an empty message.
		String[][] cases = { { "success", "支付成功！" }, { "fail", "支付失败！" }, { "cancel", "用户取消了支付" }, { "other", "" } };
		for (String[] c : cases) {
			activity.onActivityResult(0, 0, new Intent().putExtra("pay_result", c[0]));
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("支付结果通知", dialog.getTitle().toString());
			// c[0] is the assert message, naming the case that failed.
			assertEquals(c[0], c[1], dialog.getMessage().toString());
		}
	}

	@Test
	public void playerInfo() {
		start();
		// Type 1 sets the user name, 3 the role name and 4 the product name; type 2 must change
		// none of them.
		activity.setUserInfo("user", 1);
		activity.setUserInfo("role", 3);
		activity.setUserInfo("product", 4);
		activity.setUserInfo("other", 2);
		assertEquals(List.of("user", "role", "product"), List.of(activity.userName, activity.roleName, activity.productName));
	}

	@Test
	public void loginSetsGlobalsCallsBackAndOpensTheAccount() {
		start();
		activity.loginOther(new VMExcutor(), false);
		// Confirming creates a user with a random uid and session id, so the expected log lines
		// are read back from the platform rather than fixed.
		click(BUTTON_POSITIVE);
		DkBaseUserInfo user = DkPlatform.getInstance().dkGetMyBaseInfo(activity);
		assertEquals(List.of("OtherUId " + user.getUid(), "OtherSId " + user.getSessionId()), logs("VMExcutor"));
		// Success reaches the script as handleOtherLogin with 0.
		assertEquals(List.of("handleOtherLogin [0]"), logs("VM"));
		// After login the account dialog opens, with its sign-out button.
		assertEquals("注销", ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).getText());
	}

	@Test
	public void cancelledLoginCallsBackFailure() {
		start();
		activity.loginOther(new VMExcutor(), false);
		// Cancelling reports -1 and sets no globals.
		click(BUTTON_NEGATIVE);
		assertEquals(List.of("handleOtherLogin [-1]"), logs("VM"));
		assertEquals(List.of(), logs("VMExcutor"));
	}

	@Test
	public void logoutInTheAccountResetsTheClient() {
		start();
		activity.accountManager();
		// Sign-out calls the logout listener installed at launch, which must reset the client with
		// 1.
		click(BUTTON_POSITIVE);
		assertEquals(List.of("1"), logs("GameMain"));
	}

	@Test
	public void chargeIsNotPaid() {
		start();
		// Type 4 sets the product name that the charge puts in its notice.
		activity.setUserInfo("礼包", 4);
		activity.chargeOther("order-7", 30);
		// The toast shows product, amount and order id in that order.
		assertEquals("订单未支付: 礼包 30 order-7", ShadowToast.getTextOfLatestToast());
	}
}
