/*
 * Drives the options screen opened from the grid's menu and checks what reaches the grid fields
 * and length.txt. Each test saves light skin, last day 6 and hours 8 to 21, launches the grid, and
 * opens options through menu item 1 so that its result can be handed back to the grid.
 */
package net.jalveto.PaintTable1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Option from the menu. */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	private PaintTable table;

	@Before
	public void start() throws Exception {
		Host.install();
		// Settings are skin, last day, start hour and end hour, and the length.txt read back
		// carries one more line ahead of them, as the asserts show.
		Host.save("0\n6\n8\n21");
		table = Host.launch().get();
	}

	private Option openOption() {
		shadowOf(table).clickMenuItem(1);
		return Host.open(table, Option.class, 1);
	}

	@Test
	public void okAppliesSkinLastDayAndHoursAndSavesThem() throws Exception {
		Option option = openOption();
		Host.click(option, "Black");
		Host.click(option, "SAT");
		Host.click(option, ">"); // start 8 -> 9 AM
		Host.buttons(option, "<").get(1).performClick(); // end 9 -> 8 PM
		Host.click(option, "OK");
		Host.result(table, option);

		assertEquals(1, table.backcolor);
		assertEquals(5, table.EndDay);
		assertEquals(9, table.StartTime);
		assertEquals(20, table.EndTime);
		// The sizes fit fixed totals split evenly and truncated: 420 / 6 days = 70 and 680 / 11
		// hours = 61, just as 5 days and 8 hours give 84 and 85 in PaintTableTest.
		assertEquals(70, table.DaySize);
		assertEquals(61, table.RowSize);
		assertEquals("0\n1\n5\n9\n20", Host.read("length.txt"));
	}

	@Test
	public void anEndHourNotYetSavedStepsDownTo12AM() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("PREVIOUS_RESULTKK", 0).edit().clear().commit();
		// The screen is built alone, not from the grid menu, after its earlier preferences were
		// cleared, so the end hour starts from no saved value.
		Option option = Host.focus(Robolectric.buildActivity(Option.class)).get();
		Host.buttons(option, "<").get(1).performClick();
		Host.click(option, "OK");

		// One step down from that unsaved end hour lands on 24, the value for 12 AM.
		assertEquals(24, option.getSharedPreferences("PREVIOUS_RESULTOP", 0).getInt("endtime", 0));
	}

	@Test
	public void cancelAndBackChangeNothing() throws Exception {
		Option option = openOption();
		Host.click(option, "Black");
		Host.click(option, "Cancel");
		Host.result(table, option);
		option = openOption();
		Host.click(option, "FRI");
		Host.back(option);
		Host.result(table, option);

		assertEquals(0, table.backcolor);
		assertEquals(6, table.EndDay);
		assertEquals(21, table.EndTime);
		assertEquals("0\n0\n6\n8\n21", Host.read("length.txt"));
	}
}
