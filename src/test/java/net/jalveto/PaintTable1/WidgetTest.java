/*
 * Checks the widget content that WidgetService builds from the saved files once a placed widget's
 * update starts it. Today (Monday 0 to Sunday 6) and the current hour are fixed once per test, so
 * entries are dated relative to when the test runs, with the same mapping as PaintTableTest.
 */
package net.jalveto.PaintTable1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home-screen widget, rebuilt by WidgetService from the files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Calendar now = Calendar.getInstance();
	private final int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	private final int hour = now.get(Calendar.HOUR_OF_DAY);

	@Before
	public void install() throws Exception {
		Host.install();
	}

	/** Places a widget for Widget, and runs the service that its update starts. */
	private View place() {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget.class, R.layout.widget);
		// Placing the widget only records the started service without running it. The test
		// therefore checks that intent and runs WidgetService with it, using flags 0 and start id
		// 1, before reading the views for the new id.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(WidgetService.class, started).create().startCommand(0, 1);
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	@Test
	public void aPlacedWidgetShowsTodaysEntriesAndOpensTheApp() throws Exception {
		// The entry ends at 24:00, so it is still running whatever the hour. Skin 1 is the dark
		// one, as the white title colour below shows.
		Host.save("1\n6\n8\n21", Host.entry("Math", 0, today, hour, 5, 24, 0, "Room 3", ""));

		View widget = place();

		String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
		assertEquals(days[today] + " , " + now.get(Calendar.DAY_OF_MONTH), PaintTableTest.text(widget, R.id.text_id1));
		assertEquals("Math", PaintTableTest.text(widget, R.id.text00));
		assertEquals("Room 3", PaintTableTest.text(widget, R.id.text001));
		assertEquals(hour + ":05     24:00", PaintTableTest.text(widget, R.id.text01));
		assertEquals(Color.WHITE, ((TextView) widget.findViewById(R.id.text00)).getCurrentTextColor()); // dark skin
		assertEquals(Color.argb(250, 255, 164, 164), ((TextView) widget.findViewById(R.id.text01)).getCurrentTextColor());
		widget.findViewById(R.id.button1).performClick();
		assertEquals(PaintTable.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyTodaysRemainingEntriesShowSortedByStartAtMostFour() throws Exception {
		// The file order is shuffled and includes one entry on the next day, so the slots show
		// sorting by start and filtering to today. E starts last, at 3:00, and falls past the
		// fourth slot.
		ArrayList<String> entries = new ArrayList<String>(Arrays.asList(Host.entry("E", 0, today, 3, 0, 24, 0, "", ""),
				Host.entry("B", 0, today, 1, 30, 24, 0, "", ""), Host.entry("Other day", 0, (today + 1) % 7, 0, 0, 24, 0, "", ""),
				Host.entry("D", 0, today, 2, 0, 24, 0, "", ""), Host.entry("A", 0, today, 1, 5, 24, 0, "", ""),
				Host.entry("C", 0, today, 1, 45, 24, 0, "", "")));
		// This entry ends one minute before the current hour, so it has already passed. Inserting
		// it at index 3 places it among the others, and at hour 0 its end hour would be -1.
		if (hour > 0) entries.add(3, Host.entry("Passed", 0, today, 0, 0, hour - 1, 59, "", "")); // none has passed at 0:xx
		Host.save("0\n6\n8\n21", entries.toArray(new String[0]));

		View widget = place();

		assertEquals("A", PaintTableTest.text(widget, R.id.text00));
		assertEquals("B", PaintTableTest.text(widget, R.id.text10));
		assertEquals("C", PaintTableTest.text(widget, R.id.text20));
		assertEquals("D", PaintTableTest.text(widget, R.id.text30));
	}
}
