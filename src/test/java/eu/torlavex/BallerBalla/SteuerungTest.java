/*
 * Checks hero movement: each arrow key or mouse move shifts the hero by a quarter of its width and
 * stops at the outer columns, while other keys only log their code.
 */
package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class SteuerungTest extends SpielHelfer {

	@Test
	public void pfeiltastenBewegenDenHeldenBisZumRand() throws Exception {
		starten("Tasten");
		int links = held.getX();
		int schritt = held.getWidth() / 4;
		taste(KeyEvent.VK_LEFT);										// already at the left edge
		assertEquals(links, held.getX());
		taste(KeyEvent.VK_RIGHT);
		assertEquals(links + schritt, held.getX());
		taste(KeyEvent.VK_LEFT);
		assertEquals(links, held.getX());

		// Thirty presses exceed the seven steps to the last column, so the hero has reached the
		// right edge.
		for (int i = 0; i < 30; i++) taste(KeyEvent.VK_RIGHT);
		int rechts = held.getX();
		assertEquals(spielfeld.getColumnCount() - 1, held.getSpalte());
		taste(KeyEvent.VK_RIGHT);
		assertEquals(rechts, held.getX());

		taste(KeyEvent.VK_A);											// only logged
		assertEquals(rechts, held.getX());
		assertEquals("Schuss: 10", schussLabel.getText());
		// Key A has code 65, which appears alone on a console line.
		assertTrue(konsole.toString().lines().anyMatch("65"::equals));
	}

	@Test
	public void mausZiehtDenHeldenEinenSchrittNach() throws Exception {
		starten("Maus");
		int x = held.getX();
		maus(wiese.getWidth() - 1);
		assertEquals(x + held.getWidth() / 4, held.getX());
		maus(0);
		assertEquals(x, held.getX());
	}
}
