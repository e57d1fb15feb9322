/*
 * Shows an ad inside the player's video container. start builds the fragment with ready-made ad
 * content and adds it; onViewCreated then fills the layout either from a banner bitmap with an
 * optional logo or, when there is no banner, from a prepared ad view in its own container. Both
 * layouts close through CloseAdClickListener, and back presses are consumed while it is shown.
 */
package com.syrania.videoplayer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.activity.BaseActivity;
import com.syrania.videoplayer.ad.AdConfig;
import com.syrania.videoplayer.ad.AdData;
import com.syrania.videoplayer.imageloader.core.RoundedDrawable;
import com.talpa.videoplayer.R;

public class PlayingAdFragment extends BaseFragment {
    private Bitmap logoBitmap;
    private Bitmap bannerBitmap;
    private AdConfig.AdType adType;
    private View adView;

    private ImageView logoView;
    private ImageView bannerView;

    private TextView titleView;
    private TextView installButton;
    private View closeButton;

    /**
     * adData is not kept. The host activity is set before the commit so that CloseAdClickListener
     * can reach it.
     */
    public static PlayingAdFragment start(BaseActivity activity,
                                          AdData adData,
                                          Bitmap logoBitmap,
                                          Bitmap bannerBitmap,
                                          View adView, AdConfig.AdType adType) {
        PlayingAdFragment result;
        result = new PlayingAdFragment();
        result.bannerBitmap = bannerBitmap;
        result.logoBitmap = logoBitmap;
        result.adType = adType;
        result.adView = adView;
        result.setHostActivity(activity);

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.video_fg_container, result);
        // Do not check whether activity has been saved the instance state.
        try {
            // Any exception from commit, such as the one thrown once the activity has saved its
            // state, is swallowed, and the fragment is returned anyway.
            transaction.commit();
        } catch (Exception e) {
        }

        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied from
        // a container.
        return inflater.inflate(R.layout.fg_playing_ad, null);
    }

    @Override
    public void onViewCreated(final View contentView, @Nullable Bundle savedInstanceState) {
        View clickDelegate = contentView.findViewById(R.id.pad_click_delegate);
        ViewGroup admobPlayContainer = (ViewGroup) contentView.findViewById(R.id.admob_play_container);
        bannerView = (ImageView) contentView.findViewById(R.id.pad_banner_iv);
        logoView = (ImageView) contentView.findViewById(R.id.pad_logo_iv);
        titleView = (TextView) contentView.findViewById(R.id.pad_title_iv);
        installButton = (TextView) contentView.findViewById(R.id.pad_install_btn);
        closeButton = contentView.findViewById(R.id.pad_close_btn);

        // When both a banner and a view are given, the banner wins; a logo is drawn only together
        // with a banner.
        if (bannerBitmap != null) {
            bannerView.setImageBitmap(bannerBitmap);
            if (logoBitmap != null) {
                setLogoBitmap(logoBitmap);
            }

            closeButton.setOnClickListener(new CloseAdClickListener(this));
        } else if (adView != null) {
            try {
                // Clearing first leaves only this ad view in the container.
                admobPlayContainer.removeAllViews();
                admobPlayContainer.addView(this.adView);
                admobPlayContainer.setVisibility(View.VISIBLE);
                clickDelegate.setVisibility(View.INVISIBLE);

                admobPlayContainer.findViewById(R.id.admob_play_close_btn).setOnClickListener(new CloseAdClickListener(this));
            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * Draws the logo with corners rounded by 3 dp and makes it visible; it uses logoView, so it
     * only works after onViewCreated.
     */
    public void setLogoBitmap(Bitmap bitmap) {
        this.logoBitmap = bitmap;
        logoView.setVisibility(View.VISIBLE);
        RoundedDrawable drawable = new RoundedDrawable(bitmap, Prefs.dpToPx(getAppContext(), 3.0F), 0);
        logoView.setImageDrawable(drawable);
    }

    @Override
    public boolean onBackPressed() {
        // consume the back press while the ad is shown
        return true;
    }
}
