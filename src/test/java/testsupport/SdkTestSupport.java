package testsupport;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import platformstub.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One platform server stand-in per JVM, on a free port. serverUrl() starts it (once) and points the SDK at it through
 * the system property solsavio.domain; call it before the app's Application is created (e.g. in @Before or
 * @BeforeClass).
 */
public final class SdkTestSupport {
    private static PlatformServer server;

    private SdkTestSupport() {
    }

    public static synchronized PlatformServer server() {
        if (server == null) {
            server = PlatformServer.start(0);
            System.setProperty("solsavio.domain", server.url());
        }
        return server;
    }

    public static String serverUrl() {
        return server().url();
    }

    /** Idles the main looper until done (HTTP replies arrive from other threads), at most about 5 s. */
    public static boolean settle(BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
