/*
 * Loads one AdMob native ad for a slot and turns it into a ready view. loadAd starts an AdLoader
 * whose app-install, content and general listeners receive this object. The six inflate methods
 * each inflate a charge, play or dialog layout for an app-install or content ad, bind its asset
 * views, attach the ad and hand the view to the callback. The isLoading flag blocks overlapping
 * requests, and clear() destroys the held ad and drops the callback and view.
 */
package com.syrania.videoplayer.ad;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.videoplayer.PlayerApp;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.talpa.videoplayer.R;

import java.util.HashMap;
import java.util.List;

public class AdmobNativeAd extends AdBase {

    /**
     * Maps slot types to unit ids; a type with no entry yields a null id, and the charge and pause
     * slots share one id.
     */
    private static HashMap<AdConfig.AdType, String> adUnitIds;

    static {
        adUnitIds = new HashMap<>();
        adUnitIds.put(AdConfig.AdType.CHARGE_BANNER, "YOUR_AD_UNIT_ID_1");
        adUnitIds.put(AdConfig.AdType.HOME_BANNER, "YOUR_AD_UNIT_ID_2");
        adUnitIds.put(AdConfig.AdType.PAUSE_BANNER, "YOUR_AD_UNIT_ID_1");
    }

    /**
     * The ad and its view that clear() destroys and detaches.
     */
    NativeAd nativeAd;
    NativeAdView nativeAdView;
    /**
     * Set when a request starts; while true, loadAd returns at once.
     */
    boolean isLoading;

    public AdmobNativeAd(AdConfig.AdType adType) {
        super(adType);
    }

