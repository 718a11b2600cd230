package app.common.core.logging;

/**
 * Defines a logger
 */
public interface Logger {
    /**
     * Returns {@code true} if the logging level is enabled
     */
    boolean isEnabled(LogLevel level);

    /**
     * Logs the {@code message}
     */
    void log(String message);

    /**
     * @return instance of {@code Logger}
     */
    Logger forClass(Class<?> clazz);

    /**
     * Logs message together with exception. NoOpLogger ignores both.
     */
    void log(String message, Exception exception);
}
