/*
 * Supplies five slides for the pager. Each slide is a SlideFragment whose arguments pair an R.raw
 * image chosen by position with the description at the same index of the atcity string array.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class CityPagerAdapter extends FragmentPagerAdapter 
{
	String[] descriptions;

	public CityPagerAdapter( FragmentManager fm, Context context ) 
	{
		super( fm );
		// Read once; every position below getCount() must exist in this array, since getItem
		// indexes it directly.
		descriptions = context.getResources().getStringArray( R.array.atcity);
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
		// Fixed at five, one per case in getImageRes.
		return 5;
	}

	/**
	 * Returns the image resource shown on the given page
	 */

	private int getImageRes( int position ) 
	{
		// Stays 0 for any position without a case; position 3 maps to k5 and position 4 to k4.
		int resource = 0;

		switch (position) {
			case 0:
				resource = R.raw.k1;
				break;
			case 1:
				resource = R.raw.k2;
				break;
			case 2:
				resource = R.raw.k3;
				break;
			case 3:
				resource = R.raw.k5;
				break;
			case 4:
				resource = R.raw.k4;
				break;
		}

		return resource;
	}
}
