/*
 * Draws a file as hex dump rows inside a panel with a vertical scrollbar on its right edge. Each
 * row shows the starting byte offset in hex, the byte values in hex and the same bytes as
 * characters. Column positions come from font metrics measured in initDatas. The scrollbar value
 * counts rows, and adjustmentValueChanged turns it into the byte offset that paint starts from.
 * After a file load or font change, the next paint counts how many rows fit and uses that count as
 * the scrollbar's page step.
 */
package hexeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;

class HexPanel extends JPanel implements AdjustmentListener
//==================================================================================

{
	//-----------------------------------------------------------------
	Font f1 = new Font("Courier New", Font.PLAIN, 14);
	Font fMitte = new Font("Verdana", Font.PLAIN, 14);

	private Scrollbar	_scrollbar;

	private int			_fontsize = 12;
	private HexFile		_hexfile;
	private int 		_colCount = 16;				// Anzahl der Spalten
	/**
	 * Always a multiple of _colCount, since it is set only to 0 or to the scrollbar value times
	 * _colCount.
	 */
	private int 		_offset = 0;				// Offset für den Startbyte
	private int 		_linkerRand = 0;			// Position nach dem Offset der Hex-Anzeige
	private int 		_rechterRand = 100;			// Position der Ascii-Darstellung
	private int 		_rowHeight = 10;			// Eine Zeile ist soviel Pixel hoch, wird in initDatas() bestimmt
	private int			_wFF = 10;					// Breite von 'FF '
	private boolean		_bFirst = true;				// beim nächsten paint() die Zeilen pro Seite zählen
	private int			_blockRowCount = 25;		// Anzahl der Zeilen für einen Hochblätter von einem Bildschirm im Panel
	//-----------------------------------------------------------------

	//------------------------------------------------------
	public HexPanel(HexFile hexfile)
	//----------------------------------------------------------
	{
		setLayout(new BorderLayout());
		_scrollbar = new Scrollbar(Scrollbar.VERTICAL);
		add(_scrollbar, BorderLayout.EAST);

		// HexFile-Verbindung übernehmen
		_hexfile = hexfile;

		_scrollbar.setBlockIncrement(_colCount * 25);	// irgendein Wert, der nötig ist,
												// wird im paint()-Handler verbessert (man muss malen, sonst ist die Höhe nicht bekannt)
		_scrollbar.setUnitIncrement(1);
		_scrollbar.setMinimum(0);
		_scrollbar.setMaximum(100);
		_scrollbar.addAdjustmentListener(this);
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	public void setFontSize(int size)
	//----------------------------------------------------------
	{
		_fontsize = size;
		f1 = new Font("Courier New", Font.PLAIN, size);
		fMitte = new Font("Verdana", Font.PLAIN, size);
		_bFirst = true;
		// Row height and column positions depend on the font, so they are measured again, and
		// _bFirst makes the next paint recount the rows per page.
		initDatas();
		updateUI();
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	private void initDatas()
	//----------------------------------------------------------
	{
		// getGraphics returns null until the panel is displayable, so this may only be called once
		// the panel is shown.
		Graphics g = getGraphics();
		g.setFont(f1);
		FontMetrics fontMetrics = g.getFontMetrics(f1);
		_rowHeight = fontMetrics.getHeight();

		// The left margin is the width of a five-digit address plus separator, so the hex columns
		// start to the right of a padded address.
		_linkerRand = fontMetrics.stringWidth("00000:_");
		_wFF = fontMetrics.stringWidth("FF ");
		// Shifting by 4 multiplies by 16, the width of sixteen hex cells. Example: _linkerRand 60
		// and _wFF 30 put the character column at 10 + 60 + 480 = 550 pixels.
		_rechterRand = 10 + _linkerRand + (_wFF << 4);
		g.dispose();
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	public void loadFile(String sFilename)
	//----------------------------------------------------------
	{
		_hexfile.loadFile(sFilename);

		long filesize = _hexfile.getFilesize();
		// One scrollbar step is one row of sixteen bytes. A 40-byte file gives ceil(2.5) - 1 = 2
		// as the last row index, and an empty file gives -1.
		int lastrow = (int) Math.ceil((double) filesize / _colCount) - 1;

		_scrollbar.setBlockIncrement(_colCount); // irgendein Wert, wird im Paint neu belegt
		_bFirst = true;
		_scrollbar.setUnitIncrement(1);
		_scrollbar.setMinimum(0);
		// The value stops at maximum minus the visible amount, so that amount is added on top.
		_scrollbar.setMaximum(lastrow + _scrollbar.getVisibleAmount());
		_scrollbar.setValue(0);
		_offset = 0;

		System.out.println("lastrow: " + lastrow);

		initDatas();
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e)
	//----------------------------------------------------------
	{
		System.out.println("Offset: " + _scrollbar.getValue());
		// Example: scrollbar value 3 starts the display at byte 48.
		_offset = _scrollbar.getValue() * _colCount;
		updateUI();
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	@Override
	public void paint(Graphics g)
	//----------------------------------------------------------
	{
		g.setFont(f1);

		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (_hexfile.getFilename().equals("")) 	// Derzeit keine Datei
		{
			g.setColor(Color.blue);
			g.drawString("Keine Datei ausgewählt", 10, _rowHeight << 1);
			return;
		}

		
		g.setColor(new Color(20, 20, 255));

		// drawString takes y as the text baseline, so the first row is placed one row height down
		// to stay fully visible.
		int y = _rowHeight;
		int offset = _offset;

		if (_bFirst)
		{
			// Rows are counted only during the first paint after a reset, and only rows actually
			// drawn are counted, so a file shorter than the panel yields a smaller page step.
			_blockRowCount = 0;
		}

		while (y < getHeight())
		{

			byte[] feld = _hexfile.loadRow(offset, _colCount);
			if (feld == null)
				break;


			// Addresses are padded to at least five hex digits; larger offsets simply get more
			// digits.
			String s = Integer.toHexString(offset).toUpperCase();
			while (s.length() < 5)
				s = "0" + s;
			g.setColor(Color.black);
			g.setFont(f1);
			g.drawString(s, 10, y);

			g.setColor(Color.blue);

			String sRechts = "";
			for (int i = 0; i < feld.length; i++)
			{
				int value = feld[i];
				// Java bytes are signed, so for example -1 becomes 255 and is shown as FF.
				if (value < 0)
					value = 256 + value;

				s = Integer.toHexString(value).toUpperCase();
				if (s.length() == 1)
					s = "0" + s;
				g.setFont(fMitte);
				g.drawString(s, 10 + _linkerRand + _wFF * i, y);

				// Values below 32 are shown as a dot, and every other value, including 127 to 255,
				// is cast straight to a char.
				if (value < 32)
				{
					sRechts += ".";
				}
				else
				{
					sRechts += ((char) value);
				}
			}

			g.setFont(f1);
			g.setColor(Color.black);
			g.drawString(sRechts, _rechterRand, y);

			y += _rowHeight;
			offset += _colCount;

			if (_bFirst)
				_blockRowCount++;
		}

		if (_bFirst)
		{
			_bFirst = false;
			// After this, one page of scrolling moves by exactly the number of rows that fit on
			// screen.
			_scrollbar.setBlockIncrement(_blockRowCount);
			System.out.println("_blockRowCount:" + _blockRowCount);
		}
	}
	//-----------------------------------------------------------------

}	// HexPanel
