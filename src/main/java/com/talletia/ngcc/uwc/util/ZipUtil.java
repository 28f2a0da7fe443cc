/*
 * Packs a folder into a zip file and unpacks a zip file into a folder, using 4096-byte buffers.
 * zipFolder names entries relative to the source folder's parent, so the folder's own name is the
 * top entry, and zipFiles walks the tree recursively. unzipFolder resolves each entry against the
 * target folder and uses isInsideFolder to skip entries that would land outside it. Errors are
 * printed, not thrown, so callers get no sign that an archive was only partly written or read.
 */
package com.talletia.ngcc.uwc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * ZIp工具类<br>
 */
public class ZipUtil {
    
    /**
     * Each entry has its own try block, so one entry that fails to write is printed and the loop
     * moves on to the next.
     */
    public static void unzipFolder(String targetFolder, String szZipfile) {
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(szZipfile));
            // The base is made canonical once, because isInsideFolder compares it as given against
            // the canonical path of each entry; with target "out", an entry "../x" resolves beside
            // "out" and is skipped.
            File baseDir = new File(targetFolder + File.separator).getCanonicalFile();
            ZipEntry zipEntry = null;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                String szName = zipEntry.getName();
                try {
                    if (zipEntry.isDirectory()) {
                        // create the folder if it is missing
                        File folder = new File(targetFolder + File.separator + szName);
                        if (!isInsideFolder(baseDir, folder)) {
                            continue;
                        }
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        continue;
                    } else {
                        File file = new File(targetFolder + File.separator + szName);
                        if (!isInsideFolder(baseDir, file)) {
                            continue;
                        }
                        // An existing file is not skipped: the FileOutputStream below overwrites
                        // it with the entry's content.
                        if (!file.exists()) {
                            // 必须要先建立目录. 其次才能写文件
                            file.getParentFile().mkdirs();
                            // 创建文件
                            file.createNewFile();
                        }
                        // 打开文件输出流
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            // 读取一定字节数.写到输出流中
                            // read file content from file stream.
                            byte[] buffer = new byte[4096];
                            int readLength = 0;
                            // 读取一定字节数.写到输出流中
                            while ((readLength = inZip.read(buffer)) != -1) {
                                out.write(buffer, 0, readLength);
                            }
                        } finally {
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    
                }
            }
        }
        
    }
    
    /**
     * basePath must already be canonical, since only the file side is resolved here. The separator
     * is appended so that base "/data/out" does not accept "/data/out2/a"; a path equal to the
     * base counts as inside.
     */
    private static boolean isInsideFolder(File baseDir, File file) throws IOException {
        String basePath = baseDir.getPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath)) {
            return true;
        }
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }
    
    /**
     * folderPath is joined by plain concatenation, so it has to end with a separator; filePath
     * becomes the entry name, such as "photos/a.jpg".
     */
    private static void zipFiles(String folderPath, String filePath, ZipOutputStream zipOut) {
        if (zipOut == null) {
            return;
        }
        
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            try {
                zipOut.putNextEntry(new ZipEntry(filePath));
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int readLength = 0;
                    while ((readLength = inputStream.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, readLength);
                    }
                } finally {
                    inputStream.close();
                }
                zipOut.closeEntry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String fileList[] = file.list();
            // 如果没有子文件, 则添加进去即可
            if (fileList.length <= 0) {
                try {
                    // A name ending in a separator marks an empty directory, so it still appears
                    // in the archive even though it holds no files.
                    zipOut.putNextEntry(new ZipEntry(filePath + File.separator));
                    zipOut.closeEntry();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 如果有子文件, 遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                // The entry name grows by one level per call, so "photos" with child "a.jpg"
                // becomes "photos" + separator + "a.jpg".
                zipFiles(folderPath, filePath + File.separator + fileList[i], zipOut);
            }
        }
    }
    
    public static void zipFolder(String srcFolder, String destZipFile) {
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(destZipFile));
            File folder = new File(srcFolder);
            // For srcFolder "/sdcard/photos", folderPath is "/sdcard" and the root entry is
            // "photos".
            String folderPath = folder.getParent();
            zipFiles(folderPath + File.separator, folder.getName(), zipOut);
            // 完成压缩
            zipOut.finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipOut != null) {
                    zipOut.close();
                }
            } catch (Exception e) {
                
            }
        }
    }
    
}
