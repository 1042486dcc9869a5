/*
 * Abstract white full-screen layout for a promo interstitial: subclasses supply playback, banner
 * loading and the sound and close buttons, while this class wires those buttons to a single
 * listener and reports events to it. setBanner records the video duration and attaches click
 * handlers to whatever buttons the subclass returns at that moment. onAttachedToWindow uses that
 * duration to decide whether autoplay is allowed, so setBanner must run before the view is
 * attached for a video to count. onMeasure derives orientation from the measured width and height
 * and passes only changes to setLayoutOrientation.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.resources.IconResources;

import java.util.List;

public abstract class InterstitialPromoView extends RelativeLayout
{
    /**
     * Computed once when the class loads and shared by every instance.
     */
    static final int defaultIconSize = DensityHelper.getDefaultIconSize();
    final int style;
    /**
     * Stays 0 when the banner has no video, and a 0 here lets onAttachedToWindow allow autoplay
     * even without hardware acceleration.
     */
    float duration;
    @Nullable
    protected InterstitialPromoViewListener listener;
    @NonNull
    protected final ViewClickListener clickListener;
    @Nullable
    private final Bitmap volumeOnIcon;
    @Nullable
    private final Bitmap volumeOffIcon;
    /**
     * Starts at 0, which is neither Configuration.ORIENTATION_PORTRAIT (1) nor
     * ORIENTATION_LANDSCAPE (2), so the first measure pass always calls setLayoutOrientation.
     */
    private int orientation;

    /**
     * Of these callbacks, this class itself fires only onSoundClicked, onCloseClicked,
     * onAutoPlayAllowed and onAdClick.
     */
    public interface InterstitialPromoViewListener extends AudioManager.OnAudioFocusChangeListener, PromoEventHost.Listener {
        void onBannerReady(@NonNull CardBanner oneBanner);
        void onBannersLoaded(@NonNull List<CardBanner> list);
        void onAutoPlayAllowed(boolean allow);
        void onPauseClicked();
        void onPlayClicked();
        void onCloseClicked();
        void onSoundClicked();
        void onVideoCompleted();
        void onAdClick();
    }

    protected InterstitialPromoView(Context context, int style) {
        super(context);
        this.style = style;
        DensityHelper densityHelper = DensityHelper.getInstance(context);
        // Both icons are requested at 28dp converted to pixels and may be null, in which case the
        // sound button receives a null icon.
        this.volumeOnIcon = IconResources.getVolumeOnIcon(densityHelper.toPx(28));
        this.volumeOffIcon = IconResources.getVolumeOffIcon(densityHelper.toPx(28));
        setBackgroundColor(Color.WHITE);
        // Every view this one instance is attached to reports onAdClick through the current
        // listener.
        this.clickListener = new ViewClickListener();
    }

    public abstract void finish();

    public abstract boolean isPaused();

    public abstract boolean isPlaying();

    public abstract void loadBanner(@NonNull PromoBanner banner);

    public abstract void pause();

    public abstract void play();

    public abstract void reset();

    public abstract void resume();

    @Nullable
    protected abstract View getCloseButton();

    @Nullable
    protected abstract SoundButton getSoundButton();

    public abstract void seekTo(int position);

    /**
     * Calls getSoundButton and getCloseButton, so subclasses must create those views before this
     * runs; a null button is simply not wired.
     */
    public void setBanner(@NonNull PromoBanner banner) {
        SoundButton soundButton;
        BannerDataHolder<VideoData> videoBanner = banner.getVideoBanner();
        if (videoBanner != null) {
            this.duration = videoBanner.getDuration();
        }
        soundButton = getSoundButton();
        if (soundButton != null) {
            soundButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (InterstitialPromoView.this.listener != null) {
                        InterstitialPromoView.this.listener.onSoundClicked();
                    }
                }
            });
            // Resets the icon to sound-on on every call, so a muted state must be reapplied with
            // setSoundMuted afterwards.
            soundButton.setIcon(this.volumeOnIcon, false);
            soundButton.setContentDescription("sound_on");
        }
        View closeButton = getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (InterstitialPromoView.this.listener != null) {
                        InterstitialPromoView.this.listener.onCloseClicked();
                    }
                }
            });
        }
    }

    @NonNull
    public int[] getNumbersOfCurrentShowingCards() {
        return new int[0];
    }

    public void setInterstitialPromoViewListener(@Nullable InterstitialPromoViewListener listener) {
        this.listener = listener;
    }

    public abstract void setSilent(boolean silent);

    public abstract void setClickArea(@NonNull ClickArea clickArea);

    public abstract void setTimeChanged(float time);

    /**
     * Does nothing when there is no sound button; the content description changes together with
     * the icon.
     */
    public final void setSoundMuted(boolean isMuted) {
        SoundButton soundButton = getSoundButton();
        if (soundButton != null) {
            if (isMuted) {
                soundButton.setIcon(this.volumeOffIcon, false);
                soundButton.setContentDescription("sound_off");
                return;
            }
            soundButton.setIcon(this.volumeOnIcon, false);
            soundButton.setContentDescription("sound_on");
        }
    }

    /**
     * Subclasses that override this to relayout must call super, or the stored value never changes
     * and onMeasure calls it on every pass.
     */
    protected void setLayoutOrientation(int orientation) {
        this.orientation = orientation;
    }

    protected void onAttachedToWindow() {
        boolean autoPlay = true;
        super.onAttachedToWindow();
        // video needs hardware acceleration to start on its own
        if (this.duration > 0.0f && !isHardwareAccelerated()) {
            autoPlay = false;
        }
        // A listener set after attachment misses this one-time callback.
        if (this.listener != null) {
            this.listener.onAutoPlayAllowed(autoPlay);
        }
    }

    /**
     * Landscape means width greater than height; portrait includes square.
     * setLayoutOrientation runs only when the value changes. A height of 0 gives infinity or NaN;
     * NaN counts as portrait.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int orientationFlag;
        float width = MeasureSpec.getSize(widthMeasureSpec);
        // Float division: 1080 by 1920 gives 0.56, so portrait; 1920 by 1080 gives 1.78, so
        // landscape.
        if (width / MeasureSpec.getSize(heightMeasureSpec) > 1.0f) {
            orientationFlag = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientationFlag = Configuration.ORIENTATION_PORTRAIT;
        }
        if (orientationFlag != this.orientation) {
            setLayoutOrientation(orientationFlag);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The listener is read at click time, so replacing it later still takes effect for
     * already-attached views.
     */
    public final class ViewClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            if (InterstitialPromoView.this.listener != null) {
                InterstitialPromoView.this.listener.onAdClick();
            }
        }
    }
}
