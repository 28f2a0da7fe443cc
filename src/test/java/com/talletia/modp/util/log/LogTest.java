/*
 * Checks that Log.open at level 3 writes only the warning and error lines, each as LEVEL TAG:
 * message, and that open returns null for a null path or a directory path.
 */
package com.talletia.modp.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesOneLineAtOrAboveItsLevel() throws Exception {
        File file = new File(tmp.getRoot(), "app.log");
        Log log = Log.open(file.getPath(), 3);
        log.debug("T", "d");
        log.info("T", "i");
        log.warning("T", "w");
        log.error("T", "e");
        log.close();

        assertEquals(Arrays.asList("WARNING T: w", "ERROR T: e"), Files.readAllLines(file.toPath()));
        assertNull(Log.open(null, 1));
        // The temporary folder's own path is a directory, not a file, so open returns null.
        assertNull(Log.open(tmp.getRoot().getPath(), 1));
    }
}
