package app.callback2;

/**
 * Results of the hearing-device controller's requests, as the screens receive them.
 */
public interface JsCallback {
    void onCompleteWith(String response);

    void onProgress(String message);

    void onFailure(String error);

    void onComplete();
}
