package eu.torlavex.BallerBalla;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Table model over the high-score list, kept in ballerhighscore.xml in the working directory. The
 * set is sorted ascending by points, so the rows show it in reverse, highest score at row 0.
 */
class BallerHighScore extends AbstractTableModel {

	private static final long serialVersionUID = 8438807877072673473L;

	private static final String FEHLER_HIGHSCORE_NICHT_VORHANDEN = "Fehler! Highscore nicht vorhanden oder fehlerhaft!";
	private static final String FEHLER_BEIM_ERSTELLEN_DER_DATEI = "Fehler beim Erstellen der Datei %s!";
	private static final String FEHLER_BEIM_LESEN_DER_DATEI = "Fehler beim Lesen der Datei %s!";
	private static final String FEHLER_DATEI_NICHT_GEFUNDEN = "Fehler! Datei \"%s\" nicht gefunden!";
	private static final String SCHREIBE_HIGHSCORE = "Schreibe Highscore: %s.";
	private static final String KEINE_ELEMENTE = "Keine Elemente!";
	private static final String HAE = "Verstehe Zeile \"%s\" nicht!";
	private static final String CODE_FALSCH = "Code%d falsch: %s!";

	private static final String XML_UTF8 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private static final String XML_START = "<ballerHighScore>";
	private static final String XML_SIGNATUR = "<highScoreSignatur>";
	private static final String XML_CODE1 = "<code1>";
	private static final String XML_CODE2 = "<code2>";
	private static final String XML_CODE3 = "<code3>";
	
	private static final int ANZAHL_ZEILEN = 10;
	protected static final int[] SPALTEN_BREITE = { 3, 170, 80, 50 };
	private static final Class<?>[] KLASSEN = { Integer.class, String.class,
			String.class, Integer.class };
	private static final String[] SPALTEN_NAMEN = { ".", "Name des H.E.L.D.en",
			"Heldentat von", "Punktzahl" };

	/**
	 * Ordered by BallerHighScoreElement.compareTo. An element with the same date and points as an
	 * existing one counts as a duplicate and is not added, whatever its name.
	 */
	private TreeSet<BallerHighScoreElement> highScoreBaum = new TreeSet<BallerHighScoreElement>();
	private final File highScoreDatei = new File("ballerhighscore.xml");

	private String code1;
	private int code2;
	private int code3;

	/**
	 * Fuegt vor dem Namen des XML-Tags einen Slash ein. Es muss sichergestellt
	 * sein, dass das erste Zeichen des Tags ein "<" ist.
	 * 
	 * @param xmlTag
	 *            Der Tag, dessen Slash gesetzt werden soll.
	 * @return Der String, der nun ein "</"-Tag ist.
	 */
	private String endTag(String xmlTag) {
		// Example: "<code1>" becomes "</code1>".
		return new StringBuilder("</").append(xmlTag.substring(1)).toString();
	}

	/**
	 * Erstellt einen Schluessel als Zeichenkette. Er besteht aus 2 Teilen: 1.
	 * Die Anfangsbuchstaben der Helden, sortiert. 2. Die Reihenfolge der
	 * Anfangsbuchstaben der Helden.
	 * 
	 * @param hoherBaum
	 *            Der Baum, aus dem der Schluessel erstellt werden soll.
	 * @return Der Schluessel als Zeichenkette.
	 */
	private String getCode1(TreeSet<BallerHighScoreElement> hoherBaum) {
		ArrayList<Character> zeichenKette = new ArrayList<Character>();
		String zwischen1 = "";
		String zwischen2 = "";
		for (BallerHighScoreElement element : hoherBaum) {
			zeichenKette.add(element.getBuchstabe());
		}
		for (char zeichen : zeichenKette) {
			zwischen2 += zeichen;
		}
		Collections.sort(zeichenKette);
		for (char zeichen : zeichenKette) {
			zwischen1 += zeichen;
		}
		return zwischen1 + zwischen2;
	}

	/**
	 * Erstellt einen Schluessel als Zahl. Es ist eine Summe der einzelnen
	 * Scores.
	 * 
	 * @param hoherBaum
	 *            Der Baum, aus dem der Schluessel erstellt werden soll.
	 * @return Der Schluessel als Zahl.
	 */
	private int getCode2(TreeSet<BallerHighScoreElement> hoherBaum) {
		// The sum wraps on int overflow. Writing and checking wrap the same way, so the comparison
		// in deXML still holds.
		int zwischen = 0;
		for (BallerHighScoreElement element : hoherBaum) {
			zwischen += element.getHighScorePunkte();
		}
		return zwischen;
	}

