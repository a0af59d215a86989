/*
 * Backs a RecyclerView grid of habit tiles and, when a remote config flag is set, one extra card
 * built from another layout. The constructor copies the habits into the row list, inserts a plain
 * Object as the extra card's row, and keeps the habit list in a static field. Each habit tile
 * finds its index in that static list when it is bound. Its tap handler turns the index into a
 * screen launch, a store page, or an interstitial followed by a launch. A static tap counter is
 * shared by every tile of every instance.
 */
package com.torvivan.tamilgoodhabits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.tamilgoodhabits.analytics.AdEventTracker;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;

import java.util.ArrayList;
import java.util.List;

public class HabitGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order: every HabitItem plus at most one plain Object for the extra card; the
     * two kinds are told apart with instanceof.
     */
    private final ArrayList<Object> rowItems =new ArrayList<>();
    /**
     * Static, so every instance and holder shares it, and a newer adapter replaces the list that
     * tiles use to find their index.
     */
    private static List<HabitItem> habits;
    /**
     * Counts taps across all tiles and is reset to zero only inside the third-tap branch of the
     * click handler.
     */
    private static int clickCount=0;
    private final FirebaseRemoteConfig remoteConfig;
    public HabitGridAdapter(FirebaseRemoteConfig remoteConfig, ArrayList<HabitItem> rowItems) {
        this.remoteConfig = remoteConfig;
        this.rowItems.addAll(rowItems);
        this.habits=rowItems;
        // placeholder row for the game card, placed near the middle of the grid
        if (this.remoteConfig.getBoolean("show_gamezop_cards_TamilGoodHabbits1")) {
            // With 8 habits the card goes to position (8 / 2) - 1 = 3, so habits 0 to 2 come
            // before it. With 0 or 1 habits the index is -1 and ArrayList.add throws
            // IndexOutOfBoundsException.
            this.rowItems.add((rowItems.size() / 2) - 1 ,new Object());
        }
    }
    @Override
    public int getItemCount() { return this.rowItems.size(); }

    @Override
    public int getItemViewType(final int position) {
        // The flag must read the same here as in the constructor: when it is off every row gets
        // type 0, so a placeholder row would reach the HabitItem cast in onBindViewHolder.
        if (this.remoteConfig.getBoolean("show_gamezop_cards_TamilGoodHabbits1")) {
            return this.rowItems.get(position) instanceof HabitItem ? 0 : 1;
        }
        return 0;
    }


    static class AdViewHolder extends RecyclerView.ViewHolder {
        private final MaterialCardView cardView;
        private final TextView adBanner;
        public AdViewHolder(@NonNull final View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.cardView);
            adBanner=itemView.findViewById(R.id.ad_banner);
        }
    }

    @SuppressLint("SetTextI18n")
    static class HabitViewHolder extends RecyclerView.ViewHolder {
        private final TextView gridText;
        private final ImageView gridImage;
        private final Context context;

        @SuppressLint("ResourceAsColor")
        public HabitViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            gridText = itemView.findViewById(R.id.grid_text);
            gridImage = itemView.findViewById(R.id.grid_image);
        }


        @SuppressLint("ResourceAsColor")
        public void bind(HabitItem item) {
            // Index in the original habit list, not the adapter position, so the inserted card
            // does not shift it. With 8 habits, the tile at adapter position 4 gets index 3 and
            // opens Atoutdoor. indexOf relies on equals and gives -1 for an item not in the list.
            final int index = habits.indexOf(item);

            Glide.with(itemView).load(item.getIconId()).into(gridImage);

            gridText.setText(item.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    // the eighth tile opens the publisher page in the store
                    if(index==7){
                        final Intent builder = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher"));
                        context.startActivity(builder);
                    }
                    // every third tap goes through the ad helper first
                    else if(clickCount==3){
                        // If no network is ready the screen opens at once, so the tap still leads
                        // somewhere; in both cases the counter is reset afterwards.
                        if (InterstitialAds.isAnyNetworkReady()) {
                            // launchScreen runs only when the ad helper invokes this callback.
                            InterstitialAds.showInterstitial(new Runnable() {
                                @Override
                                public void run() {
                                    launchScreen(context,index);
                                }
                            });
                        }
                        else {
                            launchScreen(context,index);
                        }
                        clickCount = 0;
                    }
                    else{
                        launchScreen(context,index);
                    }
                }
            });
        }

        /**
         * Maps indices 0 to 6 to one screen each and logs a user_activity event after starting it;
         * any other index, including -1, does nothing.
         */
        void launchScreen(Context context, int index){
            Intent intent;
            if (index==0){
                intent = new Intent(context, AtTable.class);
                context.startActivity(intent);
                AdEventTracker.logEventWithContext(context, "user_activity", "action", "AtTble");
            } else if (index==1){
                intent = new Intent(context, AtHome.class);
                context.startActivity(intent);
                AdEventTracker.logEventWithContext(context,"user_activity","action","AtHome");
            } else if (index==2){
                intent= new Intent(context,AtSchool.class);
                context.startActivity(intent);
                AdEventTracker.logEventWithContext(context,"user_activity","action","AtSchool");
            } else if (index==3) {
                intent= new Intent(context,Atoutdoor.class);
                context.startActivity(intent);
                AdEventTracker.logEventWithContext(context,"user_activity","action","AtOutdoor");
            } else if (index==4) {
                intent= new Intent(context, AtCity.class);
                context.startActivity(intent);
                AdEventTracker.logEventWithContext(context,"user_activity","action","Atcity");
            } else if (index==5){
                intent= new Intent(context, AtBeingNice.class);
                context.startActivity(intent);
                AdEventTracker.logEventWithContext(context,"user_activity","action","AtBeingNice");
            } else if(index==6)
            {
                intent=new Intent(context, AtStayingHealthy.class);
                context.startActivity(intent);
                AdEventTracker.logEventWithContext(context,"user_activity","action","AtStayHEalthy");
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only habit rows are bound; the extra card keeps its layout as inflated.
        if(holder instanceof HabitViewHolder) {
            ((HabitViewHolder) holder).bind((HabitItem) this.rowItems.get(holder.getAdapterPosition()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the habit tile layout; any other type gets the game card layout and a holder
        // that is never bound.
        if(viewType == 0){
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_grid,parent,false);
            return new HabitViewHolder(view);
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gamezop_card, parent,false);
        return new AdViewHolder(view);
    }
}
