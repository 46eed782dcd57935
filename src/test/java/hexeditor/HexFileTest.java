/*
 * Checks HexFile.loadRow on a 20-byte temp file whose bytes equal their offsets: a full row, a
 * shortened last row, offsets at or past the end, zero length, and reading after a missing file
 * was loaded.
 */
package hexeditor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HexFileTest
{
	//------------------------------------------------------
	@Test
	void loadRowRules(@TempDir Path dir) throws Exception
	{
		byte[] data = new byte[20];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		Path file = Files.write(dir.resolve("daten.bin"), data);

		HexFile hexfile = new HexFile();
		hexfile.loadFile(file.toString());
		assertEquals(20, hexfile.getFilesize());

		assertArrayEquals(Arrays.copyOfRange(data, 0, 16), hexfile.loadRow(0, 16));
		// From offset 16 only four bytes remain, so the row comes back shortened.
		assertArrayEquals(Arrays.copyOfRange(data, 16, 20), hexfile.loadRow(16, 16));
		// Offsets at or past the 20-byte size give null, not an empty array.
		assertNull(hexfile.loadRow(20, 16));
		assertNull(hexfile.loadRow(32, 16));
		assertArrayEquals(new byte[0], hexfile.loadRow(0, 0));

		hexfile.loadFile(dir.resolve("fehlt.bin").toString());
		// After the failed load even offset 0 gives null.
		assertNull(hexfile.loadRow(0, 16));
	}

}	// HexFileTest
