/*
 * Tests the path from a tap on an entry through Info, request 4 from the table, to Modify, request
 * 5 from Info, with three Monday entries saved before each test. Modify's result goes back to
 * Info, which stays open and shows the change; the files are written and clashes reported only
 * when Info's result reaches the table. Each file check compares data.txt with Host.entry strings,
 * so the order and all nine lines of every entry are checked.
 */
package net.jalveto.PaintTable1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tap on an entry opens Info; Modify and Delete from Info. */
@RunWith(RobolectricTestRunner.class)
public class InfoModifyTest {
	/**
	 * Math runs 10 to 11, Art 13 to 14 and Music 15:30 to 16:30; Music's half-past start is used
	 * in the clash test.
	 */
	private static final String MATH = Host.entry("Math", 0, 0, 10, 0, 11, 0, "Room 3", "old note");
	private static final String ART = Host.entry("Art", 1, 0, 13, 0, 14, 0, "Hall", "");
	private static final String MUSIC = Host.entry("Music", 2, 0, 15, 30, 16, 30, "Stage", "");
	private PaintTable table;

	@Before
	public void start() throws Exception {
		Host.install();
		Host.save("0\n6\n8\n21", MATH, ART, MUSIC);
		// Launched after the save so that the table starts from these files.
		table = Host.launch().get();
	}

	/** Taps the entry starting at that hour on Monday. */
	private Info tap(int hour) {
		// Hour 10 gives 50 + 104 + 20 = 174 and hour 13 gives 330, twenty pixels into the entry's
		// first row.
		int y = 50 + 52 * (hour - 8) + 20;
		Host.drag(table, 90, y, y);
		return Host.open(table, Info.class, 4);
	}

	private Modify modify(Info info) {
		// Host.click ignores spaces, so the label must match only up to spacing.
		Host.click(info, "Modify /Delete");
		return Host.open(info, Modify.class, 5);
	}

	@Test
	public void infoSavesItsNoteOnOkAndOnBack() throws Exception {
		Info info = tap(10);
		EditText note = Host.all(info.getWindow().getDecorView(), EditText.class).get(0);
		assertEquals("old note", note.getText().toString());
		note.setText("new\nnote");
		Host.click(info, "OK");
		Host.result(table, info);
		// The newline typed into the note is stored as a space, keeping the note on one of the
		// entry's nine lines.
		assertEquals("new note", table.memo2[0]);

		info = tap(13);
		Host.all(info.getWindow().getDecorView(), EditText.class).get(0).setText("by back");
		// Back saves the note just as OK does.
		Host.back(info);
		Host.result(table, info);

		assertEquals(Host.entry("Math", 0, 0, 10, 0, 11, 0, "Room 3", "new note")
				+ Host.entry("Art", 1, 0, 13, 0, 14, 0, "Hall", "by back") + MUSIC, Host.read("data.txt"));
	}

	@Test
	public void modifyUpdatesInfoThenTheEntryWithoutClashingWithItsOldTimes() throws Exception {
		Info info = tap(10);
		Modify modify = modify(info);
		Host.all(modify.getWindow().getDecorView(), EditText.class).get(0).setText("Physics");
		List<Button> times = AddTest.timeButtons(modify);
		// The new times overlap Math's own 10 to 11, which the clash check must leave out for the
		// entry being changed.
		Host.pickTime(times.get(0), 10, 30);
		Host.pickTime(times.get(1), 11, 30);
		Host.click(modify, "Modify");
		Host.result(info, modify);
		// Info stays open after Modify and shows the new title exactly once.
		assertFalse(info.isFinishing());
		assertEquals(1, Host.all(info.getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> t.getText().toString().equals("Physics")).count());
		Host.click(info, "OK");
		Host.result(table, info);

		// No clash alert, and only Math's title and times change in the file.
		assertEquals(null, Host.alert());
		assertEquals(Host.entry("Physics", 0, 0, 10, 30, 11, 30, "Room 3", "old note") + ART + MUSIC, Host.read("data.txt"));
	}

	@Test
	public void aModifiedEntryThatClashesWithAnotherIsRefused() throws Exception {
		Info info = tap(10);
		Modify modify = modify(info);
		List<Button> times = AddTest.timeButtons(modify);
		// An end equal to the 10:00 start.
		Host.pickTime(times.get(1), 10, 0);
		Host.click(modify, "Modify");
		assertEquals("End time must be later than start time", Host.alert());
		Host.pickTime(times.get(1), 0, 30); // past midnight
		Host.click(modify, "Modify");
		assertEquals("End time must be later than start time", Host.alert());
		assertFalse(modify.isFinishing());
		Host.pickTime(times.get(1), 13, 30);
		// 13:30 runs into Art's 13:00 start; Modify accepts it and the clash is reported only
		// after Info returns to the table.
		Host.click(modify, "Modify");
		Host.result(info, modify);
		Host.click(info, "OK");
		Host.result(table, info);
		assertEquals("Can't overlap schedules", Host.alert());

		info = tap(10);
		modify = modify(info);
		times = AddTest.timeButtons(modify);
		Host.pickTime(times.get(0), 16, 0); // on the hour inside Music, which starts at half past
		Host.pickTime(times.get(1), 16, 15);
		Host.click(modify, "Modify");
		Host.result(info, modify);
		Host.click(info, "OK");
		Host.result(table, info);
		assertEquals("Can't overlap schedules", Host.alert());
		// Both refusals leave data.txt as saved.
		assertEquals(MATH + ART + MUSIC, Host.read("data.txt"));
	}

	@Test
	public void deleteRemovesTheEntryAndMovesTheLaterOnesDown() throws Exception {
		Info info = tap(13);
		Modify modify = modify(info);
		Host.click(modify, "Delete");
		Host.result(info, modify);
		// Delete finishes Info as well, unlike Modify.
		assertTrue(info.isFinishing());
		Host.result(table, info);

		assertEquals(2, table.dataLength);
		// Music moves down from index 2 to 1 and the count drops to 2.
		assertEquals("Music", table.title[1]);
		assertEquals("2\n0\n6\n8\n21", Host.read("length.txt"));
		assertEquals(MATH + MUSIC, Host.read("data.txt"));
	}

	@Test
	public void cancelInModifyChangesNothing() throws Exception {
		Info info = tap(10);
		Modify modify = modify(info);
		Host.all(modify.getWindow().getDecorView(), EditText.class).get(0).setText("Physics");
		Host.click(modify, "Cancel");
		Host.result(info, modify);
		// Cancel returns to Info without finishing it and without touching the entry.
		assertFalse(info.isFinishing());
		Host.click(info, "OK");
		Host.result(table, info);

		assertEquals(MATH + ART + MUSIC, Host.read("data.txt"));
	}
}
