/*
 * Shows an ad's photos, with one large image in a WebView and a row of thumbnails. onCreate reads
 * the five image names that AddetailsActivity stored in GlobalClass and the title passed as an
 * intent extra. It then shows the first image and inflates a thumbnail for each non-empty name.
 * Tapping a thumbnail loads that image into the WebView, and a progress bar tracks each load until
 * it reaches 100.
 */
package etrade.agroinform.tj.etrade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class AdimagesActivity extends AppCompatActivity {

    // Views are bound by AdimagesActivity$$ViewInjector
    LinearLayout _thumbnailsContainer;
    TextView _txtTitle;
    WebView _web_img;
    ProgressBar _progress_img;

    private ImageLoader imageLoader;
    /**
     * Holds the last inflated thumbnail layout: inflateThumbnails sets it and get_image adds it to
     * the container, so the two steps must stay paired for each slot.
     */
    private View imageLayout;
    GlobalClass gv;

    /**
     * Five slots from GlobalClass, with empty strings where no photo exists.
     */
    String[] ad_images;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        ButterKnife.inject(this);

        // Sets up the WebView for a single picture: cached copies first, the page fitted to the
        // screen width, pinch zoom without on-screen buttons, and a transparent background.
        _web_img.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        _web_img.getSettings().setLoadsImagesAutomatically(true);
        _web_img.getSettings().setLoadWithOverviewMode(true);
        _web_img.getSettings().setUseWideViewPort(true);
        _web_img.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        _web_img.setScrollbarFadingEnabled(true);
        _web_img.getSettings().setBuiltInZoomControls(true);
        _web_img.getSettings().setDisplayZoomControls(false);
        _web_img.setBackgroundColor(Color.TRANSPARENT);

        setupToolBar();

        gv = ((GlobalClass) getApplicationContext());

        ad_images = gv.getLst_ad_images();

        Intent incomeIntent = getIntent();
        _txtTitle.setText(incomeIntent.getStringExtra("title"));

        // Only slot 0 is checked here; if it is empty, the large view stays blank until a
        // thumbnail is tapped.
        if (ad_images[0].length() > 0)
            get_image_main(ad_images[0]);

        inflateThumbnails();

        _web_img.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                _progress_img.setProgress(progress);

                if (progress == 100) {
                    _progress_img.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void inflateThumbnails() {
        // Index i is the original slot, so skipping empty slots keeps positions aligned with
        // ad_images in the click listener.
        for (int i = 0; i < ad_images.length; i++) {
            if (ad_images[i].length() > 0) {
                imageLayout = getLayoutInflater().inflate(R.layout.image_item_ad, null);

                NetworkImageView imageView = (NetworkImageView) imageLayout.findViewById(R.id.img_thumb);
                imageView.setOnClickListener(onChagePageClickListener(i));

                Log.d("adimages", ad_images[i]);

                get_image(ad_images[i], imageView);
            }
        }
    }

    /**
     * Captures position as final so each thumbnail reopens its own slot rather than the last loop
     * index.
     */
    private View.OnClickListener onChagePageClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_image_main(ad_images[position]);
            }
        };
    }

    private void get_image(String image, NetworkImageView img)
    {
        // Thumbnails come from app_server_host_list_thumb, while the large view uses
        // app_server_host_list_image.
        String imgsurl = this.getString(R.string.app_server_host_list_thumb) + image;

        imageLoader = ImageVolleyRequest.getInstance(this).getImageLoader();

        imageLoader.get(imgsurl,
                ImageLoader.getImageListener(img,
                        R.mipmap.ic_launcher,
                        android.R.drawable.ic_dialog_alert));

        img.setImageUrl(imgsurl, imageLoader);

        _thumbnailsContainer.addView(imageLayout);
    }

    /**
     * Wraps the image in an HTML table so it is centred vertically and stretched to full width.
     * The progress bar is shown again before each load and hidden by the chrome client at 100.
     */
    private void get_image_main(String image)
    {
        String imgsurl = this.getString(R.string.app_server_host_list_image) + image;
        _progress_img.setVisibility(View.VISIBLE);
        String html = "<html><head></head>" +
                "<body>" +
                "<table style=\"width:100%; height:100%;\">" +
                "<tr><td style=\"vertical-align:middle;\"><img width=\"100%\" src=\"" + imgsurl + "\"></td></tr>" +
                "</table>" +
                "</body></html>";

        _web_img.loadData(html, "text/html", null);
    }

    /**
     * Initiate a custom toolbar
     */
    private void setupToolBar() {
        // Setup and configure our toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
        getSupportActionBar().setTitle(this.getString(R.string.app_ad_view_images));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }
}
