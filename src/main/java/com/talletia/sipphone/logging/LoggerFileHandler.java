/*
 * Plugs into java.util.logging as a Handler that writes each record, formatted by a
 * SimpleFormatter, to a file that rolls by size. The constructor makes sure the folder exists and
 * opens the first file through startFile. Before each write, publish checks the file's size and
 * may call startFile again, which deletes expired files before naming the next one. The file and
 * writer are shared by publish, flush and close, which are synchronized so a roll cannot
 * interleave with a write.
 */
package com.talletia.sipphone.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Writes formatted records into sipphone_<time>.log files in the parameter's pathName, in its
 * charset. A new file is started once the current one passes fileSizeLimit bytes, and files of
 * this handler older than retentionDay days are deleted whenever a file is started.
 */
class LoggerFileHandler extends Handler
{
    private static final String PREFIX = "sipphone_";
    private static final String SUFFIX = ".log";

    /**
     * Read on each startFile and each size check rather than copied into fields.
     */
    private final LoggerParameter parameter;
    private File file;
    private Writer writer;

    LoggerFileHandler(final LoggerParameter aParameter) throws IOException
    {
        parameter = aParameter;
        setFormatter(new SimpleFormatter());
        File dir = new File(aParameter.getPathName());
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new IOException("Cannot create log folder " + dir);
        }
        startFile();
    }

    private void startFile() throws IOException
    {
        File dir = new File(parameter.getPathName());
        // Cut-off time in ms. With retentionDay 7 it is now minus 7*24*3600*1000 = 604,800,000 ms;
        // the 24L keeps the product in long arithmetic.
        long oldest = System.currentTimeMillis() - parameter.getRetentionDay() * 24L * 3600 * 1000;
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                if (f.getName().startsWith(PREFIX) && f.getName().endsWith(SUFFIX)
                        && f.lastModified() < oldest)
                {
                    f.delete();
                }
            }
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        file = new File(dir, PREFIX + time + SUFFIX);
        // Files started in the same millisecond get _1, _2 and so on appended until a free name is
        // found.
        for (int i = 1; file.exists(); i++)
        {
            file = new File(dir, PREFIX + time + "_" + i + SUFFIX);
        }
        writer = new OutputStreamWriter(new FileOutputStream(file, true), parameter.getCharsetName());
    }

    @Override
    public synchronized void publish(final LogRecord record)
    {
        if (writer == null || !isLoggable(record))
        {
            return;
        }
        try
        {
            // The size check runs before the write, so a file can grow past the limit by the
            // record written while it was still at or under it.
            if (file.length() > parameter.getFileSizeLimit())
            {
                writer.close();
                startFile();
            }
            writer.write(getFormatter().format(record));
            writer.flush();
        }
        catch (IOException e)
        {
            // Errors go to the handler's ErrorManager instead of propagating to the logger.
            reportError(null, e, java.util.logging.ErrorManager.WRITE_FAILURE);
        }
    }

    @Override
    public synchronized void flush()
    {
        try
        {
            if (writer != null)
            {
                writer.flush();
            }
        }
        catch (IOException e)
        {
            reportError(null, e, java.util.logging.ErrorManager.FLUSH_FAILURE);
        }
    }

    @Override
    public synchronized void close()
    {
        try
        {
            if (writer != null)
            {
                writer.close();
            }
        }
        catch (IOException e)
        {
            reportError(null, e, java.util.logging.ErrorManager.CLOSE_FAILURE);
        }
        // Once the writer is null, later publish and flush calls do nothing.
        writer = null;
    }
}
