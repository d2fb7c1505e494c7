/*
 * Builds one onboarding page. It inflates the page layout and checks that the three required child
 * views exist. It then wraps them in a GalleryItemBinding stored on the fragment and fills the
 * image and two texts from the integer "position" argument. A missing child view stops creation
 * with an exception naming that view's resource. The welcomeImage field and its accessors are not
 * used by onCreateView; the page's views are reached through the binding.
 */
package com.renranex.video.player.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.gallery.binding.GalleryItemBinding;

import com.renranex.video.player.R;

public final class OnBoardingFragmentNew extends Fragment {
    public ImageView welcomeImage;
    public GalleryItemBinding binding;

    public final GalleryItemBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(GalleryItemBinding binding) {
        this.binding = binding;
    }

    public final ImageView getWelcomeImage() {
        return this.welcomeImage;
    }

    public final void setWelcomeImage(ImageView welcomeImage) {
        this.welcomeImage = welcomeImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root gets no layout params from
        // container, and the cast to ConstraintLayout below relies on the layout's root being one.
        View view = this.getLayoutInflater().inflate(R.layout.fragment_on_boarding_new, null, false);

        // id of the view that could not be found, reported in the exception below
        int missingId = R.id.tvSubTitle;
        // Views are looked up in the order subtitle, title, image, and missingId moves forward
        // before each lookup, so the exception names the first view that is absent; e.g. if
        // tvTitle is missing, missingId is R.id.tvTitle and welcomeImage is never looked up.
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        if (tvSubTitle != null) {
            missingId = R.id.tvTitle;
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                missingId = R.id.welcomeImage;
                AppCompatImageView welcomeImageView = view.findViewById(R.id.welcomeImage);
                if (welcomeImageView != null) {
                    this.setBinding(new GalleryItemBinding((ConstraintLayout) view, tvSubTitle, tvTitle, welcomeImageView));
                    Bundle arguments = this.getArguments();
                    // getInt returns 0 when the key is absent, so a bundle without "position"
                    // shows the first page's content; only a null arguments bundle gives a null
                    // position, which matches no branch and keeps the layout's own image and
                    // texts.
                    Integer position = arguments != null ? arguments.getInt("position") : null;
                    // Positions 0, 1 and 2 select welcome_2, welcome_3 and welcome_4 with their
                    // string pairs; any other value sets nothing.
                    if (position == null || position.intValue() != 0) {
                        if (position == null || position.intValue() != 1) {
                            if (position != null && position.intValue() == 2) {
                                this.getBinding().thumbnailView.setImageResource(R.drawable.welcome_4);
                                this.getBinding().countView.setText(this.getResources().getString(R.string.support_all_formats));
                                this.getBinding().titleView.setText(this.getResources().getString(R.string.support_all_formats_sub_text));
                            }
                        } else {
                            this.getBinding().thumbnailView.setImageResource(R.drawable.welcome_3);
                            this.getBinding().countView.setText(this.getResources().getString(R.string.streaming_amp_casting));
                            this.getBinding().titleView.setText(this.getResources().getString(R.string.streaming_amp_casting_sub_text));
                        }
                    } else {
                        this.getBinding().thumbnailView.setImageResource(R.drawable.welcome_2);
                        this.getBinding().countView.setText(this.getResources().getString(R.string.picture_in_picture));
                        this.getBinding().titleView.setText(this.getResources().getString(R.string.picture_in_picture_sub_text));
                    }

                    return this.getBinding().root;
                }
            }
        }

        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
