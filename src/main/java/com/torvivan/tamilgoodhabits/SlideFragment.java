/*
 * Shows one slide: an image and text taken from the arguments the pager adapters set, drawn over a
 * random opaque background color.
 */
package com.torvivan.tamilgoodhabits;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Random;

public class SlideFragment extends Fragment {

    String description;
    TextView title;


    /**
     * The framework needs a public no-argument constructor to re-create the fragment, so data
     * arrives through setArguments instead.
     */
    public SlideFragment() {
    }

    private void bindSlide(View view, int imageRes, String text) {
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.textView)).setText(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.slide_page, container, false);
        ImageView myImageView = (ImageView) v.findViewById(R.id.imageView);
        title=(TextView)v.findViewById(R.id.textView);
        Bundle bundle=getArguments();
        // Without arguments, the image and text keep whatever the slide_page layout sets.
        if (bundle!=null){
            int myImageResource=bundle.getInt("imagekey");
            description=bundle.getString("discriptionkey");
            bindSlide(v,myImageResource,description);
        }

        // A new color is drawn each time the view is created, so a slide can change color after
        // the pager re-creates it.
        Random rand = new Random();

        int r = rand.nextInt(256);
        int g = rand.nextInt(256);
        int b = rand.nextInt(256);

        // Alpha 255 makes the color fully opaque; for example r=10, g=200, b=30 gives an opaque
        // green.
        int finalcolor=Color.argb(255,r,g,b);
        v.setBackgroundColor(finalcolor);
        return v;
    }
}
