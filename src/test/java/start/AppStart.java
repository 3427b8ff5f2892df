package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solsavio.sdk.SplashActivity;
import com.solsavio.sdk.utils.CheckPermissionUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTestSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: the platform server stand-in runs in this process, the launcher
 * activity starts, the main looper runs, and each window then on screen is saved as a PNG under target/start/.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Runs the class through JUnitCore and prints each failure's trace. The exit code is 0 on
     * success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String server = SdkTestSupport.serverUrl();
        System.out.println("start: platform server stand-in at " + server);
        // the player allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CheckPermissionUtil.getPermissions());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<Activity> activities = new ArrayList<>();
        activities.add(activity);
        System.out.println("start: SplashActivity launched");
        // 60 rounds advance the main looper by 250 ms each, 15 s in all. The 50 ms real sleep each
        // round lets work on other threads come back.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            // The host starts what the running activity asks for, as the system would.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class to build, so it is only logged.
            if (next != null && next.getComponent() == null) {
                System.out.println("start: the app asked to open " + next);
            } else if (next != null) {
                // Only the newest activity's started intents are read in later rounds.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                activities.add(activity);
                System.out.println("start: " + type.getSimpleName() + " started");
            }
        }
        File dir = new File("target/start");
        dir.mkdirs();
        int n = 0;
        List<View> gone = new ArrayList<>();
        // Windows of finishing activities are still registered but are left out of the saved
        // images.
        for (Activity a : activities) {
            if (a.isFinishing()) {
                gone.add(a.getWindow().getDecorView());
            }
        }
        for (View view : windows()) {
            // Bitmap.createBitmap throws on a zero width or height, so windows not yet laid out
            // are skipped.
            if (view.getWidth() <= 0 || view.getHeight() <= 0 || gone.contains(view)) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing gives real pixels only because the class runs with GraphicsMode NATIVE.
            view.draw(new Canvas(bitmap));
            File file = new File(dir, "window-" + (++n) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: saved " + file.getPath() + " (" + view.getClass().getSimpleName() + ", "
                    + view.getWidth() + "x" + view.getHeight() + ")");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("start: latest dialog " + (dialog == null ? "none" : dialog.getClass().getName()));
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }
}
