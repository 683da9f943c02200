/*
 * Checks that the high-score list writes and reads its file. Without a file the list holds ten
 * default rows. Insertion returns the zero-based row, or -1. toXmlDatei stores the list, and a new
 * list reads it back. A changed score, or a file cut before its </code2> element, is rejected, and
 * the reader falls back to the defaults.
 */
package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class BallerHighScoreTest {

	@Test
	public void eintragSpeichernLesenUndSignaturPruefen() throws Exception {
		Path datei = new File("ballerhighscore.xml").toPath();
		Files.deleteIfExists(datei);
		BallerHighScore liste = new BallerHighScore();					// no file: the defaults
		assertEquals(10, liste.getRowCount());
		assertEquals("Sternflitzer", liste.getValueAt(0, 1));
		assertEquals(10500, liste.getValueAt(9, 3));

		long datum = System.currentTimeMillis();
		// 12345 is below two default scores, so it takes index 2 and is shown with rank 3 in
		// column 0.
		assertEquals(2, liste.einfuegen(new BallerHighScoreElement("Tester", datum, 12345)));
		assertEquals(-1, liste.einfuegen(new BallerHighScoreElement("Niemand", datum, 1)));
		// A null name is kept and read back as an empty string in column 1.
		assertEquals(9, liste.einfuegen(new BallerHighScoreElement(null, datum, 11050)));	// name dialog cancelled
		liste.toXmlDatei();

		BallerHighScore gelesen = new BallerHighScore();
		assertEquals(10, gelesen.getRowCount());
		assertEquals(3, gelesen.getValueAt(2, 0));
		assertEquals("Tester", gelesen.getValueAt(2, 1));
		assertEquals(new SimpleDateFormat().format(new Date(datum)), gelesen.getValueAt(2, 2));
		assertEquals(12345, gelesen.getValueAt(2, 3));
		assertEquals(18711, gelesen.getValueAt(0, 3));
		assertEquals("", gelesen.getValueAt(9, 1));
		assertEquals(11050, gelesen.getValueAt(9, 3));					// the two lowest, 10500 and 11000, are dropped

		String xml = new String(Files.readAllBytes(datei), StandardCharsets.ISO_8859_1);
		Files.write(datei, xml.replace("12345", "12346").getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(10500, new BallerHighScore().getValueAt(9, 3));	// signature broken: the defaults
		Files.write(datei, xml.substring(0, xml.indexOf("</code2>")).getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(10500, new BallerHighScore().getValueAt(9, 3));	// file cut off: the defaults
	}
}
