/*
 * Fills a shop RecyclerView from a list of SKU strings, one row per SKU. getItemViewType sorts the
 * three extra SKUs (video, Facebook like, Facebook share) into extra rows and every other SKU into
 * coin rows. onCreateViewHolder inflates the matching layout and routes row taps to the
 * ShopItemSelectedListener. onBindViewHolder then maps each SKU to an icon and coin amount,
 * reading prices from the Inventory. The type switch and the bind switch must stay in step,
 * because binding casts the holder to the class created for that type.
 */
package com.galvivik.scratchlogo.shop;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.lib.utils.UtilsShop;
import com.galvivik.lib.vending.Inventory;
import com.galvivik.scratchthat.logoquiz.R;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;

import java.util.ArrayList;

public class RVShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any type
     * other than NORMAL gets an extras row.
     */
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_EXTRA = 1;

    /**
     * The caller's list itself, not a copy; its order is the row order and its size is the item
     * count.
     */
    private ArrayList<String> skus;

    /**
     * May be null; bindCoins then shows an empty price instead of reading SKU details.
     */
    private Inventory inventory;
    private ShopItemSelectedListener shopItemSelectedListener;
    private FragmentActivity fragmentActivity;

    public RVShopAdapter(Activity activity, ArrayList<String> skus, Inventory inventory, ShopItemSelectedListener shopItemSelectedListener) {
        this.skus = skus;
        this.inventory = inventory;
        this.shopItemSelectedListener = shopItemSelectedListener;
        // The cast throws ClassCastException if the given Activity is not a FragmentActivity.
        fragmentActivity = (FragmentActivity) activity;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: coins_2017_VIDEO gives ITEM_TYPE_EXTRA, while coins_2017_50 or an unknown SKU
        // gives ITEM_TYPE_NORMAL.
        String sku = skus.get(position);
        switch (sku) {
            case "coins_2017_VIDEO":
            case "coins_2017_FB_like":
            case "coins_2017_FB_share":
                return ITEM_TYPE_EXTRA;
            default:
                return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Coin rows get their listener through the constructor and report taps with a null share
        // button.
        if (viewType == ITEM_TYPE_NORMAL) {//COMMON

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_coins, parent, false);


            return new ViewHolderCoins(v, new ViewHolderCoins.ClickRecyclerListener() {
                @Override
                public void onClick(View v, String sku) {

                    shopItemSelectedListener.onShopItemSelected(sku, null);
                }
            });

        }

        //EXTRAS
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_extras, parent, false);

        // Declared final so the anonymous listener can read vh.shareButton; the listener is set
        // after construction because it needs vh itself.
        final ViewHolderExtras vh = new ViewHolderExtras(v);

        vh.setListener(new ViewHolderExtras.ClickRecyclerListener() {
            @Override
            public void onClick(View v, String sku) {
                // Extra rows hand their ShareButton to the listener so it can act on the share
                // widget of the tapped row.
                shopItemSelectedListener.onShopItemSelected(sku, vh.shareButton);
            }
        });
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String sku = skus.get(position);

        // Each case picks the icon and displayed coin amount; the cast must match the holder
        // chosen in getItemViewType, so the three extra SKUs go to bindExtras and all others,
        // unknown ones included via default, to bindCoins.
        switch (sku) {
            case "coins_2017_20":
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_0, 20, sku);
                break;

            case "coins_2017_50":
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_1, 50, sku);
                break;

            case "coins_2017_150":
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_2, 150, sku);
                break;

            case "coins_2017_450":
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_3, 450, sku);
                break;

            case "coins_2017_1400":
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_4, 1000, sku);
                break;

            case "coins_2017_3500":
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_4, 3000, sku);
                break;

            case "coins_2017_9000":
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_5, 9000, sku);
                break;

            case "coins_2017_VIDEO":
                // The video row shows a play icon and 10; the two Facebook rows pass a null icon,
                // which bindExtras hides, and show 5.
                bindExtras((ViewHolderExtras) holder, R.drawable.play_button, 10, sku);
                break;
            case "coins_2017_FB_like":
                bindExtras((ViewHolderExtras) holder, null, 5, sku);
                break;
            case "coins_2017_FB_share":
                bindExtras((ViewHolderExtras) holder, null, 5, sku);
                break;
            default:
                bindCoins((ViewHolderCoins) holder, R.drawable.coins_0, 20, sku);
                break;

        }


    }

    private void bindCoins(ViewHolderCoins holder, int Resource, int points, String sku) {
        holder.imgCoins.setImageResource(Resource);
        // The SKU stored for clicks is re-read from the list at the holder's adapter position, not
        // taken from the sku argument.
        holder.sku = skus.get(holder.getAdapterPosition());
        holder.txtCoins.setText(String.valueOf(points));

        // Price falls back to an empty string when there is no inventory, no details for this SKU,
        // or a null price, so a recycled row never keeps an old price.
        if (inventory == null || !inventory.hasDetails(sku) ||  inventory.getSkuDetails(sku).getPrice() == null) {
            holder.txtPriceCoins.setText("");
        } else {
            holder.txtPriceCoins.setText(inventory.getSkuDetails(sku).getPrice());
        }
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the badge state of an earlier row.
        if (UtilsShop.isInSale(sku)) {
            holder.imgSale.setVisibility(View.VISIBLE);
        } else {
            holder.imgSale.setVisibility(View.GONE);
        }
    }

    private void bindExtras(ViewHolderExtras holder, Integer Resource, int points, String sku) {

        // A boxed Integer lets callers pass null to hide the icon.
        if (Resource != null) {
            holder.imgCoins.setVisibility(View.VISIBLE);
            holder.imgCoins.setImageResource(Resource);
        } else {
            holder.imgCoins.setVisibility(View.GONE);
        }

        holder.sku = skus.get(holder.getAdapterPosition());

        holder.txtCoins.setText(String.valueOf(points));

        // Each view toggled below is set visible or gone on both paths, since a recycled holder
        // may carry another extra row's state; for each extra SKU just its own widgets end
        // visible.
        if (sku.equals("coins_2017_VIDEO")) {
            holder.txtRowMoreCoins.setVisibility(View.VISIBLE);
            holder.txtExtra.setVisibility(View.VISIBLE);
            holder.txtExtra.setText(fragmentActivity.getResources().getString(R.string.watch_video));
        } else {
            holder.txtExtra.setVisibility(View.GONE);
            holder.txtRowMoreCoins.setVisibility(View.GONE);
        }

        if (sku.equals("coins_2017_FB_share")) {
            holder.shareButton.setVisibility(View.VISIBLE);
        } else {
            holder.shareButton.setVisibility(View.GONE);
        }

        if (sku.equals("coins_2017_FB_like")) {
            holder.likeView.setVisibility(View.VISIBLE);
        } else {
            holder.likeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    /**
     * shareButton is the tapped row's ShareButton for extra rows and null for coin rows.
     */
    public interface ShopItemSelectedListener {
        void onShopItemSelected(String sku, ShareButton shareButton);
    }


    /**
     * Holder for a coin pack row; the whole row is the click target and reports the sku last
     * written by bindCoins.
     */
    public static class ViewHolderCoins extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtPriceCoins, txtCoins;
        public ImageView imgCoins;
        public ImageView imgSale;
        public String sku;

        public ClickRecyclerListener clickRecyclerListener;

        public ViewHolderCoins(View itemView, ClickRecyclerListener clickRecyclerListener) {
            super(itemView);
            this.clickRecyclerListener = clickRecyclerListener;
            imgCoins = (ImageView) itemView.findViewById(R.id.imgRowCoins);
            txtCoins = (TextView) itemView.findViewById(R.id.txtRowCoins);
            txtPriceCoins = (TextView) itemView.findViewById(R.id.txtRowPriceCoins);
            imgSale = (ImageView) itemView.findViewById(R.id.imgRowSale);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            clickRecyclerListener.onClick(v, sku);
        }

        private interface ClickRecyclerListener {
            void onClick(View v, String sku);
        }
    }

    /**
     * Holder for a video or Facebook row; unlike ViewHolderCoins its listener is set after
     * construction, and setListener must run before any tap or onClick has no listener to call.
     */
    public static class ViewHolderExtras extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtCoins;
        public TextView txtExtra;
        public TextView txtRowMoreCoins;
        public ImageView imgCoins;
        public String sku;
        public ClickRecyclerListener clickRecyclerListener;
        public ShareButton shareButton;
        public Button likeView;

        /**
         * This field initializer runs after super(itemView) has stored itemView, so the context is
         * available to the constructor body below.
         */
        Context context=itemView.getContext();

        public ViewHolderExtras(View itemView) {
            super(itemView);

            imgCoins = (ImageView) itemView.findViewById(R.id.imgRowCoins);
            txtCoins = (TextView) itemView.findViewById(R.id.txtRowCoins);
            txtExtra = (TextView) itemView.findViewById(R.id.txtRowExtra);

            txtRowMoreCoins = (TextView) itemView.findViewById(R.id.txtRowMoreCoins);


            likeView = (Button)itemView.findViewById(R.id.like_view);
            shareButton = (ShareButton)itemView.findViewById(R.id.share_view);

            // The share content points at the app's store page, built from the package name, with
            // a quote from the library's strings and a fixed hashtag.
            ShareLinkContent content =
                    new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                            .setQuote(context.getString(com.galvivik.lib.R.string.share_text_fb))
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag("#ExampleStudioGamesAndApps")
                                    .build())
                            .build();
            shareButton.setShareContent(content);
            // The SDK makes its button clickable again; a tap on it goes to the row, which credits
            // and shares through performClick.
            shareButton.setClickable(false);

             itemView.setOnClickListener(this);
        }

        public void setListener(ClickRecyclerListener clickRecyclerListener) {
            this.clickRecyclerListener = clickRecyclerListener;
        }

        @Override
        public void onClick(View v) {
            // Reports the sku written by bindExtras for this holder's current row.
            clickRecyclerListener.onClick(v, sku);
        }

        private interface ClickRecyclerListener {
            void onClick(View v, String sku);
        }

    }


}
