/*
 * Builds the charging page and keeps it in step with the battery. onViewCreated registers a
 * FragmentHolder receiver for ACTION_BATTERY_CHANGED. The receiver stores the level as a percent
 * and a charging flag in this fragment, then posts FragmentUpdateTask on the main handler.
 * updateViews shows those values, and updateAnimation passes the level to ChargingBubbleAnimator
 * and runs its bubbles only while charging. onDestroyView unregisters the receiver and stops the
 * animator, undoing the setup in onViewCreated.
 */
package com.syrania.videoplayer.battery.chargescreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.battery.view.BatterySlideView;
import com.syrania.videoplayer.battery.view.ChargeAd;
import com.syrania.videoplayer.battery.view.CustomFontTextView;
import com.talpa.videoplayer.R;

import java.lang.ref.WeakReference;

/**
 * The charging page: battery level, charge bar, bubbles and the charge ad slot.
 */
public class ChargingViewFragment extends BaseBatteryFragment {
    private CustomFontTextView levelView;
    private TextView stateView;
    private BatterySlideView slideView;
    private ChargingBubbleAnimator bubbleAnimator;
    private FragmentHolder holder;
    /**
     * Battery percent and charging flag, written by FragmentHolder and read by updateViews and
     * updateAnimation.
     */
    int level;
    boolean charging;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_charging_view, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        levelView = (CustomFontTextView) contentView.findViewById(R.id.charge_level_tv);
        stateView = (TextView) contentView.findViewById(R.id.charge_state_tv);
        slideView = (BatterySlideView) contentView.findViewById(R.id.charge_slide_view);
        bubbleAnimator = new ChargingBubbleAnimator(contentView);
        ((ChargeAd) contentView.findViewById(R.id.charge_ad)).loadAd();
        // The receiver holds this fragment only through a weak reference.
        holder = new FragmentHolder(this);
        // ACTION_BATTERY_CHANGED is sticky, so the current state arrives as soon as it registers.
        getActivity().registerReceiver(holder, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroyView() {
        // Unregistered here to pair with registration in onViewCreated; a view created again later
        // registers a new holder.
        getActivity().unregisterReceiver(holder);
        bubbleAnimator.stop();
        super.onDestroyView();
    }

    void updateViews() {
        levelView.setText(getString(R.string.charge_level, level));
        // A full battery counts as charging, so a full battery still reads as charging.
        stateView.setText(charging ? R.string.charge_state_charging : R.string.charge_state_not_charging);
        slideView.setLevel(level);
    }

    void updateAnimation() {
        // The level is passed on first, whether the bubbles then start or stop.
        bubbleAnimator.setBatteryLevel(level);
        if (charging) {
            bubbleAnimator.start();
        } else {
            bubbleAnimator.stop();
        }
    }

    /**
     * Receives the battery changes for the fragment it refers to and posts its refresh.
     */
    static class FragmentHolder extends BroadcastReceiver {
        /**
         * Weak, so the registered receiver does not keep a destroyed fragment alive.
         */
        final WeakReference<ChargingViewFragment> fragmentRef;

        FragmentHolder(ChargingViewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ChargingViewFragment fragment = fragmentRef.get();
            // A missing status reads as unknown, which counts as not charging.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Multiplies before dividing, so integer math keeps the percent: level 45 of scale 50
            // gives 45*100/50 = 90, where 45/50 first would give 0. A missing scale counts as 100
            // and a missing level as 0.
            fragment.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            fragment.charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            // The fields are set here; the views and animation are refreshed later by a task
            // posted on the main handler.
            AppExecutor.getHandler().post(new FragmentUpdateTask(this));
        }
    }
}
