/*
 * Tests UploadUtil.uploadPic against a StandInServer and runs ZipUtil through a zip-and-unzip
 * round trip. TemporaryFolder gives each test fresh folders and removes them afterwards. The
 * upload test pins three return codes: 0 on success, the server's HTTP status when it refuses the
 * request, and -1 for an empty URL. The zip test checks that the source folder's name, nested
 * files and empty directories survive the round trip, and that an entry whose name climbs out with
 * .. is not written outside the target folder.
 */
package com.talletia.ngcc.uwc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class UploadAndZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void uploadPicKeepsTheFileOnTheServer() throws Exception {
        File uploads = tmp.newFolder("uploads");
        // The server writes each received file into uploads under its own name, which the assert
        // at 77 reads back.
        StandInServer server = new StandInServer(uploads);
        try {
            File picture = tmp.newFile("case1.jpg");
            // The cast wraps i into repeating byte values, so the byte-for-byte comparison would
            // catch dropped or reordered bytes.
            byte[] bytes = new byte[70000];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) i;
            }
            Files.write(picture.toPath(), bytes);

            assertEquals(0, UploadUtil.uploadPic(server.url("/upload"), picture.getPath()));
            assertArrayEquals(bytes, Files.readAllBytes(new File(uploads, "case1.jpg").toPath()));
            // a missing file goes up as an empty form, which the server refuses
            assertEquals(400, UploadUtil.uploadPic(server.url("/upload"), tmp.getRoot() + "/none.jpg"));
            // With an empty URL no request can be made, and the result is -1 rather than an HTTP
            // status.
            assertEquals(-1, UploadUtil.uploadPic("", picture.getPath()));
        } finally {
            // Stopping the server in finally frees it even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void zipRoundTripSkipsEntriesOutsideTheFolder() throws Exception {
        File logs = tmp.newFolder("logs");
        Files.write(new File(logs, "a.txt").toPath(), "alpha".getBytes("UTF-8"));
        new File(logs, "sub").mkdir();
        Files.write(new File(logs, "sub/b.txt").toPath(), "beta".getBytes("UTF-8"));
        // An empty directory has no file entry of its own, so this checks that the zip keeps
        // directories as well.
        new File(logs, "empty").mkdir();
        File zip = new File(tmp.getRoot(), "logs.zip");

        ZipUtil.zipFolder(logs.getPath(), zip.getPath());
        File out = tmp.newFolder("out");
        // Unlike zipFolder, unzipFolder takes the destination folder first and the zip path
        // second.
        ZipUtil.unzipFolder(out.getPath(), zip.getPath());

        // The paths start with logs/, so the zip keeps the source folder's name as its top level.
        assertEquals("alpha", new String(Files.readAllBytes(new File(out, "logs/a.txt").toPath()), "UTF-8"));
        assertEquals("beta", new String(Files.readAllBytes(new File(out, "logs/sub/b.txt").toPath()), "UTF-8"));
        assertTrue(new File(out, "logs/empty").isDirectory());

        // A hand-built zip puts an entry named with .. ahead of a normal one. The normal one still
        // being extracted shows that the bad entry is skipped, not that extraction stops.
        File evil = new File(tmp.getRoot(), "evil.zip");
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(evil));
        zipOut.putNextEntry(new ZipEntry("../escaped.txt"));
        zipOut.write(1);
        zipOut.putNextEntry(new ZipEntry("kept.txt"));
        zipOut.write(2);
        zipOut.close();
        File target = tmp.newFolder("target");
        ZipUtil.unzipFolder(target.getPath(), evil.getPath());
        // escaped.txt would land in the temporary root, which is target's parent.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
        assertTrue(new File(target, "kept.txt").exists());
    }
}
