/*
 * Hands every class the same java.util.logging logger, so its level and handlers are set in one
 * place under "com.ibm.mdr".
 */
package com.ibm.mdr;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The one logger of the com.ibm.mdr packages.
 */
public class MDrLogger
{
    private static final Logger logger = Logger.getLogger("com.ibm.mdr");

    public static Logger getLogger()
    {
        return logger;
    }

    public static boolean isLoggable(Level level)
    {
        return logger.isLoggable(level);
    }
}
