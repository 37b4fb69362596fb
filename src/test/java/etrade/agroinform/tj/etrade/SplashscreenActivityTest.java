package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import dbhelper.ExternalDbOpenHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SplashscreenActivityTest extends ServerTest {
    private final GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
    private final ExternalDbOpenHelper db = new ExternalDbOpenHelper(gv, "base_trade");

    @Test
    public void theSplashDownloadsEveryChangedListThenOpensTheAdList() {
        MainActivity main = startApp();

        assertEquals(Arrays.asList("Таджикистан", "Узбекистан", "Кыргызстан"), db.getAllCountries());
        assertEquals(Arrays.asList("Спитаменский район", "Бободжон-Гафуровский район"), db.getAllDistricts("1", "1"));
        assertEquals(Arrays.asList("доллар США"), db.getList("currency").subList(1, 2));
        db.getVersions();
        assertArrayEquals(new String[]{"3", "2", "2", "4", "4", "1", "1", "1", "1", "1", "1"}, gv.getLst_versions());
        assertEquals("Яблоки", titles(main).get(0));
    }

    @Test
    public void listsAlreadyUpToDateAreKeptAndTheScanGoesOnAfterEachDownload() {
        String[] one = {null};
        db.set_list(new String[]{"9"}, new String[]{"Local"}, new String[]{"Местная"}, new String[]{"Маҳаллӣ"},
                one, one, one, "country", "3", 0);

        startApp();

        assertEquals(Collections.singletonList("Местная"), db.getAllCountries());
        assertEquals(5, db.getList("oblast").size());
        assertEquals(11, gv.getFor_from());
    }

    @Test
    public void withTheServerDownTheSplashOpensTheAdList() {
        server.stop();
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        MainActivity main = App.next(splash, MainActivity.class);
        assertNotNull(main.drawer_result);
        assertEquals(7, main.drawer_result.getDrawerItems().size());
        assertEquals(Collections.emptyList(), db.getAllCountries());

        // So do an unreadable list of versions or of rows, and a row without its fields.
        String[] answers = {"<html></html>", "[{\"name\": \"country\"}]", "<html></html>", "[{\"id\": \"1\"}]"};
        for (int i = 0; i < answers.length; i++) {
            if (i < 2) splash.parseResponse(answers[i]);
            else ReflectionHelpers.callInstanceMethod(splash, "set_list", ClassParameter.from(String.class, answers[i]),
                    ClassParameter.from(String.class, "country"), ClassParameter.from(String.class, "3"), ClassParameter.from(int.class, 1));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
