/*
 * Checks where UwcClient and SIP phone logs are written and how each kind rolls over.
 * UwcClientFactory.setLoggingPath sends UwcClient.log and one sipphone_ log file to the given
 * folder. LogClass rolls a full UwcClient.log into numbered copies and keeps three of them.
 * LoggerFactory.init removes an old sipphone_ file, and a new file is started once the set size
 * limit is passed.
 */
package com.talletia.ngcc.uwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.sipphone.logging.LoggerFactory;
import com.talletia.sipphone.logging.LoggerParameter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UwcLoggingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static File[] sipLogs(File dir) {
        // Keeps only the SIP phone's files. listFiles returns null if the folder is not a
        // directory.
        return dir.listFiles(new FilenameFilter() {
            public boolean accept(File d, String name) {
                return name.startsWith("sipphone_");
            }
        });
    }

    @Test
    public void loggingPathTakesUwcAndSipPhoneLogs() throws Exception {
        File dir = tmp.newFolder("log");
        UwcClientFactory.setLoggingPath(dir.getPath());
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("localpath", "/sdcard/media");
        // This setUWCData call writes the localPath line checked below to UwcClient.log.
        UwcClientFactory.getUwcClient(RuntimeEnvironment.getApplication()).setUWCData(data);
        // A log line written through the SIP side's LoggerFactory should land in the single
        // sipphone_ file.
        LoggerFactory.getLogger("standin.LoggingCheck").info("sip side line");

        assertTrue(read(new File(dir, "UwcClient.log")).contains("localPath for save media file :/sdcard/media"));
        assertEquals(1, sipLogs(dir).length);
        assertTrue(read(sipLogs(dir)[0]).contains("sip side line"));
    }

    @Test
    public void uwcLogRollsAtTwoMegabytesKeepingThreeFiles() throws Exception {
        File dir = tmp.newFolder("roll");
        File log = new File(dir, "UwcClient.log");
        LogClass.getLogInstance().setFileName(log.getPath());
        // Each round pads the log to exactly 2 MB before adding an entry, so every addLog finds a
        // full file and rolls. After four rolls, .1 to .3 hold padded copies and no .4 is kept.
        for (int i = 1; i <= 4; i++) {
            RandomAccessFile full = new RandomAccessFile(log, "rw");
            full.setLength(2 * 1024 * 1024);
            full.close();
            LogClass.getLogInstance().addLog("T", "entry " + i);
        }

        assertTrue(read(log).contains("entry 4"));
        // The fresh UwcClient.log holds only the last entry, well under 1 KB.
        assertTrue(log.length() < 1024);
        assertEquals(2 * 1024 * 1024, new File(dir, "UwcClient.log.3").length());
        assertFalse(new File(dir, "UwcClient.log.4").exists());
    }

    @Test
    public void sipPhoneLogStartsNewFilesAndDropsOldOnes() throws Exception {
        File dir = tmp.newFolder("sip");
        File old = new File(dir, "sipphone_20200101_000000_000.log");
        old.createNewFile();
        // Marks the file as modified three days ago; init is expected to delete it.
        old.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        LoggerParameter param = new LoggerParameter();
        param.setPathName(dir.getPath());
        param.setLevel(Level.ALL);
        // A 100-byte limit: the first record alone passes it, so the second record goes to a new
        // file, giving two sipphone_ files.
        param.setFileSizeLimit(100L);
        LoggerFactory.init(param);

        assertFalse(old.exists());
        Logger logger = LoggerFactory.getLogger("standin.RollCheck");
        logger.info("first record, long enough to pass the hundred byte limit of this log file");
        logger.info("second record");
        assertEquals(2, sipLogs(dir).length);
    }
}
