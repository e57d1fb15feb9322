package com.syrania.videoplayer.battery.chargescreen;

import android.support.v4.app.Fragment;

/**
 * Base of the charging screen's pages.
 */
public class BaseBatteryFragment extends Fragment {
}
