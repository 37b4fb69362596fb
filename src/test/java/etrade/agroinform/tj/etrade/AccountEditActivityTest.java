package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountEditActivityTest extends ServerTest {
    private final GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();

    private static AccountEditActivity profile(MainActivity main) {
        clickDrawer(main, 3);
        signIn(main, "dilnoza", "dilnoza123");
        clickDrawer(main, 6);
        AccountEditActivity form = App.next(main, AccountEditActivity.class);
        App.waitFor(() -> form._inputName.getText().length() > 0);
        return form;
    }

    @Test
    public void theProfileLoadsWithItsListsAndSavingItSignsTheUserOut() {
        MainActivity main = startApp();
        AccountEditActivity form = profile(main);
        assertEquals("dilnoza", form._inputLogin.getText().toString());
        assertEquals("Дилноза Юсупова", form._inputName.getText().toString());
        assertEquals("+998901000002", form._inputPhoneNumber.getText().toString());
        assertEquals("Чирчик", form._inputCity.getText().toString());
        assertEquals("Узбекистан", form._inputCountry.getSelectedItem());
        assertEquals("Ташкентская область", form._inputRegion.getSelectedItem());
        assertEquals("Чирчикский район", form._inputDistrict.getSelectedItem());

        form._inputEmail.setText("dilnoza@example.uz");
        form._inputPassword.setText("dilnoza123");
        form._inputPasswordNew.setText("newpass");
        form._inputPasswordNewConfirm.setText("newpass");
        form._signupButton.performClick();
        App.waitFor(form::isFinishing);
        App.returnResult(main, form);

        App.waitFor(() -> App.texts(main).contains("Профиль сохранён, войдите снова"));
        assertNull(gv.getUserID());
        assertEquals(Arrays.asList(1, 4, 2, 3, 7, 8), drawerItems(main));
        clickDrawer(main, 3);
        signIn(main, "dilnoza", "newpass");
        assertEquals("2", gv.getUserID());
    }

    @Test
    public void aWrongCurrentPasswordOrUnequalNewPasswordsAreRefused() {
        AccountEditActivity form = profile(startApp());
        form._inputPassword.setText("wrong");
        form._inputPasswordNew.setText("newpass");
        form._inputPasswordNewConfirm.setText("other");
        form._signupButton.performClick();
        assertNotNull(form._inputPassword.getError());
        assertNotNull(form._inputPasswordNew.getError());
        assertNotNull(form._inputPasswordNewConfirm.getError());

        form._inputPassword.setText("dilnoza123");
        form._inputPasswordNewConfirm.setText("newpass");
        form._signupButton.performClick();
        assertNull(form._inputPassword.getError());
        App.waitFor(form::isFinishing);
        assertFalse(form._inputPasswordNew.getError() != null);
    }
}
