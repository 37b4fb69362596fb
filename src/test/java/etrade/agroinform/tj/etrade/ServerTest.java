package etrade.agroinform.tj.etrade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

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

    /** Opens the drawer and clicks the item with this identifier in its list. */
    static void clickDrawer(MainActivity main, int identifier) {
        main.drawer_result.getDrawerLayout().openDrawer(Gravity.START, false);
        App.waitFor(() -> main.drawer_result.getRecyclerView().getChildCount() > 0);
        RecyclerView items = main.drawer_result.getRecyclerView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).getId() == identifier) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No drawer item " + identifier);
    }

    /** The identifiers of the drawer's items, in order. */
    static List<Integer> drawerItems(MainActivity main) {
        List<Integer> ids = new ArrayList<>();
        for (IDrawerItem item : main.drawer_result.getDrawerItems()) if (item instanceof BaseDrawerItem) ids.add(item.getIdentifier());
        return ids;
    }

    /** Fills in and sends the sign-in form the list screen opened, and hands its result back. */
    static MainActivity signIn(MainActivity main, String login, String password) {
        LoginActivity form = App.next(main, LoginActivity.class);
        form._loginText.setText(login);
        form._passwordText.setText(password);
        form._loginButton.performClick();
        App.waitFor(form::isFinishing);
        App.returnResult(main, form);
        return main;
    }

    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Ads ad : ((CardAdapter) main.recyclerView.getAdapter()).Ads) titles.add(ad == null ? null : ad.getTitle());
        return titles;
    }
}
