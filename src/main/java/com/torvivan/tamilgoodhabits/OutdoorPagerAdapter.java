/*
 * Supplies seven outdoor slides to a view pager, each a new SlideFragment built by getItem. The
 * fragment's arguments carry a raw image resource chosen by position and the matching string from
 * the atoutdoor array. The argument keys must match the ones SlideFragment reads back, spelling
 * included.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class OutdoorPagerAdapter extends FragmentPagerAdapter {

    String[] des;

    public OutdoorPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The array needs at least getCount() entries, or getItem throws
        // ArrayIndexOutOfBoundsException.
        this.des = context.getResources().getStringArray(R.array.atoutdoor);
    }

    @Override
    public Fragment getItem(int position) {
        final Bundle args = new Bundle();
        args.putInt("imagekey", rawResourceFor(position));
        args.putString("discriptionkey", this.des[position]);
        final Fragment fragment = new SlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Positions 0 to 6 map to p1 to p7; any other position gives 0, which is not a valid resource
     * id.
     */
    private int rawResourceFor(int position) {
        switch (position) {
            case 0:
                return R.raw.p1;
            case 1:
                return R.raw.p2;
            case 2:
                return R.raw.p3;
            case 3:
                return R.raw.p4;
            case 4:
                return R.raw.p5;
            case 5:
                return R.raw.p6;
            case 6:
                return R.raw.p7;
            default:
                return 0;
        }
    }

    /**
     * Must stay within both the switch cases and the array length.
     */
    @Override
    public int getCount() {
        // total number of slides
        return 7;
    }
}
