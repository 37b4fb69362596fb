/*
 * Opens ads from the main list and checks the details screen against the test server's data. The
 * checks cover the fields and the first photo, how a zero price or a missing phone or email change
 * the screen, and the call, email, share, open and update actions. open clicks the card at a list
 * position and waits until the views counter is filled, which marks the ad as loaded. The add-form
 * tests reuse open.
 */
package etrade.agroinform.tj.etrade;

import static etrade.agroinform.tj.etrade.MainActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class AddetailsActivityTest extends ServerTest {

    static AddetailsActivity open(MainActivity main, int position) {
        // The card's view holder must already be laid out at that position, or
        // findViewHolderForAdapterPosition returns null.
        main.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        final AddetailsActivity details = App.next(main, AddetailsActivity.class);
        App.waitFor(() -> details._txtAdViews.getText().length() > 0);
        return details;
    }

    @Test
    public void aCardOpensTheAdWithItsFieldsAndFirstPhoto() {
        // Position 1 of the unfiltered list is the tractor ad.
        AddetailsActivity details = open(list("", "", "", ""), 1);

        assertEquals("Трактор МТЗ-82", details._txtAdTitle.getText().toString());
        assertEquals("Трактор в хорошем состоянии, 2015 год.", details._txtAdDescription.getText().toString());
        assertEquals("Техника", details._txtAdCategory.getText().toString());
        assertEquals("Тракторы", details._txtAdSubcategory.getText().toString());
        assertEquals("Продам", details._txtAdType.getText().toString());
        assertEquals("Кыргызстан", details._txtAdCountry.getText().toString());
        assertEquals("Ош", details._txtAdCity.getText().toString());
        assertEquals("Айбек Осмонов", details._txtAdUser.getText().toString());
        // The price is shown with two decimals followed by the currency name.
        assertEquals("9500.00 доллар США", details._txtAdPrice.getText().toString());
        assertEquals("Самовывоз", details._txtAdDelivery.getText().toString());
        assertEquals("Внутренний рынок", details._txtAdOrientation.getText().toString());
        assertEquals("Голова", details._txtAdUnit.getText().toString());
        assertEquals("", details._txtAdPackage.getText().toString());
        // The counter reads 1 after the first open, and the update at the end expects 2.
        assertEquals("1", details._txtAdViews.getText().toString());
        assertEquals("http://localhost:18089/images/tractor1.jpg", App.imageUrl(details._imgAdDetailView));
        // The poster has no phone: no call button.
        assertEquals(View.GONE, details._btnAdCall.getVisibility());
        assertEquals(View.VISIBLE, details._btnAdEmail.getVisibility());

        // An answer that is not JSON closes the screen with the network message.
        ReflectionHelpers.callInstanceMethod(details, "parseData", ClassParameter.from(String.class, "<html></html>"));
        assertTrue(details.isFinishing());
        assertEquals("Ошибка сети", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceOfZeroIsByAgreementAndAPosterWithoutEmailHasNoEmailButton() {
        // The first ad found for "картофель" has a zero price and a poster with no email.
        AddetailsActivity details = open(list("", "", "", "картофель"), 0);

        assertEquals("Договорная", details._txtAdPrice.getText().toString());
        assertEquals("", details._txtAdPackage.getText().toString());
        assertEquals(View.GONE, details._btnAdEmail.getVisibility());
        assertEquals(View.VISIBLE, details._btnAdCall.getVisibility());
        assertNull(App.imageUrl(details._imgAdDetailView));
    }

    @Test
    public void callEmailShareOpenAndUpdate() {
        AddetailsActivity details = open(list("", "", "", ""), 0);
        String web = "http://localhost:18089/ads/7";

        // Without the CALL_PHONE permission, a toast appears and no activity starts.
        details._btnAdCall.performClick();
        assertEquals("Нет разрешения на звонки", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details._btnAdCall.performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+992927000001", call.getDataString());

        details._btnAdEmail.performClick();
        assertEquals("mailto:farhod@example.tj", shadowOf(details).getNextStartedActivity().getDataString());

        details._btnAdShare.performClick();
        // Sharing starts a chooser, so the real intent is inside EXTRA_INTENT, and its text is the
        // ad's web address.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web, share.getStringExtra(Intent.EXTRA_TEXT));

        // The open menu item views the same web address in a browser intent.
        shadowOf(details).clickMenuItem(R.id.action_open);
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(web, open.getDataString());

        shadowOf(details).clickMenuItem(R.id.action_update);
        // The update reloads the ad, and the views counter comes back one higher.
        App.waitFor(() -> details._txtAdViews.getText().toString().equals("2"));
    }
}
