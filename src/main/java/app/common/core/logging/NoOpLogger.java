package app.common.core.logging;

/**
 * No-op logger - doesn't produce any output
 */
public final class NoOpLogger implements Logger {

    /**
     * Always reports the level as disabled
     */
    @Override
    public boolean isEnabled(LogLevel level) {
        // Always false, so callers that check isEnabled first never build the message text.
        return false;
    }

    /**
     * Doesn't output anything
     */
    @Override
    public void log(String message) {
    }

    /**
     * Returns itself
     */
    @Override
    public Logger forClass(Class<?> type) {
        // It keeps no per-class state, so one instance serves every class.
        return this;
    }

    /**
     * Doesn't output anything
     */
    @Override
    public void log(String message, Exception exception) {
    }
}
