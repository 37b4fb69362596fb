/*
 * Binds the activity's view fields to the views in its layout, for ButterKnife.inject to call.
 * Each field is found by resource id with findRequiredView, which fails with the quoted field
 * description when the view is absent. castView then casts it to the field's declared type. reset
 * sets the same fields back to null. The ids here must match the layout set in onCreate and the
 * ids that onClick and onItemSelected switch on.
 */
package etrade.agroinform.tj.etrade;

import android.view.View;

import butterknife.ButterKnife;

public class AddanouncementActivity$$ViewInjector<T extends etrade.agroinform.tj.etrade.AddanouncementActivity> implements ButterKnife.Injector<T> {
  /**
   * source is what the views are searched in; for the call in onCreate it is the activity itself.
   * A single missing id stops the whole injection with an error naming the field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // One View variable is reused for every lookup; each result is cast and stored in its target
    // field right away.
    View view;
    view = finder.findRequiredView(source, R.id.input_add_anouncement_title, "field '_titleText'");
    target._titleText = finder.castView(view, R.id.input_add_anouncement_title, "field '_titleText'");
    view = finder.findRequiredView(source, R.id.input_description, "field '_descriptionText'");
    target._descriptionText = finder.castView(view, R.id.input_description, "field '_descriptionText'");
    view = finder.findRequiredView(source, R.id.input_price, "field '_priceText'");
    target._priceText = finder.castView(view, R.id.input_price, "field '_priceText'");
    view = finder.findRequiredView(source, R.id.btn_add_anouncement, "field '_sendButton'");
    target._sendButton = finder.castView(view, R.id.btn_add_anouncement, "field '_sendButton'");
    view = finder.findRequiredView(source, R.id.input_category, "field '_inputCategory'");
    target._inputCategory = finder.castView(view, R.id.input_category, "field '_inputCategory'");
    view = finder.findRequiredView(source, R.id.input_subcategory, "field '_inputSubcategory'");
    target._inputSubcategory = finder.castView(view, R.id.input_subcategory, "field '_inputSubcategory'");
    view = finder.findRequiredView(source, R.id.input_add_type, "field '_inputAddtype'");
    target._inputAddtype = finder.castView(view, R.id.input_add_type, "field '_inputAddtype'");
    view = finder.findRequiredView(source, R.id.input_add_unit, "field '_inputAddunit'");
    target._inputAddunit = finder.castView(view, R.id.input_add_unit, "field '_inputAddunit'");
    view = finder.findRequiredView(source, R.id.input_add_box, "field '_inputAddbox'");
    target._inputAddbox = finder.castView(view, R.id.input_add_box, "field '_inputAddbox'");
    view = finder.findRequiredView(source, R.id.input_orientation, "field '_inputOrientation'");
    target._inputOrientation = finder.castView(view, R.id.input_orientation, "field '_inputOrientation'");
    view = finder.findRequiredView(source, R.id.input_delivery, "field '_inputDelivery'");
    target._inputDelivery = finder.castView(view, R.id.input_delivery, "field '_inputDelivery'");
    view = finder.findRequiredView(source, R.id.input_add_currency, "field '_inputCurrency'");
    target._inputCurrency = finder.castView(view, R.id.input_add_currency, "field '_inputCurrency'");
    // The price-by-agreement view is cast to AppCompatCheckBox, so a layout view of another type
    // makes castView fail.
    view = finder.findRequiredView(source, R.id.input_price_dogovornaya, "field '_inputPriceContract'");
    target._inputPriceContract = finder.castView(view, R.id.input_price_dogovornaya, "field '_inputPriceContract'");
    view = finder.findRequiredView(source, R.id.input_add_photo_lbl, "field '_inputAddPhotolbl'");
    target._inputAddPhotolbl = finder.castView(view, R.id.input_add_photo_lbl, "field '_inputAddPhotolbl'");
    // The six image views and six buttons are bound in pairs with matching numbers, which onClick
    // and set_image_to_view rely on when they pick a slot.
    view = finder.findRequiredView(source, R.id.img1, "field '_image1View'");
    target._image1View = finder.castView(view, R.id.img1, "field '_image1View'");
    view = finder.findRequiredView(source, R.id.img2, "field '_image2View'");
    target._image2View = finder.castView(view, R.id.img2, "field '_image2View'");
    view = finder.findRequiredView(source, R.id.img3, "field '_image3View'");
    target._image3View = finder.castView(view, R.id.img3, "field '_image3View'");
    view = finder.findRequiredView(source, R.id.img4, "field '_image4View'");
    target._image4View = finder.castView(view, R.id.img4, "field '_image4View'");
    view = finder.findRequiredView(source, R.id.img5, "field '_image5View'");
    target._image5View = finder.castView(view, R.id.img5, "field '_image5View'");
    view = finder.findRequiredView(source, R.id.img6, "field '_image6View'");
    target._image6View = finder.castView(view, R.id.img6, "field '_image6View'");
    view = finder.findRequiredView(source, R.id.add_photo1, "field '_button1Image'");
    target._button1Image = finder.castView(view, R.id.add_photo1, "field '_button1Image'");
    view = finder.findRequiredView(source, R.id.add_photo2, "field '_button2Image'");
    target._button2Image = finder.castView(view, R.id.add_photo2, "field '_button2Image'");
    view = finder.findRequiredView(source, R.id.add_photo3, "field '_button3Image'");
    target._button3Image = finder.castView(view, R.id.add_photo3, "field '_button3Image'");
    view = finder.findRequiredView(source, R.id.add_photo4, "field '_button4Image'");
    target._button4Image = finder.castView(view, R.id.add_photo4, "field '_button4Image'");
    view = finder.findRequiredView(source, R.id.add_photo5, "field '_button5Image'");
    target._button5Image = finder.castView(view, R.id.add_photo5, "field '_button5Image'");
    view = finder.findRequiredView(source, R.id.add_photo6, "field '_button6Image'");
    target._button6Image = finder.castView(view, R.id.add_photo6, "field '_button6Image'");
    // Container for the Snackbar that validate shows when the form has errors.
    view = finder.findRequiredView(source, R.id.snack_view_register, "field '_snackView'");
    target._snackView = finder.castView(view, R.id.snack_view_register, "field '_snackView'");
  }

  /**
   * Clears every field that inject set, so the target holds no view references afterwards; any
   * later use of those fields finds null.
   */
  @Override public void reset(T target) {
    target._titleText = null;
    target._descriptionText = null;
    target._priceText = null;
    target._sendButton = null;
    target._inputCategory = null;
    target._inputSubcategory = null;
    target._inputAddtype = null;
    target._inputAddunit = null;
    target._inputAddbox = null;
    target._inputOrientation = null;
    target._inputDelivery = null;
    target._inputCurrency = null;
    target._inputPriceContract = null;
    target._inputAddPhotolbl = null;
    target._image1View = null;
    target._image2View = null;
    target._image3View = null;
    target._image4View = null;
    target._image5View = null;
    target._image6View = null;
    target._button1Image = null;
    target._button2Image = null;
    target._button3Image = null;
    target._button4Image = null;
    target._button5Image = null;
    target._button6Image = null;
    target._snackView = null;
  }
}
