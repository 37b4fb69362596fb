package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {

    @Test
    public void withTheServerDownTheSplashOpensTheAdList() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        MainActivity main = App.next(splash, MainActivity.class);
        assertNotNull(main.drawer_result);
        assertEquals(7, main.drawer_result.getDrawerItems().size());
    }
}
