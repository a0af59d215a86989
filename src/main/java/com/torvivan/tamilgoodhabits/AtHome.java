/*
 * Drives the home topic as a full-screen pager of HomePagerAdapter pages, with one raw clip per
 * page played through a single MediaPlayer. onCreate wires the pager, the wrap-around next and
 * previous buttons, the home button and the mute box, then starts the first clip. Each page
 * selection releases the current player and creates one for the clip at the new position. The mute
 * box mutes the music stream, so onBackPressed releases the player and unmutes the stream before
 * finishing, and onDestroy releases the player too.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.thirdparty.viewpager.transforms.PageAnimationTransformer;

public class AtHome extends FragmentActivity {
    private ViewPager pager;
    private PagerAdapter adapter;
    /**
     * Used only to choose the first page shown.
     */
    private int currentPage;
    CheckBox muteCheckBox;
    AudioManager audioManager;
    MediaPlayer mediaPlayer;
    ImageView nextButton, previousButton, homeButton;

     /**
      * Six clips; onPageSelected uses the pager position as the index, so positions 0 to 5 are
      * valid and 6 or more would throw ArrayIndexOutOfBoundsException.
      */
     private int[] audioResIds = {
         R.raw.home1, R.raw.home2, R.raw.home3, R.raw.home4, R.raw.home5,R.raw.home6
     };
    /**
     * Wraps to the first page: with 6 pages, from item 5 the sum 6 is not below the count, so it
     * returns 0.
     */
    public void nextPage(){
        int nextPageIndx = pager.getCurrentItem()+1<pager.getAdapter().getCount() ? pager.getCurrentItem()+1 : 0;
        pager.setCurrentItem(nextPageIndx,true);
    }
    /**
     * Wraps to the last page: from item 0, -1 is below zero, so it uses count-1, which is 5 with
     * six pages.
     */
    public void previousPage(){
        int previousPageIndx = pager.getCurrentItem()-1<0 ? pager.getAdapter().getCount()-1 : pager.getCurrentItem()-1;
        pager.setCurrentItem(previousPageIndx,true);
    }
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        // Releasing before creating means only one clip plays; the new player is stored in the
        // shared field.
        public void onPageSelected(int position) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(AtHome.this, audioResIds[position]);
            mediaPlayer.start(); // no need to call prepare(); create() does that for you
        };

    };

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        // Clearing the box this way does not call its click listener, so the unmute is done
        // directly below.
        muteCheckBox.setChecked(false);
        if (audioManager != null)
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
        System.gc();
        Runtime.getRuntime().gc();
        // Finishes the activity; it comes last so the player and the stream are already cleaned
        // up.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the window full screen without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shared layout: the ids used below must exist in it for every topic screen.
        setContentView(R.layout.attable);

        Bundle extras = new Bundle();
        extras.putString("npa","1");
        this.muteCheckBox = (CheckBox) this.findViewById(R.id.checkBox1);

        // Find the ViewPager
        pager = (ViewPager)findViewById(R.id.pager);
        adapter = new HomePagerAdapter(getSupportFragmentManager(), getApplicationContext());
        pager.setAdapter(adapter);
        // Passing true draws the pages in reverse order while the transformer animates them.
        pager.setPageTransformer(true, new PageAnimationTransformer());

        currentPage = 0;
        // Set before setCurrentItem so that a selection made by that call reaches the listener.
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(currentPage);

        nextButton = (ImageView) findViewById(R.id.imageView2);
        previousButton = (ImageView) findViewById(R.id.imageView1);
        homeButton = (ImageView) findViewById(R.id.imageView3);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                nextPage();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                previousPage();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(AtHome.this,MainActivity.class);
                startActivity(intent);
                // Leaves as back does, releasing the clip and unmuting the music stream.
                onBackPressed();
            }
        });

        // Assigned before the mute box listener that calls it is registered.
        audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        muteCheckBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The stream's mute flag follows the box's checked state after each click.
                if(muteCheckBox.isChecked()){
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
                }else{
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
                }
            }
        });
        // call MediaPlayer.start(); plays on load audio by default
        mediaPlayer = MediaPlayer.create(this, audioResIds[0]);
        // This instance is the one the listener and the lifecycle methods later release.
        mediaPlayer.start(); // no need to call prepare(); create() does that for you
    }

    @Override
    public void onDestroy(){
        // Also on rotation or when the system ends the screen, not only after back.
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }
}
