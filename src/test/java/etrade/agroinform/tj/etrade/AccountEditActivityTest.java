/*
 * Drives the profile edit screen through the whole app against the test server. Each test signs
 * in, opens the profile from the drawer, and checks or edits the fields loaded for that user. It
 * then saves, which signs the user out, and signs in again to read back what was stored. profile
 * and save are the steps both tests share.
 */
package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountEditActivityTest extends ServerTest {
    /**
     * The application object, which holds the signed-in user's id.
     */
    private final GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();

    /**
     * Drawer item 3 leads to sign-in and drawer item 6 to the profile. The wait on the name field
     * is needed because the form fills itself from the server after it opens.
     */
    private static AccountEditActivity profile(MainActivity main, String password) {
        clickDrawer(main, 3);
        signIn(main, "dilnoza", password);
        clickDrawer(main, 6);
        AccountEditActivity form = App.next(main, AccountEditActivity.class);
        App.waitFor(() -> form._inputName.getText().length() > 0);
        return form;
    }

    /** Sends the form and hands its result to the list screen, which signs the user out. */
    private static void save(MainActivity main, AccountEditActivity form) {
        // The form closes itself on success. Its result is then handed to the list screen, which
        // shows the message checked below.
        form._signupButton.performClick();
        App.waitFor(form::isFinishing);
        App.returnResult(main, form);
        App.waitFor(() -> App.texts(main).contains("Профиль сохранён, войдите снова"));
    }

    @Test
    public void theProfileShowsTheUsersPlaceAndSavingKeepsItAndSignsTheUserOut() {
        // The country, region and district spinners must show the user's stored place, not their
        // first entries.
        MainActivity main = startApp();
        AccountEditActivity form = profile(main, "dilnoza123");
        assertEquals("dilnoza", form._inputLogin.getText().toString());
        assertEquals("Дилноза Юсупова", form._inputName.getText().toString());
        assertEquals("+998901000002", form._inputPhoneNumber.getText().toString());
        assertEquals("Пайарык", form._inputCity.getText().toString());
        assertEquals("Узбекистан", form._inputCountry.getSelectedItem());
        assertEquals("Самаркандская область", form._inputRegion.getSelectedItem());
        assertEquals("Пайарыкский район", form._inputDistrict.getSelectedItem());

        form._inputEmail.setText("dilnoza@example.uz");
        // The current password is sent together with the new one, and the next sign-in uses the
        // new one.
        form._inputPassword.setText("dilnoza123");
        form._inputPasswordNew.setText("newpass");
        form._inputPasswordNewConfirm.setText("newpass");
        save(main, form);
        // Saving leaves no user id and brings back the signed-out drawer items.
        assertNull(gv.getUserID());
        assertEquals(Arrays.asList(1, 4, 2, 3, 7, 8), drawerItems(main));

        // Signing in with "newpass" shows that the password change was stored, and the id "2"
        // confirms it is the same user.
        form = profile(main, "newpass");
        assertEquals("2", gv.getUserID());
        assertEquals("dilnoza@example.uz", form._inputEmail.getText().toString());
        assertEquals("Самаркандская область", form._inputRegion.getSelectedItem());
        assertEquals("Пайарыкский район", form._inputDistrict.getSelectedItem());
    }

    @Test
    public void aWrongCurrentPasswordOrUnequalNewPasswordsAreRefusedAndAPickedRegionIsSaved() {
        MainActivity main = startApp();
        AccountEditActivity form = profile(main, "dilnoza123");
        // Picking region index 0 reloads the districts for that region, which leaves Чирчикский
        // район alone.
        App.choose(form._inputRegion, 0);
        assertEquals(Arrays.asList("Чирчикский район"), SignupActivityTest.items(form._inputDistrict));
        // A wrong current password and a mismatched confirmation are sent together; each field
        // gets its own error, and the form stays open.
        form._inputPassword.setText("wrong");
        form._inputPasswordNew.setText("newpass");
        form._inputPasswordNewConfirm.setText("other");
        form._signupButton.performClick();
        assertNotNull(form._inputPassword.getError());
        assertNotNull(form._inputPasswordNew.getError());
        assertNotNull(form._inputPasswordNewConfirm.getError());

        // With both fields corrected, the send succeeds and the earlier errors are cleared.
        form._inputPassword.setText("dilnoza123");
        form._inputPasswordNewConfirm.setText("newpass");
        save(main, form);
        assertNull(form._inputPassword.getError());
        assertNull(form._inputPasswordNew.getError());

        form = profile(main, "newpass");
        // The region picked before the failed attempt is still what gets saved, along with its
        // district.
        assertEquals("Ташкентская область", form._inputRegion.getSelectedItem());
        assertEquals("Чирчикский район", form._inputDistrict.getSelectedItem());
    }
}
