/*
 * Runs the outdoor slide deck: pages come from OutdoorPagerAdapter, and each selected page plays
 * its own raw clip from trackIds. Swipes and the next and previous images both end in
 * pageChangeListener, which frees the current MediaPlayer before starting the clip for the new
 * position. The mute checkbox mutes the music stream. Back and home release the clip and unmute
 * the stream before the screen closes.
 */
package com.torvivan.tamilgoodhabits;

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

import com.pagetransformers.viewpager.transforms.DepthPageTransformer;

public class Atoutdoor extends FragmentActivity
{
	ImageView nextImage;
	ImageView previousImage;
	ImageView homeImage;
	MediaPlayer mediaPlayer;
	AudioManager audioManager;
	CheckBox muteCheckBox;
	private ViewPager pager;
	private PagerAdapter pagerAdapter;

	private int startPage;
	/**
	 * One clip per page, indexed by pager position; the adapter must report at most these seven
	 * pages, or onPageSelected reads past the end.
	 */
	private int[] trackIds = { R.raw.out1, R.raw.out2,R.raw.out3,R.raw.out4,R.raw.out5,R.raw.out6,R.raw.out7};

	public void nextPage()
	{
		int currentPosition = pager.getCurrentItem();
		int numPages = pager.getAdapter().getCount();
		// Wraps forward: with 7 pages, position 6 gives 0 and position 2 gives 3.
		int nextPage = currentPosition+1 >= numPages ? 0 : currentPosition+1;
		pager.setCurrentItem(nextPage, true);
	}
	public void previousPage()
	{
		int currentPosition = pager.getCurrentItem();
		int numPages = pager.getAdapter().getCount();
		// Wraps backward: with 7 pages, position 0 gives 6.
		int previousPage = currentPosition-1 < 0 ? numPages-1 : currentPosition-1;
		pager.setCurrentItem(previousPage, true);
	}
	
	@Override
	public void onBackPressed() 
	{
		if(mediaPlayer!=null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		// Cleared together with the unmute below, because the music-stream mute is device-wide and
		// would otherwise remain after leaving.
		muteCheckBox.setChecked(false);
		if(audioManager!=null)  //make sure that audioManager must be instantiated somewhere
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		System.gc();
		Runtime.getRuntime().gc();
		super.onBackPressed();
	}
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position)
		{
			// Starting audio
			if(mediaPlayer!=null)
			{
				// Freeing the previous player first keeps a single clip playing and releases its
				// resources before the next create.
				mediaPlayer.reset();
				mediaPlayer.release();
			}

			mediaPlayer = MediaPlayer.create(Atoutdoor.this, trackIds[position]);
			mediaPlayer.start();
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// Uses the table screen's layout, so the ids looked up below (pager, checkBox1, imageView1
		// to imageView3) come from that layout.
		setContentView( R.layout.attable);
		muteCheckBox=(CheckBox)findViewById(R.id.checkBox1);
		pager = (ViewPager) findViewById( R.id.pager );
		pagerAdapter = new OutdoorPagerAdapter( getSupportFragmentManager(), getApplicationContext() );
		pager.setAdapter(pagerAdapter);
		pager.setPageTransformer(true, new DepthPageTransformer());
		startPage = 0;
		// Set before the start page so that later page changes start their clips; page 0's clip is
		// started explicitly at the end of onCreate.
		pager.setOnPageChangeListener( pageChangeListener );
		pager.setCurrentItem( startPage );

		nextImage = (ImageView) findViewById( R.id.imageView2 );
		previousImage = (ImageView) findViewById( R.id.imageView1 );
		homeImage= (ImageView) findViewById( R.id.imageView3 );

		nextImage.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				nextPage();
			}
		});

		previousImage.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				previousPage();
			}
		});

		homeImage.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i=new Intent(Atoutdoor.this,MainActivity.class);
				startActivity(i);
				// Leaves as back does, releasing the clip and unmuting the music stream.
				onBackPressed();
			}
		});

		// Obtained before the mute listener is attached, since that listener uses it on each tap.
		audioManager=(AudioManager)getApplication().getSystemService(AUDIO_SERVICE);
		muteCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if(muteCheckBox.isChecked()){
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				}
				else{
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				}

			}
		});
		// Plays the clip for the first page, matching startPage.
		mediaPlayer = MediaPlayer.create(Atoutdoor.this, trackIds[0]);
		mediaPlayer.start();
	}
	@Override
	public void onDestroy()
	{
		// Also on rotation or when the system ends the screen, not only after back.
		if(mediaPlayer!=null)
			mediaPlayer.release();
		super.onDestroy();
	}
}
