package app.common.core.logging;

/**
 * Represents an enumeration of possibly supported logging
 * levels
 */
public enum LogLevel {
    /** Indicates runtime error that indicates malfunction within the system */
    ERROR,
    /** Indicates an event that signals suboptimal behaviour within the system that is
     * however not worth an error event */
    WARN,
    /** Triggered for information that is usually not important */
    INFO,
    /** Triggered whenever actual impact on the system is to be logged */
    DEBUG,
    /** Triggered whenever any information about execution of current running code is to be logged   */
    TRACE
}
