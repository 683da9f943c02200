package eu.torlavex.BallerBalla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Test helper: starts the game through BallerBalla.main, answers its dialogs and finds the parts
 * of the main window. The game's console output is kept in konsole.
 */
abstract class SpielHelfer {

	static final long GRENZE = 30000L;								// longest wait for a condition, ms
	static final long LANGE = 10000L;								// delay that holds a Bäh in place

	final ByteArrayOutputStream konsole = new ByteArrayOutputStream();
	BallerBalla fenster;
	BallerSpielfeld spielfeld;
	BallerHeld held;
	BallerHeldenWiese wiese;
	JLabel baehLabel, schussLabel, punkteLabel;
	JProgressBar schussBalken;
	JButton ende;

	/** Starts the game as main does and returns the name dialog, still open. */
	JOptionPane namensFrage() throws Exception {
		new File("ballerhighscore.xml").delete();
		System.setOut(new PrintStream(konsole, true));
		BallerBalla.main(new String[0]);
		return dialog(null);
	}

	/** Types the name, presses OK and waits for the main window. */
	void antworten(JOptionPane frage, String name) throws Exception {
		edt(() -> finde(frage, JTextField.class).setText(name));
		ok(frage);
		warte(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof BallerBalla && f.isShowing()) fenster = (BallerBalla) f;
			return fenster != null;
		});
		edt(() -> {
			for (Component k : fenster.getContentPane().getComponents()) {
				if (k instanceof BallerSpielfeld) spielfeld = (BallerSpielfeld) k;
				else if (k instanceof BallerHeld) held = (BallerHeld) k;
				else if (k instanceof BallerHeldenWiese) wiese = (BallerHeldenWiese) k;
				else if (k instanceof JButton) ende = (JButton) k;
				else if (k instanceof JProgressBar && k != spielfeld.getbZaehlerBalken()) schussBalken = (JProgressBar) k;
				else if (k instanceof JLabel) {
					String text = ((JLabel) k).getText();
					if (text.startsWith("Bäh")) baehLabel = (JLabel) k;
					if (text.startsWith("Schuss")) schussLabel = (JLabel) k;
					if (text.startsWith("Punkte")) punkteLabel = (JLabel) k;
				}
			}
		});
	}

	void starten(String name) throws Exception {
		antworten(namensFrage(), name);
	}

	@After
	public void aufraeumen() throws Exception {
		if (fenster == null) return;
		spielfeld.getCurrentBaeh().interrupt();
		edt(fenster::dispose);
	}

	/** Waits for a showing option pane dialog with this title (any title for null). */
	static JOptionPane dialog(String titel) throws Exception {
		JOptionPane[] gefunden = new JOptionPane[1];
		warte(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (titel == null || titel.equals(((JDialog) w).getTitle())))
					gefunden[0] = finde((JDialog) w, JOptionPane.class);
			return gefunden[0] != null;
		});
		return gefunden[0];
	}

	/** Presses the first button of the pane, which is OK. */
	static void ok(JOptionPane pane) {
		SwingUtilities.invokeLater(finde(pane, JButton.class)::doClick);
	}

	/**
	 * Waits until the Bäh has logged its place with the long delay: it then stays there for that
	 * long. If the delay changes between its log line and its sleep, that sleep is already the long
	 * one, and the Bäh logs the long delay one row further down.
	 */
	BallerBaeh anhalten(BallerBaeh baeh) throws Exception {
		warte(() -> baeh.getState() == Thread.State.TIMED_WAITING);		// asleep where it stands
		baeh.setVerzoegerung(LANGE);
		String zeichen = "wievielterBaeh=" + baeh.getWievielterBaeh() + ", verzoegerung=" + LANGE + ",";
		warte(() -> konsole.toString().contains(zeichen));
		return baeh;
	}

	/** Answers the dialog at the end of a game and checks that the high-score table follows. */
	void spielEnde(String titel, int punkte) throws Exception {
		JOptionPane meldung = dialog(titel);
		assertTrue(meldung.getMessage().toString().contains("Punkte: " + punkte));
		ok(meldung);
		warte(ende::isVisible);
		edt(() -> { });
		assertEquals("Punkte: " + punkte, punkteLabel.getText());
		assertTrue(spielfeld.getModel() instanceof BallerHighScore && spielfeld.isShowing());
		assertFalse(held.isVisible());
	}

	/** Puts the hero into this column. */
	void zielen(int spalte) throws Exception {
		edt(() -> {
			while (held.getSpalte() < spalte) held.nachRechts();
			while (held.getSpalte() > spalte) held.nachLinks();
		});
	}

	BallerBaeh naechsterBaeh(BallerBaeh alter) throws Exception {
		warte(() -> spielfeld.getCurrentBaeh() != alter);
		return spielfeld.getCurrentBaeh();
	}

	void taste(int code) throws Exception {
		senden(new KeyEvent(wiese, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** Waits for the shots fired since vorher was taken, that is for the threads started since then that are no Bäh. */
	static void schuesseAbwarten(Set<Thread> vorher) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!vorher.contains(t) && !(t instanceof BallerBaeh)) t.join(GRENZE);
	}

	void klick() throws Exception {
		senden(new MouseEvent(wiese, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1));
	}

	void maus(int x) throws Exception {
		senden(new MouseEvent(wiese, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, 10, 0, false));
	}

	/**
	 * Hands the event to the panel and waits until it is handled. A modal dialog that it opens
	 * still lets the wait end.
	 */
	void senden(AWTEvent e) throws Exception {
		SwingUtilities.invokeLater(() -> wiese.dispatchEvent(e));
		edt(() -> { });
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T finde(Container c, Class<T> klasse) {
		for (Component k : c.getComponents()) {
			if (klasse.isInstance(k)) return klasse.cast(k);
			if (k instanceof Container) {
				T t = finde((Container) k, klasse);
				if (t != null) return t;
			}
		}
		return null;
	}

	static void warte(BooleanSupplier bedingung) throws InterruptedException {
		long schluss = System.currentTimeMillis() + GRENZE;
		while (!bedingung.getAsBoolean()) {
			assertTrue("Bedingung nicht erreicht", System.currentTimeMillis() < schluss);
			Thread.sleep(10);
		}
	}
}
