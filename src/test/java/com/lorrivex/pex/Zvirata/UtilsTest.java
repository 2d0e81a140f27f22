/*
 * Checks that Utils.saveStringToFile creates the file and then appends: saving the same string
 * twice doubles the content, whatever bytes one save writes.
 */
package com.lorrivex.pex.Zvirata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class UtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aStringIsSavedToANewFileAndAddedToAnOldOne() throws Exception {
		File file = new File(folder.getRoot(), "saved.txt");
		Utils.saveStringToFile(file, "a");
		String first = new String(Files.readAllBytes(file.toPath()));
		assertTrue(first.length() > 0);
		Utils.saveStringToFile(file, "a");
		assertEquals(first + first, new String(Files.readAllBytes(file.toPath())));
	}
}
