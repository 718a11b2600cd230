/*
 * Declares a client that can be obtained per class and that accepts a delay value.
 */
package app.common.core.logging;

public interface QualityApiClient {
    QualityApiClient getClient(Class<?> clazz);

    void setDelay(long delay);
}
