// Stand-in for the host's pocketknife logging facade: a thin wrapper over java.util.logging.
package com.atlassian.pocketknife.api.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
    public enum LogLevel
    {
        DEBUG(Level.FINE), INFO(Level.INFO), WARN(Level.WARNING), ERROR(Level.SEVERE);

        private final Level level;

        LogLevel(Level level)
        {
            this.level = level;
        }
    }

    private final Logger logger;

    private Log(Logger logger)
    {
        this.logger = logger;
    }

    public static Log with(Class<?> clazz)
    {
        return with(clazz.getName());
    }

    public static Log with(String name)
    {
        return new Log(Logger.getLogger(name));
    }

    public void setInfoLogLevel()
    {
        logger.setLevel(Level.INFO);
    }

    public boolean isDebugEnabled()
    {
        return logger.isLoggable(Level.FINE);
    }

    public void trace(String message, Object... args)
    {
        log(Level.FINEST, null, message, args);
    }

    public void debug(String message, Object... args)
    {
        log(Level.FINE, null, message, args);
    }

    public void info(String message, Object... args)
    {
        log(Level.INFO, null, message, args);
    }

    public void warn(String message, Object... args)
    {
        log(Level.WARNING, null, message, args);
    }

    public void error(String message, Object... args)
    {
        log(Level.SEVERE, null, message, args);
    }

    public void warnDebug(Throwable t, String message, Object... args)
    {
        log(Level.WARNING, t, message, args);
    }

    public void errorDebug(Throwable t, String message, Object... args)
    {
        log(Level.SEVERE, t, message, args);
    }

    public void exception(Throwable t)
    {
        exception(t, LogLevel.ERROR);
    }

    public void exception(Throwable t, LogLevel level)
    {
        log(level.level, t, String.valueOf(t), new Object[0]);
    }

    private void log(Level level, Throwable t, String message, Object[] args)
    {
        if (logger.isLoggable(level))
        {
            String text = args == null || args.length == 0 ? message : String.format(message, args);
            logger.log(level, text, t);
        }
    }
}