	/**
	 * Erstellt einen Code zur Verifizierung des Kode2.
	 * 
	 * @param zwischenCode2 Der Kode2, aus dem der Code erstellt werden soll.
	 * @return Der Code als Zahl.
	 */
	private int getCode3(int zwischenCode2) {
		// Truncates toward zero. Example: 1000 gives (int) 3141.59... = 3141. Products beyond the
		// int range clamp to Integer.MAX_VALUE or MIN_VALUE.
		return (int) (zwischenCode2 * Math.PI);
	}

	/**
	 * code3 is derived from code2, so code2 must be set first.
	 */
	private void setCode123() {
		code1 = getCode1(highScoreBaum);
		code2 = getCode2(highScoreBaum);
		code3 = getCode3(code2);
	}

	/**
	 * Schreibt die highScores in einen XML-String
	 * 
	 * @return String zum Rausschreiben in ein XML.
	 */
	protected String toXML() {
		String zwischen = "";
		zwischen += XML_UTF8 + "\n" + XML_START + "\n";
		for (BallerHighScoreElement element : highScoreBaum) {
			zwischen += element.toXML();
		}
		// Recomputed on every write because einfuegen may have changed the tree since the last
		// call.
		setCode123();  //Immer neu erstellen.
		zwischen += XML_SIGNATUR + "\n" + XML_CODE1 + code1 + endTag(XML_CODE1)
				+ "\n" + XML_CODE2 + code2 + endTag(XML_CODE2) + "\n"
				+ XML_CODE3 + code3 + endTag(XML_CODE3) + "\n"
				+ endTag(XML_SIGNATUR) + "\n" + endTag(XML_START) + "\n";
		return zwischen;
	}

