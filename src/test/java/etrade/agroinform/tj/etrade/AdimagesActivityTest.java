package etrade.agroinform.tj.etrade;

import static etrade.agroinform.tj.etrade.MainActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;

public class AdimagesActivityTest extends ServerTest {

    static NetworkImageView thumbnail(AdimagesActivity gallery, int index) {
        return (NetworkImageView) gallery._thumbnailsContainer.getChildAt(index).findViewById(R.id.img_thumb);
    }

    @Test
    public void thePhotoOrTheLoupeOpensTheGalleryAndAThumbnailShowsItsPhoto() {
        AddetailsActivity details = AddetailsActivityTest.open(list("", "2", "4", ""), 0);

        details._imgAdDetailView.performClick();
        App.next(details, AdimagesActivity.class);
        details._btnLoupe.performClick();
        AdimagesActivity gallery = App.next(details, AdimagesActivity.class);

        assertEquals("Коровы молочной породы", gallery._txtTitle.getText().toString());
        assertTrue(shadowOf(gallery._web_img).getLastLoadData().data.contains("http://localhost:18089/images/cows1.jpg"));
        assertEquals(3, gallery._thumbnailsContainer.getChildCount());
        NetworkImageView third = thumbnail(gallery, 2);
        assertEquals(80, third.getHeight());  // 80 dp, with a 4 dp margin around it
        assertEquals(88, gallery._thumbnailsContainer.getHeight());
        assertEquals("http://localhost:18089/images/thumb/cows3.jpg", App.imageUrl(third));

        third.performClick();
        assertTrue(shadowOf(gallery._web_img).getLastLoadData().data.contains("http://localhost:18089/images/cows3.jpg"));
    }
}
