/*
 * Holds the views, animations and current rating of a five-star rating screen, and provides the
 * static steps that drive it. A tap first goes through initStars, which on its first run empties
 * every star and wobbles the fifth. The caller then sets the rating and star images and calls
 * updateRatingUi, which picks the emoji, texts and button state for that rating and plays a short
 * pop-in on the emoji. animateStarThenNotify plays a star's Lottie animation and queues a message
 * numbered by the target rating on handler. The animators are created lazily and reused on later
 * calls.
 */
package app.dispatch;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renranex.video.player.R;

public final class StarRatingController {
    public Activity activity;
    public AlphaAnimation alphaAnim;
    public TextView descText;
    public ImageView emojiView;
    /**
     * Receives the delayed messages queued by animateStarThenNotify, each carrying its target
     * rating as the message number.
     */
    public MessageDispatcher handler;
    /**
     * False until initStars first runs; once it is true, initStars does nothing.
     */
    public boolean initialized;
    public ImageView arrowView;
    public LottieAnimationView star5;
    public LottieAnimationView star4;
    /**
     * Created on the first initStars run and reused; it rotates star5.
     */
    public ObjectAnimator rotateAnim;
    public SharedPreferences.Editor prefsEditor;
    /**
     * The click listener keeps this between 0 and 5, with 0 meaning no star is chosen;
     * updateRatingUi blanks all texts for any other value.
     */
    public int rating;
    public AppCompatTextView reviewText;
    /**
     * This and alphaAnim are created by the first updateRatingUi call and reused for every later
     * refresh.
     */
    public ScaleAnimation scaleAnim;
    public LottieAnimationView star1;
    public LottieAnimationView star2;
    public LottieAnimationView star3;
    public TextView titleText;
    public Button submitButton;
    public TextView subtitleText;

    // Cancels a running star animation.
    public static void stopLottie(LottieAnimationView lav) {
        // Null views are skipped, and only a running animation is cancelled. Callers can
        // therefore pass every star without checking each one.
        if (lav != null) {
            if (lav.isAnimating()) {
                lav.cancelAnimation();
            }
        }
    }

    /**
     * Points the view at the anim_star_1to4.json asset with images from anim_res/; a repeat count
     * of 0 makes each playAnimation run once.
     */
    public static void setupStarAnimation(LottieAnimationView star) {
        star.setImageAssetsFolder("anim_res/");
        star.setAnimation("anim_star_1to4.json");
        star.setRepeatCount(0);
    }

    public static void initStars(StarRatingController ctrl) {
        if (!ctrl.initialized) {
            ctrl.initialized = true;
            stopLottie(ctrl.star1);
            stopLottie(ctrl.star2);
            stopLottie(ctrl.star3);
            stopLottie(ctrl.star4);
            stopLottie(ctrl.star5);
            ctrl.star1.setImageResource(R.drawable.rate_star_empty);
            ctrl.star2.setImageResource(R.drawable.rate_star_empty);
            ctrl.star3.setImageResource(R.drawable.rate_star_empty);
            ctrl.star4.setImageResource(R.drawable.rate_star_empty);
            ctrl.star5.setImageResource(R.drawable.rate_star_empty_5);
            ctrl.star5.setImageResource(R.drawable.rate_star_empty_5);
            if (ctrl.rotateAnim == null) {
                // The keyframes go from 0 to -50 to 50 and back to 0 degrees. The animator is
                // built only if absent, so the same object is reused.
                ctrl.rotateAnim =
                        ObjectAnimator.ofFloat(ctrl.star5, "rotation", 0.0f, -50.0f, 50.0f, 0.0f);
            }
            // The bounce interpolator over 800 ms makes the swing settle with small bounces at the
            // end.
            ctrl.rotateAnim.setInterpolator(new BounceInterpolator());
            ctrl.rotateAnim.setDuration(800);
            ctrl.rotateAnim.start();
        }
    }

