/*
 * Connects the mediation banner and interstitial interfaces to the Domob SDK classes d and B.
 * requestBannerAd and requestInterstitialAd check the server IDs and may swap in test IDs. They
 * then copy the request's birthday, gender, keywords and extras onto a new SDK object, pass this
 * adapter to it as listener and call it. The SDK then calls back into the on* methods, and each
 * one forwards its event to the stored mediation listener. Every request overwrites the listener
 * and context fields, so one instance follows only its latest request of each kind.
 * showInterstitial relies on an earlier requestInterstitialAd.
 */
package com.google.ads.mediation.domob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.domob.android.ads.B;
import cn.domob.android.ads.C;
import cn.domob.android.ads.a_2;
import cn.domob.android.ads.c_2;
import cn.domob.android.ads.d;

import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;

import java.util.Iterator;

public final class DomobAdapter implements
        C, a_2, 
        MediationBannerAdapter<DomobAdapterExtras, DomobAdapterServerParameters>,
        MediationInterstitialAdapter<DomobAdapterExtras, DomobAdapterServerParameters> {
    
    /**
     * Null until requestBannerAd passes its checks; returned by getBannerView.
     */
    private d                    bannerView;
    private B                    domobInterstitial;
    private MediationBannerListener        bannerListener;
    private MediationInterstitialListener  interstitialListener;
    /**
     * Activity from the most recent request of either kind, shared by showInterstitial and
     * onAdRequiresCurrentContext.
     */
    private Activity                context;
    
    /**
     * IDs used instead of the server values when the request is marked as testing: the inline one
     * for banners and the interstitial one for interstitials.
     */
    private final String testPublisherId = "YOUR_TEST_PUBLISHER_ID";
    private final String testInlinePlacementId = "YOUR_TEST_INLINE_PLACEMENT_ID";
    private final String testInterstitialPlcaementId = "YOUR_TEST_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Does nothing, so bannerView and domobInterstitial stay referenced by this adapter.
     */
    @Override
    public final void destroy() {
    }

    @Override
    public final Class<DomobAdapterExtras> getAdditionalParametersType() {
        return DomobAdapterExtras.class;
    }

    @Override
    public final Class<DomobAdapterServerParameters> getServerParametersType() {
        return DomobAdapterServerParameters.class;
    }
    
    @Override
    public final View getBannerView () {
        return bannerView;
    }
    
    /**
     * Checks run in order, and each failure is reported at once with INVALID_REQUEST before any
     * view is built. First the server IDs must be non-empty, and this check comes before test
     * substitution, so a testing request still needs real server IDs. Then the size must be
     * supported.
     */
    @Override
    public final void requestBannerAd(MediationBannerListener listener, Activity activity,
            DomobAdapterServerParameters serverParameters, AdSize adSize, 
            MediationAdRequest mediationAdRequest, DomobAdapterExtras networkExtras) {
        context = activity;
        bannerListener = listener;
        
        String publisherID = serverParameters.publisherID;
        String placementID = serverParameters.placementID;
        
        if (TextUtils.isEmpty(publisherID) || TextUtils.isEmpty(placementID)) {
            if (bannerListener != null) {
                bannerListener.onFailedToReceiveAd(this, ErrorCode.INVALID_REQUEST);
            }
            return;
        }
        
        if (mediationAdRequest.isTesting()) {
            publisherID = testPublisherId;
            placementID = testInlinePlacementId;
        }
        
        if (!isSizeSupported(adSize)) {
            if (bannerListener != null) {
                bannerListener.onFailedToReceiveAd(this, ErrorCode.INVALID_REQUEST);
            }
            return;
        }
        
        // After validation, the saved listener receives all further banner results through the on*
        // callbacks below.
        bannerView = new d(activity, publisherID, placementID);
        // Size is passed as "WIDTHxHEIGHT", so 300 by 250 gives "300x250".
        bannerView.setAdSize(adSize.getWidth() + "x" + adSize.getHeight());
        
        // Set user's info
        if (mediationAdRequest.getBirthday() != null) {
            // Date.getYear counts from 1900 and getMonth is zero-based, so both are shifted. The
            // day part is used as is, and no part is zero-padded.
            bannerView.setUserBirthdayStr((mediationAdRequest.getBirthday().getYear() + 1900) + "-"
                    + (mediationAdRequest.getBirthday().getMonth() + 1) + "-"
                    + mediationAdRequest.getBirthday().getDate());
        }
        
        if (mediationAdRequest.getGender() != null) {
            String gender;
            // Any gender value other than MALE or FEMALE maps to "unknown". A null gender skips
            // the setter entirely.
            switch (mediationAdRequest.getGender()) {
            case MALE:
                gender = "male";
                break;
            case FEMALE:
                gender = "female";
                break;
            default:
                gender = "unknown";
                break;
            }
            bannerView.setUserGender(gender);
        }
        
        if (mediationAdRequest.getKeywords() != null) {
            // Each keyword is trimmed and followed by one space, so {" a ", "b"} becomes "a b "
            // with a trailing space. An empty set gives "".
            Iterator<String> it = mediationAdRequest.getKeywords().iterator();
            String keywords = "";
            while (it.hasNext()) {
                keywords += it.next().trim() + " ";
            }
            bannerView.setKeyword(keywords);
        }
        
        if (networkExtras != null) {
            if (networkExtras.getPostCode() != null) {
                bannerView.setUserPostcode(networkExtras.getPostCode());
            }
            if (networkExtras.getSpots() != null) {
                bannerView.setSpots(networkExtras.getSpots());
            }
        }
        
        // The listener is attached before i() is called, so any callback the SDK makes afterwards
        // reaches this adapter.
        bannerView.setAdEventListener(this);
        bannerView.i();
    }

    /**
     * Follows the same validation and test-ID order as requestBannerAd. There is no size check
     * here, and only the postcode extra is applied, because spots are set only on banners.
     */
    @Override
    public final void requestInterstitialAd(
            MediationInterstitialListener listener, Activity activity,
            DomobAdapterServerParameters serverParameters,
            MediationAdRequest mediationAdRequest, DomobAdapterExtras networkExtras) {
        interstitialListener = listener;
        context = activity;
        
        String publisherID = serverParameters.publisherID;
        String placementID = serverParameters.placementID;
        
        if (TextUtils.isEmpty(publisherID) || TextUtils.isEmpty(placementID)) {
            if (interstitialListener != null) {
                interstitialListener.onFailedToReceiveAd(this, ErrorCode.INVALID_REQUEST);
            }
            return;
        }
        
        if (mediationAdRequest.isTesting()) {
            publisherID = testPublisherId;
            placementID = testInterstitialPlcaementId;
        }
        
        domobInterstitial = new B(activity, publisherID, placementID);
        
        // Set user's info
        if (mediationAdRequest.getBirthday() != null) {
            // Same birthday string as the banner path: year offset by 1900, month shifted from
            // zero-based, no padding.
            domobInterstitial.c((mediationAdRequest.getBirthday().getYear() + 1900) + "-"
                    + (mediationAdRequest.getBirthday().getMonth() + 1) + "-"
                    + mediationAdRequest.getBirthday().getDate());
        }
        
        if (mediationAdRequest.getGender() != null) {
            String gender;
            switch (mediationAdRequest.getGender()) {
            case MALE:
                gender = "male";
                break;
            case FEMALE:
                gender = "female";
                break;
             default:
                 gender = "unknown";
                 break;
            }
            domobInterstitial.b(gender);
        }
        
        if (mediationAdRequest.getKeywords() != null) {
            Iterator<String> it = mediationAdRequest.getKeywords().iterator();
            String keywords = "";
            while (it.hasNext()) {
                // Builds the same space-separated, trailing-space keyword string as the banner
                // path.
                keywords += it.next().trim() + " ";
            }
            domobInterstitial.a(keywords);
        }
        
        if (networkExtras != null) {
            if (networkExtras.getPostCode() != null) {
                domobInterstitial.d(networkExtras.getPostCode());
            }
        }
        
        // This adapter is handed to the interstitial object before a() is called, as the banner
        // path does with setAdEventListener.
        domobInterstitial.a(this);
        domobInterstitial.a();
        
    }

    /**
     * Needs an earlier requestInterstitialAd that got past validation. Otherwise domobInterstitial
     * is null and this throws NullPointerException.
     */
    @Override
    public final void showInterstitial() {
        domobInterstitial.a(context);
    }
    
    @Override
    public final void onInterstitialAdDismiss() {
        if (interstitialListener != null) {
            interstitialListener.onDismissScreen(this);
        }
    }

    /**
     * Maps the four listed c_2 constants to the ErrorCode of the same name. Any other value makes
     * no listener call.
     */
    @Override
    public final void onInterstitialAdFailed(c_2 eCode) {
        if (interstitialListener != null) {
            switch (eCode) {
            case INTERNAL_ERROR:
                interstitialListener.onFailedToReceiveAd(this, ErrorCode.INTERNAL_ERROR);
                break;
            case INVALID_REQUEST:
                interstitialListener.onFailedToReceiveAd(this, ErrorCode.INVALID_REQUEST);
                break;
            case NETWORK_ERROR:
                interstitialListener.onFailedToReceiveAd(this, ErrorCode.NETWORK_ERROR);
                break;
            case NO_FILL:
                interstitialListener.onFailedToReceiveAd(this, ErrorCode.NO_FILL);
                break;
            }
        }
    }

    @Override
    public final void onInterstitialAdLeaveApplication() {
        if (interstitialListener != null) {
            interstitialListener.onLeaveApplication(this);
        }
    }

    @Override
    public final void onInterstitialAdPresent() {
        if (interstitialListener != null) {
            interstitialListener.onPresentScreen(this);
        }
    }

    @Override
    public final void onInterstitialAdReady() {
        if (interstitialListener != null) {
            interstitialListener.onReceivedAd(this);
        }
    }

    /**
     * Interstitial clicks and landing-page open and close events are not forwarded to the
     * mediation listener.
     */
    @Override
    public final void onInterstitialAdClicked(B interstitialAd) {
    }

    @Override
    public final void onLandingPageClose() {
    }

    @Override
    public final void onLandingPageOpen() {
    }

    /**
     * Banner callbacks below forward to bannerListener only when one was set by requestBannerAd.
     */
    @Override
    public final void onAdClicked(d adView) {
        if (bannerListener != null) {
            bannerListener.onClick(this);
        }
    }

    /**
     * Same four-way error mapping as onInterstitialAdFailed. Unlisted codes are dropped.
     */
    @Override
    public final void onAdFailed(d adView, c_2 eCode) {
        if (bannerListener != null) {
            switch (eCode) {
            case INTERNAL_ERROR:
                bannerListener.onFailedToReceiveAd(this, ErrorCode.INTERNAL_ERROR);
                break;
            case INVALID_REQUEST:
                bannerListener.onFailedToReceiveAd(this, ErrorCode.INVALID_REQUEST);
                break;
            case NETWORK_ERROR:
                bannerListener.onFailedToReceiveAd(this, ErrorCode.NETWORK_ERROR);
                break;
            case NO_FILL:
                bannerListener.onFailedToReceiveAd(this, ErrorCode.NO_FILL);
                break;
            }
        }
    }

    @Override
    public final void onAdOverlayDismissed(d adView) {
        if (bannerListener != null) {
            bannerListener.onDismissScreen(this);
        }
    }
    

    @Override
    public final void onAdOverlayPresented(d adView) {
        if (bannerListener != null) {
            bannerListener.onPresentScreen(this);
        }
    }
    
    /**
     * Successful banner load, reported to mediation as onReceivedAd.
     */
    @Override
    public final void onEventAdReturned(d adView) {
        if (bannerListener != null) {
            bannerListener.onReceivedAd(this);
        }
    }
    

    @Override
    public final void onLeaveApplication(d adView) {
        if (bannerListener != null) {
            bannerListener.onLeaveApplication(this);
        }
    }
    

    /**
     * Returns the Activity from the latest request of either kind, or null before any request.
     */
    @Override
    public final Context onAdRequiresCurrentContext() {
        return context;
    }
    
    /**
     * Accepts only 320x50, 300x250 and 728x90. The width picks the case and the height must match
     * exactly, so 320x100 and 468x60 both give false, as does a null size.
     */
    private boolean isSizeSupported(final AdSize adSize) {
        if (null == adSize) {
            return false;
        }
        switch (adSize.getWidth()) {
        case 320:
            return adSize.getHeight() == 50;
        case 300:
            return adSize.getHeight() == 250;
        case 728:
            return adSize.getHeight() == 90;
        default:
            return false;
        }
    }
}
