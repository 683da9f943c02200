package eu.torlavex.BallerBalla;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Immutable high-score record. Identity and order use date and points only; the name plays no
 * part.
 */
class BallerHighScoreElement implements Comparable<BallerHighScoreElement> {

	protected static final String XML_KOPF = "<highScoreElement>";

	private static final String XML_NAME = "<heldenName>";
	private static final String XML_DATUM = "<heldenTat>";
	private static final String XML_PUNKTE = "<hohePunktzahl>";

	private final String highScoreName;
	private final Long highScoreDatum;
	private final int highScorePunkte;

	/**
	 * Bastelt ein Datensatz fuer den Highscore zusammen.
	 * 
	 * @param highScoreName
	 * @param highScoreDatum
	 * @param highScorePunkte
	 */
	BallerHighScoreElement(String highScoreName, Long highScoreDatum,
			int highScorePunkte) {
		this.highScoreName = highScoreName;
		this.highScoreDatum = highScoreDatum;
		this.highScorePunkte = highScorePunkte;
	}

	/**
	 * Erstellt ein Highscoreelement aus einer zeilenweise eingelesenen xml.
	 * 
	 * @param xmlListe
	 *            Eine Liste mit zeilenweisen xml-Elementstrings.
	 */
	BallerHighScoreElement(ArrayList<String> xmlListe) {
		String zwischenName = "";
		// Defaults used when a tag is absent from the element's lines: name "", date 0, points 0.
		Long zwischenDatum = 0L;
		int zwischenPunkte = 0;
		for (String xmlString : xmlListe) {
			if (xmlString.contains(XML_NAME)) {
				// Open and close tag must be on the same line; the value is the text between them.
				zwischenName = xmlString.substring(xmlString.indexOf(XML_NAME)
						+ XML_NAME.length(), xmlString.indexOf(endTag(XML_NAME)));
			} else if (xmlString.contains(XML_DATUM)) {
				zwischenDatum = Long.valueOf(xmlString.substring(
						xmlString.indexOf(XML_DATUM) + XML_DATUM.length(),
						xmlString.indexOf(endTag(XML_DATUM))));
			} else if (xmlString.contains(XML_PUNKTE)) {
				zwischenPunkte = Integer.decode(xmlString.substring(
						xmlString.indexOf(XML_PUNKTE) + XML_PUNKTE.length(),
						xmlString.indexOf(endTag(XML_PUNKTE))));
			}

		}
		highScoreName = zwischenName;
		highScoreDatum = zwischenDatum;
		highScorePunkte = zwischenPunkte;
	}

	/**
	 * Fuegt vor dem Namen des XML-Tags einen Slash ein. Es muss sichergestellt
	 * sein, dass das erste Zeichen des Tags ein "<" ist.
	 * 
	 * @param xmlTag
	 *            Der Tag, dessen Slash gesetzt werden soll.
	 * @return Der String, der nun ein "</"-Tag ist.
	 */
	private String endTag(String xmlTag) {
		return new StringBuilder("</").append(xmlTag.substring(1)).toString();
	}

	/**
	 * Rausschreiben des Highscoreelements zu einem XML-String
	 * 
	 * @return String zum Rausschreiben in ein XML.
	 */
	protected String toXML() {
		// A null name is written empty, as getBuchstabe counts it for code1.
		return XML_KOPF + "\n" + XML_NAME + (highScoreName == null ? "" : highScoreName) + endTag(XML_NAME)
				+ "\n" + XML_DATUM + highScoreDatum.toString()
				+ endTag(XML_DATUM) + "\n" + XML_PUNKTE + highScorePunkte
				+ endTag(XML_PUNKTE) + "\n" + endTag(XML_KOPF) + "\n";
	}

	/**
	 * Gibt den Namen des Spielers zurueck
	 * 
	 * @return Name des Spielers
	 */
	protected String getHighScoreName() {
		return highScoreName;
	}

	protected char getBuchstabe() {
		// Returns a space for a null or empty name. The result feeds code1 in BallerHighScore.
		return highScoreName == null || "".equals(highScoreName) ? ' '
				: highScoreName.toUpperCase().charAt(0);
	}

	/**
	 * Gibt den Zeitpunkt des Datensatzes (in Millisekunden seit 1.1.1970)
	 * zurueck
	 * 
	 * @return Millisekundenwert
	 */
	protected Long getHighScoreDatum() {
		return highScoreDatum;
	}

	/**
	 * Umrechnung des Millisekundenwerts in ein formatiertes Datum
	 * 
	 * @return Datum des Datensatzes
	 */
	protected String getHighScoreDatumAlsDatum() {
		// Uses the default SimpleDateFormat pattern for the default locale.
		DateFormat formatter = new SimpleDateFormat();
		return formatter.format(new Date(highScoreDatum));
	}

	/**
	 * Gibt die Punktzahl des Elements zurueck
	 * 
	 * @return Punktzahl
	 */
	protected int getHighScorePunkte() {
		return this.highScorePunkte;
	}

	@Override
	public int compareTo(BallerHighScoreElement that) {
		// Equal date and points compare as 0, keeping compareTo consistent with equals for
		// TreeSet.
		if (this.equals(that)) {
			return 0;
		} else if (this.getHighScorePunkte() != that.getHighScorePunkte()) {
			return Integer.compare(this.getHighScorePunkte(),
					that.getHighScorePunkte());
		} else {
			// With equal points, the older entry (smaller millisecond value) compares greater, so
			// it sorts later and is shown above newer ones.
			return that.getHighScoreDatum().compareTo(this.getHighScoreDatum());
		}
	}

	@Override
	public int hashCode() {
		// Uses only date and points, the same fields as equals.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((highScoreDatum == null) ? 0 : highScoreDatum.hashCode());
		result = prime * result + highScorePunkte;
		return result;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;
		if (that == null)
			return false;
		if (getClass() != that.getClass())
			return false;
		BallerHighScoreElement other = (BallerHighScoreElement) that;
		if (highScoreDatum == null) {
			if (other.highScoreDatum != null)
				return false;
		} else if (!highScoreDatum.equals(other.highScoreDatum))
			return false;
		if (highScorePunkte != other.highScorePunkte)
			return false;
		return true;
	}
}