    public static void updateRatingUi(StarRatingController ctrl, Context ctx) {
        String title;
        String mainText;
        String buttonText;
        String subText;
        switch (ctrl.rating) {
            // Rating 0 returns early. It shows the prompt text, hides the title and subtitle, and
            // disables the submit button with white text at alpha 0x88 instead of the opaque white
            // used later; arrowView keeps whatever visibility it had.
            case 0:
                ctrl.emojiView.setImageResource(R.drawable.rate_emoji_rate_4);
                ctrl.descText.setVisibility(View.VISIBLE);
                ctrl.descText.setText(ctx.getResources().getString(R.string.rate_des3));
                ctrl.titleText.setVisibility(View.INVISIBLE);
                ctrl.subtitleText.setVisibility(View.INVISIBLE);
                ctrl.submitButton.setEnabled(false);
                ctrl.submitButton.setTextColor(0x88FFFFFF);
                return;
            case 1:
                // Despite the local names, mainText goes to titleText, buttonText to subtitleText,
                // title to reviewText and subText to the submit button. Ratings 1 to 3 share all
                // four strings and differ only in emoji.
                mainText = ctx.getString(R.string.rate_msg_no);
                buttonText = ctx.getString(R.string.rate_give_feedback);
                subText = ctx.getString(R.string.rate);
                title = ctx.getString(R.string.rate_the_best_we_can_get);
                ctrl.arrowView.setVisibility(View.VISIBLE);
                ctrl.emojiView.setImageResource(R.drawable.rate_emoji_1star);
                break;
            case 2:
                mainText = ctx.getString(R.string.rate_msg_no);
                buttonText = ctx.getString(R.string.rate_give_feedback);
                subText = ctx.getString(R.string.rate);
                title = ctx.getString(R.string.rate_the_best_we_can_get);
                ctrl.arrowView.setVisibility(View.VISIBLE);
                ctrl.emojiView.setImageResource(R.drawable.rate_emoji_2star);
                break;
            case 3:
                mainText = ctx.getString(R.string.rate_msg_no);
                buttonText = ctx.getString(R.string.rate_give_feedback);
                subText = ctx.getString(R.string.rate);
                title = ctx.getString(R.string.rate_the_best_we_can_get);
                ctrl.arrowView.setVisibility(View.VISIBLE);
                ctrl.emojiView.setImageResource(R.drawable.rate_emoji_3star);
                break;
            case 4:
                // Rating 4 switches the two message strings but keeps the button and review texts
                // of ratings 1 to 3.
                mainText = ctx.getString(R.string.rate_like_you_too);
                buttonText = ctx.getString(R.string.rate_feedback_msg);
                subText = ctx.getString(R.string.rate);
                title = ctx.getString(R.string.rate_the_best_we_can_get);
                ctrl.arrowView.setVisibility(View.VISIBLE);
                ctrl.emojiView.setImageResource(R.drawable.rate_emoji_4star);
                break;
            case 5:
                mainText = ctx.getString(R.string.rate_like_you_too);
                buttonText = ctx.getString(R.string.rate_feedback_msg);
                // Only rating 5 changes the button and review texts, and it hides the arrow with
                // GONE so the arrow takes no layout space.
                subText = ctx.getString(R.string.rate_on_google_play);
                title = ctx.getString(R.string.rate_plz_leave_review_on_google);
                ctrl.arrowView.setVisibility(View.GONE);
                ctrl.emojiView.setImageResource(R.drawable.rate_emoji_5star);
                break;
            default:
                // A rating outside 0 to 5 clears all four texts but still runs the animation and
                // enables the button below, leaving emoji and arrow as they were.
                mainText = "";
                buttonText = "";
                subText = "";
                title = "";
                break;
        }

        final String desc = title;
        ctrl.titleText.setText(mainText);
        ctrl.subtitleText.setText(buttonText);
        ctrl.reviewText.setText(desc);
        ctrl.submitButton.setText(subText);
        if (ctrl.scaleAnim == null) {
            // Scales from half size to full around the view's centre, since both pivots are 0.5
            // relative to the view itself.
            ctrl.scaleAnim = new ScaleAnimation(
                    0.5f, 1, 0.5f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            );
        }

        if (ctrl.alphaAnim == null) {
            ctrl.alphaAnim = new AlphaAnimation(0.1f, 1f);
        }

        // Passing false lets each child keep its own interpolator. The set's 200 ms duration is
        // applied to both children, so the emoji grows and fades in from 0.1 alpha together.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(ctrl.scaleAnim);
        set.addAnimation(ctrl.alphaAnim);
        set.setDuration(200);
        ctrl.emojiView.startAnimation(set);

        // These lines reverse the rating 0 state, showing the title and subtitle again and
        // re-enabling the submit button once a star is chosen.
        ctrl.descText.setVisibility(View.INVISIBLE);
        ctrl.titleText.setVisibility(View.VISIBLE);
        ctrl.subtitleText.setVisibility(View.VISIBLE);
        ctrl.submitButton.setEnabled(true);
        ctrl.submitButton.setTextColor(0xFFFFFFFF);
    }

    // Plays the star animation and schedules the next step on the handler.
    public static void animateStarThenNotify(StarRatingController ctrl, LottieAnimationView lav, int targetRating) {
        // A target above 5 does nothing: no animation plays and no message is queued.
        if (targetRating <= 5) {
            lav.playAnimation();

            if (targetRating < 5) {
                // Example: target 3 plays the star and queues message 3 after 400 ms, while target
                // 5 waits 1000 ms instead.
                ctrl.handler.sendEmptyMessageDelayed(targetRating, 400);
            } else {
                ctrl.handler.sendEmptyMessageDelayed(targetRating, 1000);
            }
            return;
        }
    }
}