    @Override
    public void clear() {
        // After this the listener is null, and the inflate methods, which call it unconditionally,
        // must not run.
        super.clear();
        // Only the two ad kinds handled here are destroyed; any other ad object, or null, is just
        // dropped below.
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) nativeAd;
            VideoController videoController = appInstallAd.getVideoController();
            // When the ad has video, the media view is detached and the ad rebound to the view
            // before destroy.
            if (videoController.hasVideoContent() && nativeAdView instanceof NativeAppInstallAdView) {
                ((NativeAppInstallAdView) nativeAdView).setMediaView(null);
                ((NativeAppInstallAdView) nativeAdView).setNativeAd(appInstallAd);
            }
            appInstallAd.destroy();
        } else if (nativeAd instanceof NativeContentAd) {
            ((NativeContentAd) nativeAd).destroy();
        }
        // Nulling both makes a second clear() do nothing beyond dropping the callback.
        nativeAd = null;
        nativeAdView = null;

    }

    @Override
    protected Object getAdUnitId(AdConfig.AdType adType) {
        // Runs from the base constructor; reads only the static map, which is already filled.
        return adUnitIds.get(adType);
    }

    @Override
    protected void loadAd(boolean ignoreCache) {
        // This slot type never requests an ad.
        if (adType == AdConfig.AdType.LIST_BANNER1) {
            return;
        }
        // One request at a time per holder.
        if (isLoading) {
            return;
        }

        // Set before the request, so calls that follow it return early until something resets the
        // flag.
        this.isLoading = true;
        // Uses the application context; the id is null for a type missing from the map.
        AdLoader.Builder builder =
                new AdLoader.Builder(PlayerApp.getInstance(), (String) adUnitId);
        //监听广告的加载是以哪一种形态进行的
        builder.forAppInstallAd(new AdmobAppInstallListener(this));
        // Registering both kinds lets the loader deliver either an app-install or a content ad to
        // its listener.
        builder.forContentAd(new AdmobContentListener(this));
        // Places the AdChoices icon at the top left, builds the loader and sends a plain request;
        // results come back through the three listeners.
        builder.withAdListener(new AdmobAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build()).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Charge layout for an app-install ad: headline, body, call to action, and either video or the
     * first image.
     */
    NativeAdView inflateChargeInstallView(NativeAppInstallAd appInstallAd) {

        // Inflated without a parent, so root layout params are not applied; the layout's root must
        // be a NativeAppInstallAdView or the cast throws.
        @SuppressLint("InflateParams") NativeAppInstallAdView adView =
                (NativeAppInstallAdView) LayoutInflater.from(PlayerApp.getInstance()).inflate(R.layout.admob_charge_install_view, null);
        VideoController vc = appInstallAd.getVideoController();
        ImageView imageView = adView.findViewById(R.id.admob_charge_image);
        MediaView mediaview = adView.findViewById(R.id.admob_charge_media);
        TextView headline = adView.findViewById(R.id.admob_charge_headline);
        TextView body = adView.findViewById(R.id.admob_charge_des);
        TextView install = adView.findViewById(R.id.admob_charge_action);
        View ad_container = adView.findViewById(R.id.admob_charge_ad_container);

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        // The whole container, not the action text, is registered as the call-to-action view, so
        // taps anywhere in it count as clicks.
        adView.setCallToActionView(ad_container);
        // Video ads use the media view and hide the image; others hide the media view and show an
        // image instead.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaview);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaview.setVisibility(View.GONE);
            List<NativeAd.Image> imgs = appInstallAd.getImages();
            // With no images the image view stays empty.
            if (imgs.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(imgs.get(0).getDrawable());
            }
        }

        headline.setText(appInstallAd.getHeadline());
        body.setText(appInstallAd.getBody());
        // The install text view only shows the label; clicks go through the container.
        install.setText(appInstallAd.getCallToAction());
        // Attached after all asset views are registered, so the ad binds to them.
        adView.setNativeAd(appInstallAd);
        // The data argument is null; listener must not be null here.
        listener.onAdReady(true, null, adView);

        return adView;
    }

    /**
     * Charge layout for a content ad: no video branch, so the first image, if any, always fills
     * the image view.
     */
    NativeAdView inflateChargeContentView(NativeContentAd contentAd) {

        // Root of this layout must be a NativeContentAdView for the cast.
        @SuppressLint("InflateParams") NativeContentAdView adView = (NativeContentAdView)
                LayoutInflater.from(PlayerApp.getInstance()).inflate(R.layout.admob_charge_content_view, null);
        ImageView imageView = adView.findViewById(R.id.admob_charge_image);
        TextView headline = adView.findViewById(R.id.admob_charge_headline);
        TextView body = adView.findViewById(R.id.admob_charge_des);
        TextView install = adView.findViewById(R.id.admob_charge_action);
        View ad_container = adView.findViewById(R.id.admob_charge_ad_container);

        adView.setImageView(imageView);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(ad_container);
        List<NativeAd.Image> imgs = contentAd.getImages();
        if (imgs.size() > 0) {
            imageView.setImageDrawable(imgs.get(0).getDrawable());
        }
        headline.setText(contentAd.getHeadline());
        body.setText(contentAd.getBody());
        install.setText(contentAd.getCallToAction());
        adView.setNativeAd(contentAd);
        listener.onAdReady(true, null, adView);
        return adView;
    }

    /**
     * Play layout for an app-install ad: headline and call to action only, no body, plus the icon
     * when it has a drawable.
     */
    NativeAdView inflatePlayInstallView(NativeAppInstallAd appInstallAd) {


        @SuppressLint("InflateParams")
        NativeAppInstallAdView adView =
                (NativeAppInstallAdView) LayoutInflater.from(PlayerApp.getInstance()).inflate(R.layout.admob_play_install, null);
        VideoController vc = appInstallAd.getVideoController();
        ImageView imageView = adView.findViewById(R.id.admob_play_banner_iv);
        ImageView logoview = adView.findViewById(R.id.admob_play_logo_iv);
        MediaView mediaview = adView.findViewById(R.id.admob_play_media);
        TextView headline = adView.findViewById(R.id.admob_play_title_iv);
        TextView install = adView.findViewById(R.id.admob_play_install_btn);
        View ad_container = adView.findViewById(R.id.admob_play_click);

        adView.setHeadlineView(headline);
        adView.setCallToActionView(ad_container);
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaview);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaview.setVisibility(View.GONE);
            List<NativeAd.Image> imgs = appInstallAd.getImages();
            if (imgs.size() > 0) {
                ((ImageView) adView.getImageView())
                        .setImageDrawable(imgs.get(0).getDrawable());
            }
        }

        // The icon view is registered only when a drawable exists, so an icon-less ad leaves the
        // logo view unbound and blank.
        NativeAd.Image icon = appInstallAd.getIcon();
        if (icon != null) {
            Drawable drawable = icon.getDrawable();
            if (drawable != null) {
                adView.setIconView(logoview);
                logoview.setImageDrawable(drawable);
            }
        }

        headline.setText(appInstallAd.getHeadline());
        install.setText(appInstallAd.getCallToAction());
        adView.setNativeAd(appInstallAd);
        listener.onAdReady(true, null, adView);

        return adView;
    }

    /**
     * Play layout for a content ad, with the advertiser logo in place of an icon.
     */
    NativeAdView inflatePlayContentView(NativeContentAd contentAd) {

        @SuppressLint("InflateParams") NativeContentAdView adView = (NativeContentAdView)
                LayoutInflater.from(PlayerApp.getInstance()).inflate(R.layout.admob_play_content, null);
        ImageView imageView = adView.findViewById(R.id.admob_play_banner_iv);
        ImageView logoView = adView.findViewById(R.id.admob_play_logo_iv);
        TextView headline = adView.findViewById(R.id.admob_play_title_iv);
        TextView install = adView.findViewById(R.id.admob_play_install_btn);
        View ad_container = adView.findViewById(R.id.admob_play_click);

        adView.setImageView(imageView);
        adView.setHeadlineView(headline);
        adView.setCallToActionView(ad_container);
        List<NativeAd.Image> imgs = contentAd.getImages();
        if (imgs.size() > 0) {
            imageView.setImageDrawable(imgs.get(0).getDrawable());
        }
        // Same guard as the icon: the logo view is bound only with a real drawable.
        NativeAd.Image logo = contentAd.getLogo();
        if (logo != null) {
            Drawable drawable = logo.getDrawable();
            if (drawable != null) {
                adView.setLogoView(logoView);
                logoView.setImageDrawable(drawable);
            }
        }
        headline.setText(contentAd.getHeadline());
        install.setText(contentAd.getCallToAction());
        adView.setNativeAd(contentAd);
        listener.onAdReady(true, null, adView);
        return adView;
    }

    /**
     * Dialog layout for an app-install ad: headline, body, call to action, icon and video or
     * image.
     */
    NativeAdView inflateDialogInstallView(NativeAppInstallAd appInstallAd) {


        @SuppressLint("InflateParams")
        NativeAppInstallAdView adView =
                (NativeAppInstallAdView) LayoutInflater.from(PlayerApp.getInstance()).inflate(R.layout.admob_dialog_install_view, null);
        VideoController vc = appInstallAd.getVideoController();
        ImageView imageView = adView.findViewById(R.id.admob_dialog_banner_iv);
        ImageView iconview = adView.findViewById(R.id.admob_dialog_icon_iv);
        MediaView mediaview = adView.findViewById(R.id.admob_dialog_media);
        TextView headline = adView.findViewById(R.id.admob_dialog_title_tv);
        TextView body = adView.findViewById(R.id.admob_dialog_desc);
        TextView install = adView.findViewById(R.id.admob_dialog_install_btn);
        // Container that becomes the call-to-action view, making the whole ad layout clickable.
        View ad_container = adView.findViewById(R.id.admob_dialog_ad_layout);

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(ad_container);
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaview);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaview.setVisibility(View.GONE);
            List<NativeAd.Image> imgs = appInstallAd.getImages();
            if (imgs.size() > 0) {
                ((ImageView) adView.getImageView())
                        .setImageDrawable(imgs.get(0).getDrawable());
            }
        }

        NativeAd.Image icon = appInstallAd.getIcon();
        if (icon != null) {
            Drawable drawable = icon.getDrawable();
            if (drawable != null) {
                adView.setIconView(iconview);
                iconview.setImageDrawable(drawable);
            }
        }

        headline.setText(appInstallAd.getHeadline());
        body.setText(appInstallAd.getBody());
        install.setText(appInstallAd.getCallToAction());
        adView.setNativeAd(appInstallAd);
        listener.onAdReady(true, null, adView);
        return adView;
    }

    /**
     * Dialog layout for a content ad; the logo goes into the view whose id names an icon.
     */
    NativeAdView inflateDialogContentView(NativeContentAd contentAd) {

        @SuppressLint("InflateParams") NativeContentAdView adView = (NativeContentAdView)
                LayoutInflater.from(PlayerApp.getInstance()).inflate(R.layout.admob_dialog_content_view, null);
        ImageView imageView = adView.findViewById(R.id.admob_dialog_banner_iv);
        ImageView logoView = adView.findViewById(R.id.admob_dialog_icon_iv);
        TextView headline = adView.findViewById(R.id.admob_dialog_title_tv);
        TextView body = adView.findViewById(R.id.admob_dialog_desc);
        TextView install = adView.findViewById(R.id.admob_dialog_install_btn);
        View ad_container = adView.findViewById(R.id.admob_dialog_ad_layout);

        adView.setImageView(imageView);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(ad_container);
        List<NativeAd.Image> imgs = contentAd.getImages();
        if (imgs.size() > 0) {
            imageView.setImageDrawable(imgs.get(0).getDrawable());
        }
        NativeAd.Image logo = contentAd.getLogo();
        if (logo != null) {
            Drawable drawable = logo.getDrawable();
            if (drawable != null) {
                adView.setLogoView(logoView);
                logoView.setImageDrawable(drawable);
            }
        }
        headline.setText(contentAd.getHeadline());
        body.setText(contentAd.getBody());
        install.setText(contentAd.getCallToAction());
        adView.setNativeAd(contentAd);
        // As in every inflate method, the callback hears of the view before it is returned.
        listener.onAdReady(true, null, adView);
        return adView;
    }
}
