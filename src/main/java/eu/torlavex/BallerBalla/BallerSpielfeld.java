package eu.torlavex.BallerBalla;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Spielfeld von Baller Balla
 * 
 */
@SuppressWarnings("nls")
class BallerSpielfeld extends JTable
{
	private static final String PUNKTE         = "\nPunkte: ";
	private static final String GEWONNEN       = "Gewonnen!";
	private static final String GAME_OVER      = "GAME OVER!";
	private static final String BALLER_ABSPANN = "\n "
	                                                   + //
	                                                   "\nNachdem sie von dem HELDen Berthold Ballerkopf geschlagen wurden, resignierten die Bähs. "
	                                                   + //
	                                                   "\nSie kehrten in ihre Heimat-Dimension, Sabber-X zurück. Der siegreiche Sieger ging nach Hause, um ..."
	                                                   + //
	                                                   "\n... Baller Balla zu spielen."
	                                                   + //
	                                                   "\n "
	                                                   + //
	                                                   "\nDu spieltest BallerBalla. Dieses Spiel wurde QuatschDOS, dem blödesten Kommandointerpreter aller Zeiten "
                                                       + //
													   "\nvon BEISPIELSOFT entnommen. ** WICHTIG ** Es gibt keine direkten Busverbindungen oder Pauschalreisen nach Sabber-X."
                                                       + //
													   "\n \n";

	private static final long  serialVersionUID     = 8184819823451756430L;
	private static final int   ZEILEN               = 16;
	private static final int   SPALTEN              = 8;

	// Wir brauchen immer den Held und den aktuellen Bäh
	private BallerHeld         currentHeld;
	private BallerBaeh         currentBaeh;

	/**
	 * Im Spielfeld kann auf die ProgressBar zugreifen können. Deshalb: Referenz
	 */
	private JLabel             bZaehlerLabel;
	private JProgressBar       bZaehlerBalken;

	// Konsolen-Output anfordern (nur für Debugging!)
	boolean                    loggen               = true;

	// Nach Spielende darf das Spiefeld nicht mehr gespielt werden
	boolean                    istBespielbar        = true;

	// HighScore
	private BallerHighScore    bhs;
	private int                zeileMerken          = 0;
	private JButton            jBtnEnde;

	public BallerSpielfeld()
	{
		super();
		super.setModel( getSpielfeldModel() );
		super.setBounds( 12, 33, 400, 258 );
		super.setBackground( new Color( 0, 0, 0 ) );
		super.setForeground( new Color( 255, 255, 255 ) );
		super.setShowHorizontalLines( false );
		super.setShowVerticalLines( false );
		// The table is disabled, so the player cannot select cells. Selection is only set from
		// code, to mark a column or the player's high-score row.
		super.setEnabled( false );
		super.setColumnSelectionAllowed( false );
		super.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		super.setRowSelectionAllowed( false );
		super.clearSelection();
	}

	/**
	 * Zufällig bekommt eine Zelle ein Sternchen, ein Pünktchen oder nur ein Leerzeichen
	 */
	@SuppressWarnings("boxing")
	private String sternchen()
	{
		// r lies in 0..5, so each cell gets a star with chance 1/6, a dot with 1/6 and a blank
		// with 4/6.
		int r = (int) ( Math.random() * 6 );
		switch ( r )
		{
			case 1:
				return " * "; //$NON-NLS-1$
			case 2:
				return " . "; //$NON-NLS-1$
			default:
				return " "; //$NON-NLS-1$
		}
	}

