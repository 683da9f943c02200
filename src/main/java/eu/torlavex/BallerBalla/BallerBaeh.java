package eu.torlavex.BallerBalla;

/**
 * One thread per Bäh. run() shows it, waits verzoegerung, hides it and moves it one row down,
 * until it reaches the bottom row or the thread is interrupted.
 */
class BallerBaeh extends Thread {

	private static final String NEUE_VERZOEGERUNG = "%s, mit neuer Verzögerung: %.1f sec." ;
	private static final String BEI = "%s bei (%d, %d)";
	private static final String TO_STRING_TEXT = "%s [wievielterBaeh=%d, verzoegerung=%d,%s tot]";
	private static final String SPIELFELD_IST_WEG = "%s wird nicht mehr ausgegeben, Spielfeld ist weg." ;
	protected static final int MAX_BAEH = 10;
	private static final String BAEH_AUSSEHEN = "<Bäh>";
    /**
     * Shared by all Bäh instances and only ever incremented, so it counts every Bäh created since
     * the class was loaded.
     */
    private static int baehZaehler = 0;                 // wievielter Bäh ist zu sehen?

    public static int getBaehZaehler() {
        return baehZaehler;
    }

    private final int wievielterBaeh;
    private final BallerSpielfeld bSpielfeld;                    // Spielfeld, auf das ich gesetzt wurde
    private final int maxSpalte;                 // wie viele Spalten hat das Spielfeld?
    private final int maxZeile;                 // wie viele Zeilen hat das Spielfeld?
    private int zeile;                     // in welcher Zeile steht der Bäh? (fliegt nach unten)
    private int spalte;                   // in welcher Spalte steht der Bäh?
    private long verzoegerung = 1000L;              // Pause zwischen den Bewegungen in Millisekunden
    private String alterZellInhalt;        // bisheriger Zellinhalt, wird nach dem Ausblenden des Bähs wieder zurückgeschrieben
    private boolean tot = false;

    private static final String[] BAEH_AUSBLENDE_TEXTE = {"Auüzv","Grr","Oink!","Aygck","Peng!","Krang","Boing","Poff!",
                                                    "Ciao!","Zong!","Zusch","Uh-Oh","Paff!","Zock!","Rumms","Ufftz",
                                                    "B ä h","Krachd","Doing", BAEH_AUSSEHEN};

    /** Konstruktor für den Bäh.
     *
     * @param spielfeld Spielfeld, auf dem der Bäh landet
     */
    BallerBaeh(BallerSpielfeld spielfeld) {
        // Incremented before it is copied, so the first Bäh gets number 1.
        baehZaehler++;
        wievielterBaeh = baehZaehler;
        this.bSpielfeld = spielfeld;
		// maxSpalte and maxZeile must be set before anfangsSpalte(), which reads maxSpalte. The
		// Spielfeld must already have its hero.
		this.maxSpalte = spielfeld.getColumnCount();
		this.maxZeile = spielfeld.getRowCount();
		this.zeile = 0;
		this.spalte = anfangsSpalte();
		// Needs the Spielfeld's counter bar and counter label to be set already.
		baehStatistik();
		// neueVerzoegerung() reads verzoegerung while it still holds its 1000 ms start value, so
		// every Bäh derives its delay from 1000.
		setVerzoegerung(neueVerzoegerung());
		bSpielfeld.infoZurKonsole(String.format(NEUE_VERZOEGERUNG, toString(), verzoegerung / 1000.0));
    }

    /**
     *
     * @return Bäh wievielter seit Spielstart?
     */
    public int getWievielterBaeh() {
        return wievielterBaeh;
    }

    /**
     * Je später ein Bäh hochkommt, desto kürzer ist seine Verzögerung.
     * @return neue Verzögerung in Millisekunden
     */
    private long neueVerzoegerung() {
        // Worked numbers: Bäh 1 gives 1000*12/10 = 1200 ms, Bäh 3 gives 1000 ms and Bäh 10 gives
        // 300 ms. The result is positive only up to Bäh 12.
        return verzoegerung * (13 - this.getWievielterBaeh()) / 10L;
    }

