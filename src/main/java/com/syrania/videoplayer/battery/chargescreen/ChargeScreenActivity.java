/*
 * Shows a two-page ViewPager that opens on page 1, the charging page, with blank page 0 to its
 * left. Selecting page 0 finishes the activity, so swiping toward the blank page dismisses the
 * screen.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.syrania.videoplayer.battery.view.EmptyFragment;
import com.talpa.videoplayer.R;

/**
 * Hosts the blank page and the charging page side by side; swiping to the blank page closes it.
 */
public class ChargeScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_screen);
        ViewPager pager = (ViewPager) findViewById(R.id.charge_pager);
        pager.setAdapter(new ChargePagerAdapter(getSupportFragmentManager()));
        // Opens on the charging page; page 0 is reached only by a swipe.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
    }

    static class ChargePagerAdapter extends FragmentPagerAdapter {
        ChargePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs only when the adapter needs a page it has not built yet, and each call
            // creates a new fragment.
            return position == 0 ? new EmptyFragment() : new ChargingViewFragment();
        }

        @Override
        public int getCount() {
            // Exactly two pages: 0 is blank and 1 is charging.
            return 2;
        }
    }
}
