package app.sdk.module;

/** Set by the game in SdkManager.adClickHelper; called when the floating game box is tapped. */
public interface GameBoxListener {
    void onBoxClick();
}
