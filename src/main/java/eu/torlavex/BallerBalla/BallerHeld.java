package eu.torlavex.BallerBalla;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Shows the hero as a label. Each shot starts a new thread that gets its own column and whether it
 * hit when it was fired.
 */
class BallerHeld extends JLabel {

    private static final String PUNKTE_TEXT = "Punkte: ";
    private static final String SCHUSS_TEXT = "Schuss: ";
    private static final long serialVersionUID = -862159246612139081L;

    static final String HELD_NAME = "<HELD>";                  // so sieht der Held aus
    static final int MAX_SCHUSS = 10;                           // Wie viele Schüsse dürfen abgegeben werden?
    static final String GESCHOSS = "<^>";                     // so sieht ein fliegender Schuss aus

	private final long verzoegerung = 13L;
    private BallerSpielfeld bSpielfeld;
    private JLabel schussZaehler;
    private JProgressBar schussBalken;
    private JLabel punkteZaehler;
    private int schuss;                                         // verfügbare Schüsse
    private int punkte = 0;                                     // Abschussfeinde -> Punkte
    private String spielerName = "";

    /**
     * Konstruktor des Helden:
     * bekommt Spielfeld, Schusszähler, Schussbalken und Punktezähler.
     *
     * @param spielfeld         das Spielfeld, auf dem der Held landet
     * @param schussZaehler     die Anzeige der verfügbaren Schüsse
     * @param schussBalken      eigentlich doppelt gemoppelt, aber schön visuell
     * @param punkteZaehler     Hinweis auf die erzielten Punkte
     */
    public BallerHeld(BallerSpielfeld spielfeld,
    		JLabel schussZaehler,
    		JProgressBar schussBalken, 
    		JLabel punkteZaehler) {
        super.setText(HELD_NAME);
        super.setBounds(13, 297, 59, 15);
    	this.bSpielfeld = spielfeld;		// setze Spielfeld
        schuss = MAX_SCHUSS;              // gib Held MAX_SCHUSS an Zahnstöckern und Spiritus.
    	this.schussZaehler = schussZaehler;
    	this.schussBalken = schussBalken;
    	this.punkteZaehler = punkteZaehler;
    }
    
    /**
     *
     * @return verbleibende Schüsse
     */
    public int getSchuss() {
        return schuss;
    }

    /**
     * Punktestand abfragen
     * @return Punkte
     */
    int getPunkte() {
        return punkte;
    }

    /** den Helden ein Stück nach links laufen lassen ...
     * 
     */
    public void nachLinks() {
    	int breite = super.getWidth();
    	Point p = super.getLocation();
    	// One step is a quarter of the label width, for example 59/4 = 14 px. The hero does not
    	// move once the step would reach the Spielfeld's left edge.
    	if (p.getX()-breite/4 <= bSpielfeld.getLocation().getX()) return;
        p.setLocation(p.getX()-breite/4, p.getY());
        super.setLocation(p);
    }

    /**
     * den Helden ein Stück nach rechts laufen lassen ...
     */
    public void nachRechts() {
    	int breite = super.getWidth();
    	Point p = super.getLocation();
    	// Stops once 6/7 of the width would reach the right edge. With a width of 59 that is 50
    	// px.
    	if (p.getX()+ breite* 6/7 >= bSpielfeld.getWidth()) return;
        p.setLocation(p.getX()+breite/4, p.getY());
        super.setLocation(p);
    }

    /**
     *
     * @return in welcher Spalte des Spielfelds steht der Held?
     */
    public int getSpalte() {
    	Point p = super.getLocation();
    	int breite = super.getWidth();
        // The column is taken at one third of the label width. Example: x = 13 and width 59 give
        // 32 px; with 8 columns over 400 px, 32*8/400 = 0.64, which is column 0.
        return (int) ((p.getX()+breite/3) * bSpielfeld.getColumnCount()/ bSpielfeld.getWidth());
    }