	/**
	 * Hier wird eine Tabellen-Model angefordert.
	 * 
	 * @return
	 */
	@SuppressWarnings("serial")
	private TableModel getSpielfeldModel()
	{
		// Every column header is the Bäh look. The eight headers must match SPALTEN, here 16 rows
		// by 8 columns, so 128 cells.
		TableModel jTabSpielfeldModel = new DefaultTableModel( new String[ ZEILEN ][ SPALTEN ], new String[] { //
				BallerBaeh.getBaehAussehen(), BallerBaeh.getBaehAussehen(), //
						BallerBaeh.getBaehAussehen(), BallerBaeh.getBaehAussehen(), //
						BallerBaeh.getBaehAussehen(), BallerBaeh.getBaehAussehen(), //
						BallerBaeh.getBaehAussehen(), BallerBaeh.getBaehAussehen() } );

		// Sternchen überall setzen. Wir sind ja im Weltraum!
		for ( int z = 0; z < jTabSpielfeldModel.getRowCount(); z++ )
		{
			for ( int s = 0; s < jTabSpielfeldModel.getColumnCount(); s++ )
			{
				jTabSpielfeldModel.setValueAt( sternchen(), z, s );
			}
		}
		return jTabSpielfeldModel;
	}

	/**
	 * Getter/Setter für currentHeld
	 * 
	 * @return
	 */
	BallerHeld getCurrentHeld()
	{
		return currentHeld;
	}

	/**
	 * Seeter for the Held!
	 * 
	 * @param currentHeld
	 */
	void setCurrentHeld( BallerHeld currentHeld )
	{
		this.currentHeld = currentHeld;
	}

	/**
	 * Getter for the Bäh
	 * 
	 * @return
	 */
	BallerBaeh getCurrentBaeh()
	{
		return currentBaeh;
	}

	/**
	 * Setter for the current Baeh
	 * 
	 * @param currentBaeh
	 */
	void setCurrentBaeh( BallerBaeh currentBaeh )
	{
		this.currentBaeh = currentBaeh;
	}

	/**
	 * Wir starten einen neuen Bäh, oder der gewinnt
	 */
	void neuesBaehStarten()
	{
		// The first call finds no Bäh yet and always starts one. Once the current Bäh counts 10 or
		// more, no new one is started and the game is won.
		if ( ( currentBaeh != null ) && ( currentBaeh.getWievielterBaeh() >= BallerBaeh.MAX_BAEH ) )
		{
			gewonnen();
		}
		else
		{
			setCurrentBaeh( new BallerBaeh( this ) );
			// The Bäh is set as current before start(), so it is already reachable through
			// getCurrentBaeh() once it runs.
			currentBaeh.start();
		}
	}

	/**
	 * Liefere den Bähzähler
	 * 
	 * @return
	 */
	JLabel getbZaehlerLabel()
	{
		return bZaehlerLabel;
	}

	/**
	 * Setze den Bähzähler
	 * 
	 * @param bZaehlerLabel
	 */
	void setbZaehlerLabel( JLabel bZaehlerLabel )
	{
		this.bZaehlerLabel = bZaehlerLabel;
	}

	/**
	 * Liefere den Balkenzähler
	 * 
	 * @return
	 */
	JProgressBar getbZaehlerBalken()
	{
		return bZaehlerBalken;
	}

	/**
	 * Setze den Balkenzähler
	 * 
	 * @param bZaehlerBalken
	 */
	void setbZaehlerBalken( JProgressBar bZaehlerBalken )
	{
		this.bZaehlerBalken = bZaehlerBalken;
	}

	/**
	 * Setter for the JButton jBtnEnde
	 * 
	 * @param jBtnEnde
	 */
	void setjBtnEnde( JButton jBtnEnde )
	{
		this.jBtnEnde = jBtnEnde;
	}

	/**
	 * Wir haben gewonnen. Die Bähs sind im Eimer.
	 */
	void gewonnen()
	{
		allesAnhalten();

		// Punkte für den Gewinn
		currentHeld.punkteFuerGewinn();
		JOptionPane.showMessageDialog( null, new StringBuilder( GEWONNEN ) //
				.append( PUNKTE ).append( currentHeld.getPunkte() ) //
				.append( BALLER_ABSPANN ) //
				.toString(), GEWONNEN, JOptionPane.PLAIN_MESSAGE );
		highScoreZeigen();
	}

