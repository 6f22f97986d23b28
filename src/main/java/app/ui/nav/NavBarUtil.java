package app.ui.nav;

import android.app.Activity;
import android.view.View;

/** Hides the navigation bar of an Activity's window in sticky immersive mode. */
public class NavBarUtil {
    public static void hideNavbar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
