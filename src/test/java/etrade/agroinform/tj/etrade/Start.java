package etrade.agroinform.tj.etrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start (README): the manifest's launcher activity, under Robolectric, as a phone starts
 * it, against the stand-in server of stubs/; prints each screen it reaches until the ad list has
 * loaded.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer server = StubServer.start("stubs/stubserver/data.txt");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        print(screen);
        while (!(screen instanceof MainActivity)) {
            final Activity from = screen;
            final Intent[] started = new Intent[1];
            App.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
            type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            screen = Robolectric.buildActivity(type, started[0]).setup().get();
        }
        final RecyclerView list = ((MainActivity) screen).recyclerView;
        App.waitFor(() -> ShadowToast.getLatestToast() != null
                || list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == 1 && list.getChildCount() > 0);
        print(screen);
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : App.texts(screen)) System.out.println("   " + text);
    }
}
