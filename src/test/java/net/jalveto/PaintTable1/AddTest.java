/*
 * Tests adding entries from the grid: each test writes length.txt and data.txt with Host.save,
 * launches PaintTable, drags on the grid to open Add for request 0, sets times through the
 * TimePicker dialogs and hands Add's result back with Host.result. End times not after the start
 * are refused inside Add, which stays open; overlaps and the 150-entry limit are refused by the
 * table after Add has finished. Checks read both the table's arrays and the rewritten files. With
 * these settings rows are 52 pixels an hour from y 50 at 8 o'clock, so y 112 lies in the 9 o'clock
 * row and y 164 in the 11 o'clock row.
 */
package net.jalveto.PaintTable1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A drag on an empty cell, Add, and the rules an entry must pass. */
@RunWith(RobolectricTestRunner.class)
public class AddTest {

	@Before
	public void install() throws Exception {
		// Grants the permissions again for each fresh application and starts the ad server on the
		// first call.
		Host.install();
	}

	/** Add opened by a drag on the given day from 9 to 10, with its times set. */
	static Add openAdd(PaintTable table, int day, int h1, int m1, int h2, int m2) {
		// x is the middle of the day's 60-pixel column, which starts at 60 for Monday; with y1
		// equal to y2 the drag covers the single 9 o'clock hour.
		Host.drag(table, 90 + 60 * day, 112, 112);
		Add add = Host.open(table, Add.class, 0);
		List<Button> times = timeButtons(add);
		// Both times are overwritten here, so the drag only decides the day.
		Host.pickTime(times.get(0), h1, m1);
		Host.pickTime(times.get(1), h2, m2);
		return add;
	}

	/** The start and end time buttons of Add or Modify. */
	static List<Button> timeButtons(Activity screen) {
		List<Button> times = Host.all(screen.getWindow().getDecorView(), Button.class);
		// Only labels starting with AM or PM are kept, which leaves the start and end buttons in
		// layout order.
		times.removeIf(b -> !b.getText().toString().matches("(AM|PM).*"));
		return times;
	}

	/** Adds an entry on the given day through Add, as the user does. */
	static void add(PaintTable table, int day, int h1, int m1, int h2, int m2) {
		Add add = openAdd(table, day, h1, m1, h2, m2);
		Host.click(add, "Add");
		// Host.result fails unless Add finished, so every call here hands a result to the table,
		// even one the table then refuses with an alert.
		Host.result(table, add);
	}

	@Test
	public void dragOnAnEmptyCellAddsAnEntry() throws Exception {
		// No entries saved, only the settings after a count of 0.
		Host.save("0\n6\n8\n21");
		PaintTable table = Host.launch().get();

		Host.drag(table, 150, 112, 164); // Tuesday, 9 to 11
		Add add = Host.open(table, Add.class, 0);
		List<RadioButton> radios = Host.all(add.getWindow().getDecorView(), RadioButton.class);
		// The second radio button, Tuesday, is checked from the column the drag landed in.
		assertTrue(radios.get(1).isChecked());
		List<Button> times = timeButtons(add);
		assertEquals("AM       9:00", times.get(0).getText().toString());
		assertEquals("AM       11:00", times.get(1).getText().toString());

		Host.pickTime(times.get(0), 9, 5);
		Host.pickTime(times.get(1), 10, 30);
		Host.click(add, ">"); // the second sheet of colours, 6 to 11
		// The button with id 7 sets colour 7, which appears as the entry's second line.
		add.findViewById(7).performClick();
		List<EditText> fields = Host.all(add.getWindow().getDecorView(), EditText.class);
		// The three fields are title, place and note, in that order.
		fields.get(0).setText("Math");
		fields.get(1).setText("Room 3");
		fields.get(2).setText("bring book");
		Host.click(add, "Add");
		Host.result(table, add);

		assertEquals(1, table.dataLength);
		// The count is rewritten in front of the settings, going from 0 to 1.
		assertEquals("1\n0\n6\n8\n21", Host.read("length.txt"));
		assertEquals(Host.entry("Math", 7, 1, 9, 5, 10, 30, "Room 3", "bring book"), Host.read("data.txt"));
	}

