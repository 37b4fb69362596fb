package etrade.agroinform.tj.etrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignupActivityTest extends ServerTest {

    static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i));
        return items;
    }

    private static SignupActivity form(MainActivity main) {
        clickDrawer(main, 2);
        SignupActivity form = App.next(main, SignupActivity.class);
        form._inputName.setText("Рустам Назаров");
        form._inputLogin.setText("rustam");
        form._inputPassword.setText("secret1");
        form._inputPhoneNumber.setText("+992935000000");
        form._inputCity.setText("Бохтар");
        return form;
    }

    @Test
    public void theListsCascadeAndSigningUpReturnsTheLogin() {
        MainActivity main = startApp();
        SignupActivity form = form(main);
        assertEquals(Arrays.asList("Таджикистан", "Узбекистан", "Кыргызстан"), items(form._inputCountry));
        assertEquals(Arrays.asList("Согдийская область", "Хатлонская область"), items(form._inputRegion));
        App.choose(form._inputRegion, 1);
        assertEquals(Arrays.asList("", "Вахшский район"), items(form._inputDistrict));
        App.choose(form._inputDistrict, 1);
        form._signupButton.performClick();
        App.waitFor(form::isFinishing);
        assertEquals("rustam", org.robolectric.Shadows.shadowOf(form).getResultIntent().getStringExtra("login"));

        App.returnResult(main, form);
        App.waitFor(() -> App.texts(main).contains("Теперь вы можете добавлять объявления"));
        assertFalse(drawerItems(main).contains(2));
        // The new user can sign in.
        clickDrawer(main, 3);
        signIn(main, "rustam", "secret1");
        assertEquals("4", ((GlobalClass) RuntimeEnvironment.getApplication()).getUserID());
    }

    @Test
    public void theFieldRulesAndATakenLoginAreRefused() {
        SignupActivity form = form(startApp());
        form._inputLogin.setText("abc");
        form._inputEmail.setText("not an email");
        form._inputCity.setText("");
        form._signupButton.performClick();
        assertNotNull(form._inputLogin.getError());
        assertNotNull(form._inputEmail.getError());
        assertNotNull(form._inputCity.getError());
        assertNull(form._inputName.getError());
        assertFalse(form.isFinishing());

        form._inputLogin.setText("farhod");
        form._inputEmail.setText("");
        form._inputCity.setText("Худжанд");
        form._signupButton.performClick();
        App.waitFor(() -> App.texts(form).contains("Логин farhod уже занят"));
        assertFalse(form.isFinishing());
    }
}
