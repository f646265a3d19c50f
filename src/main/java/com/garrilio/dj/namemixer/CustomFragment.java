/*
 * Lets the user set four echo parameters by hand with seek bars, storing each in a static
 * AppHelper field as soon as its bar moves. onCreateView inflates the layout and applies the
 * shared font to the labels. It then sets each bar's start and maximum before attaching a listener
 * that turns integer progress into the stored unit. Three bars map progress to tenths and one maps
 * it to steps of 50, and each bar treats position 0 as 1. The preset screen writes the same
 * fields, so the most recent write from either screen wins.
 */
package com.garrilio.dj.namemixer;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class CustomFragment extends Fragment {
    TextView ingaintxt, outgaintxt, Delaystxt, Decaystxt;
    /**
     * Bars for input gain, output gain, delay and decay, each bound to one AppHelper field by its
     * listener.
     */
    SeekBar in_gain_seekBar, out_gain_seekBar, Delays_seekBar, Decays_seekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.echo_custom_fregment, container, false);
        ingaintxt = (TextView) rootView.findViewById(R.id.ingaintxt);
        outgaintxt = (TextView) rootView.findViewById(R.id.outgaintxt);
        Delaystxt = (TextView) rootView.findViewById(R.id.Delaystxt);
        Decaystxt = (TextView) rootView.findViewById(R.id.Decaystxt);

        // getActivity() must be non-null here, which holds while onCreateView runs for an attached
        // fragment.
        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), AppHelper.fontpath);

        ingaintxt.setTypeface(font);
        outgaintxt.setTypeface(font);
        Delaystxt.setTypeface(font);
        Decaystxt.setTypeface(font);

        in_gain_seekBar = (SeekBar) rootView.findViewById(R.id.in_gain_seekBar);
        out_gain_seekBar = (SeekBar) rootView.findViewById(R.id.out_gain_seekBar);
        Delays_seekBar = (SeekBar) rootView.findViewById(R.id.Delays_seekBar);
        Decays_seekBar = (SeekBar) rootView.findViewById(R.id.Decays_seekBar);

        // Progress is set while the default maximum of 100 still applies, and 6 stays valid under
        // the new maximum of 10. The listener is attached afterwards, so these setup calls leave
        // AppHelper.ingainvalue at its earlier value until the bar moves.
        in_gain_seekBar.setProgress(6);
        in_gain_seekBar.setMax(10);
        in_gain_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                       @Override
                                                       public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                           // fromUser is ignored, so any later progress change,
                                                           // whether from touch or code, is written.
                                                           int value = progress;
                                                           // Raising 0 to 1 keeps the lowest stored value at
                                                           // 0.1: progress 0 gives 0.1f, and progress 10 gives
                                                           // 1.0f.
                                                           if (progress == 0) {
                                                               value = 1;
                                                           }
                                                           // The float divisor matters, because integer
                                                           // division by 10 would turn every progress below 10
                                                           // into 0.
                                                           AppHelper.ingainvalue = value / 10.0f;

                                                       }

                                                       @Override
                                                       public void onStartTrackingTouch(SeekBar seekBar) {

                                                       }

                                                       @Override
                                                       public void onStopTrackingTouch(SeekBar seekBar) {

                                                       }
                                                   }
        );
        // The MULTIPLY filter tints only this bar's progress drawable with orang1.
        out_gain_seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.orang1), PorterDuff.Mode.MULTIPLY);
        out_gain_seekBar.setProgress(3);
        out_gain_seekBar.setMax(10);
        out_gain_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                        @Override
                                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                            int value = progress;
                                                            if (progress == 0) {
                                                                value = 1;
                                                            }
                                                            AppHelper.outgainvalue = value / 10.0f;

                                                        }

                                                        @Override
                                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                                        }

                                                        @Override
                                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                                        }
                                                    }
        );

        // With a maximum of 30 and 50 per step, delay ranges from 50 to 1500, and the start
        // position of 20 corresponds to 1000.
        Delays_seekBar.setProgress(20);
        Delays_seekBar.setMax(30);
        Delays_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                      @Override
                                                      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                          int value = progress;
                                                          if (progress == 0) {
                                                              value = 1;
                                                          }
                                                          // Integer multiply with no rounding: progress 7
                                                          // stores 350. Every preset delay (300, 500, 1000,
                                                          // 1500) is a multiple of 50 in this range.
                                                          AppHelper.delays = value * 50;

                                                      }

                                                      @Override
                                                      public void onStartTrackingTouch(SeekBar seekBar) {

                                                      }

                                                      @Override
                                                      public void onStopTrackingTouch(SeekBar seekBar) {

                                                      }
                                                  }
        );

        Decays_seekBar.setProgress(5);
        Decays_seekBar.setMax(10);

        Decays_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                      @Override
                                                      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                          int value = progress;
                                                          if (progress == 0) {
                                                              value = 1;
                                                          }

                                                          // Same mapping as the gain bars: progress 0 and 1
                                                          // both store 0.1f.
                                                          AppHelper.Decays = value / 10.0f;

                                                      }

                                                      @Override
                                                      public void onStartTrackingTouch(SeekBar seekBar) {

                                                      }

                                                      @Override
                                                      public void onStopTrackingTouch(SeekBar seekBar) {

                                                      }
                                                  }
        );


        // Returned unattached, since inflate was called with attachToRoot false.
        return rootView;
    }

}
