/*
 * Supplies eight slides to a view pager, each a new SlideFragment built by getItem. The fragment's
 * arguments hold a raw image picked by position and the matching entry of the attable string
 * array.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class TablePagerAdapter extends FragmentPagerAdapter {

    String[] des;

    public TablePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The attable array needs at least eight entries, or getItem throws
        // ArrayIndexOutOfBoundsException for the later pages.
        this.des = context.getResources()
                .getStringArray(R.array.attable);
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
     * Positions 0 to 7 map to tbl1 to tbl8; any other position gives 0, which is not a valid
     * resource id.
     */
    private int rawResourceFor(int position) {
        switch (position) {
            case 0:
                return R.raw.tbl1;
            case 1:
                return R.raw.tbl2;
            case 2:
                return R.raw.tbl3;
            case 3:
                return R.raw.tbl4;
            case 4:
                return R.raw.tbl5;
            case 5:
                return R.raw.tbl6;
            case 6:
                return R.raw.tbl7;
            case 7:
                return R.raw.tbl8;
            default:
                return 0;
        }
    }

    /**
     * Must stay within both the switch cases and the attable array length.
     */
    @Override
    public int getCount() {
        // total number of slides
        return 8;
    }

}
