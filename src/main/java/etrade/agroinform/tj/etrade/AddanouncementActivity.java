/*
 * Collects a new listing from a form, posts it to the server, then uploads its photos one at a
 * time. Spinner choices are turned into ids through ExternalDbOpenHelper and kept in gv, and the
 * request's getParams reads them from there. Each photo slot button opens a camera or gallery
 * picker. The chosen file path is kept in _imgPaths at index CIV - 1, and a thumbnail is shown in
 * the slot. Sending runs confirmAd, uploadAd and parseResponse, then a chain of uploadImage and
 * parseResponsePhoto calls, each started by the previous success. The chain ends in
 * show_main_activity, which closes the screen with RESULT_OK.
 */
package etrade.agroinform.tj.etrade;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import dbhelper.ExternalDbOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Добавление нового объявления
 */

public class AddanouncementActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    String TAG = "AddAnouncement";

    EditText _titleText;
    EditText _descriptionText;
    EditText _priceText;

    Button _sendButton;

    Spinner _inputCategory;
    Spinner _inputSubcategory;
    Spinner _inputAddtype;
    Spinner _inputAddunit;
    Spinner _inputAddbox;
    Spinner _inputOrientation;
    Spinner _inputDelivery;
    Spinner _inputCurrency;
    AppCompatCheckBox _inputPriceContract;

    TextView _inputAddPhotolbl;
    ImageView _image1View;
    ImageView _image2View;
    ImageView _image3View;
    ImageView _image4View;
    ImageView _image5View;
    ImageView _image6View;

    ImageButton _button1Image;
    ImageButton _button2Image;
    ImageButton _button3Image;
    ImageButton _button4Image;
    ImageButton _button5Image;
    ImageButton _button6Image;

    LinearLayout _snackView;

    private ProgressDialog pDialog;
    GlobalClass gv;                 // глобальные переменные
    /**
     * 1-based slot of the photo button clicked last. onClick sets it before the picker opens, and
     * it is read again when the picker result arrives, so set_image_to_view and removeImage touch
     * the right view and the right _imgPaths entry (CIV - 1).
     */
    private int CIV = 0;            // number of the ImageView to load a picture into
    /**
     * ThumbnailUtils.extractThumbnail crops thumbnails to exactly 100 by 100 pixels; they are used
     * only for display.
     */
    private int _thumbX = 100;      // width of ImageView (thumbnail)
    private int _thumbY = 100;      // heitht of ImageView (thumbnail)
    /**
     * uploadImage center-crops every photo to this size before JPEG encoding, and transformBitmap
     * scales to this width.
     */
    private int _bitmapWidth = 800; // width of the bitmap to upload
    private int _bitmapHeight = 600;// heitht of the bitmap to upload

    private final String DB_NAME = "base_trade";
    ExternalDbOpenHelper dbOpenHelper;        // обращение к external database

    /**
     * Local paths of chosen photos, indexed by slot minus one. Null means never chosen and ""
     * means removed; validate and the upload chain treat both as empty.
     */
    private String[] _imgPaths = new String[]{null, null, null, null, null};

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int SELECT_FILE = 0;
    /**
     * createImageFile writes this before the camera starts, and onCaptureImageResult reads it. The
     * camera writes its full image to this file instead of returning it in the result Intent.
     */
    String mCurrentPhotoPath;       // current photo path

    private Tracker mTracker;

    /**
     * 0-based index into _imgPaths of the photo being uploaded; parseResponsePhoto advances it.
     */
    private int _cur_ad_img;        // номер текущей картинки для отправки
    /**
     * 1-based count of photos actually sent, skipping empty slots. It is sent as Number and used
     * for the progress percentage.
     */
    private int _cur_ad_number;     // порядковый номер фотографии
    /**
     * Id the server returned for the saved listing. Every photo request sends it so the photo is
     * attached to that listing.
     */
    private String _id_ad;          // id ad to send photo

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_anouncement);
        // Binds the view fields through the generated injector. It must run after setContentView,
        // because the views are looked up in the layout just set.
        ButterKnife.inject(this);

        // под google analytics
        GlobalClass application = (GlobalClass) getApplication();
        mTracker = application.getDefaultTracker();

        // 24 * 60 * 60 = 86400 seconds, so locally queued hits are dispatched about once a day.
        GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(24 * 60 * 60);
        mTracker.setScreenName("New Ads");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // gv carries the ids chosen in onItemSelected until getParams puts them into the request.
        gv = (GlobalClass) getApplicationContext();
        // external database
        dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
        // Progress dialog
        pDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        // The dialog is not cancelable, so the user cannot dismiss it while the listing and its
        // photos are being sent. The code dismisses it on error responses and in
        // show_main_activity.
        pDialog.setCancelable(false); // this line won't allow to cancel Progress Dialog box

        // Toolbar
        setupToolBar();

        // All these clicks come back to onClick, which tells them apart by view id.
        _button1Image.setOnClickListener(this);
        _button2Image.setOnClickListener(this);
        _button3Image.setOnClickListener(this);
        _button4Image.setOnClickListener(this);
        _button5Image.setOnClickListener(this);
        _button6Image.setOnClickListener(this);
        _sendButton.setOnClickListener(this);
        _inputPriceContract.setOnClickListener(this);

        // One onItemSelected handles all spinners and dispatches by spinner id.
        _inputCategory.setOnItemSelectedListener(this);
        _inputSubcategory.setOnItemSelectedListener(this);
        _inputAddtype.setOnItemSelectedListener(this);
        _inputAddunit.setOnItemSelectedListener(this);
        _inputAddbox.setOnItemSelectedListener(this);
        _inputOrientation.setOnItemSelectedListener(this);
        _inputDelivery.setOnItemSelectedListener(this);
        _inputCurrency.setOnItemSelectedListener(this);

        // загрузка категорий в спиннер
        loadLists(_inputCategory, "category");
        // The subcategory spinner is not filled here; onItemSelected reloads it each time a
        // category is chosen.
        loadLists(_inputAddtype, "elontype");
        loadLists(_inputAddunit, "unit");
        loadLists(_inputAddbox, "package");
        loadLists(_inputOrientation, "orientation");
        loadLists(_inputDelivery, "delivery");
        loadLists(_inputCurrency, "currency");

        // parseResponse resets this to 0 again before the first photo is sent.
        _cur_ad_img = 0;
    }

    @Override
    public void onClick(View v) {
        // After the switch, photoBtnCLick tells whether one of the six photo buttons was hit; if
        // so, clickedImageButton and clickedImageView hold its pair.
        boolean photoBtnCLick = false;
        ImageButton clickedImageButton = null;
        ImageView clickedImageView = null;

        switch (v.getId()){
            case R.id.btn_add_anouncement:
                confirmAd();
                break;
            // Checking the price-by-agreement box forces the price to "0" and locks the field, so
            // validate still sees a non-empty price. Unchecking only re-enables the field and
            // leaves "0" in place.
            case R.id.input_price_dogovornaya:
                _priceText.setEnabled(true);
                if(_inputPriceContract.isChecked()) {
                    _priceText.setText("0");
                    _priceText.setEnabled(false);
                    _priceText.setFocusable(true);
                }
                break;
            case R.id.add_photo1:   // 1st photo
                CIV = 1;
                clickedImageButton = _button1Image;
                clickedImageView = _image1View;
                photoBtnCLick = true;
                break;
            case R.id.add_photo2:   // 2nd photo
                CIV = 2;
                clickedImageButton = _button2Image;
                clickedImageView = _image2View;
                photoBtnCLick = true;
                break;
            case R.id.add_photo3:   // 3rd photo
                CIV = 3;
                clickedImageButton = _button3Image;
                clickedImageView = _image3View;
                photoBtnCLick = true;
                break;
            case R.id.add_photo4:   // 4th photo
                CIV = 4;
                clickedImageButton = _button4Image;
                clickedImageView = _image4View;
                photoBtnCLick = true;
                break;
            case R.id.add_photo5:   // 5th photo
                CIV = 5;
                clickedImageButton = _button5Image;
                clickedImageView = _image5View;
                photoBtnCLick = true;
                break;
            case R.id.add_photo6:   // 6th photo
                CIV = 6;
                clickedImageButton = _button6Image;
                clickedImageView = _image6View;
                photoBtnCLick = true;
                break;
        }

        if(photoBtnCLick) {
            // select Image from gallery or camera
            if (clickedImageButton.getBackground().getConstantState() != getResources().getDrawable(R.drawable.add_photo_cancel).getConstantState()) {
                selectImage();
            } else // remove selected Image
            {
                removeImage(clickedImageButton, clickedImageView);
            }
        }

    }

    /**
     * Валидация данных
     */
    public boolean validate() {
        // Every rule is checked before returning, so all failing fields get their error marks at
        // once, and the Snackbar shows only once at the end.
        boolean valid = true;

        int val = 0;
        String title = _titleText.getText().toString();
        if (title.isEmpty()) {
            _titleText.setError(getString(R.string.app_ad_enter_title));
            valid = false;
        } else {
            _titleText.setError(null);
        }

        String price = _priceText.getText().toString();
        if (price.isEmpty()) {
            _priceText.setError(getString(R.string.app_ad_enter_price));
            valid = false;
        } else {
            _priceText.setError(null);
        }

        String description = _descriptionText.getText().toString();
        if (description.isEmpty()) {
            _descriptionText.setError(getString(R.string.app_ad_enter_description));
            valid = false;
        } else {
            _descriptionText.setError(null);
        }

        // Counts slots holding a non-blank path; at least one photo is required. Example: {null,
        // "", "/x.jpg", null, null} gives val 1 and passes.
        for(int i=0;i<_imgPaths.length;i++)
        {
            if(_imgPaths[i] != null)
                if(_imgPaths[i].trim().length() != 0)
                    val ++;
        }
        if(val == 0)
        {
            _inputAddPhotolbl.setError(getString(R.string.app_choose_photo));
            valid = false;
        }
        else{
            _inputAddPhotolbl.setError(null);
        }

        if (!valid) {
            Snackbar.make(_snackView, getString(R.string.app_fill_data), Snackbar.LENGTH_SHORT).show();
        }

        return valid;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Spinner entries are display strings. The selected string s is mapped back to an id
        // through the database helper and stored in gv.
        String s=parent.getItemAtPosition(pos).toString();

        switch (parent.getId()){
            case R.id.input_category:
                gv.setAdcategoryid(dbOpenHelper.getCategoryId(s));
                // The subcategory list is rebuilt for every category selection, so its choices
                // follow the category just picked.
                loadLists(_inputSubcategory, "subcategory");
                break;
            case R.id.input_subcategory:
                // Subcategory names are resolved within the category id stored in gv, so this
                // relies on a category having been selected first.
                gv.setAdsubcategoryid(dbOpenHelper.getSubCategoryId(gv.getAdcategoryid(), s));
                break;
            case R.id.input_add_type:
                    gv.setAdtype(dbOpenHelper.getListId("elontype", s));
                break;
            case R.id.input_add_unit:
                gv.setAdunit(dbOpenHelper.getListId("unit", s));
                break;
            case R.id.input_add_box:
                gv.setAdbox(dbOpenHelper.getListId("package", s));
                break;
            case R.id.input_orientation:
                gv.setAdorientation(dbOpenHelper.getListId("orientation", s));
                break;
            case R.id.input_delivery:
                gv.setAddelivery(dbOpenHelper.getListId("delivery", s));
                break;
            case R.id.input_add_currency:
                gv.setAdcurrency(dbOpenHelper.getListId("currency", s));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Toolbar setup
     */
    private void setupToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // Layouts without the tool_bar view keep the default action bar, and the steps below are
        // skipped.
        if (toolbar == null) {
            // Not using the included layout because we don't want a
            // Toolbar
            return;
        }

        setSupportActionBar(toolbar);

        // Show menu icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A close icon replaces the up arrow; onSupportNavigateUp finishes the activity.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
        getSupportActionBar().setTitle(getString(R.string.app_add_anoncement));
    }

    /**
     * Remove image
     */
    private void removeImage(ImageButton button, ImageView imageView) {
        // Restoring the add_photo background marks the slot as empty again for the check in
        // onClick.
        button.setBackgroundResource(R.drawable.add_photo);
        // CIV was set by the click that led here, so this clears the matching slot. It stores ""
        // rather than null, and both are treated alike downstream.
        _imgPaths[CIV - 1] = "";
        imageView.setImageResource(0);
        imageView.destroyDrawingCache();
    }

    /**
     * Ask whether to take the photo with the camera or pick it from the gallery
     */
    private void selectImage() {
        // The listener matches choices back by their text, so the three labels must differ.
        final CharSequence[] items = {getString(R.string.app_camera), getString(R.string.app_gallery),
                getString(R.string.app_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dark_Dialog);
        builder.setTitle(getString(R.string.app_choose_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.app_camera))) {
                    cameraIntent();
                } else if (items[item].equals(getString(R.string.app_gallery))) {
                    galleryIntent();
                } else if (items[item].equals(getString(R.string.app_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        // Without camera permission the method returns with no message, and nothing here requests
        // the permission.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity guards against devices with no camera app, where starting the intent
        // would throw.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // If the file cannot be created, the IOException is swallowed and photoFile stays
            // null, so the camera simply does not start.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera save the full image to photoFile. That is why
                // onCaptureImageResult reads mCurrentPhotoPath rather than the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.app_choose_photo)), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed pickers are ignored, so the slot keeps its previous state.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }

    }


    private void onSelectFromGalleryResult(Intent data) {
        // bm stays null if data is null or the bitmap cannot be read.
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is resolved separately from the bitmap because uploadImage later reads the file
        // again by path. The helper used depends on the API level.
        String realPath;
        // SDK < API11
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            realPath = RealPathUtil.getRealPathFromURI_BelowAPI11(AddanouncementActivity.this, data.getData());
            // SDK >= 11 && SDK < 19
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            realPath = RealPathUtil.getRealPathFromURI_API11to18(AddanouncementActivity.this, data.getData());
            // SDK >= 19 (Android 4.4)
        else
            realPath = RealPathUtil.getRealPathFromURI_API19(AddanouncementActivity.this, data.getData());
        set_image_to_view(bm, realPath);
    }

    private void set_image_to_view(Bitmap bm, String realPath) {
        // extractThumbnail scales and center-crops to exactly _thumbX by _thumbY.
        Bitmap bm2 = ThumbnailUtils.extractThumbnail(bm, _thumbX, _thumbY);
        ImageView imageView_CIV = null;
        ImageButton imageButton_CIV = null;

        // CIV picks the view and button pair the user clicked before the picker opened.
        switch (CIV) {
            case 1:
                imageView_CIV = _image1View;
                imageButton_CIV = _button1Image;
                break;
            case 2:
                imageView_CIV = _image2View;
                imageButton_CIV = _button2Image;
                break;
            case 3:
                imageView_CIV = _image3View;
                imageButton_CIV = _button3Image;
                break;
            case 4:
                imageView_CIV = _image4View;
                imageButton_CIV = _button4Image;
                break;
            case 5:
                imageView_CIV = _image5View;
                imageButton_CIV = _button5Image;
                break;
            case 6:
                imageView_CIV = _image6View;
                imageButton_CIV = _button6Image;
                break;
        }

        imageView_CIV.setImageBitmap(bm2);
        // The cancel background marks the slot as filled for onClick's next check.
        imageButton_CIV.setBackgroundResource(R.drawable.add_photo_cancel);

        // Stores the path, not the bitmap; uploadImage decodes the file again at upload time.
        _imgPaths[CIV - 1] = realPath;
    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external pictures directory, so the photo lives with this app's files.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path of the photo taken by the camera
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = null;
        // Default options decode the file the camera wrote at full size; set_image_to_view keeps
        // only a thumbnail of it. The result Intent is not read, since the image came through
        // EXTRA_OUTPUT.
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        thumbnail = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        set_image_to_view(thumbnail, mCurrentPhotoPath);
    }

    /**
     * Encode BItmap into base64 string
     *
     * @param bmp : Bitmap
     * @return String
     */
    public String getStringImage(Bitmap bmp) {
        // Compresses to JPEG at quality 100, then Base64.DEFAULT, which puts line breaks into long
        // output. The string is sent as a form field.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Добавление нового объявления
     */
    private void confirmAd() {
        // Nothing is sent until the user confirms. The positive button then calls uploadAd, which
        // validates first, so errors show only after a yes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_add_anoncement));
        builder.setMessage(getString(R.string.app_ad_confirm));
        builder.setCancelable(true);
        builder.setPositiveButton( getString(R.string.app_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                uploadAd();
            }
        });

        builder.setNegativeButton(getString(R.string.app_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        // Dialog buttons exist only after show(), so they are recolored here; the null checks
        // cover a missing button.
        Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        if(btnPositive != null)
            btnPositive.setTextColor(getResources().getColor(R.color.primary));

        Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        if(btnNegative != null)
            btnNegative.setTextColor(getResources().getColor(R.color.primary));
    }

    /**
     * Добавление нового объявления
     */
    private void uploadAd() {
        Log.d(TAG, "send ad");

        // validate input data and send to the server
        if (!validate()) {
            return;
        }

        // The endpoint is the host string with saveAd appended directly, so the host resource must
        // end with a separator.
        String URL_SEND = getString(R.string.app_server_host) + "saveAd";

        // The dialog shown here stays up through all photo uploads; uploadImage only changes its
        // message.
        pDialog.setMessage(getString(R.string.app_ad_loading_wait) + "\n" + getString(R.string.app_ad_uploading));
        pDialog.show();

        // Creating volley request obj
        RequestQueue rq = gv.getRequestQueue();
        // The application's one RequestQueue serves each request. Success continues in
        // parseResponse. An error only dismisses the dialog and logs, leaving the form filled so it
        // can be sent again.
        StringRequest strReq = new StringRequest(Request.Method.POST, URL_SEND,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                VolleyLog.d(TAG, error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it sends the request, so the text fields and gv are
                // read then, not when the request object is built.
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserName", gv.getUserName());
                params.put("Password", gv.getPassword());
                params.put("Userid", gv.getUserID());

                // set parameters
                params.put("Title", _titleText.getText().toString());
                params.put("Description", _descriptionText.getText().toString());
                params.put("Category", gv.getAdcategoryid());
                params.put("Subcategory", gv.getAdsubcategoryid());
                params.put("Type", gv.getAdtype());
                params.put("Currency", gv.getAdcurrency());
                params.put("Orientation", gv.getAdorientation());
                params.put("Delivery", gv.getAddelivery());
                params.put("Package", gv.getAdbox());
                params.put("Unit", gv.getAdunit());
                params.put("Price", _priceText.getText().toString());

                return params;
            }
        };

        // Adding request to volley request queue
        rq.add(strReq);
    }

    private void uploadImage() {
        Log.d(TAG, "Send ad photo");

        // Host string with save_photo appended.
        String  URL_SEND = getString(R.string.app_server_host) + "save_photo";

        // Progress is _cur_ad_number times 20: with up to five paths in _imgPaths, the first photo
        // shows 20% and the fifth 100%.
        pDialog.setMessage(getString(R.string.app_ad_loading_wait) + "\n" + getString(R.string.app_ad_uploading) + "\n" + String.valueOf(_cur_ad_number*20) + "%");

        // Creating volley request obj
        RequestQueue rq = gv.getRequestQueue();
        StringRequest strReq = new StringRequest(Request.Method.POST, URL_SEND,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        parseResponsePhoto(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                VolleyLog.d(TAG, error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("UserName", gv.getUserName());
                params.put("Password", gv.getPassword());
                params.put("Userid", gv.getUserID());

                // set parameters
                params.put("Id", _id_ad);
                // Number is the 1-based count of sent photos, not the slot index. With photos only
                // in slots 0 and 3, the server gets 1 and 2.
                params.put("Number", String.valueOf(_cur_ad_number));

                // photo to string
                if(_imgPaths[_cur_ad_img] != null)
                    if(_imgPaths[_cur_ad_img].trim().length() > 0){
                        // When the slot is null, blank, or its file no longer exists, the request
                        // goes out without File and Filename.
                        File image = new File(_imgPaths[_cur_ad_img]);
                        if(image.exists()) {
                            Bitmap bm = BitmapFactory.decodeFile(image.getAbsolutePath());
                            // Center-crops to exactly 800 by 600 whatever the photo's aspect
                            // ratio, then encodes it.
                            Bitmap bm2 = ThumbnailUtils.extractThumbnail(bm, _bitmapWidth, _bitmapHeight);
                            params.put("File", getStringImage(bm2));
                            // get image name
                            String imageName = _imgPaths[_cur_ad_img];
                            // Reversing, cutting at the first "/" and reversing back yields the
                            // last path segment. "/sdcard/a.jpg" reversed is "gpj.a/dracds/", the
                            // cut gives "gpj.a", and reversing again gives "a.jpg".
                            String imageRevers = new StringBuffer(imageName).reverse().toString();  // revers
                            String imageFileName = imageRevers.substring(0, imageRevers.indexOf("/"));
                            String imageNameDone = new StringBuffer(imageFileName).reverse().toString();
                            params.put("Filename", imageNameDone);

                        }
                    }

                return params;
            }
        };

        // Adding request to volley request queue
        rq.add(strReq);

    }

    /**
     * Resize bitmap to new width, keeping the aspect ratio
     * @param realImage
     * @return
     */
    public Bitmap transformBitmap(Bitmap realImage){
        // Width is fixed at _bitmapWidth and height follows the source ratio. A 1600 by 1200 image
        // gives ratio 0.75 and comes out 800 by 600.
        int newWidth = _bitmapWidth;
        double aspectRatio = (double) realImage.getHeight() / realImage.getWidth();
        int newHeight = (int) (newWidth * aspectRatio);

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage,newWidth,newHeight,false);

        // createScaledBitmap can return the source itself, so the source is recycled only when a
        // new bitmap was made. After that, callers must not use realImage.
        if(newBitmap != realImage){
            realImage.recycle();
        }

        return newBitmap;
    }


    /** Parse JSON response of insering new ad
     *
     * @param response: response for parsing
     */
    public void parseResponse(String response) {

        // A body that is not JSON leaves json null; the parse error is printed and the dialog
        // dismissed.
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.dismiss();
        }

        if(json != null){
            try {
                // Has_result is compared as text, ignoring case, so both a JSON true and the
                // string "true" pass.
                if(json.get("Has_result").toString().equalsIgnoreCase("true")) {
                    _id_ad = json.get("Id").toString();
                    if(_id_ad.length() > 0) {
                        // Starts the photo chain at slot 0 with sequence number 1;
                        // parseResponsePhoto starts each later upload.
                        _cur_ad_img = 0; // 1st photo to send
                        _cur_ad_number = 1;
                        uploadImage();
                    }
                    else
                        pDialog.dismiss();
                }
                else {
                    // The dialog closes before the alert. The server's message is shown when
                    // non-empty; otherwise a fixed one is shown.
                    pDialog.dismiss();

                    if(json.get("message").toString().length() > 0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(json.get("message").toString());
                        builder.setTitle("Сообщение");
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if(btnPositive != null)
                            btnPositive.setTextColor(getResources().getColor(R.color.primary));
                        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if(btnNegative != null)
                            btnNegative.setTextColor(getResources().getColor(R.color.primary));
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Не предвиденная ошибка");
                        builder.setTitle("Сообщение");
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if(btnPositive != null)
                            btnPositive.setTextColor(getResources().getColor(R.color.primary));
                        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if(btnNegative != null)
                            btnNegative.setTextColor(getResources().getColor(R.color.primary));

                    }
                }
            } catch (Exception e){
                // A missing key makes json.get throw, which lands here, is logged and dismisses
                // the dialog.
                Log.d(TAG, String.valueOf(e.getMessage()));
                pDialog.dismiss();
            }
        }
    }

    /** Parse JSON response of send photo
     *
     * @param response: response for parsing
     */
    public void parseResponsePhoto(String response) {

        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.dismiss();
        }

        if(json != null){
            try {
                if(json.get("Has_result").toString().equalsIgnoreCase("true")) {
                    // Moves to the next slot after a successful upload. Empty slots are skipped by
                    // calling this method again with the same response, which advances once more.
                    // With paths {"a", null, "", "b", null}: after "a" the index goes 1, 2, 3 and
                    // "b" is sent as number 2. After "b" it goes 4, then 5, which equals the
                    // length and ends the chain.
                    _cur_ad_img ++;
                    if(_cur_ad_img < _imgPaths.length) {
                        // not all photos selected
                        if(_imgPaths[_cur_ad_img] != null) {
                            if (_imgPaths[_cur_ad_img].trim().length() > 0) {
                                // The sequence number rises only for slots that are actually sent.
                                _cur_ad_number++;
                                uploadImage();
                            }
                            else
                                parseResponsePhoto(response);
                        }
                        else
                            parseResponsePhoto(response);
                    }
                    else // all photos sent
                        show_main_activity();
                }
                else {
                    // A failed photo stops the chain: later photos are not sent, and the activity
                    // stays open showing a Toast.
                    pDialog.dismiss();

                    if(json.get("message").toString().length() > 0){
                        Toast.makeText(this, json.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(this, "other error", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e){
                Log.d(TAG, String.valueOf(e.getMessage()));
                pDialog.dismiss();
            }
        }
    }

    private void show_main_activity() {
        pDialog.dismiss();

        // The caller gets RESULT_OK with an empty "ad" extra, and finish closes this form.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ad", "");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Load all categories to the categories Spinner
     * Заполнение категорий, типов канала выгрузки и проч. в spinner
     */
    private void loadLists(Spinner lists, String listName) {

        List<String> list = new ArrayList<String>();
        // Unit, package, orientation and delivery lists get a leading empty entry, so their
        // spinners start blank. Category, type, currency and subcategory start at their first
        // database entry.
        boolean addnull = false;

        if(listName.equalsIgnoreCase("unit") || listName.equalsIgnoreCase("package") || listName.equalsIgnoreCase("orientation") || listName.equalsIgnoreCase("delivery")) {
            addnull = true;
            list.add("");
        }

        // With the blank entry, the database list is appended after it; otherwise the returned
        // list is used as the adapter's list directly.
        if(addnull)
            list.addAll(dbOpenHelper.getList(listName));
        else
            list = dbOpenHelper.getList(listName);

        // Creating adapter for Spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        lists.setAdapter(dataAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The screen is closed here directly; returning false does not change that.
        this.finish();
        return false;
    }
}