    /**
     * Wenn der Held schießt, wird ein Treffer gewertet oder ein Schuss abgezogen und die Schussanimation gestartet.
     */
    public void undSchuss() {
        if (!bSpielfeld.istBespielbar) return;              // ein Spiel ist längst verloren, da darf der Held nicht mehr schießen
        final int schussSpalte = getSpalte();                         // Schuss geht in der aktuellen Spalte senkrecht nach oben
        // A hit is decided at the moment of firing. A hit costs no shot and marks the Bäh as dead;
        // a miss costs one shot.
        final boolean treffer = bSpielfeld.getCurrentBaeh().istBaehGetroffen();
        if (treffer) {                                              // hat er getroffen?
            punkte = punkte + punkteFuerSchuss();
        } else {
            schuss--;
        }
        Thread schussThread = new Thread(() -> schussAnimation(schussSpalte, treffer));
        schussThread.start();
        schussStatistik();
    }
    
    /** Balken und Zahl anzeigen, wie viele Schüsse noch da sind.
     * 
     */
    void schussStatistik() {
        // At 0 shots the game ends, but the displays are still updated.
        if (schuss < 1)
        	bSpielfeld.gameOver();                              // keine Schüsse mehr: Spiel ist aus
        schussZaehler.setText(SCHUSS_TEXT +schuss);
        schussBalken.setValue(schuss);
        punkteZaehler.setText(PUNKTE_TEXT +punkte);
    }

    /**
     * (Bähnummer + 1) * (Zeilenzahl + 1) * (Abstand des Bähs vom Boden + 2)
     *
     * @return Punkte für den Treffer
     */
    private int punkteFuerSchuss() {
        // Example: Bäh 2 on 10 rows, hit in row 3, scores 3 * 11 * (13 - 4) = 297. Lower rows
        // score less.
        return (bSpielfeld.getCurrentBaeh().getWievielterBaeh() + 1)
            * (bSpielfeld.getRowCount() + 1)
            * (bSpielfeld.getRowCount() + 3 - (bSpielfeld.getCurrentBaeh().getZeile() + 1));
    }

    void punkteFuerGewinn() {
        // 250 points for each shot left, so 4 shots give 1000.
        punkte = punkte + schuss * 250;
        punkteZaehler.setText(PUNKTE_TEXT + punkte);
    }

    public String getSpielerName() {
        return spielerName;
    }

    public void setSpielerName(String spielerName) {
        this.spielerName = spielerName;
    }

    /**
	 * Schussanimation: alle 13 Millisekunden eine Zeile nach oben, bis Zeile 1 erreicht ist
	 * oder der Schuss auf einen Bäh trifft.
	 *
	 * @param schussSpalte  die Spalte, in der geschossen wurde
	 * @param treffer       hat der Schuss beim Abfeuern getroffen?
     */
    private void schussAnimation(int schussSpalte, boolean treffer) {

        bSpielfeld.spalteMarkieren(schussSpalte);

        // Runs from the bottom row up to row 1; row 0 is never drawn. The shot stops at the first
        // cell that shows a Bäh.
        for (int i = bSpielfeld.getRowCount()-1; i>0; i--) {              // von unten nach oben

			String alterZellinhalt = bSpielfeld.getValueAt(i, schussSpalte).toString();

			if (alterZellinhalt.equals(BallerBaeh.getBaehAussehen())) break;      // Schuss trifft auf den Bäh

				bSpielfeld.setValueAt(GESCHOSS, i, schussSpalte);         // Geschoss in die Zelle setzen
                try {
                    Thread.sleep(verzoegerung);
                } catch (InterruptedException e) {
                } finally {
                    // Writes the cell back even if the sleep is interrupted.
                    bSpielfeld.setValueAt(alterZellinhalt, i, schussSpalte);   // alten Zellinhalt zurückschreiben
                }

        }
        bSpielfeld.spalteUnmarkieren();
        // Only the shot that hit when it was fired removes the Bäh and starts the next one.
        if (treffer) {                                          // hat er getroffen?
			bSpielfeld.getCurrentBaeh().toeten(); // dann wird der Bäh ausgeblendet und gestoppt
            bSpielfeld.neuesBaehStarten();                      // ... und der nächste Bäh kommt
        }
    }


}