	@Test
	public void touchesInTheFiveDayViewPickTheColumnDrawnUnderThem() throws Exception {
		Host.save("0\n4\n8\n21", Host.entry("Art", 0, 4, 10, 0, 12, 0, "", "")); // DaySize 84
		PaintTable table = Host.launch().get();

		Host.drag(table, 150, 218, 218); // Tuesday is drawn from 144 to 227
		Add add = Host.open(table, Add.class, 0);
		assertTrue(Host.all(add.getWindow().getDecorView(), RadioButton.class).get(1).isChecked());
		Host.back(add);
		// Back still finishes Add, and taking its result clears the table's queue of started
		// activities, so the next Host.open sees Info.
		Host.result(table, add);

		Host.drag(table, 400, 218, 218); // the Friday entry is drawn from 396
		// Request 4 is Info, opened by a tap on an existing entry.
		Info info = Host.open(table, Info.class, 4);
		assertTrue(Host.all(info.getWindow().getDecorView(), TextView.class).stream().anyMatch(t -> t.getText().toString().equals("Art")));
	}

	@Test
	public void endNotAfterStartIsRefusedAndAnEndOfMidnightIsTakenAs24() throws Exception {
		Host.save("0\n6\n8\n21");
		PaintTable table = Host.launch().get();

		Add add = openAdd(table, 0, 10, 30, 10, 30);
		List<Button> times = timeButtons(add);
		Host.click(add, "Add");
		// Equal start and end times are refused while Add stays open.
		assertEquals("End time must be later than start time", Host.alert());
		Host.pickTime(times.get(1), 0, 30); // past midnight
		Host.click(add, "Add");
		assertEquals("End time must be later than start time", Host.alert());
		assertFalse(add.isFinishing());
		// An end of exactly 0:00 is accepted and stored as hour 24, while 0:30 is refused.
		Host.pickTime(times.get(1), 0, 0);
		Host.click(add, "Add");
		Host.result(table, add);

		assertEquals(24, table.tt2[0]);
		assertEquals(1, table.dataLength);
	}

	@Test
	public void anOverlapIsRefusedInBothClashFormsAndAFullCover() throws Exception {
		Host.save("0\n6\n8\n21", Host.entry("Math", 0, 0, 10, 0, 11, 0, "", ""), Host.entry("Art", 0, 0, 13, 30, 15, 0, "", ""));
		PaintTable table = Host.launch().get();

		add(table, 0, 10, 30, 11, 30); // starts inside
		assertEquals("Can't overlap schedules", Host.alert());
		add(table, 0, 14, 0, 14, 30); // starts on the hour inside one from half past
		assertEquals("Can't overlap schedules", Host.alert());
		add(table, 0, 9, 0, 10, 30); // ends inside
		assertEquals("Can't overlap schedules", Host.alert());
		add(table, 0, 10, 0, 11, 0); // covers it
		assertEquals("Can't overlap schedules", Host.alert());
		// Refused entries reach neither the arrays nor length.txt.
		assertEquals(2, table.dataLength);
		assertEquals("2\n0\n6\n8\n21", Host.read("length.txt"));

		// Starting at Math's 11:00 end is allowed, so touching entries do not clash.
		add(table, 0, 11, 0, 12, 0); // right after
		add(table, 1, 10, 0, 11, 0); // another day
		assertEquals(null, Host.alert());
		assertEquals(4, table.dataLength);
	}

	@Test
	public void theHundredFiftyFirstEntryIsRefused() throws Exception {
		String[] full = new String[150];
		// 150 entries spread over the seven days by i % 7, each from 8 to 9.
		for (int i = 0; i < 150; i++) full[i] = Host.entry("E" + i, 0, i % 7, 8, 0, 9, 0, "", "");
		Host.save("0\n6\n8\n21", full);
		PaintTable table = Host.launch().get();

		// 20 to 21 clashes with nothing, so only the count limit can refuse it.
		add(table, 0, 20, 0, 21, 0);

		assertEquals("Can't over 150 schedules", Host.alert());
		assertEquals(150, table.dataLength);
		// data.txt is left exactly as saved.
		assertEquals(String.join("", full), Host.read("data.txt"));
	}
}
