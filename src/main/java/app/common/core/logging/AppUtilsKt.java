package app.common.core.logging;

public class AppUtilsKt {

    public static AppUtilsKt INSTANCE = new AppUtilsKt();
    public Logger logger = new NoOpLogger();

    /**
     * Passes the class to the shared logger and returns that logger
     */
    public static Logger getLogger(Class<?> clazz) {
        Logger logger = INSTANCE.logger;
        // The result of forClass is ignored, so callers always receive the shared logger instance.
        logger.forClass(clazz);
        return logger;
    }

}
