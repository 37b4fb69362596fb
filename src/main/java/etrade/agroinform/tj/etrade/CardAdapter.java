/*
 * Shows a list of ads as RecyclerView rows, where each null entry becomes a loading row with a
 * spinning progress bar and each non-null entry becomes an ad card. Binding a card starts its
 * photo load through the Volley ImageLoader held by the ImageVolleyRequest singleton and fills the
 * text fields from the ad. Tapping a card stores the id text shown on it in the GlobalClass
 * application object and then opens AddetailsActivity. Touching a card tints its background until
 * the finger lifts or the gesture is cancelled.
 */
package etrade.agroinform.tj.etrade;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list object itself, not a copy, so entries the caller adds or removes (such as
     * a null loading placeholder) are what getItemCount and getItemViewType see after the adapter
     * is notified.
     */
    List<Ads> Ads;

    private Context
            context;
    /**
     * Assigned only when a card with no drawable is bound, and reused by later binds through
     * setImageUrl.
     */
    private ImageLoader imageLoader;

    public CardAdapter(List<Ads> _ads ,Context _context) {
        this.Ads = _ads;
        this.context = _context;
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks the loading row and yields 0, and any ad yields 1; onCreateViewHolder
        // picks the layout from this value.
        return Ads.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 gives a card holder and any other value gives a ProgressViewHolder, so the two
        // types map to the two layouts.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adz_list2, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
        else
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_progressbar_item, parent, false);
            ProgressViewHolder vh = new ProgressViewHolder(v);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class decides the branch here, so a card holder is never bound to a null
        // entry and the cast below cannot fail for cards.
        if(holder instanceof ViewHolder) {

            Ads _ad = Ads.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // A recycled holder drops the request it made for its previous ad
            if (viewHolder.photoRequest != null) viewHolder.photoRequest.cancelRequest();
            // The explicit load runs only while the image view is empty; once a drawable is set,
            // later binds of this holder go straight to setImageUrl.
            if(viewHolder.imageView.getDrawable() == null) {
                ImageVolleyRequest AdPhoto = ImageVolleyRequest.getInstance(context);
                imageLoader = AdPhoto.getImageLoader();

                // The listener shows the launcher icon while loading and the alert icon on error,
                // and the returned container is kept so the next bind can cancel it.
                viewHolder.photoRequest = imageLoader.get(_ad.getImageUrl(),
                        ImageLoader.getImageListener(viewHolder.imageView,
                                R.mipmap.ic_launcher,
                                android.R.drawable.ic_dialog_alert));

            }
            // The NetworkImageView also fetches by URL through the same loader, so it shows the
            // current ad's photo even when the block above was skipped.
            viewHolder.imageView.setImageUrl(_ad.getImageUrl(), imageLoader);

            // Category and subcategory are joined with a colon, so "Fruit" and "Apples" show as
            // "Fruit: Apples".
            viewHolder.txtCategory.setText(_ad.getCategory() + ": " + _ad.getSubcategory());
            // onClick reads this field back to decide which ad's details to open.
            viewHolder.txtId.setText(_ad.getId());
            viewHolder.txtTitle.setText(_ad.getTitle());
            viewHolder.txtCity.setText(_ad.getCity());
            viewHolder.txtDate.setText(_ad.getDate());
            viewHolder.txtPrice.setText(_ad.getPrice());

        }
        else
        {
            ProgressViewHolder pholder = (ProgressViewHolder) holder;
            // A loading row has no data and only needs its progress bar set to indeterminate.
            pholder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {

        return Ads.size();
    }

    /**
     * Holds one ad card's views and handles both its click and its touch feedback.
     */
    class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener, View.OnTouchListener{

        public TextView txtTitle;
        public NetworkImageView imageView;
        public TextView txtCategory;
        public TextView txtId;
        public TextView txtCity;
        public TextView txtPrice;
        public TextView txtDate;
        /**
         * Set in onBindViewHolder and cancelled at the start of the next bind of this holder.
         */
        ImageLoader.ImageContainer photoRequest;

        public ViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            view.setOnTouchListener(this);

            imageView = (NetworkImageView) view.findViewById(R.id.imageViewAdz);
            txtCategory = (TextView) view.findViewById(R.id.txtAdCategory);
            txtId = (TextView) view.findViewById(R.id.txtAdId);
            txtTitle = (TextView) view.findViewById(R.id.txtAdTitle);
            txtCity= (TextView) view.findViewById(R.id.txtAdCity);
            txtDate = (TextView) view.findViewById(R.id.txtAdDate);
            txtPrice = (TextView) view.findViewById(R.id.txtAdPrice);
        }

        @Override
        public void onClick(View v) {

            // The id is passed through the shared application object rather than as an intent
            // extra.
            final GlobalClass globalVariable = (GlobalClass) context.getApplicationContext();
            globalVariable.setAdDetailsURL(txtId.getText().toString());
            Intent intent = new Intent(context.getApplicationContext(), AddetailsActivity.class);
            context.startActivity(intent);
        }

        // Touch effect on cardView
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN and MOVE apply the colour filter, while UP and CANCEL remove it, so a cancelled
            // scroll does not leave the card tinted.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    v.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.call_email), PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                    break;
                }
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view still handles it and
            // onClick still fires.
            return false;
        }
    }
    /**
     * Holder for the loading row, which is bound to a null list entry.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
