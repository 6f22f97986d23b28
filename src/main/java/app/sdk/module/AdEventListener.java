package app.sdk.module;

/** The game's listener: ad events, messages and the result of a rewarded ad. */
public interface AdEventListener {
    void notifyEvent(String key, String value);

    void notifyMessage(String type, String message);

    void onSuccess(String type);

    void onError(String type, String message);
}
