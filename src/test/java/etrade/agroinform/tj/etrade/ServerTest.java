package etrade.agroinform.tj.etrade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Tests against the stand-in server of stubs/, started anew for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start("stubs/stubserver/data.txt");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app from its splash screen and returns the ad list once its first page shows. */
    static MainActivity startApp() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        return loaded(App.next(splash, MainActivity.class));
    }

    /** Waits until the list's page request has come back and its rows are laid out. */
    static MainActivity loaded(final MainActivity main) {
        App.waitFor(() -> {
            List<Ads> ads = ((CardAdapter) main.recyclerView.getAdapter()).Ads;
            return main.isFinishing() || !ads.isEmpty() && ads.get(ads.size() - 1) != null && main.recyclerView.getChildCount() > 0;
        });
        return main;
    }

    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Ads ad : ((CardAdapter) main.recyclerView.getAdapter()).Ads) titles.add(ad == null ? null : ad.getTitle());
        return titles;
    }
}
