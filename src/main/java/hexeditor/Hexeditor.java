/*
 * Builds the main window: a HexPanel fills the centre, a font size combo box sits above it and a
 * File menu offers open and close. One HexFile instance is created here and handed to the panel,
 * so both work from the same path and size. Choosing a file loads it, resets the panel and
 * repaints. Choosing a size rebuilds the panel's fonts and metrics.
 */
package hexeditor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class Hexeditor extends JFrame implements ActionListener
//==================================================================================
{
	//-----------------------------------------------------------------
	private final int FONTSIZE = 14;
	private JMenuBar	menuBar1;
	private JMenu		MainFile;
	private JMenuItem	MnOpen, MnClose;
	private HexPanel	hexpanel;
	private JComboBox 	comboFont;

	private HexFile    	hexfile = new HexFile();
		// Dieses Objekt übernimmt das Laden der Datei, und hält sich
		// die Anzahl der Bytes intern.
	//-----------------------------------------------------------------

	//------------------------------------------------------
	public Hexeditor()
	//----------------------------------------------------------
	{
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		setGUI();
		setMenus();
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	private void setGUI()
	//----------------------------------------------------------
	{
		setSize(800, 430);
		setTitle("Hexeditor");
		getContentPane().setLayout(new BorderLayout());

		// The panel is given the shared hexfile, which the field initialiser has already created
		// before setGUI runs.
		hexpanel = new HexPanel(hexfile);
		getContentPane().add(hexpanel, BorderLayout.CENTER);

		JPanel jpanelTop = new JPanel();
		jpanelTop.setLayout(new GridBagLayout());

		JLabel label1 = new JLabel("Fontgröße: ");

		comboFont = new JComboBox<String>();
		// Fourteen sizes from 8 to 34 in steps of two. comboFont_click relies on this order to
		// turn an index back into a size.
		for (int i = 8; i < 36; i+=2)
		{
			comboFont.addItem(Integer.toString(i));
		}

		label1.setFont(new Font("Arial", Font.BOLD, FONTSIZE));
		comboFont.setFont(new Font("Arial", Font.BOLD, FONTSIZE));

		jpanelTop.add(label1,
			new GridBagConstraints(
			0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0, 0, 20, 20), 0, 0));

		jpanelTop.add(comboFont,
			new GridBagConstraints(
			1, 0, 1, 1, 100.0, 0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 20, 20), 0, 0));

		// Index 3 is size 14. It is selected before the listener is attached, so no font change
		// reaches the panel before it is shown, when initDatas could not yet get a Graphics
		// object.
		comboFont.setSelectedIndex(3);

		comboFont.addActionListener(
				new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				comboFont_click();
			}
		});

		getContentPane().add(jpanelTop, BorderLayout.NORTH);

	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	private void setMenus()
	//----------------------------------------------------------
	{
		menuBar1	= new JMenuBar();
		MainFile	= new JMenu("Datei");
		MnOpen		= new JMenuItem("Öffnen");
		MnClose		= new JMenuItem("Schließen");

		MainFile.setFont(new Font("Arial", Font.BOLD, FONTSIZE));
		MnOpen.setFont(new Font("Arial", Font.BOLD, FONTSIZE));
		MnClose.setFont(new Font("Arial", Font.BOLD, FONTSIZE));

		MnOpen.addActionListener(this);
		MnClose.addActionListener(this);

		MnOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		MainFile.add(MnOpen);
		MainFile.addSeparator();
		MainFile.add(MnClose);

		menuBar1.add(MainFile);
		setJMenuBar(menuBar1);
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	//----------------------------------------------------------
	{
		// The cast holds because this listener is added only to the two menu items.
		JMenuItem mn = (JMenuItem)e.getSource();

		if (mn == MnOpen)
			MnOpen_Click();
		// Close ends the whole program rather than just unloading the file.
		if (mn == MnClose)
			System.exit(0);
	}
	//-----------------------------------------------------------------

	// Event-Handler
	//-----------------------------------------------------------------
	private void comboFont_click()
	{
		// The index maps back to the combo's sizes, so index 5 gives 8 + 5 + 5 = 18. A negative
		// index means nothing is selected and is ignored.
		int i = comboFont.getSelectedIndex();
		if (i >= 0)
		{
			System.out.println(8 + i + i);
			hexpanel.setFontSize(8 + i + i);
			hexpanel.updateUI();
		}
	}
	//-----------------------------------------------------------------


	//------------------------------------------------------
	void MnOpen_Click()
	//----------------------------------------------------------
	{
		JFileChooser jFileChooser1 = new javax.swing.JFileChooser();
		jFileChooser1.setMultiSelectionEnabled(false);
		// The dialog opens in the working directory of the running program.
		jFileChooser1.setCurrentDirectory(	new File( (String) System.getProperties().get("user.dir")));

		// Cancel or an error leaves the current file unchanged.
		if (JFileChooser.APPROVE_OPTION == jFileChooser1.showOpenDialog(this))
		{
			String sFilename = jFileChooser1.getSelectedFile().getPath();

			// HexPanel.loadFile reads the size from this same HexFile object and resets the
			// scrollbar and offset to the first row.
			hexfile.loadFile(sFilename);
			hexpanel.loadFile(sFilename);

			hexpanel.updateUI();
			// The window title then shows the full path of the loaded file instead of the program
			// name.
			setTitle(sFilename);
		}
	}
	//-----------------------------------------------------------------

	//------------------------------------------------------
	public static void main(String []parms)
	//----------------------------------------------------------
	{
		Hexeditor frame = new Hexeditor();
		frame.setVisible(true);
	}
	//-----------------------------------------------------------------

}	// Hexeditor
