package com.syrania.videoplayer.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrania.videoplayer.ad.AdConfig;
import com.syrania.videoplayer.ad.AdData;
import com.syrania.videoplayer.ad.AdManager;
import com.syrania.videoplayer.util.DeviceUtils;
import com.talpa.videoplayer.R;

/**
 * The charge screen's ad slot: a native container with its image, and a container for a ready-made
 * ad view.
 */
public class ChargeAd extends FrameLayout {
    Context mContext;
    AdConfig.AdType mAdType = AdConfig.AdType.CHARGE_BANNER;
    ImageView mAdImage;
    View mNativeAdContainer;
    ViewGroup mAdmobContainer;
    /**
     * Nothing in the app supplies a default ad, so this stays null.
     */
    DefaultAd mCurrentDefaultAd;

    public ChargeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNativeAdContainer = findViewById(R.id.charge_ad_native_container);
        mAdImage = (ImageView) findViewById(R.id.charge_ad_image);
        mAdmobContainer = (ViewGroup) findViewById(R.id.charge_ad_admob_container);
    }

    public void loadAd() {
        if (AdConfig.getInstance().isAdEnabled(mAdType) && DeviceUtils.isNetworkConnected(mContext)) {
            AdManager.getInstance().loadAd(mAdType, new ChargeAdListener(this), null);
        }
    }

    /**
     * Puts the default ad back in place of a ready-made ad view. No default ad exists, so the
     * native container shows empty; the flag is not used, as no caller tells what it changes.
     */
    void displayDefaultAd(boolean flag) {
        mAdmobContainer.setVisibility(View.GONE);
        mNativeAdContainer.setVisibility(View.VISIBLE);
        mNativeAdContainer.setOnClickListener(new ChargeAdClickListener(this));
    }

    /**
     * AdData carries no icon or banner source, so there is nothing to load.
     */
    void loadIconAndBanner(AdData adData) {
    }

    static class DefaultAd {
        ClickHandler clickHandler;
    }

    interface ClickHandler {
        void handleClick();
    }
}
