/* Part of the DSBridge stand-in (see DWebView): how an asynchronous bridge method answers the page. */
package hzm.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
