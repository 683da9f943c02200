/*
 * Turns keyboard and mouse input on the strip below the field into hero moves and shots. The right
 * and left arrows step the hero, the up arrow, the space bar and a mouse click fire, and any other
 * key prints its key code. Entering the strip, moving or dragging the mouse moves the hero one
 * step toward the pointer. Every action goes through the field's current hero, which has to be set
 * before input arrives.
 */
package eu.torlavex.BallerBalla;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class BallerHeldenWiese extends JPanel {
	private static final long serialVersionUID = 2412866457144306825L;
	private BallerSpielfeld bSpielfeld;
    public BallerHeldenWiese(BallerSpielfeld spielfeld) {
        super.setLayout(new FlowLayout());
        this.bSpielfeld = spielfeld;
        super.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
            	tasteGedrueckt(evt);
            }
        });
        MouseAdapter mausAdapter = new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				mausRein(evt);
			}
			public void mouseExited(MouseEvent evt) {
				mausRaus(evt);
			}
			public void mouseClicked(MouseEvent evt) {
				mausKlick(evt);
			}
			public void mouseMoved(MouseEvent evt) {
				mausRenn(evt);
			}
			public void mouseDragged(MouseEvent evt) {
				mausRenn(evt);
			}
		};
		super.addMouseListener(mausAdapter);
		// mouseMoved and mouseDragged arrive only through the motion listener, so the same adapter
		// is registered twice.
		super.addMouseMotionListener(mausAdapter);
    }

    /** PfeiltastenAktionen:
     *
     * - nach rechts
     * - nach links
     * - Schuss Pfeil nach oben oder Leertaste
     */
    private void tasteGedrueckt(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
            bSpielfeld.getCurrentHeld().nachRechts();
        else if (evt.getKeyCode() == KeyEvent.VK_LEFT)
            bSpielfeld.getCurrentHeld().nachLinks();
        else if ((evt.getKeyCode() == KeyEvent.VK_UP) || evt.getKeyCode() == KeyEvent.VK_SPACE)
            bSpielfeld.getCurrentHeld().undSchuss();
        else
            bSpielfeld.infoZurKonsole(Integer.toString(evt.getKeyCode()));
    }

    /**
     * The hero's horizontal centre: at x = 13 and width 59, this gives 13 + 29 = 42. The panel
     * sits at x = 0, so the pointer's x is in the same coordinates.
     */
    private int heldenX() {
        return bSpielfeld.getCurrentHeld().getX() + bSpielfeld.getCurrentHeld().getWidth()/2;
    }

    /**
     * wenn die Maus irgendwo auf die Spielfläche kommt, wird der Held nachgezogen.
     */
    private void mausRein(MouseEvent evt) {
		if (evt.getX() > heldenX()) bSpielfeld.getCurrentHeld().nachRechts();
		// Each event moves the hero by one step only, so a fast mouse runs ahead of it. When the
		// pointer is exactly at the centre, the hero steps left.
		if (evt.getX() <= heldenX()) bSpielfeld.getCurrentHeld().nachLinks();
	}

    /**
     * wenn die Maus die Spielfläche verlässt, macht der Held noch einen Schritt in ihre Richtung
     */
    private void mausRaus(MouseEvent evt) {
		if (evt.getX() > heldenX()) bSpielfeld.getCurrentHeld().nachRechts();
		// The comparison here is strict, so a pointer leaving exactly at the centre does not move
		// the hero.
		if (evt.getX() < heldenX()) bSpielfeld.getCurrentHeld().nachLinks();
	}

    /** ein Klick ist ein Abschuss
     *
     */
    private void mausKlick(MouseEvent evt) {
		bSpielfeld.getCurrentHeld().undSchuss();
	}

    /**Wenn die Maus bewegt wird, folgt der Held auf Schneckenbein
     *
     */
    private void mausRenn(MouseEvent evt) {
		if (evt.getX() > heldenX()) bSpielfeld.getCurrentHeld().nachRechts();
		if (evt.getX() <= heldenX()) bSpielfeld.getCurrentHeld().nachLinks();
	}
}
