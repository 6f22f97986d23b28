/* Stand-in for the game-center SDK's exit callback, as its callers implement it. */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
