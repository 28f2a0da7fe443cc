package com.talletia.modp.util.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Rolling text log. Each entry is one line in the file given to open; once that file has reached
 * fileSize MB it moves to name.1 (name.1 to name.2 and so on) and a new file is started, keeping
 * fileNum rolled files.
 */
public class Log {

	/**
	 * Index 0 is never used, so the level numbers 1 to 4 index their own names directly.
	 */
	private static final String[] LEVEL_NAMES = { "", "DEBUG", "INFO", "WARNING", "ERROR" };

	private final File file;
	private final int level;
	private Writer writer;
	private int fileNum = 1;
	private int fileSize = 1;

	private Log(File file, int level, Writer writer) {
		this.file = file;
		this.level = level;
		this.writer = writer;
	}

	/**
	 * Returns null for a null path or a file that cannot be opened for appending. Entries below
	 * level (1 debug, 2 info, 3 warning, 4 error) are dropped.
	 */
	public static Log open(String pathname, int level) {
		if (pathname == null) {
			return null;
		}
		File file = new File(pathname);
		try {
			return new Log(file, level, openWriter(file));
		} catch (IOException e) {
			return null;
		}
	}

	private static Writer openWriter(File file) throws IOException {
		return new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
	}

	public int getFileNum() {
		return fileNum;
	}

	public void setFileNum(int fileNum) {
		this.fileNum = fileNum;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void debug(String tag, String msg) {
		write(1, tag, msg);
	}

	public void info(String tag, String msg) {
		write(2, tag, msg);
	}

	public void warning(String tag, String msg) {
		write(3, tag, msg);
	}

	public void error(String tag, String msg) {
		write(4, tag, msg);
	}

	public void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
			}
			writer = null;
		}
	}

	private void write(int at, String tag, String msg) {
		// After close the writer is null, so later entries are dropped.
		if (at < level || writer == null) {
			return;
		}
		try {
			// The size is checked before each write, so a file can pass the limit by one entry.
			// Example: with fileSize 2 it rolls once the file holds 2097152 bytes.
			if (file.length() >= fileSize * 1024L * 1024L) {
				roll();
			}
			writer.write(LEVEL_NAMES[at] + " " + tag + ": " + msg + "\n");
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** name.(fileNum-1) moves to name.fileNum, replacing it, down to name moving to name.1. */
	private void roll() throws IOException {
		writer.close();
		// Runs from the highest number down, so each file moves before the one below takes its
		// name. With fileNum 3: name.2 goes to name.3, name.1 to name.2, then name to name.1.
		for (int i = fileNum; i >= 1; i--) {
			File from = new File(file.getPath() + (i == 1 ? "" : "." + (i - 1)));
			File to = new File(file.getPath() + "." + i);
			if (from.exists()) {
				to.delete();
				from.renameTo(to);
			}
		}
		writer = openWriter(file);
	}
}
