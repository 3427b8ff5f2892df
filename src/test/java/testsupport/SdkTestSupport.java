package testsupport;

import android.app.Dialog;
import android.os.Looper;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.Util;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import platformstub.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One platform server stand-in per JVM, on a free port. serverUrl() starts it (once) and points the SDK at it through
 * the system property solsavio.domain; call it before the app's Application is created (e.g. in @Before or
 * @BeforeClass).
 */
public final class SdkTestSupport {
    /**
     * Shared by every test class in the JVM and never stopped here, so its state outlives each
     * test.
     */
    private static PlatformServer server;

    private SdkTestSupport() {
    }

    public static synchronized PlatformServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port; url() then carries the real one.
            server = PlatformServer.start(0);
            System.setProperty(GrSDK.DOMAIN_PROPERTY, server.url());
        }
        return server;
    }

    public static String serverUrl() {
        return server().url();
    }

    /** Idles the main looper until done (HTTP replies arrive from other threads), at most about 15 s (a first image load through Glide can be slow). */
    public static boolean settle(BooleanSupplier done) {
        // 750 rounds of at least 20 ms sleep give the roughly 15 s limit, with idle time on top.
        for (int i = 0; i < 750; i++) {
            // Runs whatever replies have posted so far, then checks done after each batch.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and reports a timeout rather than sleeping on.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** settle(), failing the test when it times out. */
    public static void waitFor(BooleanSupplier done) {
        assertTrue("timed out", settle(done));
    }

    /** The newest showing dialog of the given class, once there is one (other dialogs may have come over it). */
    public static <T extends Dialog> T shown(Class<T> type) {
        waitFor(() -> showing(type) != null);
        return showing(type);
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks newest first, so a later dialog of the same class shown over an older one wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** Idles the main looper for about the given time, letting late HTTP replies in. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle so a reply posted just before the deadline still runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forgets the last tap times of Util's double-tap guards (its static long last* fields): Robolectric keeps them
     * from earlier tests while each test's clock starts over.
     */
    public static void resetTapGuards() {
        try {
            for (Field tap : Util.class.getDeclaredFields()) {
                // Any static long field named last* is reset, including ones added later; fields
                // of other types are left alone.
                if (tap.getName().startsWith("last") && tap.getType() == long.class) {
                    tap.setAccessible(true);
                    // The target is null because the fields are static.
                    tap.setLong(null, 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
