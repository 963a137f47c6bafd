package com.alnono.util;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Iterables;

public final class LogUtil {

    private LogUtil() {
    }

    /**
     * Logs at debug level only when it is enabled, so the arguments are not turned into text
     * otherwise.
     */
    public static void debug(Log logger, String message, Object... args) {
        if (logger.isDebugEnabled()) {
            logger.debug(message, args);
        }
    }

    /**
     * Like debug, but writes every element of an Iterable argument, e.g. "[a, b]".
     */
    public static void debugCollection(Log logger, String message, Object... args) {
        if (logger.isDebugEnabled()) {
            Object[] texts = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                texts[i] = args[i] instanceof Iterable ? Iterables.toString((Iterable<?>) args[i]) : args[i];
            }
            logger.debug(message, texts);
        }
    }
}
