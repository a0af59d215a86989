/*
 * Supplies six slides for the pager. Each slide is a SlideFragment with arguments holding an R.raw
 * image chosen by position and the description at that index of the athome string array.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter 
{
	String[] descriptions;

	public HomePagerAdapter( FragmentManager fm, Context context ) 
	{
		super( fm );
		// Read once; it needs an entry for every position below getCount(), since getItem indexes
		// it directly.
		descriptions = context.getResources().getStringArray( R.array.athome);
	}

	@Override
	public Fragment getItem( int position ) 
	{
		Fragment fragment = new SlideFragment();
		Bundle bundle = new Bundle();
        bundle.putInt( "imagekey", getImageRes( position ) );
        bundle.putString( "discriptionkey", descriptions[ position ] );

        fragment.setArguments( bundle );
        return fragment;
	}

	@Override
	public int getCount() 
	{
		// Six pages, matching cases 0 to 5 in getImageRes.
		return 6;
	}

	/**
	 * Returns the image resource shown on the given page
	 */

	private int getImageRes( int position ) {

		// Any position without a case leaves this at 0.
		int resource = 0;
		switch (position) {
			case 0:
				resource = R.raw.h1;
				break;
			case 1:
				resource = R.raw.h2;
				break;
			case 2:
				resource = R.raw.h3;
				break;
			case 3:
				resource = R.raw.h4;
				break;
			case 4:
				resource = R.raw.h5;
				break;
			case 5:
				resource = R.raw.h6;
				break;
		}

		return resource;
	}
}
