/*
 * Drives the ad SDK's banner under Robolectric against the local ad server that Host starts on a
 * copy of the ads folder. Each banner test builds an activity, finds its SmartAdView, waits for an
 * ad and then checks the server's record, the ad's views and any started intents. The helpers call
 * the WebView client by hand and then idle the main looper, so that work the client posts has run
 * before anything is checked. Two tests move folders inside the served ads directory and move them
 * back in finally, so later tests see the full set again. The last three tests call AdServer,
 * AdDevice and HTTPConnector directly, with no activity.
 */
package com.jaldeza.smartad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.time.Duration;

import net.jalveto.PaintTable1.Host;
import net.jalveto.PaintTable1.Info;
import net.jalveto.PaintTable1.Option;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner on Add, Info, Modify and Option, served by the ad server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@Before
	public void install() throws Exception {
		// Runs before each test because Robolectric gives every test a fresh application, which
		// needs the permissions granted again; the server itself starts only on the first call of
		// the run.
		Host.install();
	}

	static SmartAdView banner(Activity activity) {
		// Takes the first SmartAdView found depth first under the window; get(0) throws when the
		// layout holds none.
		return Host.all(activity.getWindow().getDecorView(), SmartAdView.class).get(0);
	}

	static AdViewChild show(SmartAdView banner) throws Exception {
		return (AdViewChild) Host.showAd(banner);
	}

	static String id(AdViewChild ad) {
		// The ad id is read from the AdProducts the SDK stored as the view's tag; it is the b
		// value in the server's record lines and the folder name in the image URLs.
		return ((AdProducts) ad.getTag()).getAdId();
	}

	static WebView screen(AdViewChild ad, String name) {
		for (WebView web : Host.all(ad, WebView.class)) {
			// A screen is matched by the end of its last loaded URL, so port0.html finds the
			// banner screen and port1.html the popup; null when nothing matches.
			if (shadowOf(web).getLastLoadedUrl().endsWith(name)) return web;
		}
		return null;
	}

	static void tap(WebView web, String link) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		// Idling after the client call lets the handlers it posts run before the test looks at the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theBannerShowsAnAdReportsItAndAsksAgainAfterItsExposure() throws Exception {
		Info info = Host.focus(Robolectric.buildActivity(Info.class)).get();
		SmartAdView banner = banner(info);
		// The default banner image is recognised by its 480-pixel width, both here before any ad
		// and in the no-ad test after the ads run out.
		assertEquals(480, ((BitmapDrawable) banner.getBackground()).getBitmap().getWidth());

		AdViewChild ad = show(banner);

		assertTrue(shadowOf(screen(ad, "port0.html")).getLastLoadedUrl()
				.startsWith(AdServer.AD_SERVER + "/product/images/" + id(ad) + "/"));
		// The exposure report names the ad in b; c follows with a value the test does not match.
		Host.until(() -> Host.record().contains("adMobileExposure.do a=JALDEZA&b=" + id(ad) + "&c="), 5000);
		// Advancing to one second short of the exposure, for example 9000 ms of a 10000 ms
		// exposure, must not yet bring a second child; the replacement is awaited only afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ad.getExposure() - 1000));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, banner.getChildCount());
		// The new ad takes the old one's place instead of being added beside it.
		Host.until(() -> banner.getChildAt(0) != ad, 5000);
	}

	@Test
	public void clicksShowAndHideThePopupCloseTheScreenAndOpenOutsideLinksThroughTheServer() throws Exception {
		File ads = Host.adServer();
		File aside = new File(ads.getParentFile(), ads.getName() + "-A1001");
		// The folder is renamed to a sibling of the ads folder, outside what the server serves,
		// and the rename is asserted so the test stops before running on the wrong set.
		assertTrue(new File(ads, "A1001").renameTo(aside)); // only the ad with a popup is served
		try {
			Option option = Host.focus(Robolectric.buildActivity(Option.class)).get();
			SmartAdView banner = banner(option);
			AdViewChild ad = show(banner);
			// Up to three more rounds of one full exposure each let an ad fetched before the move
			// play out first.
			for (int i = 0; i < 3 && !id(ad).equals("A1002"); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ad.getExposure()));
				ad = show(banner);
			}
			WebView popup = screen(ad, "port1.html");
			assertEquals(View.GONE, popup.getVisibility());

			tap(screen(ad, "port0.html"), "touch://next");
			assertEquals(View.VISIBLE, popup.getVisibility());
			Host.until(() -> Host.record().contains("adMobileExposure2.do a=JALDEZA&b=A1002&c="), 5000);
			tap(popup, "touch://hide");
			// Hiding is awaited rather than asserted at once, so the looper and background threads
			// get time to carry it out.
			Host.until(() -> popup.getVisibility() == View.GONE, 5000);

			// Each row holds the link tapped in the popup, the action expected and the intent's
			// data: tel becomes tel: for ACTION_DIAL, map becomes geo: for ACTION_VIEW, and an
			// http link stays as it is.
			String[][] links = {{"tel://0212345678", Intent.ACTION_DIAL, "tel:0212345678"},
					{"map://37.56,126.97", Intent.ACTION_VIEW, "geo:37.56,126.97"},
					{"http://www.example.com/planner", Intent.ACTION_VIEW, "http://www.example.com/planner"}};
			for (String[] link : links) {
				tap(popup, link[0]);
				WebView click = null; // the click address goes to a WebView of its own
				for (WebView web : Host.all(ad, WebView.class)) {
					// Keeps the last WebView in depth-first order that is not an AdViewWeb.
					if (!(web instanceof AdViewWeb)) click = web;
				}
				String clickUrl = shadowOf(click).getLastLoadedUrl();
				assertTrue(clickUrl.startsWith(AdServer.AD_SERVER + "/adMobileClick.do?a=JALDEZA&b=A1002&c="));
				// Host.get does not follow redirects and returns the Location header, so the
				// server must answer the click address by redirecting to the original link.
				String target = Host.get(clickUrl);
				assertEquals(link[0], target);
				// Giving the redirect target to the click view's client is what starts the
				// activity checked next.
				shadowOf(click).getWebViewClient().shouldOverrideUrlLoading(click, target);
				Intent started = shadowOf(option).getNextStartedActivity();
				assertEquals(link[1], started.getAction());
				assertEquals(link[2], started.getDataString());
			}
			// The record holds the link URL-encoded in c, followed by a d parameter.
			assertTrue(Host.record().contains("adMobileClick.do a=JALDEZA&b=A1002&c=tel%3A%2F%2F0212345678&d="));

			tap(popup, "touch://close");
			assertTrue(option.isFinishing());
		} finally {
			// Done in finally so later tests get A1001 back even when an assertion fails.
			aside.renameTo(new File(ads, "A1001"));
		}
	}

	@Test
	public void withNoAdToGiveTheBannerKeepsItsDefaultImage() throws Exception {
		File ads = Host.adServer();
		File aside = new File(ads.getParentFile(), ads.getName() + "-none");
		assertTrue(ads.renameTo(aside));
		// An empty folder under the same name leaves the server with no ads to give.
		assertTrue(ads.mkdir());
		try {
			Info info = Host.focus(Robolectric.buildActivity(Info.class)).get();
			SmartAdView banner = banner(info);
			// ads fetched before the folder emptied are shown out first
			for (int i = 0; i < 40; i++) {
				// For about 40 simulated seconds, every invisible child gets its pages loaded, so
				// that queued ads finish showing and expire.
				if (banner.getChildCount() > 0 && banner.getChildAt(0).getVisibility() == View.INVISIBLE) {
					Host.loadPages((AdViewChild) banner.getChildAt(0));
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Thread.sleep(50);
			}
			// Splitting on the default reply marker gives one more piece than there are replies
			// with f set to default; the test then waits up to 30 seconds for one more.
			int defaults = Host.record().split("f\":\"default").length;
			Host.until(() -> Host.record().split("f\":\"default").length > defaults, 30000);
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(0, banner.getChildCount());
			assertEquals(480, ((BitmapDrawable) banner.getBackground()).getBitmap().getWidth());
		} finally {
			// The empty folder is deleted first so that aside can be renamed back onto its name.
			ads.delete();
			aside.renameTo(ads);
		}
	}

	@Test
	public void aReplyWithMoreScreensThanHeightsGivesNoAd() {
		AdServer server = AdServer.getInstance(RuntimeEnvironment.getApplication());

		// c counts the screens after the first, so c=1 means two screens (port0/port1,
		// land0/land1) matching the two heights in d and in e; c=2 asks for three screens with
		// only two heights and parses to null.
		assertNull(server.parseAdArticle("{\"f\":\"success\",\"a\":\"A7\",\"b\":10,\"c\":2,\"d\":\"72,300\",\"e\":\"50,200\"}"));
		AdProducts ad = server.parseAdArticle("{\"f\":\"success\",\"a\":\"A7\",\"b\":10,\"c\":1,\"d\":\"72,300\",\"e\":\"50,200\"}");
		assertEquals(2, ad.getAdScreenCount());
		// b is in seconds: 10 gives an exposure of 10000 ms.
		assertEquals(10000, ad.getExposure());
		assertEquals(AdServer.AD_SERVER + "/product/images/A7/land1.html", ad.getAdScreen(false, 1).getUrl());
		// false picks the land pages, and the true screen 1 takes its height, 300, from d.
		assertEquals(300, ad.getAdScreen(true, 1).getHeight());
	}

	@Test
	public void theDeviceIdKeptInSettingsIsReused() {
		AdDevice device = AdDevice.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(device.open());

		// The new id is A, ten capital letters and more; it is stored in Settings.System under
		// SmartAd DID, and later calls return whatever is stored there, including a value written
		// beforehand.
		String made = device.initDeviceId();
		assertTrue(made.matches("A[A-Z]{10}.+"));
		assertEquals(made, Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), "SmartAd DID"));
		assertEquals(made, device.initDeviceId());
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "SmartAd DID", "AKEPTBEFORE");
		assertEquals("AKEPTBEFORE", device.initDeviceId());
	}

	@Test
	public void theConnectorGivesUpAfterItsTriesWhenNothingAnswers() throws Exception {
		int port;
		// Binding port 0 and closing the socket again yields a port with no listener, so every try
		// is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		HTTPConnector connector = new HTTPConnector("http://127.0.0.1:" + port + "/adMobileReq.do", 500, "a=1", true);

		assertFalse(connector.Connect());
		// The connector stops after three attempts, keeps the last exception and sets no response
		// message.
		assertEquals(3, connector.mAttemptCnt);
		assertTrue(connector.getException() instanceof ConnectException);
		assertNull(connector.getRspMessage());
	}
}
