/*
 * Reads a file on demand for display. loadFile records the path and the byte length. Each loadRow
 * call opens the file anew, skips to the requested byte offset and reads up to count bytes. No
 * stream stays open between calls, so once loadFile has set the path, rows can be fetched in any
 * order.
 */
package hexeditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class HexFile
//==================================================================================

//----------------------------------------------------------
//	Dieses Objekt übernimmt das Laden der Datei, und hält sich
//	die Anzahl der Bytes intern.
//----------------------------------------------------------
{
    //-----------------------------------------------------------------
    private String _sFilename = "";
    private long _filesize = 0;
    //-----------------------------------------------------------------

    //------------------------------------------------------
    public void loadFile(String sFilename)
    {
        _sFilename = sFilename;
        // Dateiname merken und Dateigröße bestimmen
        // evtl. noch auf wahlfreien Zugriff umbauen
        File file = new File(sFilename);
        // File.length gives 0 when the path does not exist, so the size is then zero rather than
        // an error.
        _filesize = file.length();
        System.out.println(_filesize);
    }
    //-----------------------------------------------------------------

    //------------------------------------------------------
    public byte[] loadRow(int offset, int count)
    {
        byte[] feld = new byte[count];

        try {
            FileInputStream fin = new FileInputStream(_sFilename);
            if (offset > 0)
                fin.skip(offset);

            // A single read call fills at most count bytes. The branches below turn its result
            // into a full row, no row, or a shortened last row.
            int anz = fin.read(feld, 0, count);
            fin.close();

            if (anz == feld.length)
                return feld;
            else if (anz == -1)
                return null;
            else
            {
                // Dateiende erreicht,
                // dann nur einen Teil der Daten zurückgeben
                byte[] feld2 = new byte[anz];
                // Example: for a 40-byte file, offset 32 and count 16 give anz 8, so an 8-byte
                // copy is returned.
                for (int i = 0; i < anz; i++)
                    feld2[i] = feld[i];
                return feld2;
            }
        } catch (IOException ee) {
            System.err.println("IOException: " + ee);
            // HexPanel.paint stops drawing rows on null, so a read error ends the display the same
            // way as the end of the file.
            return null;
        }
    }
    //-----------------------------------------------------------------

    //------------------------------------------------------
    public String getFilename()				{ return _sFilename; }	// aktuell gewählter Filename
    public long getFilesize()				{ return _filesize; }	// Größe der aktuellen Datei
    //-----------------------------------------------------------------

}	// HexFile
