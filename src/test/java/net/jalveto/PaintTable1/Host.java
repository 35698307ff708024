package net.jalveto.PaintTable1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import adserver.AdServerStandIn;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone's part in the tests: the ad server's stand-in on a free loopback port (one for the whole
 * run, on a copy of stubs/ads), the permissions granted at install, window focus and the WebView's
 * page loading.
 */
public final class Host {
	private Host() {
	}

	/** Starts the stand-in once for the run, stopping it at the end, and points the SDK at it; returns its ads folder. */
	public static synchronized File adServer() throws Exception {
		if (System.getProperty("smartad.server") == null) {
			Path ads = Files.createTempDirectory("ads");
			try (var files = Files.walk(Path.of("stubs/ads"))) {
				for (Path p : (Iterable<Path>) files::iterator) {
					Files.copy(p, ads.resolve(Path.of("stubs/ads").relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			AdServerStandIn standIn = new AdServerStandIn(0, ads.toFile());
			Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop)); // stopped when the run ends
			System.setProperty("smartad.ads", ads.toString());
			System.setProperty("smartad.server", standIn.address());
		}
		return new File(System.getProperty("smartad.ads"));
	}

	/** Installs the app as a phone does: the stand-in running and the manifest's permissions granted. */
	public static void install() throws Exception {
		adServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.WRITE_SETTINGS);
	}

	/** What the stand-in has recorded so far. */
	public static String record() throws Exception {
		return get(System.getProperty("smartad.server") + "/record");
	}

	public static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		int status = c.getResponseCode();
		if (status / 100 == 3) return c.getHeaderField("Location");
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Starts an activity as Android does and gives its window the focus. */
	public static <T extends Activity> ActivityController<T> focus(ActivityController<T> controller) {
		return controller.setup().windowFocusChanged(true);
	}

	/** Runs the main looper, and lets background threads work, until the condition holds. */
	public static void until(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + millis + " ms");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Writes length.txt and data.txt in the app's format: the count and settings, nine lines an entry. */
	public static void save(String settings, String... entries) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (OutputStream out = context.openFileOutput("length.txt", Context.MODE_PRIVATE)) {
			out.write((entries.length + "\n" + settings).getBytes(StandardCharsets.UTF_8));
		}
		try (OutputStream out = context.openFileOutput("data.txt", Context.MODE_PRIVATE)) {
			out.write(String.join("", entries).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One entry as data.txt holds it; day 0 is Monday. */
	public static String entry(String title, int color, int day, int tt1, int mm1, int tt2, int mm2, String place, String note) {
		return title + "\n" + color + "\n" + day + "\n" + tt1 + "\n" + mm1 + "\n" + tt2 + "\n" + mm2 + "\n" + place + "\n" + note + "\n";
	}

	/** A saved file's text, or null when it does not exist. */
	public static String read(String name) throws Exception {
		File file = RuntimeEnvironment.getApplication().getFileStreamPath(name);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	/** Starts the launcher activity that the manifest names, as the home screen does. */
	public static ActivityController<PaintTable> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return focus(Robolectric.buildActivity(PaintTable.class, intent));
	}

	/** A finger put down at y1 on the grid, moved to y2 and lifted there. */
	public static void drag(PaintTable table, int x, int y1, int y2) {
		touch(table, MotionEvent.ACTION_DOWN, x, y1);
		touch(table, MotionEvent.ACTION_MOVE, x, y2);
		touch(table, MotionEvent.ACTION_UP, x, y2);
	}

	private static void touch(PaintTable table, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		table.layout.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Starts the activity that parent started for a result, as Android does. */
	public static <T extends Activity> T open(Activity parent, Class<T> type, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(parent).peekNextStartedActivityForResult();
		if (started == null || !started.intent.getComponent().getClassName().equals(type.getName()) || started.requestCode != requestCode) {
			throw new AssertionError("expected " + type.getSimpleName() + " for request " + requestCode);
		}
		return focus(Robolectric.buildActivity(type, started.intent)).get();
	}

	/** Hands the finished child's result back to parent's onActivityResult, as Android does. */
	public static void result(Activity parent, Activity child) {
		if (!child.isFinishing()) throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Presses the Back key. */
	public static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Clicks the button (or radio button) showing the given text. */
	public static void click(Activity activity, String text) {
		buttons(activity, text).get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a time button's TimePicker and sets it. */
	public static void pickTime(Button timeButton, int hour, int minute) {
		timeButton.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the alert dialog showing, which is then dismissed, or null. */
	public static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) return null;
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	/** The buttons under the activity's window showing the given text, in layout order. */
	public static List<Button> buttons(Activity activity, String text) {
		List<Button> found = new ArrayList<Button>();
		for (Button button : all(activity.getWindow().getDecorView(), Button.class)) {
			if (button.getText().toString().replace(" ", "").equals(text.replace(" ", ""))) found.add(button);
		}
		return found;
	}

	/** All views of the given class under root, depth first. */
	public static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Runs a banner until it shows a fresh ad, with the WebView's part loading its screens. */
	public static ViewGroup showAd(ViewGroup banner) throws Exception {
		until(() -> banner.getChildCount() > 0 && banner.getChildAt(0).getVisibility() == View.INVISIBLE, 5000);
		ViewGroup ad = (ViewGroup) banner.getChildAt(0);
		loadPages(ad);
		until(() -> ad.getVisibility() == View.VISIBLE && ad.getAnimation() == null, 5000);
		return ad;
	}

	/** The WebView's part: fetches each screen the view was told to load and reports it loaded, as a WebView does for an error page too. */
	public static void loadPages(ViewGroup adView) throws Exception {
		for (int i = 0; i < adView.getChildCount(); i++) {
			View child = adView.getChildAt(i);
			if (child instanceof WebView) {
				WebView web = (WebView) child;
				String url = shadowOf(web).getLastLoadedUrl();
				get(url);
				shadowOf(web).getWebViewClient().onPageFinished(web, url);
			}
		}
	}
}
