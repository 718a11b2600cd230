package app.common.core.logging;

public class ToastUtils {
    public static ToastUtils INSTANCE = new ToastUtils();
    public QualityApiClient provider = new LoanRequest();

    /**
     * Passes the class to the shared client and returns that client
     */
    public static QualityApiClient getClient(Class<?> clazz) {
        // The result of getClient is ignored, so callers always receive the shared provider field.
        QualityApiClient client = INSTANCE.provider;
        client.getClient(clazz);
        return client;
    }

}
