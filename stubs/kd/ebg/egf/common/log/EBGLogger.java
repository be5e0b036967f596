/*
 * Stand-in for the bank-gateway host's EBGLogger: writes through java.util.logging.
 */
package kd.ebg.egf.common.log;

import java.util.logging.Logger;

public class EBGLogger {
    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(Logger.getLogger(EBGLogger.class.getName()));
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(Logger.getLogger(type.getName()));
    }

    public void info(String message) {
        logger.info(message);
    }

    public void error(String message) {
        logger.severe(message);
    }
}
