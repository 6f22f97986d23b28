/*
 * Stand-in for the game-center SDK: init records that it ran, onExit confirms at once through
 * exitGame, jumpLeisureSubject (the more-games page) only logs.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    public static String initSecret;

    public static void init(String appSecret, Context context) {
        initSecret = appSecret;
        Log.i("GameCenterSDK", "init");
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void jumpLeisureSubject() {
        Log.i("GameCenterSDK", "jumpLeisureSubject");
    }
}
