/*
 * Checks the grid activity against files written before launch. It covers drawing a saved
 * timetable, opening options when nothing is saved, the two-button delete confirmation, and the
 * widget update when Back leaves the grid. Each test starts from Host.install, and where needed
 * Host.save writes settings lines followed by entries.
 */
package net.jalveto.PaintTable1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, first start, Delete all and Back on the grid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.class)
public class PaintTableTest {

	@Before
	public void install() throws Exception {
		Host.install();
	}

	@Test
	public void startLoadsTheSavedTimetableAndDrawsIt() throws Exception {
		// dark skin, Monday to Friday, 9 to 17
		Host.save("1\n4\n9\n17", Host.entry("Math", 0, 0, 10, 0, 12, 0, "Room 3", "bring book"),
				Host.entry("Art", 15, 4, 13, 30, 15, 0, "Hall", ""));
		PaintTable table = Host.launch().get();

		assertNull(shadowOf(table).getNextStartedActivity());
		assertEquals(2, table.dataLength);
		assertEquals("Art", table.title[1]);
		assertEquals(1, table.backcolor);
		assertEquals(4, table.EndDay);
		// These are the hour height and day width for 9 to 17 over Monday to Friday. The pixel
		// positions below are built from them, with the grid starting 60 across and 50 down.
		assertEquals(85, table.RowSize);
		assertEquals(84, table.DaySize);

		View grid = table.layout.getChildAt(0);
		Bitmap screen = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
		grid.draw(new Canvas(screen));
		assertEquals(Color.rgb(80, 80, 80), screen.getPixel(100, 46)); // the dark dayline header
		// Monday's column spans x 60 to 144. Then 50 + 85 puts 10:00 at y 135, and 80 more lands
		// inside the 10:00 to 11:00 hour.
		int math = screen.getPixel(65, 50 + 85 + 80); // Monday 10:00-12:00, red
		assertTrue(Color.red(math) > Color.green(math) + 50);
		// Friday starts at 60 + 4 * 84. Then 50 + 85 * 4 is 13:00, and 60 px more is about 13:42,
		// which is past the 13:30 start.
		int art = screen.getPixel(60 + 4 * 84 + 5, 50 + 85 * 4 + 60); // Friday 13:30-15:00, blue
		assertTrue(Color.blue(art) > Color.red(art) + 50);
		// Wednesday at about 11:28 has no entry, so it shows the dark skin's empty-cell colour.
		assertEquals(Color.rgb(50, 50, 50), screen.getPixel(60 + 2 * 84 + 40, 50 + 85 * 2 + 40)); // empty cell
	}

	@Test
	public void firstStartOpensOption() throws Exception {
		PaintTable table = Host.launch().get();

		Option option = Host.open(table, Option.class, 1);
		Host.click(option, "OK");
		Host.result(table, option);
		assertEquals("0\n0\n6\n8\n21", Host.read("length.txt"));
	}

	@Test
	public void deleteAllRemovesBothFilesAfterYes() throws Exception {
		Host.save("0\n6\n8\n21", Host.entry("Math", 0, 0, 10, 0, 12, 0, "Room 3", ""));
		PaintTable table = Host.launch().get();

		// Menu item 3 asks for confirmation. The negative button must keep the entry, and idling
		// the main looper runs what the click posted before the assert.
		shadowOf(table).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, table.dataLength);
		shadowOf(table).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, table.dataLength);
		assertNull(Host.read("length.txt"));
		assertNull(Host.read("data.txt"));
		// With both files gone, a new launch acts as a first start and opens options again.
		Host.open(Host.launch().get(), Option.class, 1);
	}

	@Test
	public void backOnTheGridUpdatesTheWidgetThenCloses() throws Exception {
		Calendar now = Calendar.getInstance();
		// This maps Calendar's Sunday 1 to Saturday 7 onto Monday 0 to Sunday 6: Monday gives (2 +
		// 5) % 7 = 0 and Sunday gives (1 + 5) % 7 = 6, matching the days array.
		int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// Both entries run from the current hour to 24:00, so neither has ended. Early at :05 is
		// listed before Late at :30, and the third slot stays empty.
		Host.save("0\n6\n0\n24", Host.entry("Late", 2, today, hour, 30, 24, 0, "Lab", ""),
				Host.entry("Early", 3, today, hour, 5, 24, 0, "Room 1", ""));
		int widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(Widget.class, R.layout.widget);
		PaintTable table = Host.launch().get();

		Host.back(table);

		View views = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widget);
		String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
		assertEquals(days[today] + " , " + now.get(Calendar.DAY_OF_MONTH), text(views, R.id.text_id1));
		assertEquals("Early", text(views, R.id.text00));
		assertEquals("Room 1", text(views, R.id.text001));
		assertEquals(hour + ":05     24:00", text(views, R.id.text01));
		assertEquals("Late", text(views, R.id.text10));
		assertEquals("", text(views, R.id.text20));
		// Light skin 0 gives this near-black title, where WidgetTest's dark skin gives white.
		assertEquals(Color.argb(255, 20, 20, 20), ((TextView) views.findViewById(R.id.text00)).getCurrentTextColor());
		assertTrue(table.isFinishing());
	}

	static String text(View views, int id) {
		return ((TextView) views.findViewById(id)).getText().toString();
	}
}