	/**
	 * Wir haben verloren. Game Over !
	 */
	void gameOver()
	{
		// Only the first call ends the game: a Bäh may still reach the bottom while the dialog for
		// the last shot is open.
		if ( !istBespielbar ) return;
		istBespielbar = false;
		// Zuallererst mal das Spielfeld unsichtbar machen
		super.setVisible( false );

		// Bequemer: Nur einen Dialog ohne ein schönes Label anzeigen
		JOptionPane.showMessageDialog( this,
				// Message
				new StringBuilder( GAME_OVER ). //
						append( PUNKTE ).append( currentHeld.getPunkte() ).toString(),
				// Dialog-Titel
				GAME_OVER,
				JOptionPane.WARNING_MESSAGE );
		// Unlike gewonnen(), the Bäh is only stopped after the modal dialog is closed.
		allesAnhalten();
		highScoreZeigen();
	}

	/**
	 * Um zu zeigen, daß ein Bäh die Suche nach Held eingeleitet hat
	 * 
	 * @param spalte
	 */
	@SuppressWarnings("boxing")
	void spalteMarkieren( int spalte )
	{
		super.setColumnSelectionAllowed( true );
		super.setRowSelectionAllowed( false );
		// With only column selection allowed, this marks the whole column. toggle is true, so the
		// call flips the selection at row 0.
		super.changeSelection( 0, spalte, true, false );
		super.repaint();
	}

	/**
	 * Und wieder unmarkieren.
	 */
	void spalteUnmarkieren()
	{
		super.setColumnSelectionAllowed( false );
		// This also clears row and column selection together, leaving no selection mode active.
		super.setCellSelectionEnabled( false );
		super.setRowSelectionAllowed( false );
		super.clearSelection();
		super.repaint();
	}

	/**
	 * Nur eine bequeme Ausgabe auf der Konsole
	 * 
	 * @param text
	 */
	void infoZurKonsole( String text )
	{
		if ( loggen )
		{
			System.out.println( text );
		}
	}

	/**
	 * Am Ende hält alles an.
	 */
	private void allesAnhalten()
	{
		// Needs currentBaeh and currentHeld to be set. istBespielbar stays false from here on;
		// nothing in this class sets it back.
		super.setVisible( false );
		istBespielbar = false;
		currentBaeh.ausblenden( false );
		currentBaeh.interrupt();
		currentHeld.setVisible( false );
	}

	/**
	 * Wir zeigen dem User den HighScore.
	 */
	private void highScoreZeigen()
	{
		// Eintrag sichern
		bhs = new BallerHighScore();
		super.setVisible( false );
		// zeileMerken is the table row of the new entry. Only values above -1 get selected further
		// down.
		zeileMerken = bhs.einfuegen( //
				new BallerHighScoreElement( currentHeld.getSpielerName() //
				, System.currentTimeMillis() //
						, currentHeld.getPunkte() //
				));
		bhs.toXmlDatei();

		// HighScoreModel zeigen
		super.setModel( bhs );

		// Die Columns brauchen eine Columnwidth
		bhs.setWidth( super.getColumnModel() );
		super.getTableHeader().setReorderingAllowed( false );
		super.getTableHeader().setResizingAllowed( false );

		// Modus nun Zeilen statt Zellen
		super.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		super.setRowSelectionAllowed( true );
		super.setColumnSelectionAllowed( false );

		// Markiere meine Zeile
		if ( zeileMerken > -1 )
		{
			super.changeSelection( zeileMerken, 0, false, false );
		}

		// jBtnEnde must be set through setjBtnEnde() before the game ends.
		jBtnEnde.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent evt )
			{
				programmBeenden();
			}
		} );

		// Zeigen!
		super.setVisible( true );
		jBtnEnde.setVisible( true );
		jBtnEnde.requestFocus();
	}

	/**
	 * Ende-Knopf wurde betätigt. Programm Beenden
	 */
	private void programmBeenden()
	{
		// Exits the whole JVM with status 0.
		System.exit( 0 );
	}
}
