package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MainActivityTest extends ServerTest {

    static MainActivity list(String country, String category, String subcategory, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("country", country).putExtra("category", category)
                .putExtra("subcategory", subcategory).putExtra("text", text);
        return loaded(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    private static void scrollToTheEnd(MainActivity main) {
        main.recyclerView.scrollToPosition(main.recyclerView.getAdapter().getItemCount() - 1);
        App.waitFor(() -> true);
    }

    @Test
    public void theListShowsTheFirstPageThenTheNextOneWhenScrolledToTheEnd() {
        MainActivity main = list("", "", "", "");
        assertEquals(Arrays.asList("Яблоки", "Трактор МТЗ-82", "Цыплята бройлеры", "Коровы молочной породы",
                "Куплю картофель"), titles(main));

        scrollToTheEnd(main);
        loaded(main);
        assertEquals(7, titles(main).size());
        assertEquals("Пшеница озимая", titles(main).get(6));

        // The last page's next_page_url is null: scrolling on asks for nothing more.
        scrollToTheEnd(main);
        assertEquals(7, titles(main).size());

        // A page answer that is not the expected JSON drops the pending row and keeps the list.
        List<Ads> ads = ((CardAdapter) main.recyclerView.getAdapter()).Ads;
        ads.add(null);
        ReflectionHelpers.callInstanceMethod(main, "parseData", ClassParameter.from(String.class, "<html></html>"));
        assertEquals(7, ads.size());
        assertEquals("Пшеница озимая", titles(main).get(6));
    }

    @Test
    public void aCardBoundToAnotherAdKeepsNothingFromThePreviousAdsPhoto() {
        // The image loader outlives a test; one left from an earlier test may hold undelivered answers.
        ReflectionHelpers.setStaticField(ImageVolleyRequest.class, "instance", null);
        MainActivity main = list("", "", "", "");
        Ads gone = new Ads();
        gone.setImageUrl(main.getString(R.string.app_server_host_list_thumb) + "gone.jpg");  // not on the server
        CardAdapter adapter = new CardAdapter(Arrays.asList(gone, ((CardAdapter) main.recyclerView.getAdapter()).Ads.get(0)), main);
        CardAdapter.ViewHolder card = (CardAdapter.ViewHolder) adapter.onCreateViewHolder(main.recyclerView, 1);
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);  // recycled before the first photo's answer came
        long end = System.currentTimeMillis() + 1000;
        App.waitFor(() -> System.currentTimeMillis() > end);
        assertNotEquals(android.R.drawable.ic_dialog_alert, shadowOf(card.imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFiltersAndTheTextGoToTheServerAndPriceZeroShowsByAgreement() {
        MainActivity main = list("", "1", "", "картофель");
        assertEquals(Arrays.asList("Куплю картофель"), titles(main));
        Ads ad = ((CardAdapter) main.recyclerView.getAdapter()).Ads.get(0);
        assertEquals("Договорная", ad.getPrice());
        assertEquals("Растениеводство", ad.getCategory());
        assertEquals("Овощи", ad.getSubcategory());

        assertEquals(Arrays.asList("Яблоки", "Абрикосы сушёные", "Пшеница озимая"), titles(list("1", "", "", "")));
        assertEquals("2500.00 сомони", ((CardAdapter) list("", "1", "1", "").recyclerView.getAdapter()).Ads.get(0).getPrice());
    }

    @Test
    public void swipeToRefreshStartsOverFromTheFirstPage() {
        MainActivity main = list("", "", "", "");
        scrollToTheEnd(main);
        loaded(main);
        assertEquals(7, titles(main).size());

        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(main._refreshSwipe, "mListener");
        refresh.onRefresh();
        loaded(main);
        assertEquals(5, titles(main).size());
        assertEquals("Яблоки", titles(main).get(0));
    }

    @Test
    public void aFilterWithNoResultOpensTheSearchScreenWithItsMessage() {
        startApp();
        MainActivity main = list("3", "1", "", "");
        SearchActivity search = App.next(main, SearchActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("По вашему запросу ничего не найдено", search.searchtitle.getText().toString());
        assertTrue(search.searchtitle.isShown());
    }

    @Test
    public void signingOutFromTheDrawerRestoresTheSignedOutDrawerAndToolbar() {
        MainActivity main = startApp();
        clickDrawer(main, 3);
        signIn(main, "farhod", "farhod123");
        clickDrawer(main, 5);

        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        assertNull(gv.getUserID());
        assertEquals("", gv.getPassword());
        assertEquals(Arrays.asList(1, 4, 2, 3, 7, 8), drawerItems(main));
        assertTrue(main.toolbar_menu.getItem(2).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_add);
        App.next(main, LoginActivity.class);
    }

    @Test
    public void aboutShowsTheAboutScreen() {
        MainActivity main = startApp();
        clickDrawer(main, 7);
        AboutActivity about = App.next(main, AboutActivity.class);
        assertTrue(App.texts(about).contains(about.getString(R.string.app_about_text)));
        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());
    }

    @Test
    public void exitClosesTheApp() {
        MainActivity main = startApp();
        clickDrawer(main, 8);
        assertTrue(main.isFinishing());
    }
}