    /** setze die Verzögerung
     *
     * @param dauerZwischenBewegungen Dauer in Millisekunden
     */
    void setVerzoegerung(long dauerZwischenBewegungen) {
        this.verzoegerung = dauerZwischenBewegungen;
    }

    /** frage die Verzögerung ab
     * 
     * @return Dauer in Millisekunden
     */
    long getVerzoegerung() {
        return verzoegerung;
    }

    /** eine Spalte weiter links (wenn nicht schon links)
     * 
     */
    private int nachLinks() {
        return getSpalte() > 0 ? getSpalte() - 1 : getSpalte();
    }

    /** eine Spalte weiter rechts  (wenn nicht schon rechts)
     *
     */
    private int nachRechts() {
        return getSpalte() < maxSpalte - 1 ? getSpalte() + 1 : getSpalte();
    }

	/**
     * wähle eine Startspalte für den Bäh in der Spielfeldhälfte, in der der Held nicht steht
	 *
	 * @return Startspalte
     */
    private int anfangsSpalte() {
		// Draws again until the column lies in the half that does not hold the hero. With 8
		// columns the half is 4, so a hero in column 5 allows 0..3. This needs at least two
		// columns; with one, no draw is ever accepted.
		int zufall = -1;
        do {
			zufall = (int) (Math.random() * maxSpalte);
		} while (zufall >= maxSpalte / 2 && bSpielfeld.getCurrentHeld().getSpalte() >= maxSpalte / 2 ||
			zufall < maxSpalte / 2 && bSpielfeld.getCurrentHeld().getSpalte() < maxSpalte / 2 ||
			zufall < 0 || zufall > maxSpalte - 1);
		return zufall;
    }

    /**
     * den Bäh meist von der Spalte des Helden weg bewegen, mit etwas Zufall
     * @return neue Spalte für Bäh
     */
    private int neueBaehSpalte() {
		// zufall is in [0, 3). If the hero is to the right, the Bäh always goes left. In the same
		// column it goes left for zufall <= 1, stays for 1 < zufall < 2, and otherwise goes right.
		// If the hero is to the left, it goes left for zufall <= 1, otherwise right.
		double zufall = (Math.random() * 3);
        if (!bSpielfeld.istBespielbar) return getSpalte(); // Spielfeld ist weg: Bäh bleibt stehen
        if (bSpielfeld.getCurrentHeld().getSpalte() > spalte || zufall <= 1)   // Held rechts vom Bäh oder Zufall
            return nachLinks();                             // weg nach links
        if (bSpielfeld.getCurrentHeld().getSpalte() >= spalte && zufall < 2)   // Held in derselben Spalte: manchmal stehen bleiben
            return getSpalte();
        return nachRechts();                            // weg nach rechts
    }

    private void bewegen() {
        // A Bäh on the bottom row or already hit no longer moves.
        if (!istBaehUnten() && !tot) {
            zeile++;
            spalte = neueBaehSpalte();
        }
    }

    public int getZeile() {
        return zeile;
    }

    public int getSpalte() {
        return spalte;
    }

    /** ist der Bäh unten dran? - dann hat der Spieler verloren.
     * 
     * @return {@code true}, wenn der Bäh am unteren Rand ist.
     */
    public boolean istBaehUnten() {
        // True from row maxZeile - 1, the last row. With 10 rows that is row 9.
        if (zeile > maxZeile - 2)
            return true;
        else
            return false;
    }

    /** wird der Bäh vom Helden getroffen?
     * 
     * @return ist der Bäh gerade in der Spalte des Helden?
     */
    public boolean istBaehGetroffen() {
        // Has a side effect: a match sets tot for good, which stops bewegen(). A Bäh already hit
        // cannot be hit again.
        if (!tot && spalte == bSpielfeld.getCurrentHeld().getSpalte()) {
            tot = true;
            return true;
        } else
            return false;
    }