	/**
	 * Liest eine XML-Datei und extrahiert den Inhalt in einen TreeSet.
	 * 
	 * @return Baum aus HighScoreElementen.
	 */
	private TreeSet<BallerHighScoreElement> deXML() {
		// A line-based parser. It depends on toXML putting each tag on its own line, with open and
		// close tags of a value on the same line. It returns null when the file is missing, a value
		// lacks its close tag or is no number, the codes do not match, or no elements were read;
		// the constructor then seeds defaults.
		TreeSet<BallerHighScoreElement> hochBaum = new TreeSet<BallerHighScoreElement>();
		ArrayList<String> zwischenListe = null;
		Reader dateiLeser = null;
		boolean istKopfVorhanden = false;
		boolean istSignaturVorhanden = false;
		String zwischenCode1 = "";
		int zwischenCode2 = 0;
		int zwischenCode3 = 0;
		try {
			dateiLeser = new FileReader(highScoreDatei);
			BufferedReader gepufferterLeser = new BufferedReader(dateiLeser);
			try {
				String zeile;
				while ((zeile = gepufferterLeser.readLine()) != null) {
					// Standard-Ignorieren-Block
					if (zeile.contains(XML_START)) {
						istKopfVorhanden = true;
						continue;
					} else if (zeile.contains(endTag(XML_START))) {
						istKopfVorhanden = false;
						continue;
					} else if (istKopfVorhanden
							&& zeile.contains(BallerHighScoreElement.XML_KOPF)) {
						zwischenListe = new ArrayList<String>();
						zwischenListe.add(zeile);
						continue;
					} else if (istKopfVorhanden
							&& zwischenListe != null
							&& zeile.contains(endTag(BallerHighScoreElement.XML_KOPF))) {
						zwischenListe.add(zeile);
						hochBaum.add(new BallerHighScoreElement(zwischenListe));
						zwischenListe = null;
						continue;
					} else if (istKopfVorhanden && zwischenListe != null) {
						zwischenListe.add(zeile);
						continue;
					} else if (istKopfVorhanden && zeile.contains(XML_SIGNATUR)) {
						istSignaturVorhanden = true;
						continue;
					} else if (istKopfVorhanden
							&& zeile.contains(endTag(XML_SIGNATUR))) {
						istSignaturVorhanden = false;
						continue;
					} else if (istKopfVorhanden && istSignaturVorhanden
							&& zeile.contains(XML_CODE1)) {
						zwischenCode1 = zeile.substring(
								zeile.indexOf(XML_CODE1) + XML_CODE1.length(),
								zeile.indexOf(endTag(XML_CODE1)));
						continue;
					} else if (istKopfVorhanden && istSignaturVorhanden
							&& zeile.contains(XML_CODE2)) {
						// Integer.decode also accepts a sign and 0x, # or leading-0 (octal)
						// prefixes.
						zwischenCode2 = Integer.decode(zeile.substring(
								zeile.indexOf(XML_CODE2) + XML_CODE2.length(),
								zeile.indexOf(endTag(XML_CODE2))));
						continue;
					} else if (istKopfVorhanden && istSignaturVorhanden
							&& zeile.contains(XML_CODE3)) {
						zwischenCode3 = Integer.decode(zeile.substring(
								zeile.indexOf(XML_CODE3) + XML_CODE3.length(),
								zeile.indexOf(endTag(XML_CODE3))));
						continue;
					} else if (!zeile.contains(XML_UTF8) && !zeile.isEmpty()) {
						System.out.println(String.format(HAE, zeile));
					}
				}
			} catch (IOException e) {
				System.err.println(String.format(FEHLER_BEIM_LESEN_DER_DATEI,
						highScoreDatei.getAbsolutePath()));
				e.printStackTrace();
			} finally {
				// Reached only after FileReader opened, so dateiLeser is non-null. An IOException
				// from close goes to the outer catch.
				dateiLeser.close();
			}
		} catch (FileNotFoundException e) {
			System.err.println(String.format(FEHLER_DATEI_NICHT_GEFUNDEN,
					highScoreDatei.getAbsolutePath()));
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println(String.format(FEHLER_BEIM_LESEN_DER_DATEI,
					highScoreDatei.getAbsolutePath()));
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			e.printStackTrace();
			System.err.println(String.format(FEHLER_BEIM_LESEN_DER_DATEI,
					highScoreDatei.getAbsolutePath()));
			return null;
		}

		// Pruefung
		if (!zwischenCode1.equals(getCode1(hochBaum))) {
			System.err.println(String.format(CODE_FALSCH, 1, zwischenCode1));
			return null;
		} else if (zwischenCode2 != getCode2(hochBaum)) {
			System.err.println(String.format(CODE_FALSCH, 2, zwischenCode2));
			return null;
		} else if (zwischenCode3 != getCode3(zwischenCode2)) {
			System.err.println(String.format(CODE_FALSCH, 3, zwischenCode3));
			return null;
		} else if (hochBaum.isEmpty()) {
			System.out.println(KEINE_ELEMENTE);
			return null;
		}

		return hochBaum;
	}

