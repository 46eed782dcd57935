/*
 * Drives the Hexeditor window the way a user would. Each test shows a fresh frame on the event
 * thread and finds its HexPanel. It checks what the panel paints by recording drawString calls on
 * a mocked Graphics2D. Files open through MnOpen_Click, with the test answering the file chooser
 * itself.
 */
package hexeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Scrollbar;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bounds the polling loops in open, which have no limit of their own.
 */
@Timeout(60)
class HexeditorTest
//==================================================================================
//	Jeder Test geht durch das Fenster, so wie Hexeditor.main es zeigt.
//==================================================================================
{
	@TempDir
	Path _dir;

	private Hexeditor	_frame;
	private HexPanel	_panel;

	//------------------------------------------------------
	@BeforeEach
	void start() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			_frame = new Hexeditor();
			_frame.setVisible(true);
		});
		// The search runs only after invokeAndWait returns, so the frame's components exist by
		// then.
		_panel = find(_frame, HexPanel.class);
	}

	@AfterEach
	void stop() throws Exception
	{
		SwingUtilities.invokeAndWait(_frame::dispose);
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	@Test
	void startShowsEmptyWindow() throws Exception
	{
		assertEquals("Hexeditor", _frame.getTitle());
		// With no file loaded the panel draws exactly one string.
		assertEquals(List.of("Keine Datei ausgewählt"), drawn());
	}

	//------------------------------------------------------
	@Test
	void openShowsHexDump() throws Exception
	{
		byte[] data = new byte[20];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) ('A' + i);
		// Bytes 10 and -1 show that a control byte prints as a dot, and a negative byte as FF and
		// as char 255 in the text column.
		data[0] = 10;
		data[1] = -1;
		File file = write("kurz.bin", data);

		open(file);
		assertEquals(file.getPath(), _frame.getTitle());
		List<String> s = drawn();
		assertEquals(List.of("00000", "0A", "FF", "43"), s.subList(0, 4));
		// Index 17 comes after the offset and the sixteen hex cells of row one.
		assertEquals("." + (char) 255 + "CDEFGHIJKLMNOP", s.get(17));
		// The last row holds only bytes 16..19: offset 0x10, four hex cells, four characters.
		assertEquals(List.of("00010", "51", "52", "53", "54", "QRST"), s.subList(18, s.size()));

		File missing = _dir.resolve("fehlt.bin").toFile();
		open(missing);
		assertEquals(missing.getPath(), _frame.getTitle());
		// A missing file still sets the title, but the panel then draws nothing at all.
		assertEquals(List.of(), drawn());
	}

	//------------------------------------------------------
	@Test
	void scrollMovesFirstRow() throws Exception
	{
		File file = write("lang.bin", new byte[2000]);
		open(file);
		Scrollbar bar = find(_panel, Scrollbar.class);

		scrollTo(bar, 3);
		// Row 3 starts at 3 × 16 = 48 = 0x30.
		assertEquals("00030", drawn().get(0));

		// 2000 / 16 = 125 rows, so the last is row 124 at offset 124 × 16 = 1984 = 0x7C0. The bar
		// must not clamp it lower.
		int lastrow = 2000 / 16 - 1;
		scrollTo(bar, lastrow);
		assertEquals(lastrow, bar.getValue());
		assertEquals("007C0", drawn().get(0));

		open(file);
		// Only row offsets are five hex digits, so this counts the visible rows, which must equal
		// one page step.
		long rows = drawn().stream().filter(t -> t.matches("\\p{XDigit}{5}")).count();
		assertEquals(rows, bar.getBlockIncrement());
	}

	//------------------------------------------------------
	@Test
	void fontComboSetsPanelFonts() throws Exception
	{
		JComboBox<?> combo = find(_frame, JComboBox.class);
		// Index 13 must set both panel fonts to size 34.
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(13));
		assertEquals(34, _panel.f1.getSize());
		assertEquals(34, _panel.fMitte.getSize());
	}
	//-----------------------------------------------------------------

	// Hilfsfunktionen
	//-----------------------------------------------------------------
	private File write(String name, byte[] data) throws Exception
	{
		return Files.write(_dir.resolve(name), data).toFile();
	}

	// Datei › Öffnen, den Dialog beantwortet der Test selbst
	private void open(File file) throws Exception
	{
		// The click runs via invokeLater so this thread stays free to find and answer the chooser
		// while the handler waits on it.
		SwingUtilities.invokeLater(_frame::MnOpen_Click);
		JFileChooser chooser = null;
		while (chooser == null)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w != _frame)
					chooser = find(w, JFileChooser.class);
		}
		JFileChooser c = chooser;
		SwingUtilities.invokeAndWait(() -> {
			c.setSelectedFile(file);
			c.approveSelection();
		});
		// The title switching to the path marks the load as done. The empty invokeAndWait then
		// lets events already queued run before the test paints.
		while (!_frame.getTitle().equals(file.getPath()))
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {});
	}

	private void scrollTo(Scrollbar bar, int row) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			bar.setValue(row);
			// Scrollbar.setValue notifies no listeners, so the adjustment event is sent by hand
			// with the value after clamping.
			bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
					AdjustmentEvent.TRACK, bar.getValue()));
		});
	}

	// Alle Texte, die HexPanel.paint() zeichnet, in ihrer Reihenfolge
	private List<String> drawn() throws Exception
	{
		// The mock records every call. Only the first argument of each drawString is kept, in call
		// order.
		Graphics2D g = mock(Graphics2D.class);
		SwingUtilities.invokeAndWait(() -> _panel.paint(g));
		List<String> texts = new ArrayList<>();
		mockingDetails(g).getInvocations().stream()
			.filter(i -> i.getMethod().getName().equals("drawString"))
			.forEach(i -> texts.add(i.getArgument(0)));
		return texts;
	}

	/**
	 * Searches depth-first, checking c itself and then its children in order, and returns null
	 * when nothing matches.
	 */
	private static <T> T find(Component c, Class<T> type)
	{
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
	//-----------------------------------------------------------------

}	// HexeditorTest
