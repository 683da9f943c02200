/*
 * Plays a won game: after one miss, ten held Bähs are hit in turn, and the end dialog and the
 * highlighted high-score row must show the expected total.
 */
package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class GewonnenTest extends SpielHelfer {

	@Test
	public void zehnTrefferGewinnen() throws Exception {
		starten("Sieger");
		BallerBaeh baeh = anhalten(spielfeld.getCurrentBaeh());
		zielen((baeh.getSpalte() + 4) % 8);
		taste(KeyEvent.VK_UP);											// nine shots stay
		int punkte = 0;
		for (int n = 1; n <= 10; n++) {
			zielen(baeh.getSpalte());
			punkte += (n + 1) * 17 * (18 - baeh.getZeile());
			taste(KeyEvent.VK_SPACE);
			if (n < 10) baeh = anhalten(naechsterBaeh(baeh));
		}
		// Each of the nine remaining shots is worth 250 at the end, as hits cost no shot.
		punkte += 9 * 250;
		spielEnde("Gewonnen!", punkte);
		assertEquals("Bähs: 10", baehLabel.getText());
		int zeile = spielfeld.getSelectedRow();
		assertEquals("Sieger", spielfeld.getValueAt(zeile, 1));
		assertEquals(punkte, spielfeld.getValueAt(zeile, 3));
	}
}
