/*
 * Tests posting an ad from the add form against the test server, with photos supplied as a device
 * would supply them. A fake media store maps gallery ids to files, and a registered camera
 * activity plus a granted camera permission let the camera path run. pick opens a slot's chooser,
 * where item 0 is the camera and item 1 the gallery. fromGallery and fromCamera then answer the
 * activity the form started, after writing a small JPEG for it to read. The tests check the posted
 * ad on the details and gallery screens, and the form's validation and handling of bad replies.
 */
package etrade.agroinform.tj.etrade;

import static etrade.agroinform.tj.etrade.MainActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageButton;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AddanouncementActivityTest extends ServerTest {

    /** The device's media store, as the gallery's pick is looked up in it: _ID to file path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A static map shared by every test in this class, from media store id to the path of a
         * temporary JPEG.
         */
        static final Map<String, String> files = new HashMap<>();

        /**
         * Returns a cursor with the requested columns, holding one row with the file path when the
         * first selection argument is a known id and no rows otherwise. The projection must have
         * exactly one column, because MatrixCursor rejects a row of a different width.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (files.containsKey(args[0])) cursor.addRow(new Object[]{files.get(args[0])});
            return cursor;
        }

        /**
         * The remaining methods are stubs, since only query is used here.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void devicePhotos() {
        // Registered under "media", the authority of MediaStore URIs, so the form's store lookups
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Registers an activity that resolves ACTION_IMAGE_CAPTURE, so the form finds a camera app
        // to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Granted up front so the camera choice can start the capture without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static File jpeg(File file) throws IOException {
        // Writes a blank 40 by 30 RGB image as a JPEG and returns the same file, so calls can be
        // chained.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void pick(AddanouncementActivity form, ImageButton slot, int choice) {
        slot.performClick();
        // The chooser is the most recently shown dialog, and its items are clicked by position.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, choice, choice);
    }

    /** The user picks a photo in the device's gallery. */
    static File fromGallery(AddanouncementActivity form, ImageButton slot, String id) throws IOException {
        // The document id is "image:" plus the id (%3A is the encoded colon), and the provider is
        // keyed by that id.
        return fromGallery(form, slot, id, Uri.parse("content://com.android.providers.media.documents/document/image%3A" + id));
    }

    static File fromGallery(AddanouncementActivity form, ImageButton slot, String id, Uri uri) throws IOException {
        pick(form, slot, 1);
        // The gallery intent the form started for a result, which is answered below.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        File photo = jpeg(File.createTempFile("gallery", ".jpg"));
        // The photo is made reachable both through the media store query and as a stream opened on
        // the URI.
        MediaStoreProvider.files.put(id, photo.getPath());
        shadowOf(form.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        // The gallery's answer carries the picked URI as its data.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return photo;
    }

    /** The user takes a photo with the device's camera, which writes it where it was asked to. */
    static void fromCamera(AddanouncementActivity form, ImageButton slot) throws IOException {
        pick(form, slot, 0);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The form passes EXTRA_OUTPUT; the test writes the JPEG at that path and returns
        // RESULT_OK with no data intent, as a camera does when given an output.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()));
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    private static MainActivity signedIn() {
        MainActivity main = startApp();
        // Drawer item 3 opens sign-in.
        clickDrawer(main, 3);
        return signIn(main, "aibek", "aibek123");
    }

    private static AddanouncementActivity form(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_add);
        AddanouncementActivity form = App.next(main, AddanouncementActivity.class);
        form._titleText.setText("Лук репчатый");
        form._descriptionText.setText("Урожай этого года, 3 тонны.");
        return form;
    }

    private static void send(AddanouncementActivity form) {
        form._sendButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> true);
    }

    @Test
    public void signedOutAddOpensSignIn() {
        MainActivity main = startApp();
        // While signed out, both the add action and drawer item 1 open the sign-in screen.
        shadowOf(main).clickMenuItem(R.id.action_add);
        App.next(main, LoginActivity.class);
        clickDrawer(main, 1);
        App.next(main, LoginActivity.class);
    }

    @Test
    public void anAdIsPostedWithItsListsAndPhotosAndServedWithThem() throws IOException {
        MainActivity main = signedIn();
        AddanouncementActivity form = form(main);
        // Category index 2 and subcategory index 0 give Техника and Тракторы, which the details
        // screen checks later.
        App.choose(form._inputCategory, 2);
        App.choose(form._inputSubcategory, 0);
        assertEquals("Тракторы", form._inputSubcategory.getSelectedItem());
        App.choose(form._inputAddtype, 1);
        App.choose(form._inputAddunit, 3);
        App.choose(form._inputAddbox, 2);
        App.choose(form._inputOrientation, 2);
        App.choose(form._inputDelivery, 2);
        App.choose(form._inputCurrency, 1);
        // Choosing a price by agreement sets the price to 0 and locks the field.
        form._inputPriceContract.performClick();
        assertEquals("0", form._priceText.getText().toString());
        assertFalse(form._priceText.isEnabled());

        fromGallery(form, form._button1Image, "41");
        form._button1Image.performClick();  // a filled slot's button removes its photo
        assertNull(form._image1View.getDrawable());
        fromGallery(form, form._button2Image, "42");
        // Slot 3 gets a camera photo, so two photos remain after slot 1 was emptied.
        fromCamera(form, form._button3Image);
        assertNotNull(form._image3View.getDrawable());
        send(form);
        App.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        App.returnResult(main, form);
        App.waitFor(() -> App.texts(main).contains("Объявление принято"));

        // The new ad is found through a list filtered by "лук".
        AddetailsActivity details = AddetailsActivityTest.open(list("", "", "", "лук"), 0);
        assertEquals("Техника", details._txtAdCategory.getText().toString());
        assertEquals("Тракторы", details._txtAdSubcategory.getText().toString());
        assertEquals("Куплю", details._txtAdType.getText().toString());
        assertEquals("Голова", details._txtAdUnit.getText().toString());
        assertEquals("Ящик", details._txtAdPackage.getText().toString());
        assertEquals("Экспорт", details._txtAdOrientation.getText().toString());
        assertEquals("Доставка продавцом", details._txtAdDelivery.getText().toString());
        // A price of 0 is shown as Договорная.
        assertEquals("Договорная", details._txtAdPrice.getText().toString());
        assertNull(App.imageUrl(details._imgAdDetailView));
        details._btnLoupe.performClick();
        AdimagesActivity gallery = App.next(details, AdimagesActivity.class);
        // The gallery holds one thumbnail per photo still in a slot when the ad was sent.
        assertEquals(2, gallery._thumbnailsContainer.getChildCount());
        assertEquals("http://localhost:18089/images/thumb/8_2.jpg", App.imageUrl(AdimagesActivityTest.thumbnail(gallery, 0)));
        assertEquals("http://localhost:18089/images/thumb/8_3.jpg", App.imageUrl(AdimagesActivityTest.thumbnail(gallery, 1)));
    }

    @Test
    public void theFormRulesAndAPhotoGoneFromTheDeviceIsSkipped() throws IOException {
        MainActivity main = signedIn();
        AddanouncementActivity form = form(main);
        // With no title, price or photo, sending sets an error on each of those fields and shows a
        // toast.
        form._titleText.setText("");
        send(form);
        assertNotNull(form._titleText.getError());
        assertNotNull(form._priceText.getError());
        assertNotNull(form._inputAddPhotolbl.getError());
        App.waitFor(() -> App.texts(form).contains("Заполните все данные"));

        // An unreadable answer to the ad or to a photo closes the progress dialog.
        ProgressDialog progress = ReflectionHelpers.getField(form, "pDialog");
        // One reply is not JSON, and the other is JSON with only Has_result.
        for (String reply : new String[]{"<html></html>", "{\"Has_result\": true}"}) {
            progress.show();
            form.parseResponse(reply);
            assertFalse(progress.isShowing());
        }
        progress.show();
        form.parseResponsePhoto("<html></html>");
        assertFalse(progress.isShowing());

        form._titleText.setText("Лук репчатый");
        // The price is sent as 12.5, and the details show it with two decimals and the currency.
        form._priceText.setText("12.5");
        fromGallery(form, form._button1Image, "51").delete();  // gone from the device before it is sent
        fromGallery(form, form._button2Image, "52");
        // A download's document id has no colon.
        fromGallery(form, form._button3Image, "53", Uri.parse("content://com.android.providers.downloads.documents/document/53"));
        assertNotNull(form._image3View.getDrawable());
        send(form);
        App.waitFor(form::isFinishing);

        AddetailsActivity details = AddetailsActivityTest.open(list("", "", "", "лук"), 0);
        assertEquals("12.50 сомони", details._txtAdPrice.getText().toString());
        // Neither remaining photo shows as the main image on the details screen.
        assertNull(App.imageUrl(details._imgAdDetailView));
    }
}
