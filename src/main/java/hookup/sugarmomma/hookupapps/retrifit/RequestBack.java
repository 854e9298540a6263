/*
 * Callback pair for HttpUtils; each request ends in one of the two methods, never both.
 */
package hookup.sugarmomma.hookupapps.retrifit;

/**
 * Result of one HttpUtils call, on the main thread: success with the parsed reply, or error with the
 * reason the request failed.
 */
public interface RequestBack {
    void success(BaseJson json);

    void error(String msg);
}
