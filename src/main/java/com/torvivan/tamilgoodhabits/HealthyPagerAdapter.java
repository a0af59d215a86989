/*
 * Supplies thirteen slides for the pager. Each slide is a SlideFragment whose arguments hold an
 * R.raw image picked by position and the description at the same index of the athealthy string
 * array.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class HealthyPagerAdapter extends FragmentPagerAdapter 
{
	String[] descriptions;
	public HealthyPagerAdapter( FragmentManager fm, Context context )
	{
		super( fm );
	    // Loaded once; getItem reads descriptions[position], so the array needs at least thirteen
	    // entries.
	    descriptions = context.getResources().getStringArray( R.array.athealthy);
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
		// Thirteen pages, one for each case 0 to 12 in getImageRes.
		return 13;
	}

	/**
	 * Returns the image resource shown on the given page
	 */

	private int getImageRes( int position ) 

	{
		// Returned unchanged as 0 for any position that has no case, for example 13 or above.
		int aTemp = 0;

		switch (position) {
			case 0:
				aTemp = R.raw.sh1;
				break;
			case 1:
				aTemp = R.raw.sh2;
				break;
			case 2:
				aTemp = R.raw.sh3;
				break;
			case 3:
				aTemp = R.raw.sh4;
				break;
			case 4:
				aTemp = R.raw.sh5;
				break;
			case 5:
				aTemp = R.raw.sh6;
				break;
			case 6:
				aTemp = R.raw.sh7;
				break;
			case 7:
				aTemp = R.raw.sh8;
				break;
			case 8:
				aTemp = R.raw.sh9;
				break;
			case 9:
				aTemp = R.raw.sh10;
				break;
			case 10:
				aTemp = R.raw.sh11;
				break;
			case 11:
				aTemp = R.raw.sh12;
				break;
			case 12:
				aTemp = R.raw.sh13;
				break;
		}
		return aTemp;
	}
}
