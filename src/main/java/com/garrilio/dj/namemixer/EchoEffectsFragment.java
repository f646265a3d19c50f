/*
 * Offers six echo presets as clickable rows. Tapping a row overwrites the four AppHelper fields
 * that the custom seek bars also write (input gain, output gain, delay and decay) and marks that
 * row with a tick. Each handler writes its fixed numbers, then clears all ticks through hideticks
 * before showing its own, so at most one tick is visible after any click. The handlers don't touch
 * CustomFragment's seek bars, so a bar's position can differ from the stored value until that bar
 * is moved again.
 */
package com.garrilio.dj.namemixer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EchoEffectsFragment extends Fragment {

    /**
     * Clickable rows, one per preset.
     */
    RelativeLayout best, dual, Slow, Load, Reapeat, metal;
    TextView metaltxt, repeattxt, loudtxt, slowtxt, dualtxt, besttxt;
    /**
     * Tick images, one per row; only the clicked row's tick is made visible.
     */
    ImageView bestselect, dualselect, Slowselect, Loadselect, Reapeatselect, metalselect;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.echo_effect_fregment, container, false);
        best = (RelativeLayout) rootView.findViewById(R.id.best);
        dual = (RelativeLayout) rootView.findViewById(R.id.dual);
        Slow = (RelativeLayout) rootView.findViewById(R.id.Slow);
        Load = (RelativeLayout) rootView.findViewById(R.id.Load);
        Reapeat = (RelativeLayout) rootView.findViewById(R.id.Reapeat);
        metal = (RelativeLayout) rootView.findViewById(R.id.metal);
        metaltxt = (TextView) rootView.findViewById(R.id.metaltxt);
        repeattxt = (TextView) rootView.findViewById(R.id.repeattxt);
        loudtxt = (TextView) rootView.findViewById(R.id.loudtxt);
        slowtxt = (TextView) rootView.findViewById(R.id.slowtxt);
        dualtxt = (TextView) rootView.findViewById(R.id.dualtxt);
        besttxt = (TextView) rootView.findViewById(R.id.besttxt);
        bestselect = (ImageView) rootView.findViewById(R.id.bestselect);
        dualselect = (ImageView) rootView.findViewById(R.id.dualselect);
        Slowselect = (ImageView) rootView.findViewById(R.id.Slowselect);
        Loadselect = (ImageView) rootView.findViewById(R.id.Loadselect);
        Reapeatselect = (ImageView) rootView.findViewById(R.id.Reapeatselect);
        metalselect = (ImageView) rootView.findViewById(R.id.metalselect);

        // Loaded the same way as on the custom screen and applied only to the six labels.
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), AppHelper.fontpath);

        metaltxt.setTypeface(font);
        repeattxt.setTypeface(font);
        loudtxt.setTypeface(font);
        slowtxt.setTypeface(font);
        dualtxt.setTypeface(font);
        besttxt.setTypeface(font);

        best.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every preset lies on the custom bars' grid, with gains in tenths from 0.1 to 1.0
                // and delays in multiples of 50 up to 1500, so each preset can also be set by
                // hand.
                AppHelper.ingainvalue = 0.6f;
                AppHelper.outgainvalue = 0.9f;
                AppHelper.delays = 1000;
                AppHelper.Decays = 1.0f;
                // hideticks must run before the tick is shown. Otherwise it would hide the tick
                // that was just made visible.
                hideticks();
                bestselect.setVisibility(View.VISIBLE);
            }
        });

        dual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.ingainvalue = 0.5f;
                AppHelper.outgainvalue = 0.7f;
                // At 300, this is the shortest preset delay, six steps of 50 on the custom delay
                // bar.
                AppHelper.delays = 300;
                AppHelper.Decays = 1.0f;

                hideticks();
                dualselect.setVisibility(View.VISIBLE);
            }
        });


        Slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.ingainvalue = 0.9f;
                AppHelper.outgainvalue = 0.5f;
                AppHelper.delays = 1000;
                // The only preset with decay below 1.0; the others use the decay bar's top value.
                AppHelper.Decays = 0.5f;
                hideticks();
                Slowselect.setVisibility(View.VISIBLE);
            }
        });


        Load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.ingainvalue = 0.5f;
                AppHelper.outgainvalue = 0.9f;
                AppHelper.delays = 1000;
                AppHelper.Decays = 1.0f;
                hideticks();
                Loadselect.setVisibility(View.VISIBLE);
            }
        });


        Reapeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.ingainvalue = 0.9f;
                AppHelper.outgainvalue = 0.8f;
                // 1500 is the longest preset delay and equals the custom delay bar's maximum
                // position of 30 times 50.
                AppHelper.delays = 1500;
                AppHelper.Decays = 1.0f;
                hideticks();
                Reapeatselect.setVisibility(View.VISIBLE);

            }
        });

        metal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.ingainvalue = 0.7f;
                AppHelper.outgainvalue = 0.7f;
                AppHelper.delays = 500;
                AppHelper.Decays = 1.0f;
                hideticks();
                metalselect.setVisibility(View.VISIBLE);

            }
        });


        return rootView;
    }

    /**
     * GONE rather than INVISIBLE, so hidden ticks take no layout space.
     */
    public void hideticks() {
        bestselect.setVisibility(View.GONE);
        dualselect.setVisibility(View.GONE);
        Slowselect.setVisibility(View.GONE);
        Loadselect.setVisibility(View.GONE);
        Reapeatselect.setVisibility(View.GONE);
        metalselect.setVisibility(View.GONE);

    }


}
