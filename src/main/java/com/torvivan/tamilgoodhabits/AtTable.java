/*
 * Shows a full-screen, swipeable slide deck whose pages come from TablePagerAdapter, and plays one
 * raw audio clip per page. Every page change, whether from a swipe or from the next and previous
 * images, reaches pageChangeListener. The listener releases the current MediaPlayer and starts the
 * clip at the same index in trackIds, so the field holds only the latest clip. The mute checkbox
 * mutes the music stream. Leaving by back or home releases the clip and unmutes that stream, so
 * the mute does not outlast the screen.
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

public class AtTable extends FragmentActivity
{
	ImageView nextImage;
	ImageView previousImage;
	ImageView homeImage;
	MediaPlayer mediaPlayer;
	CheckBox muteCheckBox;
	AudioManager audioManager;
	private ViewPager pager;
	private PagerAdapter pagerAdapter;

	private int startPage;
	/**
	 * Clip for each page, indexed by pager position; the adapter's page count must not exceed
	 * these eight entries, because onPageSelected reads trackIds[position].
	 */
	private int[] trackIds = { R.raw.tble1, R.raw.tble2,R.raw.tble3,R.raw.tble4,R.raw.tble5,R.raw.tble6,R.raw.tble7,R.raw.tble8};
	public void nextPage()
	{
		int currentPosition = pager.getCurrentItem();
		int numPages = pager.getAdapter().getCount();
		// Wraps past the last page to the first: with 8 pages, position 7 gives 0 and position 3
		// gives 4.
		int nextPage = currentPosition+1 >= numPages ? 0 : currentPosition+1;
		pager.setCurrentItem(nextPage, true);
	}
	public void previousPage()
	{
		int currentPosition = pager.getCurrentItem();
		int numPages = pager.getAdapter().getCount();
		// Wraps before the first page to the last: with 8 pages, position 0 gives 7.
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
		// Unchecking keeps the box in step with the unmute below; setStreamMute acts on the
		// device-wide music stream, so a mute left on would carry over after this screen closes.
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
				// The old clip is reset and released before a new one is created, so only one
				// track plays and its player resources are freed.
				mediaPlayer.reset();
				mediaPlayer.release();
			}

			mediaPlayer = MediaPlayer.create(AtTable.this, trackIds[position]);
			mediaPlayer.start();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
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
		setContentView( R.layout.attable);

		muteCheckBox=(CheckBox)findViewById(R.id.checkBox1);

		pager = (ViewPager) findViewById( R.id.pager );
		pagerAdapter = new TablePagerAdapter( getSupportFragmentManager(), getApplicationContext() );
		pager.setAdapter(pagerAdapter);
		pager.setPageTransformer(true, new DepthPageTransformer());
		startPage = 0;
		// Attached before the start page is set so that later selections drive the audio; the
		// first clip is started directly at the end of onCreate.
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
				// Starts MainActivity and leaves this screen as back does: the track is released and
				// the music stream unmuted.
				Intent i=new Intent(AtTable.this,MainActivity.class);
				startActivity(i);
				onBackPressed();
			}
		});

		// Must be set before the mute listener below, which calls it on every tap.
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
		// Starts the clip for page 0, matching startPage.
		mediaPlayer = MediaPlayer.create(AtTable.this, trackIds[0]);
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
