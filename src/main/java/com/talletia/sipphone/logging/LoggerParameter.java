/*
 * Mutable settings bag consumed by LoggerFactory.init: log level, directory path, per-file size
 * limit, charset, retention in days, and whether loggers also forward to parent handlers. Level
 * and pathName start as null; the rest start with the defaults below. The path is read back
 * through LoggerFactory.getInitParameter when the native library crashes, as the directory for the
 * crash log.
 */
package com.talletia.sipphone.logging;

import java.util.logging.Level;

public class LoggerParameter
{
    /**
     * default file size limit in byte
     */
    public final static long DEFAULT_FILESIZE_LIMIT = 5 * 1024 * 1024L;
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final int DEFAULT_RETENTION_DAY = 2;
    public static final boolean DEFAULT_USE_PARENT_HANDLERS = true;
    private Level level;
    private String pathName;
    /**
     * Boxed, so a setter may store null; 5 * 1024 * 1024 is 5,242,880 bytes.
     */
    private Long fileSizeLimit = DEFAULT_FILESIZE_LIMIT;
    private String charsetName = DEFAULT_CHARSET;
    /**
     * When false, LoggerFactory strips a logger's existing handlers before adding its file
     * handler.
     */
    private boolean isUseParentHandlers = DEFAULT_USE_PARENT_HANDLERS;
    private Integer retentionDay = DEFAULT_RETENTION_DAY;

    public String getCharsetName()
    {
        return charsetName;
    }

    public Long getFileSizeLimit()
    {
        return fileSizeLimit;
    }

    public Level getLevel()
    {
        return level;
    }

    public String getPathName()
    {
        return pathName;
    }

    public Integer getRetentionDay()
    {
        return retentionDay;
    }

    public boolean isUseParentHandlers()
    {
        return isUseParentHandlers;
    }

    public void setCharsetName(final String aCharsetName)
    {
        charsetName = aCharsetName;
    }

    public void setFileSizeLimit(final Long aFileSizeLimit)
    {
        fileSizeLimit = aFileSizeLimit;
    }

    public void setLevel(final Level aLevel)
    {
        level = aLevel;
    }

    public void setPathName(final String aPathName)
    {
        pathName = aPathName;
    }

    public void setRetentionDay(final Integer aRetentionDay)
    {
        retentionDay = aRetentionDay;
    }

    public void setUseParentHandlers(final boolean aIsUseParentHandlers)
    {
        isUseParentHandlers = aIsUseParentHandlers;
    }

}
