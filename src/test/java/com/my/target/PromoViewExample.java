/*
 * Shows the promo views in use under Robolectric and supplies the helpers that PromoViewTest
 * reuses. ExamplePromoView subclasses InterstitialPromoView with a sound button and a close
 * button, and records every orientation passed to setLayoutOrientation. recorder builds a listener
 * that logs each callback as text. cardViews lays out eight views, and animator passes them to a
 * PromoCardAnimator. run wires these pieces together, clicks, mutes, measures and attaches the
 * view, then hides and shows the card, printing the resulting state instead of asserting it.
 */
package com.my.target;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.target.core.models.banners.PromoBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promo views as a caller uses them: run with {@code mvn test -Dtest=PromoViewExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoViewExample {
    /** A minimal promo view as the SDK's interstitial would write one: a sound and a close button. */
    static class ExamplePromoView extends InterstitialPromoView {
        /**
         * The fields are package-private so that tests can click the buttons and read the
         * orientations directly.
         */
        final SoundButton soundButton;
        final Button closeButton;
        /**
         * Keeps call order and duplicates, so a test can see exactly when the base class picked a
         * new orientation.
         */
        final List<Integer> layoutOrientations = new ArrayList<>();

        ExamplePromoView(Context context) {
            super(context, 0);
            soundButton = new SoundButton(context);
            closeButton = new Button(context);
            closeButton.setText("Close");
            // Both buttons become children of this view, so they are measured and laid out with
            // it.
            addView(soundButton);
            addView(closeButton);
        }

        @Override
        protected void setLayoutOrientation(int orientation) {
            // The base class still does its own orientation handling first; the list only adds a
            // record of the call.
            super.setLayoutOrientation(orientation);
            layoutOrientations.add(orientation);
        }

        @Override
        protected View getCloseButton() {
            // The base class reaches the buttons through these getters; the tests expect clicks on
            // them to reach the listener as onCloseClicked and onSoundClicked.
            return closeButton;
        }

        @Override
        protected SoundButton getSoundButton() {
            return soundButton;
        }

        /**
         * Playback calls do nothing because this view has no media, so only the base class's
         * banner, button and layout handling is exercised.
         */
        @Override public void finish() {}
        @Override public boolean isPaused() { return false; }
        @Override public boolean isPlaying() { return false; }
        /**
         * Loading a banner is the same as setting it here.
         */
        @Override public void loadBanner(PromoBanner banner) { setBanner(banner); }
        @Override public void pause() {}
        @Override public void play() {}
        @Override public void reset() {}
        @Override public void resume() {}
        @Override public void seekTo(int position) {}
        @Override public void setSilent(boolean silent) {}
        @Override public void setClickArea(ClickArea clickArea) {}
        @Override public void setTimeChanged(float time) {}
    }

    /** A listener that writes down every call it hears. */
    static InterstitialPromoView.InterstitialPromoViewListener recorder(List<String> heard) {
        // A dynamic proxy implements every method of the listener interface without naming them,
        // and returns null from each call, so every listener method is expected to return void.
        return (InterstitialPromoView.InterstitialPromoViewListener) Proxy.newProxyInstance(
                InterstitialPromoView.class.getClassLoader(),
                new Class<?>[]{InterstitialPromoView.InterstitialPromoViewListener.class},
                (proxy, method, args) -> {
                    // A method with no arguments arrives with args null and is logged by name
                    // alone; otherwise the arguments follow in brackets, for example
                    // onAutoPlayAllowed[true].
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }

    /** The card's views, laid out: scaled left and right 200 x 100, title 40, cta 60, toggle 30 high. */
    static View[] cardViews(Context context) {
        // The order is left, right, title, cta, toggle, panel, translated, secondary, which
        // matches describe and the constructor of PromoCardAnimator; indexes 3 and 7 must be
        // TextViews.
        View[] views = {new View(context), new View(context), new View(context), new TextView(context),
                new View(context), new View(context), new View(context), new TextView(context)};
        // The panel is 400 high, the translated view 50 and the secondary text 20; the tests
        // derive expected offsets from these, for example cta 60 + title 40 - toggle 30 - padding
        // 10 = 60.
        int[] heights = {100, 100, 40, 60, 30, 400, 50, 20};
        for (int i = 0; i < views.length; i++) {
            // Calling layout directly sets each size without a parent or a measure pass, so
            // getHeight works at once.
            views[i].layout(0, 0, 200, heights[i]);
        }
        ((TextView) views[3]).setText("Install");
        // The cta now reads Install; one test clears it to check that an empty cta keeps its
        // visibility.
        return views;
    }

    static PromoCardAnimator animator(View[] v) {
        // The casts fail unless indexes 3 and 7 are TextViews.
        return new PromoCardAnimator(v[0], v[1], v[2], (TextView) v[3], v[4], v[5], v[6], (TextView) v[7]);
    }

    static void runAnimations() {
        // The main looper holds posted animation frames; advancing 500 ms of clock time assumes
        // that every card animation ends within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void run() {
        // setup() drives create, start and resume, so the activity has a window that views can
        // attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        ExamplePromoView view = new ExamplePromoView(activity);
        view.setInterstitialPromoViewListener(recorder(heard));
        // The holder's 15 is expected to arrive in view.duration.
        view.setBanner(new PromoBanner(new BannerDataHolder<>(15f)));
        // Clicks come after setBanner, in the same order as the test that expects them to reach
        // the listener.
        view.soundButton.performClick();
        view.closeButton.performClick();
        view.setSoundMuted(true);
        // The view is wider than it is tall, which the tests record as orientation 2.
        view.measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(480, EXACTLY));
        // Attaching the view is where the tests expect onAutoPlayAllowed to be heard.
        activity.setContentView(view);
        // Calling the base class's clickListener directly counts as an ad click and is heard as
        // onAdClick.
        view.clickListener.onClick(view);
        System.out.println("duration: " + view.duration + ", sound button: " + view.soundButton.getContentDescription()
                + ", layout orientations: " + view.layoutOrientations);
        System.out.println("listener heard: " + heard);

        View[] card = cardViews(activity);
        PromoCardAnimator animator = animator(card);
        // This padding enters the hidden panel offset: 100 - 30 - 10 = 60.
        animator.setPadding(10);
        View extra = new View(activity);
        // The extra view is expected to move by the same 60 as the panel.
        animator.hide(extra);
        runAnimations();
        System.out.println("hidden: " + describe(card) + ", extra translationY " + extra.getTranslationY());
        // Showing the card brings every translation, the extra view's included, back to 0.
        animator.show(extra);
        runAnimations();
        System.out.println("shown: " + describe(card) + ", extra translationY " + extra.getTranslationY());
    }

    private static String describe(View[] card) {
        String[] names = {"left", "right", "title", "cta", "toggle", "panel", "translated", "secondary"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < card.length; i++) {
            View v = card[i];
            // %n gives one line per view; visibility prints as the int constant, where 0 is
            // VISIBLE, 4 INVISIBLE and 8 GONE.
            text.append(String.format("%n  %s: scale %.1f alpha %.1f translation %.0f,%.0f visibility %d", names[i],
                    v.getScaleX(), v.getAlpha(), v.getTranslationX(), v.getTranslationY(), v.getVisibility()));
        }
        return text.toString();
    }
}
