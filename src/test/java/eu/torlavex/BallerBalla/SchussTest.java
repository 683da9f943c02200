/*
 * Fires at held Bähs by key and by click, and after each shot checks the score, shot count, Bäh
 * counter and the next Bäh. A hit costs no shot and brings the next Bäh with a shorter delay. A
 * miss costs one shot and must leave the field as it was, even with two shots in flight. A second
 * shot at a Bäh already hit counts as a miss.
 */
package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.util.Set;

import org.junit.Test;

public class SchussTest extends SpielHelfer {

	/** (Bäh number + 1) * (rows + 1) * (rows + 3 - (row + 1)) on the 16 rows of the field. */
	private static int punkte(BallerBaeh baeh) {
		// For the first Bäh in row 5: (1 + 1) * 17 * (18 - 5) = 442.
		return (baeh.getWievielterBaeh() + 1) * 17 * (18 - baeh.getZeile());
	}

	@Test
	public void trefferUndFehlschuss() throws Exception {
		starten("Schütze");
		BallerBaeh erster = anhalten(spielfeld.getCurrentBaeh());
		zielen(erster.getSpalte());
		int punkte = punkte(erster);
		taste(KeyEvent.VK_SPACE);										// hit
		assertEquals("Punkte: " + punkte, punkteLabel.getText());
		assertEquals("Schuss: 10", schussLabel.getText());
		BallerBaeh zweiter = naechsterBaeh(erster);
		erster.join(GRENZE);
		assertFalse(erster.isAlive());
		assertEquals(2, zweiter.getWievielterBaeh());
		assertEquals(1100L, zweiter.getVerzoegerung());					// the first had 1200 ms
		assertEquals("Bähs: 2", baehLabel.getText());
		// The Bäh bar on the field counts down from 10, one step per Bäh hit.
		assertEquals(9, spielfeld.getbZaehlerBalken().getValue());

		anhalten(zweiter);
		zielen(zweiter.getSpalte());
		punkte += punkte(zweiter);
		klick();														// hit
		assertEquals("Punkte: " + punkte, punkteLabel.getText());
		BallerBaeh dritter = anhalten(naechsterBaeh(zweiter));
		assertEquals("Bähs: 3", baehLabel.getText());

		String feld = feld();
		// The thread snapshot lets schuesseAbwarten join only the shot threads started by the two
		// misses below.
		Set<Thread> vorher = Thread.getAllStackTraces().keySet();
		zielen((dritter.getSpalte() + 4) % 8);
		taste(KeyEvent.VK_UP);											// miss
		zielen((dritter.getSpalte() + 5) % 8);
		taste(KeyEvent.VK_SPACE);										// miss, while the first is in flight
		schuesseAbwarten(vorher);
		assertEquals(feld, feld());										// each shot restored its own column
		assertEquals("Schuss: 8", schussLabel.getText());
		assertEquals(8, schussBalken.getValue());
		assertEquals("Punkte: " + punkte, punkteLabel.getText());

		zielen(dritter.getSpalte());
		punkte += punkte(dritter);
		taste(KeyEvent.VK_SPACE);										// hit
		taste(KeyEvent.VK_SPACE);										// the Bäh is hit already: miss
		zielen((dritter.getSpalte() + 4) % 8);							// away before the shots end
		assertEquals("Punkte: " + punkte, punkteLabel.getText());
		assertEquals("Schuss: 7", schussLabel.getText());
		assertEquals(4, naechsterBaeh(dritter).getWievielterBaeh());
	}

	/**
	 * Reads all cells on the event thread and joins them with '|', giving one string by which two
	 * field states can be compared.
	 */
	private String feld() throws Exception {
		StringBuilder zellen = new StringBuilder();
		edt(() -> {
			for (int z = 0; z < spielfeld.getRowCount(); z++)
				for (int s = 0; s < spielfeld.getColumnCount(); s++) zellen.append(spielfeld.getValueAt(z, s)).append('|');
		});
		return zellen.toString();
	}
}
