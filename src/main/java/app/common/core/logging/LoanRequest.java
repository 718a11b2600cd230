/*
 * Implements the client interface with no behaviour: getClient returns this instance, and setDelay
 * ignores its argument.
 */
package app.common.core.logging;

public class LoanRequest implements QualityApiClient {

    @Override
    public QualityApiClient getClient(Class<?> clazz) {
        return this;
    }

    @Override
    public void setDelay(long delay) {
        //nothing to do here
    }
}
