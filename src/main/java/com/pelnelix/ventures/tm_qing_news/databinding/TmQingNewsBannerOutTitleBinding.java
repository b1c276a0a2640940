/*
 * Binds the out-title banner layout, a LinearLayout root with a banner followed by a title
 * TextView, to final fields. Either inflate overload builds the views and calls bind, which can
 * also be used alone on an already inflated tree. Each required child found by id is stored, and
 * the first one missing raises a NullPointerException with its resource name.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

public final class TmQingNewsBannerOutTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoLimitBanner bannerOutTitle;

  @NonNull
  public final TextView bannerTitle;

  private TmQingNewsBannerOutTitleBinding(@NonNull LinearLayout rootView,
      @NonNull NoLimitBanner bannerOutTitle, @NonNull TextView bannerTitle) {
    this.rootView = rootView;
    this.bannerOutTitle = bannerOutTitle;
    this.bannerTitle = bannerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmQingNewsBannerOutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attaching, so the caller places getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsBannerOutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so the returned root is this layout's LinearLayout; it is
    // added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.tm_qing_news_banner_out_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsBannerOutTitleBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // The banner is checked before the title; a break from either check jumps past the return to
    // the throw below.
    missingId: {
      id = R.id.banner_out_title;
      NoLimitBanner bannerOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerOutTitle == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TmQingNewsBannerOutTitleBinding((LinearLayout) rootView, bannerOutTitle,
          bannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
