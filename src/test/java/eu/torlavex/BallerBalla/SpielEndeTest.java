/*
 * Covers both ways a game is lost: a Bäh reaching the bottom, and ten misses that use up every
 * shot. Each ends in the GAME OVER dialog with 0 points. A Bäh that lands after that dialog opens
 * must stop without starting a second end.
 */
package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class SpielEndeTest extends SpielHelfer {

	@Test
	public void baehAmBodenIstGameOver() throws Exception {
		starten("Boden");
		BallerBaeh baeh = spielfeld.getCurrentBaeh();
		// A 1 ms delay lets the Bäh fall to the bottom at once.
		baeh.setVerzoegerung(1);
		spielEnde("GAME OVER!", 0);
		assertTrue(baeh.istBaehUnten());
		assertEquals(-1, spielfeld.getSelectedRow());				// 0 points fall off the table
	}

	@Test
	public void zehnFehlschuesseSindGameOver() throws Exception {
		starten("Daneben");
		BallerBaeh baeh = spielfeld.getCurrentBaeh();
		for (int i = 0; i < 10; i++) {
			zielen((baeh.getSpalte() + 4) % 8);
			taste(KeyEvent.VK_SPACE);
		}
		dialog("GAME OVER!");
		baeh.setVerzoegerung(1);										// reaches the bottom while the dialog is open
		baeh.join(GRENZE);
		assertFalse(baeh.isAlive());									// and ends there: the game is over already
		spielEnde("GAME OVER!", 0);
		assertEquals("Schuss: 0", schussLabel.getText());
		assertEquals(0, schussBalken.getValue());
	}
}
