package testsupport;

import platformstub.PlatformServer;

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
}