	/**
	 * Schreibt die Hoechstpunktzahlen in die .xml-Datei.
	 */
	protected void toXmlDatei() {
		System.out.println(String.format(SCHREIBE_HIGHSCORE,
				highScoreDatei.getAbsolutePath()));
		// PrintWriter does not throw on write errors, so the catch only covers opening the file.
		// Closing pw also closes bw and fw.
		PrintWriter pw = null;
		try {
			Writer fw = new FileWriter(highScoreDatei);
			Writer bw = new BufferedWriter(fw);
			pw = new PrintWriter(bw);
			String zwischen = toXML();
			// Each line is written with println, so the file gets the platform line separator.
			while (zwischen.contains("\n")) {
				pw.println(zwischen.substring(0, zwischen.indexOf("\n")));
				if (zwischen.length() > zwischen.indexOf("\n")) {
					zwischen = zwischen.substring(zwischen.indexOf("\n") + 1);
				}
			}
			if (!zwischen.equals("\n") && !zwischen.isEmpty()) {
				pw.println(zwischen);
			}
		} catch (IOException e) {
			System.err.println(String.format(FEHLER_BEIM_ERSTELLEN_DER_DATEI,
					highScoreDatei.getAbsolutePath()));
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * Fuegt ein neues Element in die existierende Liste ein.
	 * 
	 * @param element
	 *            Das neu einzufuegende Element.
	 */
	protected int einfuegen(BallerHighScoreElement element) {
		highScoreBaum.add(element);
		if (this.getRowCount() > ANZAHL_ZEILEN) {
			highScoreBaum.remove(highScoreBaum.first());
		}
		int i = highScoreBaum.size();

		for (BallerHighScoreElement hs : highScoreBaum) {
			i--;
			if (hs.equals(element)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Splits at "\n" and drops the separators. Example: "a\nb" gives [a, b] and "a\n" gives [a].
	 */
	ArrayList<String> stringToList(String xmlString) {
		ArrayList<String> zwischenList = new ArrayList<String>();
		String zwischen = xmlString;
		while (zwischen.contains("\n")) {
			zwischenList.add(zwischen.substring(0, zwischen.indexOf("\n")));
			if (zwischen.length() > zwischen.indexOf("\n")) {
				zwischen = zwischen.substring(zwischen.indexOf("\n") + 1);
			}
		}
		if (!zwischen.equals("\n") && !zwischen.isEmpty()) {
			zwischenList.add(zwischen);
		}
		return zwischenList;
	}

	/**
	 * Erstellt ein Highscorebaum.
	 */
	BallerHighScore() {
		// On a null result, ten default entries are seeded. Their timestamps may be identical, but
		// their points all differ, so none collapse as duplicates.
		TreeSet<BallerHighScoreElement> testBaum = deXML();
		if (testBaum == null) {
			System.err.println(FEHLER_HIGHSCORE_NICHT_VORHANDEN);
			// Ersteintrag.
			highScoreBaum.add(new BallerHighScoreElement("Sternflitzer",
					System.currentTimeMillis(), 18711));
			highScoreBaum.add(new BallerHighScoreElement("Elise",
					System.currentTimeMillis(), 15861));
			highScoreBaum
					.add(new BallerHighScoreElement("KometenKatze",
							System.currentTimeMillis(), 12000));
			highScoreBaum.add(new BallerHighScoreElement("Arkanoid",
					System.currentTimeMillis(), 11500));
			highScoreBaum.add(new BallerHighScoreElement("Tr\u00f6delfrosch",
					System.currentTimeMillis(), 11400));
			highScoreBaum.add(new BallerHighScoreElement("Eagle",
					System.currentTimeMillis(), 11300));
			highScoreBaum.add(new BallerHighScoreElement("Hawk",
					System.currentTimeMillis(), 11200));
			highScoreBaum.add(new BallerHighScoreElement("Falcon",
					System.currentTimeMillis(), 11100));
			highScoreBaum.add(new BallerHighScoreElement("HELD",
					System.currentTimeMillis(), 11000));
			highScoreBaum.add(new BallerHighScoreElement("B\u00e4h",
					System.currentTimeMillis(), 10500));
		} else {
			highScoreBaum = testBaum;
		}
		// Codes must match the tree before the first toXML or check.
		setCode123();

	}

	/**
	 * @return Gibt den erstellten Highscore zurueck.
	 */
	protected TreeSet<BallerHighScoreElement> getHighScoreBaum() {
		return highScoreBaum;
	}

	@Override
	public int getRowCount() {
		return highScoreBaum.size();
	}

	/**
	 * Gibt die Anzahl der Spalten zurueck
	 */
	@Override
	public int getColumnCount() {
		return SPALTEN_NAMEN.length;
	}

	/**
	 * The column model must have at least SPALTEN_BREITE.length columns.
	 */
	protected void setWidth(TableColumnModel tcm) {
		for (int i = 0; i < SPALTEN_BREITE.length; i++) {
			tcm.getColumn(i).setPreferredWidth(SPALTEN_BREITE[i]);
		}
	}

	/**
	 * Gibt die Daten einer Zelle zurueck
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Walks the tree from its lowest element, counting i down. With 10 rows, the first
		// (lowest) element is row 9 and the last (highest) is row 0.
		int i = getRowCount();
		if (col == 0) {
			return row + 1;
		}
		for (BallerHighScoreElement bhse : highScoreBaum) {
			if (row == --i) {
				switch (col) {
				case 1:
					return bhse.getHighScoreName();
				case 2:
					return bhse.getHighScoreDatumAlsDatum();
				case 3:
					return bhse.getHighScorePunkte();
				}
			}
		}
		// Returned for rows or columns that match nothing.
		return "";
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// null for column indices beyond the four defined.
		return columnIndex < KLASSEN.length ? KLASSEN[columnIndex] : null;
	}

	@Override
	public String getColumnName(int column) {
		return SPALTEN_NAMEN[column];
	}

	/**
	 * Sperrt die Editierbarkeit der Tabelle
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

}
