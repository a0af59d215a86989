/*
 * Builds the home grid of habit categories. createHabitItems pairs each icon in R.array.iconimg
 * with the title at the same index, and HabitGridAdapter shows those items with the remote config
 * in a two-column grid. When a remote-config flag is on, items with view type 0 take one column
 * and other types span the full row. Back shows a toast while backPressArmed is set; otherwise the
 * BackPressAd presenter shows its exit dialog.
 */
package com.torvivan.tamilgoodhabits;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.BackPressAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Paired by index with R.array.iconimg; the loop runs over the typed array's length, so that
     * array must not have more than these eight entries.
     */
    String habitTitles[] = {"மேஜை பழக்க வழக்கங்கள் ", "வீட்டுப்பழக்க வழக்கங்கள்",
            "பள்ளி பழக்க வழக்கங்கள்", "வெளியில் விளையாடும் முறை", "சுற்றுப்புறத் தூய்மை"
            ,"நன்றாகப் பழகுதல்","ஆரோக்கிய வாழ்க்கை முறை","மற்ற பயன்பாட்டைகள்"};

    boolean backPressArmed;
    boolean resumed;
    BackPressAd presenter;

    public ArrayList<HabitItem> createHabitItems() {
        ArrayList<HabitItem> habitItems = new ArrayList<HabitItem>();
        TypedArray imgs = getResources().obtainTypedArray(R.array.iconimg);
        for (int i = 0; i < imgs.length(); i++) {
            // getResourceId returns 1 for an entry that is not a resource reference.
            HabitItem habitItem = new HabitItem(
                    imgs.getResourceId(i, 1), habitTitles[i]);
            habitItems.add(habitItem);
        }
        // Recycled once the ids are copied out; the typed array must not be read after this.
        imgs.recycle();
        return habitItems;
    }

    @Override
    public void onBackPressed() {
        if (backPressArmed) {
            Toast.makeText(getApplication(), "Click on 'i' Button Again.", Toast.LENGTH_SHORT)
                    .show();
        } else {
            presenter.showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created here because onBackPressed calls it whenever backPressArmed is false.
        presenter= BackPressAd.create(this);

        ActionBar ab = getSupportActionBar();
        ab.setLogo(R.mipmap.ic_launcher);
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        final HabitGridAdapter adapter = new HabitGridAdapter(remoteConfig, createHabitItems());
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

        if (remoteConfig.getBoolean("show_gamezop_cards_TamilGoodHabbits1")) {

            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with the flag on, two type-0 items share a row, while an item of
                    // any other type fills both spans alone.
                    return adapter.getItemViewType(position) == 0
                            ? 1 : 2;
                }
            });
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }
}
