/*
 * Asserts what PromoViewExample only prints, using its ExamplePromoView and card helpers. Each
 * test starts with a resumed Activity and a view whose listener writes every callback into heard,
 * so the order of callbacks is compared as a list of strings. The view tests cover wiring by
 * banner, the muted sound icon, permission to autoplay, and changes of orientation while
 * measuring. The card tests run hide, show or hideInstantly, let the animations finish on the main
 * looper, and check scale, alpha, translation and visibility across all eight views through
 * assertCard.
 */
package com.my.target;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.my.target.PromoViewExample.ExamplePromoView;
import com.my.target.core.models.banners.PromoBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.my.target.PromoViewExample.animator;
import static com.my.target.PromoViewExample.cardViews;
import static com.my.target.PromoViewExample.runAnimations;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PromoViewTest {
    private Activity activity;
    private ExamplePromoView view;
    /**
     * JUnit makes a new instance for each test, so heard starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void createView() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ExamplePromoView(activity);
        view.setInterstitialPromoViewListener(PromoViewExample.recorder(heard));
    }

    private Bitmap soundIcon() {
        // The cast requires the sound button's drawable to be a BitmapDrawable, and the bitmap is
        // what gets compared by identity.
        return ((BitmapDrawable) view.soundButton.getDrawable()).getBitmap();
    }

    @Test
    public void bannerWiresTheButtonsAndMutingSwitchesTheSoundIcon() {
        view.setBanner(new PromoBanner(new BannerDataHolder<>(15f)));
        // A delta of 0 demands exactly 15.
        assertEquals(15f, view.duration, 0f);
        assertEquals("sound_on", view.soundButton.getContentDescription());
        Bitmap on = soundIcon();
        view.setSoundMuted(true);
        assertEquals("sound_off", view.soundButton.getContentDescription());
        // Muting is expected to swap in a different bitmap, and unmuting to restore the very same
        // object, not an equal copy.
        assertNotSame(on, soundIcon());
        view.setSoundMuted(false);
        assertEquals("sound_on", view.soundButton.getContentDescription());
        assertSame(on, soundIcon());
        view.soundButton.performClick();
        view.closeButton.performClick();
        view.clickListener.onClick(view);
        // The recorded order follows the order of the actions: sound click, close click, ad click.
        assertEquals(Arrays.asList("onSoundClicked", "onCloseClicked", "onAdClick"), heard);
    }

    /** A promo view in a window without hardware acceleration. */
    private ExamplePromoView softwareView() {
        // A subclass that reports no hardware acceleration lets one test compare autoplay in both
        // cases.
        ExamplePromoView software = new ExamplePromoView(activity) {
            @Override
            public boolean isHardwareAccelerated() {
                return false;
            }
        };
        software.setInterstitialPromoViewListener(PromoViewExample.recorder(heard));
        return software;
    }

    @Test
    public void bannerWithoutVideoKeepsTheDurationAndVideoNeedsHardwareAccelerationToAutoplay() {
        ExamplePromoView software = softwareView();
        software.setBanner(new PromoBanner(new BannerDataHolder<>(15f)));
        // The second banner carries no holder, yet the duration from the first banner is expected
        // to stay.
        software.setBanner(new PromoBanner(null));
        assertEquals(15f, software.duration, 0f);
        activity.setContentView(software);
        view.setBanner(new PromoBanner(new BannerDataHolder<>(15f)));
        activity.setContentView(view);
        activity.setContentView(softwareView());
        // Each of the three attaches gives one callback: false for the software view that was
        // given banners, true for the accelerated view, and true for a new software view that has
        // no banner.
        assertEquals(Arrays.asList("onAutoPlayAllowed[false]", "onAutoPlayAllowed[true]", "onAutoPlayAllowed[true]"), heard);
    }

    @Test
    public void measuringSetsTheOrientationOnlyWhenItChanges() {
        // 800x480 records 2, 1000x480 is still wider and adds nothing, 480x480 adds nothing, and
        // 480x800 records 1, which gives [2, 1].
        view.measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(480, EXACTLY));
        view.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(480, EXACTLY));
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(480, EXACTLY));
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        assertEquals(Arrays.asList(2, 1), view.layoutOrientations);
    }

    /**
     * The scale applies to both axes of views 0 and 1, titleAlpha to both title and cta,
     * translationX to view 6 and translationY to the panel, view 5.
     */
    private static void assertCard(View[] card, float scale, float titleAlpha, float toggleAlpha, float panelAlpha,
            float translationX, float translationY, int titleVisibility, int ctaVisibility, int toggleVisibility,
            int secondaryVisibility) {
        assertEquals(scale, card[0].getScaleX(), 0.001f);
        assertEquals(scale, card[0].getScaleY(), 0.001f);
        assertEquals(scale, card[1].getScaleX(), 0.001f);
        assertEquals(scale, card[1].getScaleY(), 0.001f);
        assertEquals(titleAlpha, card[2].getAlpha(), 0.001f);
        assertEquals(titleAlpha, card[3].getAlpha(), 0.001f);
        assertEquals(toggleAlpha, card[4].getAlpha(), 0.001f);
        assertEquals(panelAlpha, card[5].getAlpha(), 0.001f);
        assertEquals(translationX, card[6].getTranslationX(), 0.001f);
        assertEquals(translationY, card[5].getTranslationY(), 0.001f);
        assertEquals(titleVisibility, card[2].getVisibility());
        assertEquals(ctaVisibility, card[3].getVisibility());
        assertEquals(toggleVisibility, card[4].getVisibility());
        assertEquals(secondaryVisibility, card[7].getVisibility());
    }

    @Test
    public void cardHidesAndShowsAgain() {
        View[] card = cardViews(activity);
        PromoCardAnimator animator = animator(card);
        animator.setPadding(10);
        View extra = new View(activity);
        animator.hide(extra);
        runAnimations();
        // Hidden state: translationY 60 is cta 60 + title 40 - toggle 30 - padding 10; title and
        // cta turn INVISIBLE while toggle and secondary show.
        assertCard(card, 0.7f, 0f, 1f, 0.6f, -60f, 60f, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        assertEquals(60f, extra.getTranslationY(), 0f);
        animator.show(extra);
        runAnimations();
        // Shown state: everything returns to scale 1 and offset 0, while toggle and secondary
        // become GONE and toggle alpha drops to 0.
        assertCard(card, 1f, 1f, 0f, 1f, 0f, 0f, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        assertEquals(0f, extra.getTranslationY(), 0f);
    }

    @Test
    public void hideInstantlyCollapsesAndKeepsTheScaledViewsInsideThePanel() {
        View[] card = cardViews(activity);
        // The panel is laid out again at 100 high, so the expected offset comes from this height.
        card[5].layout(0, 0, 200, 100);
        animator(card).hideInstantly();
        runAnimations();
        // The expected translationY is 100 - 70 = 30: the panel height, less 0.7 of the 100-high
        // scaled views.
        assertCard(card, 0.7f, 0f, 1f, 0.6f, -60f, 100 - 70, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void disabledToggleLeavesItsPlaceToTheSecondaryTextAndEmptyCtaKeepsItsVisibility() {
        View[] card = cardViews(activity);
        // A disabled toggle keeps its GONE visibility and 0.5 alpha, and the 20-high secondary
        // text takes its 30 in the offset.
        card[4].setEnabled(false);
        card[4].setVisibility(View.GONE);
        card[4].setAlpha(0.5f);
        ((TextView) card[3]).setText("");
        animator(card).hide();
        runAnimations();
        // (cta 60 + title 40) - secondary text 20 - padding 0
        assertCard(card, 0.7f, 0f, 0.5f, 0.6f, -60f, 80f, View.INVISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
    }

    @Test
    public void disabledAnimatorDoesNothing() {
        View[] card = cardViews(activity);
        PromoCardAnimator animator = animator(card);
        // After disable, hide and show are expected to leave every view at its initial scale,
        // alpha, offset and visibility.
        animator.disable();
        animator.hide();
        runAnimations();
        animator.show();
        runAnimations();
        assertCard(card, 1f, 1f, 1f, 1f, 0f, 0f, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
    }
}
