/*
 * Starts the game through main and checks the story text and default name in the name dialog. It
 * then checks the first state of the main window: labels, bars, a 16 by 8 field and the hero
 * carrying the entered name.
 */
package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.junit.Test;

public class StartTest extends SpielHelfer {

	@Test
	public void nameDialogUndSpielfenster() throws Exception {
		JOptionPane frage = namensFrage();
		String text = frage.getMessage().toString();
		assertTrue(text.startsWith("Im Jahre 2079") && text.contains("Pfeiltasten") && text.endsWith("Bitte Namen des Spielers eingeben!"));
		// The name field is prefilled with the login name of the user running the JVM.
		assertEquals(System.getProperty("user.name"), frage.getInitialSelectionValue());
		antworten(frage, "Berthold");

		assertEquals("BallerBalla by MUSTERSTUDIO", fenster.getTitle());
		assertEquals("Schuss: 10", schussLabel.getText());
		assertEquals(10, schussBalken.getValue());
		assertEquals("Punkte: 0", punkteLabel.getText());
		assertEquals("Bähs: 1", baehLabel.getText());
		assertEquals(10, spielfeld.getbZaehlerBalken().getValue());
		assertEquals(16, spielfeld.getRowCount());
		assertEquals(8, spielfeld.getColumnCount());
		assertEquals("<HELD>", held.getText());
		assertEquals("Berthold", held.getSpielerName());

		// The first Bäh shows itself in row 0, then falls to row 1.
		warte(() -> konsole.toString().contains("wievielterBaeh=1, verzoegerung=1200, nicht tot] bei (1, "));
		Matcher start = Pattern.compile("wievielterBaeh=1, verzoegerung=1200, nicht tot\\] bei \\(0, (\\d)\\)").matcher(konsole.toString());
		assertTrue(start.find());
		// The column is parsed from the log. The first Bäh starts in the half of the field
		// opposite the hero, with columns 0 to 3 as the left half.
		assertNotEquals(held.getSpalte() < 4, Integer.parseInt(start.group(1)) < 4);
	}
}
