/*
 * Builds the game window and starts the game: it asks for the player name, places the playing
 * field, the counter labels, the progress bars, the hidden end button, the hero and the input
 * panel at fixed pixel positions, and hands these widgets to the field and the hero. The field
 * gets the Bäh label, the Bäh bar and the end button. The hero gets the shot label, the shot bar
 * and the points label. Only after all of this is in place does the first Bäh start.
 */
package eu.torlavex.BallerBalla;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class BallerBalla extends javax.swing.JFrame {
	
	private static final String FEHLER_COMP_NULL = "Fehler: Die Component comp ist null!";
	private static final String FEHLER_DEFAULT_CLOSE_OPERATION_WERT = "Fehler: Der Wert für defaultCloseOperation ist keiner der gültigen Werte.";
	private static final String FEHLER_EXIT_ON_CLOSE_NICHT_ERLAUBT = "Fehler: Es wurde EXIT_ON_CLOSE spezifiziert, aber der SecurityManager erlaubt dem caller nicht, System.exit aufzurufen}.";
	private static final String FEHLER_SONSTIGER_FEHLER = "Fehler: Sonstiger Fehler!";
	private static final String USER_NAME = "user.name";
	private static final String BALLER_BALLA_TEXT = "BallerBalla by MUSTERSTUDIO";
	private static final String BITTE_NAMEN_EINGEBEN = "Bitte Namen des Spielers eingeben!";
	private static final String BALLER_VORSPANN = "Im Jahre 2079 ist es friedlich auf der Erde. Die Völker haben untereinander Frieden geschlossen und blicken hoffnungsvoll in die Zukunft.\n" +
		" \n" +
		"Doch der Frieden sollte bald gestört werden. Denn ein böses, böses, BÖSES Alien-Volk aus den Tiefen des Weltenalls droht die Erde zu \n" +
		"übernehmen. Die ekelhaften, widerwärtigen, super-duperdämlichen Bähs, die nicht mal richtig fliegen können, steuern die Erde aus ihrem \n" +
		"Spiralnebelsternsystem Sabber-X an.\n" +
		" \n" +
		"Doch ein gar heldenhafter H.E.L.D. (Halunken-Eliminierender Lachhafter Dämlack) mit Namen Berthold Ballerkopf stellt sich mutig den Bähs.\n" +
		"Er nimmt 10 Anti-Bäh-Raketen mit und steigt in seine fahrbare Abwehrstation.\n" +
		"\n";
	private static final String BALLER_HILFE_TEXT = "Er muss alle zehn Bähs abschießen, bevor sie den Boden erreichen. Du kannst ihn mit den Pfeiltasten deiner Tastatur oder der Maus nach links \n" +
		"oder rechts lenken. Mit der Leertaste, der Pfeiltaste nach oben oder einem Mausklick schießt du eine Rakete ab. Die Rakete ist aber nur \n" +
		"verloren, wenn du das Bäh nicht triffst.\n" +
		"\n";
	private static final long serialVersionUID = 1549984478564227978L;
	private BallerSpielfeld bSpielfeld;
    private JLabel jLBaehZaehler;
    private JLabel jLPunkteZaehler;
    private BallerHeldenWiese jPanelHeldenWiese;
    private JProgressBar jPrbSchuss;
    private JProgressBar jPrbBaehs;
    private BallerHeld bHeld;
    private JButton jBtnEnde;
    private JLabel jLSchussZaehler;

    
	/**
	 * This initializer runs before the constructor body, so the dialog appears before any widget
	 * exists. The login name is offered as the default, and a cancelled dialog leaves the name
	 * null.
	 */
	private String benutzerName = JOptionPane.showInputDialog(null,
		BALLER_VORSPANN +
			BALLER_HILFE_TEXT +
			BITTE_NAMEN_EINGEBEN,
			System.getProperty(USER_NAME));

	/**
	* Startet das Spielfenster
	*/
	public static void main(String[] args) {
		// The window is built and shown on the Swing event thread, so the name dialog also runs
		// there.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				BallerBalla inst = new BallerBalla();
				inst.setLocationRelativeTo(null);
				inst.setVisible(true);
			}
		});
	}
	
	public BallerBalla() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// With no layout manager, every component needs explicit bounds; the hero sets its own
			// in its constructor.
			getContentPane().setLayout(null);
			setTitle(BALLER_BALLA_TEXT);
			{
				bSpielfeld = new BallerSpielfeld();
                getContentPane().add(bSpielfeld);
			}
			{
				jLBaehZaehler = new JLabel();
				getContentPane().add(jLBaehZaehler);
				jLBaehZaehler.setBounds(12, 12, 94, 15);
				bSpielfeld.setbZaehlerLabel(jLBaehZaehler);
			}
			{
				jLSchussZaehler = new JLabel();
				getContentPane().add(jLSchussZaehler);
				jLSchussZaehler.setBounds(113, 12, 131, 15);
			}
			{
				jLPunkteZaehler = new JLabel();
				getContentPane().add(jLPunkteZaehler);
				jLPunkteZaehler.setText("Punkte: ");
				jLPunkteZaehler.setBounds(251, 12, 137, 15);
			}
			{
				jBtnEnde = new JButton();
				getContentPane().add(jBtnEnde);
				jBtnEnde.setText("Ende");
				jBtnEnde.setBounds(13, 320, 400, 22);
				jBtnEnde.setVisible(false);
				bSpielfeld.setjBtnEnde(jBtnEnde);
			}
			{
				jPrbSchuss = new JProgressBar();
				getContentPane().add(jPrbSchuss);
				// The hero starts with MAX_SCHUSS shots, so the bar starts full.
				jPrbSchuss.setMaximum(BallerHeld.MAX_SCHUSS);
				jPrbSchuss.setBounds(159, 13, 85, 14);
			}
			{
				bHeld = new BallerHeld(bSpielfeld, jLSchussZaehler, jPrbSchuss, jLPunkteZaehler);
                getContentPane().add(bHeld);
				// This writes the starting texts; the game-over branch inside cannot fire yet,
				// because the shot count is still at its maximum.
				bHeld.schussStatistik();
				bHeld.setSpielerName(benutzerName);
            }
			{
				jPrbBaehs = new JProgressBar();
				getContentPane().add(jPrbBaehs);
				jPrbBaehs.setBounds(47, 12, 61, 14);
				// baehStatistik sets this bar to MAX_BAEH + 1 minus the Bäh number, so the first
				// Bäh shows 10 and the tenth shows 1.
				jPrbBaehs.setMaximum(BallerBaeh.MAX_BAEH);
				bSpielfeld.setbZaehlerBalken(jPrbBaehs);
			}
			{
				jPanelHeldenWiese = new BallerHeldenWiese(bSpielfeld);
				getContentPane().add(jPanelHeldenWiese);
				jPanelHeldenWiese.setBounds(0, 291, 424, 62);
			}
			pack();
			// This overrides the size computed by pack().
			this.setSize(424, 375);
			// A BallerBaeh constructor reads the field's current hero for its start column, and it
			// reads the counter label and bar set above. All three are therefore set before
			// neuesBaehStarten.
			bSpielfeld.setCurrentHeld(bHeld);					// Spielfeld vorbereiten
			bSpielfeld.neuesBaehStarten();						// ... und Bäh starten
			// Key events go to the focused component, so the panel needs focus for the arrow keys
			// and the space bar to work.
			jPanelHeldenWiese.requestFocus();
		} catch (NullPointerException e) {						// Fehlerbehandlung
            System.err.println(FEHLER_COMP_NULL);
			e.printStackTrace();
        } catch (IllegalArgumentException e) {
			System.err.println(FEHLER_DEFAULT_CLOSE_OPERATION_WERT);
			e.printStackTrace();
		} catch (SecurityException e) {
			System.err.println(FEHLER_EXIT_ON_CLOSE_NICHT_ERLAUBT);
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println(FEHLER_SONSTIGER_FEHLER);
			e.printStackTrace();
		}

	}

}
