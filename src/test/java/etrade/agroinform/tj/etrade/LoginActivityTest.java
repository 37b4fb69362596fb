package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends ServerTest {
    private final GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();

    @Test
    public void signingInReturnsToTheListWhereTheDrawerAndToolbarChange() {
        MainActivity main = startApp();
        assertEquals(Arrays.asList(1, 2, 3, 4, 7, 8), drawerItems(main));
        clickDrawer(main, 3);
        signIn(main, "farhod", "farhod123");

        assertEquals("1", gv.getUserID());
        assertEquals(LoginActivity.md5("farhod123"), gv.getPassword());
        assertEquals(Arrays.asList(1, 4, 6, 5, 7, 8), drawerItems(main));
        assertFalse(main.toolbar_menu.getItem(2).isVisible());
        App.waitFor(() -> App.texts(main).contains("Теперь вы можете добавлять объявления"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        form._loginButton.performClick();
        assertNotNull(form._loginText.getError());
        assertNotNull(form._passwordText.getError());
        App.waitFor(() -> App.texts(form).contains("Заполните все поля"));

        form._loginText.setText("farhod");
        form._passwordText.setText("wrong");
        form._loginButton.performClick();
        App.waitFor(() -> App.texts(form).contains("Неверный логин или пароль"));
        assertFalse(form.isFinishing());
        assertTrue(form._loginButton.isEnabled());
    }

    @Test
    public void rememberMeFillsTheFieldsNextTime() {
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        form._loginText.setText("dilnoza");
        form._passwordText.setText("dilnoza123");
        form._rememberChk.setChecked(true);
        form._loginButton.performClick();
        App.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).getResultCode());

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("dilnoza", next._loginText.getText().toString());
        // The password is kept as its hash, which signs in as it is.
        assertFalse(next.keys.getAll().containsValue("dilnoza123"));
        assertEquals(LoginActivity.md5("dilnoza123"), next._passwordText.getText().toString());
        assertTrue(next._rememberChk.isChecked());

        next._rememberChk.setChecked(false);
        next._loginButton.performClick();
        App.waitFor(next::isFinishing);
        assertEquals("", Robolectric.buildActivity(LoginActivity.class).setup().get()._loginText.getText().toString());
    }
}
