/*
 * Runs the lookup database under Robolectric, with GlobalClass as the application. Before each
 * test, fill writes five lists through set_list. The tests then check that a list is replaced
 * along with its version and for_from, that regions, districts and subcategories follow their
 * parent ids, and that unknown names give "".
 */
package dbhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import etrade.agroinform.tj.etrade.GlobalClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalDbOpenHelperTest {
    private GlobalClass gv;
    private ExternalDbOpenHelper db;

    /**
     * Shorthand that turns varargs into an array for the set_list calls.
     */
    private static String[] a(String... values) {
        return values;
    }

    /**
     * An array of n nulls, so set_list leaves that parent-id column unset.
     */
    private static String[] none(int n) {
        return new String[n];
    }

    @Before
    public void fill() {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        // The name must match the asset file that openDataBase copies on first use.
        db = new ExternalDbOpenHelper(gv, "base_trade");
        // Countries 1 and 2 have no parent ids; the list gets version "3" and for_from 1.
        db.set_list(a("1", "2"), a("Tajikistan", "Uzbekistan"), a("Таджикистан", "Узбекистан"), a("Тоҷикистон", "Ӯзбекистон"),
                none(2), none(2), none(2), "country", "3", 1);
        // Regions 10 and 11 belong to country 1, and region 12 belongs to country 2.
        db.set_list(a("10", "11", "12"), a("Sughd", "Khatlon", "Tashkent"), a("Согд", "Хатлон", "Ташкент"), a("Суғд", "Хатлон", "Тошканд"),
                a("1", "1", "2"), none(3), none(3), "oblast", "2", 2);
        db.set_list(a("100", "101"), a("Khujand", "Bokhtar"), a("Худжанд", "Бохтар"), a("Хуҷанд", "Бохтар"),
                a("1", "1"), a("10", "11"), none(2), "rayon", "1", 3);
        db.set_list(a("5", "6"), a("Crops", "Cattle"), a("Зерно", "Скот"), a("Ғалла", "Чорво"),
                none(2), none(2), none(2), "category", "4", 4);
        // Subcategories 50 and 51 fall under category 5, and 60 falls under category 6.
        db.set_list(a("50", "51", "60"), a("Wheat", "Barley", "Cows"), a("Пшеница", "Ячмень", "Коровы"), a("Гандум", "Ҷав", "Говҳо"),
                none(3), none(3), a("5", "5", "6"), "subcategory", "4", 5);
    }

    @Test
    public void setListReplacesRowsAndVersionAndStoresTheNextOffset() {
        // Replaces the two countries with one at version "4". for_from is 1, the same as fill's
        // first call.
        db.set_list(a("3"), a("Kyrgyzstan"), a("Кыргызстан"), a("Қирғизистон"), none(1), none(1), none(1), "country", "4", 1);

        assertEquals(Collections.singletonList("Кыргызстан"), db.getAllCountries());
        assertEquals(1, gv.getFor_from());
        assertEquals(1, db.getVersions());
        assertEquals("country", gv.getLst_names()[0]);
        // The versions table has eleven rows, and rows beyond the five fill writes still exist.
        assertEquals("currency", gv.getLst_names()[10]);
        // The first five values come from fill and this test (country is now "4"); the rest stay
        // "0" because nothing here sets them.
        assertArrayEquals(a("4", "2", "1", "4", "4", "0", "0", "0", "0", "0", "0"), gv.getLst_versions());
    }

    @Test
    public void lookupsCascadeByParentId() {
        // Таджикистан resolves to "1", which selects regions 10 and 11 in id order.
        assertEquals(Arrays.asList("Согд", "Хатлон"), db.getAllRegions(db.getCountryId("Таджикистан")));
        assertEquals(Collections.singletonList("Ташкент"), db.getAllRegions("2"));
        assertEquals(Collections.singletonList("Бохтар"), db.getAllDistricts("1", db.getRegionId("Хатлон")));
        assertEquals("100", db.getDistrictId("1", "10", "Худжанд"));
        // Худжанд exists only under region 10, so region 11 finds nothing.
        assertEquals("", db.getDistrictId("1", "11", "Худжанд"));
        assertEquals("Узбекистан", db.getCountryName(2));
        assertEquals("Скот", db.getCategoryName(6));
        assertEquals("Ячмень", db.getSubCategoryName(5, 51));
        assertEquals("", db.getSubCategoryName(6, 51));
    }

    @Test
    public void subcategoriesFollowTheCategoryInGlobalClass() {
        // An empty category id makes getList return an empty list without querying.
        gv.setAdcategoryid("");
        assertEquals(Collections.emptyList(), db.getList("subcategory"));
        // Зерно resolves to "5", so only subcategories 50 and 51 are listed and 60 is left out.
        gv.setAdcategoryid(db.getCategoryId("Зерно"));
        assertEquals(Arrays.asList("Пшеница", "Ячмень"), db.getList("subcategory"));
        assertEquals("51", db.getSubCategoryId(gv.getAdcategoryid(), "Ячмень"));
        assertEquals("", db.getSubCategoryId("6", "Ячмень"));
    }

    @Test
    public void anUnknownNameGivesAnEmptyId() {
        assertEquals("", db.getCountryId("Все"));
        assertEquals("", db.getCategoryId(""));
        assertEquals("", db.getRegionId("Нигде"));
    }
}
