/*
 * Checks OpenIdHelper against whether the service package is installed, using Robolectric's
 * package manager shadow. The id getters are called on a worker thread through offMainThread,
 * since the tests expect calls on the main thread to return empty strings. init() runs before
 * every check, and each test decides first whether to install the package.
 */
package device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class OpenIdHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Only the package's presence varies between the tests, with the name and version code fixed.
     */
    private void installService() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.oplus.stdid";
        pi.versionCode = 1;
        shadowOf(context.getPackageManager()).installPackage(pi);
    }

    /**
     * join() waits for the worker to finish, and the AtomicReference carries its result back
     * across threads. If the call throws, the worker thread ends and null is returned.
     */
    private String offMainThread(Supplier<String> call) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        Thread t = new Thread(() -> result.set(call.get()));
        t.start();
        t.join();
        return result.get();
    }

    @Test
    public void withoutService_notSupportedAndEmptyAnswers() throws Exception {
        OpenIdHelper.init(context);
        assertFalse(OpenIdHelper.isIdSupported());
        assertFalse(OpenIdHelper.isOuidEnabled(context));
        assertEquals("", offMainThread(() -> OpenIdHelper.getGuid(context)));
        assertEquals("", offMainThread(() -> OpenIdHelper.getOuid(context)));
        assertEquals("", offMainThread(() -> OpenIdHelper.getDuid(context)));
    }

    @Test
    public void withService_supportedButRefusedOnMainThread() {
        installService();
        OpenIdHelper.init(context);
        assertTrue(OpenIdHelper.isIdSupported());
        // With the service present, calls made on the main thread still get empty strings.
        assertEquals("", OpenIdHelper.getGuid(context));
        assertEquals("", OpenIdHelper.getDuid(context));
    }

    @Test
    public void withService_idsAnsweredOffMainThread() throws Exception {
        installService();
        OpenIdHelper.init(context);
        String guid = offMainThread(() -> OpenIdHelper.getGuid(context));
        String duid = offMainThread(() -> OpenIdHelper.getDuid(context));
        assertFalse(guid.isEmpty());
        assertFalse(duid.isEmpty());
        // The two ids must differ, and a second GUID call must return the same value as the first.
        assertNotEquals(guid, duid);
        assertEquals(guid, offMainThread(() -> OpenIdHelper.getGuid(context)));
        // With the service present, OUID is expected to come back as null rather than an empty
        // string.
        assertNull(offMainThread(() -> OpenIdHelper.getOuid(context)));
        assertFalse(OpenIdHelper.isOuidEnabled(context));
    }
}
