/*
 * Checks the rules the SdkManager core rests on: how server JSON merges into the local config,
 * that only the first server config loads native ads, how level events are counted against
 * activation thresholds, and that loading the config again adds no module twice. Before each test
 * the static first-load flag and level counters are reset, then MainActivity starts with an empty
 * "server_config" extra, so every test begins after exactly one config load. nativeLoads counts
 * log lines with a fixed suffix to tell how often native loading ran.
 */
package ads.manager;

import android.os.Looper;

import demo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the core jobs rest on: config merge, first load, level counting, module entries. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    @Before
    public void start() {
        // These statics outlive the test instance. They are reset before the activity starts,
        // because starting it triggers the first config load.
        SdkManager.isFirstConfigLoad = true;
        SdkManager.playLevelCount = 0;
        SdkManager.passLevelCount = 0;
        SdkManager.levelStartCount = 0;
        Robolectric.buildActivity(MainActivity.class, new android.content.Intent().putExtra("server_config", "{}")).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int nativeLoads() {
        int loads = 0;
        // Searches the logs of every tag, not just "Analytics".
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            loads += item.msg.endsWith(">>>>:加载原生插屏") ? 1 : 0;
        }
        return loads;
    }

    @Test
    public void mergeCopiesOnlyNonEmptyServerValues() throws Exception {
        JSONObject local = new JSONObject("{\"a\":1,\"b\":\"keep\",\"c\":true}");
        // Worked case: "a" is overwritten from 1 to 2; "b" keeps "keep" because the server's value
        // is empty; "c", absent on the server, stays true; "d" is added. A null server object
        // returns the same local instance.
        SdkManager.mergeJson(local, new JSONObject("{\"a\":2,\"b\":\"\",\"d\":\"new\"}"));
        assertEquals(2, local.getInt("a"));
        assertEquals("keep", local.getString("b"));
        assertTrue(local.getBoolean("c"));
        assertEquals("new", local.getString("d"));
        assertSame(local, SdkManager.mergeJson(local, null));
    }

    @Test
    public void onlyTheFirstServerConfigLoadsNativeAds() throws Exception {
        // The one load counted here comes from the empty config that started the activity.
        assertEquals(1, nativeLoads());
        assertFalse(SdkManager.isLocalConfigSame);
        SdkManager.onServerConfigReceived("{\"show_praise\":4}");
        assertEquals(4, SdkManager.getLocalInt("show_praise"));
        // Feeding back the current config string sets isLocalConfigSame. Unparseable text
        // afterwards leaves the config untouched, and none of these later calls adds a native
        // load.
        SdkManager.onServerConfigReceived(SdkManager.getLocalConfigString());
        assertTrue(SdkManager.isLocalConfigSame);
        assertTrue(SdkJobsTest.analytics().contains("event request_error {index=1}"));
        String before = SdkManager.getLocalConfigString();
        SdkManager.onServerConfigReceived("not json");
        assertEquals(before, SdkManager.getLocalConfigString());
        assertEquals(1, nativeLoads());
        // RealNameApi.fetchConfig must hold the same content as the local config. Both sides go
        // through JSONObject.toString so they are compared in the same form.
        assertEquals(new JSONObject(SdkManager.getLocalConfigString()).toString(),
                RealNameApi.fetchConfig(RuntimeEnvironment.getApplication()).toString());
    }

    @Test
    public void levelEventsCountAndActivateOnce() throws Exception {
        // Both thresholds are 2. The five events count 5 starts, 4 plays and 3 passes. Each of the
        // play and pass counts crosses 2, yet user_active fires only once for each kind.
        SdkManager.localConfig.put("play_level_count_active", 2).put("pass_level_count_active", 2);
        String[] states = {"0", "1", "2", "1", "1"};
        for (String state : states) {
            SdkManager.reportAllianceEvent("level", "level", "{\"game_states\":" + state + ",\"game_level\":7}");
        }
        assertEquals(5, SdkManager.levelStartCount);
        assertEquals(4, SdkManager.playLevelCount);
        assertEquals(3, SdkManager.passLevelCount);
        int play = 0, pass = 0;
        for (String line : SdkJobsTest.analytics()) {
            play += line.equals("event user_active {event_type=play_level}") ? 1 : 0;
            pass += line.equals("event user_active {event_type=pass_level}") ? 1 : 0;
        }
        assertEquals(1, play);
        assertEquals(1, pass);
        assertTrue(SdkJobsTest.analytics().containsAll(java.util.List.of("level 7 START", "level 7 SUCCESS", "level 7 FAIL")));
        assertTrue(SdkJobsTest.analytics().stream().anyMatch(l -> l.startsWith("event level {") && l.contains("game_states=2")));
    }

    @Test
    public void loadingTheConfigAgainAddsNoModuleTwice() {
        // A second loadConfigs on the same Application still leaves one statistics config and one
        // module, and adds no pay or share entries.
        SdkManager.loadConfigs(RuntimeEnvironment.getApplication());
        assertEquals(1, SdkManager.statisticsConfigs.size());
        assertEquals(1, SdkManager.statisticsModules.size());
        assertTrue(SdkManager.payConfigs.isEmpty());
        assertTrue(SdkManager.shareConfigs.isEmpty());
    }
}
