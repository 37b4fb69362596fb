/*
 * Binds AddetailsActivity's widget fields to the views in its layout and clears them again. inject
 * looks up each id in source through the ButterKnife finder, checks it against the field's type
 * and assigns it. reset sets every field back to null. AddetailsActivity reaches this class
 * through ButterKnife.inject in onCreate, so its fields are usable only after that call.
 */
package etrade.agroinform.tj.etrade;

import butterknife.ButterKnife;

public class AddetailsActivity$$ViewInjector<T extends AddetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Every assignment repeats the same steps. findRequiredView fails when the id is absent from the
   * inflated layout, and castView checks that the view matches the field's type. The quoted field
   * name appears in the error message when either step fails, which points to the field whose id
   * or type no longer matches.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The sixteen text fields map to the txtAdDetail ids; parseData writes into all of them, and
    // the title is read back for the gallery header.
    target._txtAdCategory = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailCategory, "field '_txtAdCategory'"), R.id.txtAdDetailCategory, "field '_txtAdCategory'");
    target._txtAdSubcategory = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailSubcategory, "field '_txtAdSubcategory'"), R.id.txtAdDetailSubcategory, "field '_txtAdSubcategory'");
    target._txtAdTitle = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailTitle, "field '_txtAdTitle'"), R.id.txtAdDetailTitle, "field '_txtAdTitle'");
    target._txtAdDescription = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailDescription, "field '_txtAdDescription'"), R.id.txtAdDetailDescription, "field '_txtAdDescription'");
    target._txtAdType = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailType, "field '_txtAdType'"), R.id.txtAdDetailType, "field '_txtAdType'");
    target._txtAdId = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailId, "field '_txtAdId'"), R.id.txtAdDetailId, "field '_txtAdId'");
    target._txtAdCountry = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailCountry, "field '_txtAdCountry'"), R.id.txtAdDetailCountry, "field '_txtAdCountry'");
    target._txtAdCity = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailCity, "field '_txtAdCity'"), R.id.txtAdDetailCity, "field '_txtAdCity'");
    target._txtAdDate = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailDate, "field '_txtAdDate'"), R.id.txtAdDetailDate, "field '_txtAdDate'");
    target._txtAdUser = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailUser, "field '_txtAdUser'"), R.id.txtAdDetailUser, "field '_txtAdUser'");
    target._txtAdPrice = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailPrice, "field '_txtAdPrice'"), R.id.txtAdDetailPrice, "field '_txtAdPrice'");
    target._txtAdDelivery = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailDelivery, "field '_txtAdDelivery'"), R.id.txtAdDetailDelivery, "field '_txtAdDelivery'");
    target._txtAdOrientation = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailOrientation, "field '_txtAdOrientation'"), R.id.txtAdDetailOrientation, "field '_txtAdOrientation'");
    target._txtAdUnit = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailUnit, "field '_txtAdUnit'"), R.id.txtAdDetailUnit, "field '_txtAdUnit'");
    target._txtAdPackage = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailPackage, "field '_txtAdPackage'"), R.id.txtAdDetailPackage, "field '_txtAdPackage'");
    target._txtAdViews = finder.castView(finder.findRequiredView(source, R.id.txtAdDetailViews, "field '_txtAdViews'"), R.id.txtAdDetailViews, "field '_txtAdViews'");
    // The header photo: get_image loads the first image into it, and tapping it opens the gallery.
    target._imgAdDetailView = finder.castView(finder.findRequiredView(source, R.id.imageViewAdDetail, "field '_imgAdDetailView'"), R.id.imageViewAdDetail, "field '_imgAdDetailView'");
    // The floating menu and its call, email and share buttons; parseData hides call or email when
    // the ad has no phone or email.
    target._btnFabmenu = finder.castView(finder.findRequiredView(source, R.id.fab_main, "field '_btnFabmenu'"), R.id.fab_main, "field '_btnFabmenu'");
    target._btnAdCall = finder.castView(finder.findRequiredView(source, R.id.fab_main_call, "field '_btnAdCall'"), R.id.fab_main_call, "field '_btnAdCall'");
    target._btnAdEmail = finder.castView(finder.findRequiredView(source, R.id.fab_main_email, "field '_btnAdEmail'"), R.id.fab_main_email, "field '_btnAdEmail'");
    target._btnAdShare = finder.castView(finder.findRequiredView(source, R.id.fab_main_share, "field '_btnAdShare'"), R.id.fab_main_share, "field '_btnAdShare'");
    // The loupe button opens the gallery, like tapping the header image.
    target._btnLoupe = finder.castView(finder.findRequiredView(source, R.id.btn_loupe, "field '_btnLoupe'"), R.id.btn_loupe, "field '_btnLoupe'");
  }

  /**
   * Clears all twenty-two references so the activity no longer holds its views; any later access
   * to these fields finds null.
   */
  @Override public void reset(T target) {
    target._txtAdCategory = null;
    target._txtAdSubcategory = null;
    target._txtAdTitle = null;
    target._txtAdDescription = null;
    target._txtAdType = null;
    target._txtAdId = null;
    target._txtAdCountry = null;
    target._txtAdCity = null;
    target._txtAdDate = null;
    target._txtAdUser = null;
    target._txtAdPrice = null;
    target._txtAdDelivery = null;
    target._txtAdOrientation = null;
    target._txtAdUnit = null;
    target._txtAdPackage = null;
    target._txtAdViews = null;
    target._imgAdDetailView = null;
    target._btnFabmenu = null;
    target._btnAdCall = null;
    target._btnAdEmail = null;
    target._btnAdShare = null;
    target._btnLoupe = null;
  }
}
