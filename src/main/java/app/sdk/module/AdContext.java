package app.sdk.module;

/** Handed in by the game through SdkManager.init and passed on to the modules unchanged. */
public interface AdContext {
}
