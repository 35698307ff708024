/*
 * Tests the entry list opened from the options menu: item 2 starts List for request 2, a row click
 * starts Modify for request 0, and List applies Modify's result to its rows and to both files at
 * once. Back from List hands its result to the table, which reloads the grid.
 */
package net.jalveto.PaintTable1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** View list from the menu, and Modify or Delete from a row. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

	@Before
	public void install() throws Exception {
		Host.install();
	}

	@Test
	public void viewListWithNoEntriesAsksForATimetable() throws Exception {
		PaintTable table = Host.launch().get();
		// With no saved entries, menu item 2 shows an alert instead of starting List.
		shadowOf(table).clickMenuItem(2);
		assertEquals("Make your timetable, first", Host.alert());
	}

	@Test
	public void rowsOpenModifyWhoseResultRewritesTheFilesAndBackReloadsTheGrid() throws Exception {
		// The first settings line is 1 here, and it survives the rewrite after Delete.
		Host.save("1\n6\n8\n21", Host.entry("Math", 0, 0, 9, 5, 10, 30, "Room 3", "a"),
				Host.entry("Art", 1, 2, 13, 0, 14, 0, "Hall", "b"), Host.entry("Music", 2, 6, 15, 0, 16, 0, "Stage", "c"));
		PaintTable table = Host.launch().get();
		shadowOf(table).clickMenuItem(2);
		List list = Host.open(table, List.class, 2);
		// Rows number from 1 and show hours without a leading zero and minutes with two digits;
		// day 0 reads Mon and day 6 Sun.
		assertEquals("1) Math - Room 3 /Mon /9:05 - 10:30", list.getListAdapter().getItem(0));
		assertEquals("3) Music - Stage /Sun /15:00 - 16:00", list.getListAdapter().getItem(2));

		shadowOf(list.getListView()).performItemClick(2);
		Modify modify = Host.open(list, Modify.class, 0);
		Host.all(modify.getWindow().getDecorView(), EditText.class).get(0).setText("Choir");
		Host.click(modify, "Modify");
		Host.result(list, modify);
		// List rewrites the row with the new title as soon as Modify returns.
		assertEquals("3) Choir - Stage /Sun /15:00 - 16:00", list.getListAdapter().getItem(2));
		shadowOf(list.getListView()).performItemClick(0);
		modify = Host.open(list, Modify.class, 0);
		Host.click(modify, "Delete");
		Host.result(list, modify);
		assertEquals("1) Art - Hall /Wed /13:00 - 14:00", list.getListAdapter().getItem(0));
		// Deleting row 0 moves the other rows up and rewrites both files while List is still open.
		assertEquals("2\n1\n6\n8\n21", Host.read("length.txt"));
		assertEquals(Host.entry("Art", 1, 2, 13, 0, 14, 0, "Hall", "b") + Host.entry("Choir", 2, 6, 15, 0, 16, 0, "Stage", "c"),
				Host.read("data.txt"));

		Host.back(list);
		Host.result(table, list);
		assertEquals(2, table.dataLength);
		// The table reloads from the files, so Choir is now its second entry.
		assertEquals("Choir", table.title[1]);
	}

	@Test
	public void aDataFileShorterThanItsCountListsTheEntriesItHolds() throws Exception {
		Host.save("0\n6\n8\n21", Host.entry("Math", 0, 0, 9, 5, 10, 30, "Room 3", "a"), "", ""); // the count says 3
		PaintTable table = Host.launch().get();
		// Reading stops at the end of data.txt, so the table counts one entry instead of three.
		assertEquals(1, table.dataLength);
		shadowOf(table).clickMenuItem(2);
		List list = Host.open(table, List.class, 2);

		assertEquals("1) Math - Room 3 /Mon /9:05 - 10:30", list.getListAdapter().getItem(0));
		// The second row is an empty string, while List's own count is 1.
		assertEquals("", list.getListAdapter().getItem(1));
		assertEquals(1, list.dataLength);
		Host.back(list);
		Host.result(table, list);
		// The table's count is still 1 after List returns.
		assertEquals(1, table.dataLength);
	}
}
