/*
 * Supplies seven school slides to a view pager, each a new SlideFragment built by getItem. The
 * fragment's arguments carry a raw image resource chosen by position and the matching string from
 * the atschool array. The argument keys must match the ones SlideFragment reads back, spelling
 * included.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class SchoolPagerAdapter extends FragmentPagerAdapter {
    String[] des;


    public SchoolPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The array needs at least getCount() entries, or getItem throws
        // ArrayIndexOutOfBoundsException.
        this.des = context.getResources()
                .getStringArray(R.array.atschool);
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
     * Positions 0 to 6 map to s1 to s7; any other position gives 0, which is not a valid resource
     * id.
     */
    private int rawResourceFor(int position) {
        switch (position) {
            case 0:
                return R.raw.s1;
            case 1:
                return R.raw.s2;
            case 2:
                return R.raw.s3;
            case 3:
                return R.raw.s4;
            case 4:
                return R.raw.s5;
            case 5:
                return R.raw.s6;
            case 6:
                return R.raw.s7;
            default:
                return 0;
        }
    }

    /**
     * Keep equal to the number of switch cases so every page gets an image.
     */
    @Override
    public int getCount() {
        // total number of slides
        return 7;
    }

}
