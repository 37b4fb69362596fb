package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

public class SearchActivityTest extends ServerTest {

    @Test
    public void theChosenListsAndTextGiveTheFilteredListAndClosingTheReopenedScreenClearsThem() {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = App.next(main, SearchActivity.class);
        assertTrue(main.isFinishing());

        assertEquals("Таджикистан", search._inputCountry.getItemAtPosition(1));
        App.choose(search._inputCountry, 1);
        App.choose(search._inputCategory, search._inputCategory.getCount() - 3);
        assertEquals(4, search._inputSubcategory.getCount());
        App.choose(search._inputSubcategory, 2);
        assertEquals("Фрукты", search._inputSubcategory.getSelectedItem());
        search._searchText.setText("яблоки");
        search._searchButton.performClick();

        MainActivity found = loaded(App.next(search, MainActivity.class));
        assertEquals(Arrays.asList("Яблоки"), titles(found));

        shadowOf(found).clickMenuItem(R.id.action_search);
        search = App.next(found, SearchActivity.class);
        App.choose(search._inputCountry, 3);
        App.choose(search._inputCategory, 1);
        App.choose(search._inputSubcategory, 2);
        search._searchButton.performClick();
        MainActivity none = loaded(App.next(search, MainActivity.class));
        search = App.next(none, SearchActivity.class);
        assertEquals("Фрукты", search._inputSubcategory.getSelectedItem());
        search.onSupportNavigateUp();
        assertEquals(5, titles(loaded(App.next(search, MainActivity.class))).size());
    }
}
