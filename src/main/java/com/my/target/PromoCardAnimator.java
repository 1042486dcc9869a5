/*
 * Animates a promo card between its full state and a collapsed state. hide and hideInstantly
 * shrink two views to 70% toward their outer top corners. In the same step they fade out the title
 * and CTA, fade in the toggle, dim the panel, slide one view left and shift the panel and any
 * extra views down. show animates the same properties back to their identity values over 300 ms.
 * Visibility is changed in the animation listeners, and the enabled flags of the toggle and
 * secondary text decide whether those views take part. setPadding should be called before hiding,
 * because the shift is computed from it.
 */
package com.my.target;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class PromoCardAnimator
{
    /**
     * Once set by disable it is never cleared, so every later show or hide does nothing and the
     * views stay where the last animation left them.
     */
    private boolean disabled;
    /**
     * In pixels; it is subtracted from the downward shift and counted twice in the height each
     * scaled view needs.
     */
    private int padding;
    @NonNull
    private final View panelView;
    @NonNull
    private final View scaledViewLeft;
    @NonNull
    private final View scaledViewRight;
    @NonNull
    final View titleView;
    @NonNull
    final View toggleView;
    @NonNull
    private final View translatedView;
    @NonNull
    final TextView ctaText;
    @NonNull
    final TextView secondaryText;

    public PromoCardAnimator(@NonNull View scaledViewLeft, @NonNull View scaledViewRight, @NonNull View titleView, @NonNull TextView ctaText, @NonNull View toggleView, @NonNull View panelView, @NonNull View translatedView, @NonNull TextView secondaryText) {
        this.scaledViewLeft = scaledViewLeft;
        this.scaledViewRight = scaledViewRight;
        this.titleView = titleView;
        this.ctaText = ctaText;
        this.toggleView = toggleView;
        this.panelView = panelView;
        this.translatedView = translatedView;
        this.secondaryText = secondaryText;
    }

    /**
     * A duration of 0 still runs through the AnimatorSet and its listener, so the visibility
     * changes match the animated path.
     */
    private void animateOut(int duration, @NonNull View... views) {
        if (this.disabled) {
            return;
        }
        // The width the left view loses at 70% scale; for a width of 200 this is 60, and
        // translatedView moves left by 60 to follow its shrunken right edge.
        float translationX = this.scaledViewLeft.getWidth() - this.scaledViewLeft.getWidth() * 0.7f;
        this.scaledViewLeft.setPivotX(0.0f);
        this.scaledViewLeft.setPivotY(0.0f);
        // Pivoting on the top-right corner makes the right view shrink toward the right edge,
        // mirroring the left view.
        this.scaledViewRight.setPivotX(this.scaledViewRight.getWidth());
        this.scaledViewRight.setPivotY(0.0f);
        // The view that takes the place of title and CTA: the toggle if enabled, otherwise the
        // secondary text.
        int replacementHeight = this.toggleView.isEnabled() ? this.toggleView.getHeight() : this.secondaryText.getHeight();
        int shift = (this.ctaText.getHeight() + this.titleView.getHeight()) - replacementHeight;
        shift -= this.padding;
        int leftHeightLost = (int) (this.scaledViewLeft.getHeight() - this.scaledViewLeft.getHeight() * 0.7f);
        // The shift is at least the height the left view loses; e.g. CTA 40 + title 60 − toggle 30
        // − padding 10 = 60, but a 300-high left view loses 90, so the shift becomes 90.
        shift = shift > leftHeightLost ? shift : leftHeightLost;
        int leftHeightNeeded = ((int) (this.scaledViewLeft.getHeight() * 0.7f)) + (this.padding * 2);
        int rightHeightNeeded = ((int) (this.scaledViewRight.getHeight() * 0.7f)) + (this.padding * 2);
        // keep the scaled views inside the panel after it is shifted down
        if (shift > this.panelView.getHeight() - leftHeightNeeded) {
            // With a panel of 300 and a left view of 300, 210 + 20 = 230 is needed, so the shift
            // is capped at 70; a panel shorter than the needed height gives a negative shift that
            // moves it up.
            shift = this.panelView.getHeight() - leftHeightNeeded;
        }
        if (shift > this.panelView.getHeight() - rightHeightNeeded) {
            shift = this.panelView.getHeight() - rightHeightNeeded;
        }
        // Single-value ObjectAnimators start from the current property values, so hiding during a
        // running show continues from the in-between positions.
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(this.scaledViewRight, View.SCALE_X, 0.7f));
        animators.add(ObjectAnimator.ofFloat(this.scaledViewRight, View.SCALE_Y, 0.7f));
        animators.add(ObjectAnimator.ofFloat(this.scaledViewLeft, View.SCALE_X, 0.7f));
        animators.add(ObjectAnimator.ofFloat(this.scaledViewLeft, View.SCALE_Y, 0.7f));
        animators.add(ObjectAnimator.ofFloat(this.titleView, View.ALPHA, 0.0f));
        animators.add(ObjectAnimator.ofFloat(this.ctaText, View.ALPHA, 0.0f));
        if (this.toggleView.isEnabled()) {
            animators.add(ObjectAnimator.ofFloat(this.toggleView, View.ALPHA, 1.0f));
        }
        animators.add(ObjectAnimator.ofFloat(this.panelView, View.ALPHA, 0.6f));
        animators.add(ObjectAnimator.ofFloat(this.translatedView, View.TRANSLATION_X, -translationX));
        animators.add(ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, shift));
        // Extra views get the same vertical shift so they move together with the panel.
        for (View oneView : views) {
            animators.add(ObjectAnimator.ofFloat(oneView, View.TRANSLATION_Y, shift));
        }
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }

            // Made visible at start so the toggle's fade-in can be seen.
            public final void onAnimationStart(Animator animator) {
                if (PromoCardAnimator.this.toggleView.isEnabled()) {
                    PromoCardAnimator.this.toggleView.setVisibility(View.VISIBLE);
                }
                if (PromoCardAnimator.this.secondaryText.isEnabled()) {
                    PromoCardAnimator.this.secondaryText.setVisibility(View.VISIBLE);
                }
            }

            public final void onAnimationEnd(Animator animator) {
                // CTA is hidden only when it has text; the title is always hidden, its alpha
                // already being 0.
                if (!TextUtils.isEmpty(PromoCardAnimator.this.ctaText.getText().toString())) {
                    PromoCardAnimator.this.ctaText.setVisibility(View.INVISIBLE);
                }
                PromoCardAnimator.this.titleView.setVisibility(View.INVISIBLE);
            }
        });
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }

    public final void disable() {
        this.disabled = true;
    }

    public final void hide(View... views) {
        animateOut(300, views);
    }

    public final void hideInstantly(View... views) {
        animateOut(0, views);
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Uses the same 300 ms as hide; when disabled it does nothing.
     */
    public final void show(@NonNull View... views) {
        if (!this.disabled) {
            List<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(this.scaledViewRight, View.SCALE_Y, 1.0f));
            animators.add(ObjectAnimator.ofFloat(this.scaledViewRight, View.SCALE_X, 1.0f));
            animators.add(ObjectAnimator.ofFloat(this.scaledViewLeft, View.SCALE_Y, 1.0f));
            animators.add(ObjectAnimator.ofFloat(this.scaledViewLeft, View.SCALE_X, 1.0f));
            animators.add(ObjectAnimator.ofFloat(this.titleView, View.ALPHA, 1.0f));
            animators.add(ObjectAnimator.ofFloat(this.ctaText, View.ALPHA, 1.0f));
            if (this.toggleView.isEnabled()) {
                animators.add(ObjectAnimator.ofFloat(this.toggleView, View.ALPHA, 0.0f));
            }
            animators.add(ObjectAnimator.ofFloat(this.panelView, View.ALPHA, 1.0f));
            animators.add(ObjectAnimator.ofFloat(this.translatedView, View.TRANSLATION_X, 0.0f));
            animators.add(ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, 0.0f));
            for (View oneView : views) {
                animators.add(ObjectAnimator.ofFloat(oneView, View.TRANSLATION_Y, 0.0f));
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.addListener(new ShowListener(this));
            set.setDuration(300);
            set.start();
        }
    }

    private static final class ShowListener implements Animator.AnimatorListener {
        @NonNull
        private final PromoCardAnimator owner;

        ShowListener(@NonNull PromoCardAnimator owner) {
            this.owner = owner;
        }

        /**
         * Shown at start so their fade-in from alpha 0 is visible.
         */
        public final void onAnimationStart(Animator animator) {
            this.owner.titleView.setVisibility(View.VISIBLE);
            this.owner.ctaText.setVisibility(View.VISIBLE);
        }

        /**
         * GONE rather than INVISIBLE, so after showing these views stop taking layout space.
         */
        public final void onAnimationEnd(Animator animator) {
            if (this.owner.toggleView.isEnabled()) {
                this.owner.toggleView.setVisibility(View.GONE);
            }
            if (this.owner.secondaryText.isEnabled()) {
                this.owner.secondaryText.setVisibility(View.GONE);
            }
        }

        public final void onAnimationCancel(Animator animator) {
        }

        public final void onAnimationRepeat(Animator animator) {
        }
    }
}
