package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class SchussTest extends SpielHelfer {

	/** (Bäh number + 1) * (rows + 1) * (rows + 3 - (row + 1)) on the 16 rows of the field. */
	private static int punkte(BallerBaeh baeh) {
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
		assertEquals(9, spielfeld.getbZaehlerBalken().getValue());

		anhalten(zweiter);
		zielen(zweiter.getSpalte());
		punkte += punkte(zweiter);
		klick();														// hit
		assertEquals("Punkte: " + punkte, punkteLabel.getText());
		BallerBaeh dritter = anhalten(naechsterBaeh(zweiter));
		assertEquals("Bähs: 3", baehLabel.getText());

		zielen((dritter.getSpalte() + 4) % 8);
		taste(KeyEvent.VK_UP);											// miss
		assertEquals("Schuss: 9", schussLabel.getText());
		assertEquals(9, schussBalken.getValue());
		assertEquals("Punkte: " + punkte, punkteLabel.getText());
	}
}
