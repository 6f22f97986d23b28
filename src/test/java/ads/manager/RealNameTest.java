/*
 * Runs real-name verification under Robolectric against a local RealNameServer. Before each test,
 * start launches MainActivity with the server's URL in server_config and resets SdkManager's saved
 * state, dialog fields and channel; stop shuts the server down and sets the channel back.
 * SdkManager's fields are static and shared across tests, so this reset must run before every
 * test. submit drives the dialog through those fields, and each test checks the toast, the saved
 * authorisation and which dialog is left showing.
 */
package ads.manager;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.res.ResIds;
import app.ui.TopEditDialog;
import demo.MainActivity;
import realname.RealNameServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification: the dialog, its input checks and each answer of the service. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    RealNameServer server;

    @Before
    public void start() throws Exception {
        server = new RealNameServer();
        MainActivity game = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent().putExtra("server_config", "{\"real_name_url\":\"" + server.url() + "\"}")).setup().get();
        // Every test starts unverified, with no dialog marked as showing and none kept.
        SdkManager.saveRealNameState(false);
        SdkManager.isRealNameShowing = false;
        SdkManager.realNameDialog = null;
        // Under this channel showRealNameAuth opens the form; under the channel that stop sets, it
        // opens none.
        SdkManager.sdkConfig.channel = "toutiao";
    }

    @After
    public void stop() {
        server.stop();
        SdkManager.sdkConfig.channel = "oppo";
    }

    static String idBornYearsAgo(int years) {
        // Builds an 18-character id: six fixed characters, then the birth date as eight yyyyMMdd
        // digits (today minus the given years), then four fixed characters. The tests use 30 for
        // an adult and 12 for a minor.
        return "110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the dialog, commits, and waits for the service's answer to come back. */
    static void submit(String name, String id, boolean expectRequest) throws Exception {
        SdkManager.showRealNameAuth("");
        idle();
        SdkManager.realNameDialog.userNameInput.setText(name);
        SdkManager.realNameDialog.userIdView.setText(id);
        SdkManager.lastClickTime = 0;
        SdkManager.realNameDialog.commitButton.performClick();
        // Advances the main looper's clock by 600 ms so that main-thread work delayed by the click
        // gets to run.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // When a request is expected, this checks up to 100 times, 50 ms apart (about 5 s), until
        // the form stops showing. It idles the looper each time so that work posted to the main
        // thread meanwhile runs.
        for (int i = 0; expectRequest && SdkManager.isRealNameShowing && i < 100; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }

    @Test
    public void adultIsVerifiedAndRemembered() throws Exception {
        // With user_real_name_active set, a success is expected to send the user_active analytics
        // event checked below.
        SdkManager.localConfig.put("user_real_name_active", true);
        submit("张三", idBornYearsAgo(30), true);
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(SdkManager.isRealNameAuthed());
        assertFalse(SdkManager.realNameDialog.isShowing());
        assertTrue(SdkJobsTest.analytics().contains("event user_active {event_type=real_name_auth}"));
        // Once the user is authorised, showRealNameAuth creates no new dialog, so the cleared
        // field stays null.
        SdkManager.realNameDialog = null;
        SdkManager.showRealNameAuth("");
        assertNull(SdkManager.realNameDialog);
        // a success answer without a message
        SdkManager.saveRealNameState(false);
        // The answer is fed in directly: code 0 with no message still counts as verified.
        SdkManager.handleRealNameResult("{\"code\":0}");
        idle();
        assertTrue(SdkManager.isRealNameAuthed());
    }

    @Test
    public void editDialogButtonsDefaultToConfirmAndClose() {
        // An empty commit text falls back to the default label; the cancel button, given no
        // listener, still closes the dialog.
        TopEditDialog dialog = new TopEditDialog(SdkManager.getContext()).setCommitButton("", null).setCancelButton(null, null);
        assertEquals("确认", dialog.commitButton.getText().toString());
        dialog.show();
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void minorGetsTheOfflineDialog() throws Exception {
        submit("李四", idBornYearsAgo(12), true);
        assertFalse(SdkManager.isRealNameAuthed());
        // A minor stays unauthorised, and the latest dialog is the offline one, recognised by its
        // tv_ok view.
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertNotNull(offline.findViewById(ResIds.tv_ok));
    }

    @Test
    public void unreadableIdShowsTheServiceMessage() throws Exception {
        // A request is expected, so it is the service, not the local checks, that rejects this id,
        // and its message becomes the toast.
        submit("王五", "110101199913450011", true);
        assertEquals("身份信息无法识别", ShadowToast.getTextOfLatestToast());
        assertFalse(SdkManager.isRealNameAuthed());
        assertFalse(SdkManager.isRealNameShowing);
    }

    @Test
    public void inputChecksStopTheRequest() throws Exception {
        // Each row holds a name, an id and the expected toast: a nine-character name, an empty
        // name, an empty id, and a four-character id.
        String[][] cases = {{"一二三四五六七八九", idBornYearsAgo(30), "真实姓名不能超过四个字"},
                {"", idBornYearsAgo(30), "真实姓名不能为空"}, {"张三", "", "身份证号不能为空"},
                {"张三", "1234", "校验失败,请重新输入姓名和身份证"}};
        for (String[] c : cases) {
            // Cleared between cases; progressDialog still being null after submit shows that no
            // request was started.
            SdkManager.isRealNameShowing = false;
            SdkManager.progressDialog = null;
            submit(c[0], c[1], false);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(SdkManager.progressDialog);
        }
    }

    @Test
    public void channelOutsideTheListOpensNothing() {
        // Under the channel that stop also sets, showRealNameAuth leaves realNameDialog null.
        SdkManager.sdkConfig.channel = "oppo";
        SdkManager.showRealNameAuth("");
        idle();
        assertNull(SdkManager.realNameDialog);
    }

    @Test
    public void cancelAsksAgainThenReopens() {
        SdkManager.showRealNameAuth("");
        idle();
        // Cancelling hides the form and shows a confirmation dialog; pressing its tv_ok closes it
        // and shows the same form again.
        SdkManager.realNameDialog.cancelButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertFalse(SdkManager.realNameDialog.isShowing());
        ((TextView) ask.findViewById(ResIds.tv_ok)).performClick();
        assertFalse(ask.isShowing());
        assertTrue(SdkManager.realNameDialog.isShowing());
    }
}