    /** den Bäh auf dem Spielfeld anzeigen
     * 
     */
    public void ausgeben() {
        if (bSpielfeld.istBespielbar) {
            // The old content must be saved before it is overwritten, because ausblenden() writes
            // it back. ausgeben() therefore has to run before every ausblenden().
            alterZellInhalt = bSpielfeld.getValueAt(zeile, spalte).toString();      // bisherigen Zellinhalt merken
            bSpielfeld.setValueAt(BAEH_AUSSEHEN, zeile, spalte);
            bSpielfeld.infoZurKonsole(String.format(BEI, toString(), zeile, spalte));
        } else
            bSpielfeld.infoZurKonsole(String.format(SPIELFELD_IST_WEG, toString()));
    }

    /** der Bäh verschwindet wieder ...; vielleicht postum.
     *
     */
    public void ausblenden(boolean mitEffekt) {
        if (bSpielfeld.istBespielbar) {
            if (mitEffekt) {
                bSpielfeld.setValueAt(getBaehAusblendeText(), zeile, spalte); // Zelle geht im Text unter, ...
                try {
                    // sleep is static, so it pauses the calling thread. From toeten() that is the
                    // hero's shot thread.
                    sleep(300);     // ... das kann ruhig 0,3 Sekunden sichtbar sein, ...
                } catch (InterruptedException e) {
                    // Catching the exception clears the interrupt flag. This sets the flag on this
                    // Bäh thread again.
                    super.interrupt();
                }
            }
            bSpielfeld.setValueAt(alterZellInhalt, zeile, spalte);   // ... dann kommt der alte Zellinhalt zurück.
        } else
            bSpielfeld.infoZurKonsole(String.format(SPIELFELD_IST_WEG, toString()));
    }

    /** Der vom Held erwischte Bäh wird ausgeblendet und danach der Thread gestoppt
     * 
     */
    public void toeten() {
        ausblenden(true);
        // Called only after the effect has been shown. The interrupt ends run() through the catch
        // block or the loop condition.
        interrupt();
    }

    /** Balken und Zahl anzeigen, wievielter Bäh seit Spielstart da ist.
     *
     */
    public void baehStatistik() {
        // The bar counts down. Bäh 1 shows 10 and Bäh 10 shows 1.
        bSpielfeld.getbZaehlerBalken().setValue(MAX_BAEH +1 - wievielterBaeh);
        bSpielfeld.getbZaehlerLabel().setText(getBaehText()+"s: "+getWievielterBaeh());
    }

    /** wie sieht der Bäh auf dem Spielfeld aus?
     *
     * @return Zellinhalt eines Bähs
     */
    public static String getBaehAussehen() {
        return BAEH_AUSSEHEN;
    }

    /** wie heißt der Bäh?
     *
     * @return zur Titelanzeige und Statistikausgaben, z.B. "Bäh"
     */
    public String getBaehText() {
        return BAEH_AUSSEHEN.replace("<", "").replace(">", "");
    }

    /**
     * Aus einer Liste von möglichen Ausblendtexten wählen
     * @return zufälliger Ausblendtext
     */
    protected String getBaehAusblendeText() {
        int r = (int) (Math.random() * BAEH_AUSBLENDE_TEXTE.length);
        // The second branch keeps the index in range should r ever equal the length.
        return r < BAEH_AUSBLENDE_TEXTE.length? BAEH_AUSBLENDE_TEXTE[r] : BAEH_AUSBLENDE_TEXTE[r-1];
    }

    @Override
    public String toString() {
        return String.format(TO_STRING_TEXT, getBaehText(), wievielterBaeh, verzoegerung, tot? "" : " nicht");
    }

    @Override
    public void run() {
        while (!istBaehUnten() && !super.isInterrupted()) {
            ausgeben();
            try {
                sleep(verzoegerung);
            } catch (InterruptedException e) {
                bSpielfeld.infoZurKonsole(String.format(BEI, this.toString(), zeile, spalte));
                // The flag is set again because catching InterruptedException cleared it.
                super.interrupt();
                break;
            }
            // The old cell is hidden before the move so that the saved content goes back to the
            // old position.
            ausblenden(false);
            bewegen();
        }
        // Only reaching the bottom ends the game. An interrupted Bäh does not.
        if (istBaehUnten()) bSpielfeld.gameOver();              // wenn der Bäh unten ankommt, hat man verloren.
    }

}
