/*
 * Builds java.util.logging loggers that share one file handler configured through init. Until init
 * succeeds, getLogger returns loggers unchanged; afterwards each call attaches the shared handler
 * to the named logger once. Loggers fetched before init, such as those held in static fields, gain
 * the handler only if getLogger is called for their name again.
 */
package com.talletia.sipphone.logging;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerFactory
{
    /**
     * Set only after the file handler is built, so a failed init leaves getLogger attaching
     * nothing, though parameter and level are already replaced.
     */
    private static volatile boolean inited = false;
    private static LoggerFileHandler handler;
    private static LoggerParameter parameter;
    private static Level level;

    private LoggerFactory()
    {
    }

    public static LoggerParameter getInitParameter()
    {
        // Setters on the returned copy throw, so callers can read the settings but not change them
        // through it.
        return parameter == null ? null : new UnmodifiableLogInitParameter(parameter);
    }

    public static Logger getLogger(final Class<?> cls)
    {
        return getLogger(cls.getName());
    }

    public static Logger getLogger(final String name)
    {
        Logger newlogger = Logger.getLogger(name);
        synchronized (newlogger)
        {
            if (inited)
            {
                boolean isContained = false;
                for (Handler h : newlogger.getHandlers())
                {
                    // Identity check keeps repeated getLogger calls from adding the handler twice.
                    if (h == handler)
                    {
                        isContained = true;
                        break;
                    }
                }
                if (!isContained)
                {
                    // Without parent handlers, existing handlers are removed so records go only to
                    // the shared file handler.
                    if (!parameter.isUseParentHandlers())
                    {
                        for (Handler h : newlogger.getHandlers())
                        {
                            newlogger.removeHandler(h);
                        }
                    }
                    if (level != null)
                        newlogger.setLevel(level);
                    newlogger.addHandler(handler);
                    newlogger.setUseParentHandlers(parameter.isUseParentHandlers());
                }
            }

        }
        return Logger.getLogger(name);

    }

    public static synchronized void init(final LoggerParameter aParameter)
    {
        parameter = aParameter;
        level = aParameter.getLevel();

        try
        {
            handler = new LoggerFileHandler(aParameter);
            handler.setLevel(level);
            inited = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
