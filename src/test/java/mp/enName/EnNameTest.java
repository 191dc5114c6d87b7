/*
 * Robolectric tests start the EnName launcher activity as Android would, with a local HTTP server
 * on port 8080 standing in for the app server's ad-network answer. Each test starts the activity,
 * runs the main looper's queued work, then acts through the page's JavaScript bridge, dialog
 * buttons or key events. It checks visible views, started intents, IntroMsg's static fields,
 * toasts and the lines logged under the WCS tag.
 */
package mp.enName;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mp.util.IntroMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnNameTest {
	/**
	 * Set only by serveAds; tests that never call it run with no server at all.
	 */
	private HttpServer server;
	private ActivityController<EnName> controller;
	private EnName activity;

	@After
	public void stopServer() {
		// Stopping frees port 8080 so the next test can bind it again.
		if (server != null) {
			server.stop(0);
		}
	}

	// the app's server at WAS_URL: AD/mp.enName.html and AD/mp.enName_FULL.html name the ad network
	private void serveAds(String adType, int delay) throws Exception {
		// Port 8080 matches the one in IConstants.WAS_URL, so the activity's requests reach this
		// server.
		server = HttpServer.create(new InetSocketAddress(8080), 0);
		// Every path under /AD/ gets the same body, so the banner and full-ad lookups both receive
		// adType.
		server.createContext("/AD/", exchange -> {
			try {
				// The delay runs on the server's thread, modelling a server slower than the app is
				// willing to wait.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			// The length counts chars, which equals the byte count only because the ad names used
			// are ASCII.
			exchange.sendResponseHeaders(200, adType.length());
			exchange.getResponseBody().write(adType.getBytes());
			exchange.close();
		});
		server.start();
	}

	// the launcher activity, started as Android starts it
	private void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mp.enName");
		// Fails at once if the manifest's launcher entry is not EnName.
		assertEquals(EnName.class.getName(), launch.getComponent().getClassName());
		// setup drives create, start, resume and visible, as a real launch does.
		controller = Robolectric.buildActivity(EnName.class, launch).setup();
		activity = controller.get();
		// Runs callbacks posted to the main thread, such as the ad stubs' load reports, before any
		// assertion.
		shadowOf(getMainLooper()).idle();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private WebView webView() {
		return activity.findViewById(R.id.web_view);
	}

	// the page's call of window.android
	private Object bridge(String name, Object... args) throws Exception {
		// The object is looked up under the name "android", the one the page calls.
		Object bridge = shadowOf(webView()).getJavascriptInterface("android");
		// Takes the first declared method with that name, so overloads are not told apart.
		for (Method method : bridge.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private AlertDialog click(int button) {
		// Acts on the latest dialog shown, then idles the looper so the button's effects, such as
		// started intents, can be checked.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	private String started() {
		// Each call takes one intent off the started queue, so tests drain the Splash intent
		// first.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	private boolean logged(String prefix) {
		// WCS is the tag the analytics stub logs under.
		return ShadowLog.getLogsForTag("WCS").stream().anyMatch(log -> log.msg.startsWith(prefix));
	}

	@Test
	public void startShowsThePageAndSplash() throws Exception {
		start();
		assertEquals("file:///android_asset/pages/enName.html", shadowOf(webView()).getLastLoadedUrl());
		assertNotNull(activity.getAssets().open("pages/enName.html"));
		assertNotNull(shadowOf(webView()).getJavascriptInterface("android"));
		// Splash is the first activity that EnName starts.
		assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Preferences start empty in each test, so the first launch counts 1.
		assertEquals(1, IntroMsg.executeCount);
		assertTrue(logged("site "));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanStartWithoutServerShowsAdfit() throws Exception {
		// No server is bound, so the ad lookup fails and a Korean start keeps the AdFit wrapper.
		start();
		assertEquals(View.VISIBLE, visibility(R.id.adWrapper));
		assertEquals(View.GONE, visibility(R.id.admob_banner_area));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanStartWithAdmobFromServerShowsAdmobBannerAndFullAd() throws Exception {
		// The server names ADMOB, so a Korean start swaps the AdFit wrapper for an AdMob banner.
		serveAds("ADMOB", 0);
		start();
		ViewGroup area = activity.findViewById(R.id.admob_banner_area);
		assertEquals(View.VISIBLE, area.getVisibility());
		assertTrue(area.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		assertEquals(View.GONE, visibility(R.id.adWrapper));
		// Back, then confirm: with AdMob chosen the activity finishes but its process is not
		// killed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	// a server too slow to answer holds the start no longer than the wait it is given
	@Test
	@Config(qualifiers = "ko")
	public void koreanStartWithSlowServerGoesOnWithAdfit() throws Exception {
		// With a 10 s delay the elapsed check passes only if start stops waiting earlier and keeps
		// AdFit.
		serveAds("ADMOB", 10000);
		long begun = System.nanoTime();
		start();
		assertTrue(System.nanoTime() - begun < 10_000_000_000L);
		assertEquals(View.VISIBLE, visibility(R.id.adWrapper));
	}

	@Test
	public void otherLocaleShowsAdmob() throws Exception {
		// With no server bound, a non-Korean locale still shows AdMob.
		start();
		assertEquals(View.VISIBLE, visibility(R.id.admob_banner_area));
		assertEquals(View.GONE, visibility(R.id.adWrapper));
	}

	@Test
	public void splashClosesItself() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertFalse(splash.isFinishing());
		// setup alone does not finish it; two seconds of looper time run the delayed finish.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void htmlParserListsNamesWithFrequencyImages() throws Exception {
		start();
		// The expected text joins each name to its frequency image with ^, ends each entry with @,
		// puts the lab host before the relative image path and drops the row numbers.
		String row = "<tr><td>%d</td><td class=\"cell_engname\">%s</td><td class=\"cell_frequency\"><img src=\"/static/bar.gif\" width=\"%d\"></td></tr>";
		String html = "<table>" + String.format(row, 1, "Kim Minjun", 100) + String.format(row, 2, "Gim Minjun", 91) + "</table>";
		assertEquals("Kim Minjun^<img src=\"http://s.lab.naver.com/static/bar.gif\" width=\"100\">@"
				+ "Gim Minjun^<img src=\"http://s.lab.naver.com/static/bar.gif\" width=\"91\">@",
				bridge("htmlParser", html).toString());
	}

	@Test
	public void clipCopyPutsTheNameOnTheClipboard() throws Exception {
		start();
		bridge("clipCopy", "Kim Minjun");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Kim Minjun", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The toast is expected to name the copied text.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Kim Minjun"));
	}

	@Test
	public void introViewButtons() throws Exception {
		start();
		// Drains the Splash intent so started() sees only the intents the buttons cause.
		shadowOf(activity).getNextStartedActivity();
		bridge("introView", "새 소식");
		// Neutral shows the passed message and opens the Facebook sharer.
		assertEquals("새 소식", shadowOf(click(BUTTON_NEUTRAL)).getMessage());
		assertTrue(started().startsWith("https://www.facebook.com/sharer/"));
		// A fresh read of the preferences gives N, so the neutral button also stored today as the
		// hide date.
		new IntroMsg(activity).initIntroViewYN();
		assertEquals("N", IntroMsg.viewYn);
		bridge("introView", "새 소식");
		// Opening the intro again sets viewYn back to Y before any button is pressed.
		assertEquals("Y", IntroMsg.viewYn);
		click(BUTTON_NEGATIVE);
		assertEquals("market://details?id=mp.enName", started());
		bridge("introView", "새 소식");
		// Positive sets viewYn to N, yet a fresh read gives Y, so this choice keeps no hide date.
		click(BUTTON_POSITIVE);
		assertEquals("N", IntroMsg.viewYn);
		new IntroMsg(activity).initIntroViewYN();
		assertEquals("Y", IntroMsg.viewYn);
	}

	@Test
	public void bridgeOpensLinksAndAnswers() throws Exception {
		start();
		shadowOf(activity).getNextStartedActivity();
		bridge("shareFacebook");
		assertTrue(started().startsWith("https://www.facebook.com/sharer/"));
		bridge("appMarket");
		assertEquals("market://details?id=mp.enName", started());
		bridge("devMarket");
		assertTrue(started().startsWith("market://search?q=pub:"));
		// The bridge answers with the package id, not APP_NAME.
		assertEquals("mp.enName", bridge("getAppName"));
		assertEquals("localhost:8080", bridge("getWasUrl"));
		// One launch in this test gives a count of 1.
		assertEquals(1, bridge("getExeCount"));
		assertEquals("Y", bridge("getViewYn"));
	}

	@Test
	public void pageAlertAndConfirmShowAsDialogs() throws Exception {
		start();
		WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
		List<Boolean> confirmed = new ArrayList<>();
		// The alert's OK button must complete its JsResult.
		chrome.onJsAlert(webView(), "", "이름을 입력하세요.", new JsResult(result -> confirmed.add(true)));
		assertEquals("이름을 입력하세요.", shadowOf(click(BUTTON_POSITIVE)).getMessage());
		JsResult confirm = new JsResult(result -> confirmed.add(true));
		chrome.onJsConfirm(webView(), "", "이동할까요?", confirm);
		click(BUTTON_NEGATIVE);
		// The count stays 1 because the confirm's negative button cancels that result instead of
		// confirming it.
		assertEquals(1, confirmed.size());
		assertTrue(shadowOf(confirm).wasCancelled());
	}

	@Test
	public void backKeyAsksToQuitThenShowsAdfitFullAd() throws Exception {
		start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The quit dialog carries a view of its own; its negative button leaves the activity
		// running.
		assertNotNull(shadowOf(click(BUTTON_NEGATIVE)).getView());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// On the default AdFit path, confirming quits by finishing and killing the app's process.
		click(BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void destroySendsPlaytime() throws Exception {
		start();
		// Playtime is logged only on destroy, never during start.
		assertFalse(logged("timing "));
		controller.destroy();
		assertTrue(logged("timing mp.enName Activity Playtime "));
	}
}
