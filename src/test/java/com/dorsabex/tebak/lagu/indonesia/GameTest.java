package com.dorsabex.tebak.lagu.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest extends AppTest {

	@Test
	public void launchCopiesTheDatabaseRebasesModusAndOpensTheMenu() {
		MainActivity menu = launch();
		assertTrue(menu.getDatabasePath("sembilan.db").exists());
		Database database = new Database(menu);
		database.openDB();
		// the bundled modus values 2, 4, 3, ... less their smallest, 2
		assertEquals(0, database.getModus(1));
		assertEquals(2, database.getModus(2));
		assertEquals(4, database.getModus(11));
		assertEquals("Tebak Lagu Indonesia", text(menu, R.id.tvskor));
		assertEquals(0, flipmeter(menu));
	}
}
