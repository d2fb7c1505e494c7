/*
 * Turns a view click into one of several unrelated actions. The action is chosen by the int kind
 * fixed at construction and performed on the target object stored next to it. onClick casts the
 * target to the type its kind expects, then does one of these: updates a star rating through the
 * static helpers of StarRatingController, opens the recently added list, stores and applies a
 * language choice, shows an interstitial ad on the theme preview, or forwards a list item's data
 * to the listener of the adapter behind a view holder. The listener keeps no state beyond its two
 * final fields; anything it changes lives in the target.
 */
package app.dispatch;

import android.content.Intent;
import android.view.View;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.activities.ThemePreviewActivity;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.models.FolderToVideoModel;
import com.renranex.video.player.musicplayer.ui.activities.GlobalDetailActivity;
import com.renranex.video.player.musicplayer.ui.fragments.HomeFragment;

import app.video.adapters.FolderMenuListener;
import app.video.adapters.FolderVideoViewHolder;
import app.video.adapters.VideoInfoViewHolder;

import callbacks.VideoClickListener;

import home.HomeFragmentHolder;

import activities.TaskDispatcher;

import java.util.ArrayList;

/**
 * Click listener shared by several screens; {@code kind} selects the action run on {@code target}.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Each kind value expects one target type: 0 StarRatingController, 1 appcompat's j_2, 2
     * ExitDialogHolder, 3 HomeFragmentHolder, 4 ExpandedControllerActivity, 5 LanguageActivity, 6
     * ThemePreviewActivity, 7 FolderVideoViewHolder, anything else VideoInfoViewHolder. The cases
     * of kinds 1, 2 and 4 act on library internals and stand in leftout/, not built. A
     * mismatched pair throws ClassCastException only when the view is clicked, not at
     * construction.
     */
    public final int kind;
    /**
     * Typed as Object so one class can serve every screen; onClick supplies the concrete type by
     * casting according to kind.
     */
    public final Object target;

    /**
     * Accepts any pair without checks, so construction never fails. The argument order is target
     * first and kind second, the reverse of the field order.
     */
    public DispatchClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                // A tap on a selected star clears it, any other tap selects up to that star.
                final StarRatingController ratingCtrl = (StarRatingController) obj;
                // Called with null before any star is touched. For an Android Handler that drops
                // every pending callback and message, such as those queued by
                // animateStarThenNotify.
                ratingCtrl.handler.removeCallbacksAndMessages(null);
                // Empties every star and starts the fifth star's rotation, but only on the first
                // tap for this controller, because initStars sets initialized and skips its body
                // afterwards.
                StarRatingController.initStars(ratingCtrl);

                // Becomes true only when the tapped star equals the current rating; the rating
                // then drops by one instead of rising.
                boolean deselect = false;
                // The id checks run from star1 outward to star5, so the code after each failed
                // check handles the star that check did not match. An id matching none of the five
                // returns after initStars without touching the rating or the texts.
                if (view.getId() != R.id.lav_star1) {
                    if (view.getId() != R.id.lav_star2) {
                        if (view.getId() != R.id.lav_star3) {
                            if (view.getId() != R.id.lav_star4) {
                                if (view.getId() != R.id.lav_star5) {
                                    return;
                                }
                                // Example: at rating 5, tapping star5 gives rating 4 and empties
                                // only star5; stars 1 to 4 keep the filled images set when the
                                // rating reached 5.
                                if (ratingCtrl.rating == 5) {
                                    deselect = true;
                                }
                                if (deselect) {
                                    ratingCtrl.rating = 4;
                                    ratingCtrl.star5.setImageResource(R.drawable.rate_star_empty_5);
                                } else {
                                    // Any other rating, including 0, jumps straight to 5 and fills
                                    // all five stars, whichever were filled before.
                                    ratingCtrl.rating = 5;
                                    ratingCtrl.star1.setImageResource(R.drawable.rate_star_fill);
                                    ratingCtrl.star2.setImageResource(R.drawable.rate_star_fill);
                                    ratingCtrl.star3.setImageResource(R.drawable.rate_star_fill);
                                    ratingCtrl.star4.setImageResource(R.drawable.rate_star_fill);
                                    ratingCtrl.star5.setImageResource(R.drawable.rate_star_fill);
                                }
                                // Refreshes emoji, texts and submit button for the new rating.
                                // Each star branch ends with this call and a return, so no later
                                // branch runs.
                                StarRatingController.updateRatingUi(ratingCtrl, view.getContext());
                                return;
                            }
                            if (ratingCtrl.rating == 4) {
                                deselect = true;
                            }
                            if (deselect) {
                                ratingCtrl.rating = 3;
                                // Stars 1 to 4 use rate_star_empty when cleared, while star5
                                // always uses its own rate_star_empty_5 image.
                                ratingCtrl.star4.setImageResource(R.drawable.rate_star_empty);
                            } else {
                                // Example: at rating 1, tapping star4 gives rating 4, with stars 1
                                // to 4 filled and star5 set to its empty image.
                                ratingCtrl.rating = 4;
                                ratingCtrl.star1.setImageResource(R.drawable.rate_star_fill);
                                ratingCtrl.star2.setImageResource(R.drawable.rate_star_fill);
                                ratingCtrl.star3.setImageResource(R.drawable.rate_star_fill);
                                ratingCtrl.star4.setImageResource(R.drawable.rate_star_fill);
                                ratingCtrl.star5.setImageResource(R.drawable.rate_star_empty_5);
                            }
                            StarRatingController.updateRatingUi(ratingCtrl, view.getContext());
                            return;
                        }
                        if (ratingCtrl.rating == 3) {
                            deselect = true;
                        }
                        if (deselect) {
                            ratingCtrl.rating = 2;
                            ratingCtrl.star3.setImageResource(R.drawable.rate_star_empty);
                        } else {
                            ratingCtrl.rating = 3;
                            ratingCtrl.star1.setImageResource(R.drawable.rate_star_fill);
                            ratingCtrl.star2.setImageResource(R.drawable.rate_star_fill);
                            ratingCtrl.star3.setImageResource(R.drawable.rate_star_fill);
                            // Stars above the tapped one are emptied explicitly. For example,
                            // going from rating 5 to 3 by tapping star3 also clears stars 4 and 5.
                            ratingCtrl.star4.setImageResource(R.drawable.rate_star_empty);
                            ratingCtrl.star5.setImageResource(R.drawable.rate_star_empty_5);
                        }
                        StarRatingController.updateRatingUi(ratingCtrl, view.getContext());
                        return;
                    }
                    if (ratingCtrl.rating == 2) {
                        deselect = true;
                    }
                    if (deselect) {
                        ratingCtrl.rating = 1;
                        ratingCtrl.star2.setImageResource(R.drawable.rate_star_empty);
                    } else {
                        ratingCtrl.rating = 2;
                        ratingCtrl.star1.setImageResource(R.drawable.rate_star_fill);
                        ratingCtrl.star2.setImageResource(R.drawable.rate_star_fill);
                        ratingCtrl.star3.setImageResource(R.drawable.rate_star_empty);
                        ratingCtrl.star4.setImageResource(R.drawable.rate_star_empty);
                        ratingCtrl.star5.setImageResource(R.drawable.rate_star_empty_5);
                    }
                    StarRatingController.updateRatingUi(ratingCtrl, view.getContext());
                    return;
                }
                // Reached only when the id is lav_star1. Tapping it at rating 1 gives rating 0,
                // which updateRatingUi shows as the unrated state with a disabled submit button.
                if (ratingCtrl.rating == 1) {
                    deselect = true;
                }
                if (deselect) {
                    ratingCtrl.rating = 0;
                    ratingCtrl.star1.setImageResource(R.drawable.rate_star_empty);
                } else {
                    ratingCtrl.rating = 1;
                    ratingCtrl.star1.setImageResource(R.drawable.rate_star_fill);
                    ratingCtrl.star2.setImageResource(R.drawable.rate_star_empty);
                    ratingCtrl.star3.setImageResource(R.drawable.rate_star_empty);
                    ratingCtrl.star4.setImageResource(R.drawable.rate_star_empty);
                    ratingCtrl.star5.setImageResource(R.drawable.rate_star_empty_5);
                }
                StarRatingController.updateRatingUi(ratingCtrl, view.getContext());
                return;
            case 3:
                HomeFragmentHolder homeFragmentHolder = (HomeFragmentHolder) obj;
                // The holder's owner is cast to HomeFragment twice, once for its context and once
                // to start the activity; the cast throws if the owner is any other type.
                Intent intent = new Intent(((HomeFragment) homeFragmentHolder.owner).getContext(), GlobalDetailActivity.class);
                // These two string extras are the only data the intent carries to
                // GlobalDetailActivity.
                intent.putExtra("name", "Recently Added");
                intent.putExtra("field", "recent");
                ((HomeFragment) homeFragmentHolder.owner).startActivity(intent);
                return;
            case 5:
                LanguageActivity languageActivity = (LanguageActivity) obj;
                // Without an adapter the click is ignored, so neither the stored selection nor the
                // language changes.
                if (languageActivity.adapter == null) {
                    return;
                }
                // The static selectedIndex, shared by every LanguageActivity instance, is passed
                // to putInt with the key "Selection" before any language is applied.
                languageActivity.preferenceHelper.putInt(LanguageActivity.selectedIndex, "Selection");

                // Each index from 0 to 15 maps to one language code passed to applyLanguage. The
                // order of this chain fixes which code a stored index means; for example, index 2
                // applies "es".
                if (LanguageActivity.selectedIndex == 0) {
                    LanguageActivity.applyLanguage(languageActivity, "en");
                    return;
                }
                if (LanguageActivity.selectedIndex == 1) {
                    LanguageActivity.applyLanguage(languageActivity, "de");
                    return;
                }
                if (LanguageActivity.selectedIndex == 2) {
                    LanguageActivity.applyLanguage(languageActivity, "es");
                    return;
                }
                if (LanguageActivity.selectedIndex == 3) {
                    LanguageActivity.applyLanguage(languageActivity, "fr");
                    return;
                }
                if (LanguageActivity.selectedIndex == 4) {
                    LanguageActivity.applyLanguage(languageActivity, "hi");
                    return;
                }if (LanguageActivity.selectedIndex == 5) {
                    LanguageActivity.applyLanguage(languageActivity, "in");
                    return;
                }if (LanguageActivity.selectedIndex == 6) {
                    LanguageActivity.applyLanguage(languageActivity, "it");
                    return;
                }if (LanguageActivity.selectedIndex == 7) {
                    LanguageActivity.applyLanguage(languageActivity, "ja");
                    return;
                }if (LanguageActivity.selectedIndex == 8) {
                    LanguageActivity.applyLanguage(languageActivity, "ko");
                    return;
                }if (LanguageActivity.selectedIndex == 9) {
                    LanguageActivity.applyLanguage(languageActivity, "nl");
                    return;
                }if (LanguageActivity.selectedIndex == 10) {
                    LanguageActivity.applyLanguage(languageActivity, "pt");
                    return;
                }if (LanguageActivity.selectedIndex == 11) {
                    LanguageActivity.applyLanguage(languageActivity, "ro");
                    return;
                }if (LanguageActivity.selectedIndex == 12) {
                    LanguageActivity.applyLanguage(languageActivity, "ru");
                    return;
                }if (LanguageActivity.selectedIndex == 13) {
                    LanguageActivity.applyLanguage(languageActivity, "tr");
                    return;
                }if (LanguageActivity.selectedIndex == 14) {
                    LanguageActivity.applyLanguage(languageActivity, "vi");
                    return;
                }if (LanguageActivity.selectedIndex == 15) {
                    LanguageActivity.applyLanguage(languageActivity, "zh");
                    return;
                }
                // An index outside 0 to 15 applies no language, although it was already stored
                // above.
                return;
            case 6:
                ThemePreviewActivity themePreviewActivity = (ThemePreviewActivity) obj;
                // Requests the ad with SetAdData's theme preview use-now constant and passes a new
                // TaskDispatcher of kind 3 on the same activity as the third argument; the click
                // does nothing else here.
                AdsManager.INSTANCE.showInterstitialAd(themePreviewActivity,
                        SetAdData.SHOW_INTER_THEME_PREVIEW_ACTIVITY_USE_NOW_CLICK, new TaskDispatcher(themePreviewActivity, 3));
                return;
            case 7:
                // The holder's adapter supplies both the listener, its prefsHolder cast to
                // FolderMenuListener, and the items list. The item at the holder's adapter
                // position is fetched twice, once for its video files and once for its names, and
                // is sent with the openMenu view and that position.
                FolderVideoViewHolder folderVideoViewHolder = (FolderVideoViewHolder) obj;
                ((FolderMenuListener)folderVideoViewHolder.adapter.prefsHolder).onMenuClickEvent(((FolderToVideoModel)folderVideoViewHolder.adapter.items.get(folderVideoViewHolder.getAdapterPosition())).getVideoFiles(), ((FolderToVideoModel)folderVideoViewHolder.adapter.items.get(folderVideoViewHolder.getAdapterPosition())).getVideoNames(), folderVideoViewHolder.openMenu, folderVideoViewHolder.getAdapterPosition());
                return;
            default:
                // Any kind not matched above ends here. The adapter's listener, cast to
                // VideoClickListener, receives the position, the item there cast to String, the
                // whole items list and the thumbnail view, so the item at the clicked position
                // must be a String.
                VideoInfoViewHolder videoInfoViewHolder = (VideoInfoViewHolder) obj;
                ((VideoClickListener)videoInfoViewHolder.adapter.listener).onVideoClick(videoInfoViewHolder.getAdapterPosition(), (String) videoInfoViewHolder.adapter.items.get(videoInfoViewHolder.getAdapterPosition()), videoInfoViewHolder.adapter.items, videoInfoViewHolder.thumbnail);
                return;
        }
    }
}
