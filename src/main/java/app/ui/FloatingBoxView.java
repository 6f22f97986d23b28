/*
 * Shows a draggable floating button inside a full-screen container added on top of the activity's
 * content. The constructor builds the container and button on the UI thread and hides the button.
 * showBox positions it at the top right, scaled from a 1080x1920 design, and makes it visible.
 * Touches that move past a third of the touch slop drag the button; a tap without dragging calls
 * SdkManager.adClickHelper.onBoxClick. The screen size used while dragging is only set by showBox,
 * so it stays 0 until showBox has run.
 */
package app.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import ads.manager.SdkManager;
import app.sdk.module.GameBoxListener;
import app.res.LayoutRes;

public class FloatingBoxView {
    public View boxView = null;
    public Activity activity = null;
    /**
     * Button side in dp, converted to pixels with ScreenUtil.dpToPx for both layout params.
     */
    public int boxSize = 50;
    public int screenWidth;
    public int screenHeight;
    /**
     * Reference design size; showBox scales its margins by the real screen size over these.
     */
    public int designWidth = 1080;
    public int designHeight = 1920;

    public FloatingBoxView(final Activity activity) {
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // All view creation happens inside this runnable, so boxView and container stay null until
        // it has run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //1. 顶层容器
                container = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                activity.addContentView(container, layoutParams);

                boxView = LayoutInflater.from(activity).inflate(LayoutRes.view_box_btn, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(activity, boxSize),
                        ScreenUtil.dpToPx(activity, boxSize));
                container.addView(boxView, lp);
                boxView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        onTouchEvent(event);
                        // Returning true consumes every touch, so views below the button never
                        // receive it.
                        return true;
                    }
                });

                // Hidden right after creation; showBox is needed to make it visible.
                hideBox();
            }
        });
    }

    public void hideBox() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses boxView, which is set only once the constructor's runnable has run.
                boxView.setVisibility(View.GONE);
            }
        });


    }

    /**
     * downX and downY hold the touch point inside the button at ACTION_DOWN; rawX and rawY hold
     * the latest screen position.
     */
    public float downX, downY;
    public float rawX, rawY;
    public boolean scrolling;
    public int touchSlop;

    public void onTouchEvent(MotionEvent event) {

        // Screen coordinates are stored on every event because moveBox reads them.
        rawX = event.getRawX();
        rawY = event.getRawY();


        Logger.log("xiaomiad", "actiion:" + event.getAction() + " #x=" + rawX + " #y=" + rawY);

        switch (event.getAction()) {


            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:

                // 移动中动态设置位置
                if (scrolling ||
                        (Math.abs(downX - event.getX()) > touchSlop / 3 || Math.abs(downY - event.getY()) > touchSlop / 3)
                ) {
                    moveBox();
                    scrolling = true;
                }
                break;
            case MotionEvent.ACTION_UP:

                Logger.log("xiaomiad", "actiion: ACTION_UP isScroll=" + scrolling + " #JNIHelper.gameBoxListeners" + SdkManager.adClickHelper);

                // A drag places the button once more at the release point; a touch that never
                // passed the threshold counts as a click.
                if (scrolling) {
                    //移动处理位置
                    moveBox();
                } else {
                    // 点击事件
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the runnable runs, so a null listener
                            // simply skips the click.
                            GameBoxListener listener = SdkManager.adClickHelper;
                            if (listener != null) {
                                listener.onBoxClick();
                            }
                        }
                    });
                }

                // Resetting here makes each gesture start from a clean state at the next
                // ACTION_DOWN.
                scrolling = false;
                downY = 0;
                downX = 0;
        }
    }

    public final void moveBox() {
        // Subtracting the grab offset keeps the finger on the same spot of the button; Y also
        // moves up by screenHeight / 25, e.g. 96 px on a 2400 px screen.
        boxView.setX((int) (rawX - downX));
        boxView.setY(rawY - downY - screenHeight / 25);
    }

    public void showBox(String pos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    screenWidth = metrics.widthPixels;
                    screenHeight = metrics.heightPixels;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(activity, boxSize),
                            ScreenUtil.dpToPx(activity, boxSize));

                    // For example a 2400 px tall screen gives 2400 * 100 / 1920 = 125 px; integer
                    // division drops the remainder.
                    lp.topMargin = screenHeight * 100 / designHeight;

                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // A 1080 px wide screen gives 1080 * 60 / 1080 = 60 px from the right edge.
                    lp.rightMargin = screenWidth * 60 / designWidth;
                    Logger.log(SdkManager.getSdkConfig().adName, "#leftMargin=" + lp.leftMargin + "#rightMargin==" + lp.rightMargin + " #topMargin=" + lp.topMargin + "#bottom=" + lp.bottomMargin);
                    boxView.setLayoutParams(lp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Layout params are reapplied on every call, but visibility changes only when the
                // button is not already visible.
                if (boxView.getVisibility() == View.VISIBLE)
                    return;
                boxView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static, so each new FloatingBoxView replaces the container seen by getContainer.
     */
    public static RelativeLayout container;

    public static RelativeLayout getContainer() {
        return container;
    }

    /**
     * Replaces the shared container and returns the layout that was passed in.
     */
    public static RelativeLayout setContainer(RelativeLayout layout) {
        container = layout;
        return layout;
    }


}
