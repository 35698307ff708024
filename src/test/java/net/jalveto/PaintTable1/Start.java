/*
 * Launches the app's launcher activity and follows the one activity it starts, if any. It fills
 * every ad banner found in that window, draws the window into a PNG file, and prints the ad
 * server's record.
 */
package net.jalveto.PaintTable1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaldeza.smartad.sdk.SmartAdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the manifest's launcher activity under Robolectric, with the ad
 * server's stand-in, follows the screen it opens and writes that screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.install();
		Activity shown = Host.launch().get();
		// Only the first started activity is followed, built from the same intent so that its
		// extras reach it.
		Intent opened = shadowOf(shown).peekNextStartedActivity();
		if (opened != null) {
			shown = Host.focus(Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)).get();
		}
		for (SmartAdView banner : Host.all(shown.getWindow().getDecorView(), SmartAdView.class)) {
			Host.showAd(banner);
		}
		View screen = shown.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist. PNG is lossless, so the quality value 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + shown.getClass().getSimpleName() + "; wrote target/screen.png. Ad server: " + Host.record());
	}
}
