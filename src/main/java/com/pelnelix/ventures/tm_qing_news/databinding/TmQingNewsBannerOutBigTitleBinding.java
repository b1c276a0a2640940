/*
 * Binds the big-title banner layout, a ConstraintLayout root with an indicator, a banner, a title
 * text view and a line view, to final fields. inflate creates the tree from its layout and
 * delegates to bind, which resolves the four children in a fixed order: indicator, banner, title,
 * then line. The first id that cannot be found stops the lookups and is reported by name in a
 * NullPointerException, so a partly bound object is never returned. The view at banner_title must
 * be a NoSpaceNoRefreshHeightTextView, or the typed assignment fails.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;
import com.pelnelix.ventures.tm_qing_news.widget.NoSpaceNoRefreshHeightTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TmQingNewsBannerOutBigTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final NoLimitBanner bannerOutTitle;

  @NonNull
  public final NoSpaceNoRefreshHeightTextView bannerTitle;

  @NonNull
  public final View viewLine;

  private TmQingNewsBannerOutBigTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator bannerIndicator, @NonNull NoLimitBanner bannerOutTitle,
      @NonNull NoSpaceNoRefreshHeightTextView bannerTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerOutTitle = bannerOutTitle;
    this.bannerTitle = bannerTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmQingNewsBannerOutBigTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsBannerOutBigTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off gives the root the parent's layout params without
    // adding it; addView below adds it only on request.
    View root = inflater.inflate(R.layout.tm_qing_news_banner_out_big_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsBannerOutBigTitleBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // With four lookups, a layout missing both banner_title and view_line reports only
    // banner_title, the earlier one.
    missingId: {
      id = R.id.banner_indicator;
      MagicIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_out_title;
      NoLimitBanner bannerOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerOutTitle == null) {
        break missingId;
      }

      id = R.id.banner_title;
      NoSpaceNoRefreshHeightTextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      // The line is bound as a plain View, so any view type at view_line satisfies the lookup.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new TmQingNewsBannerOutBigTitleBinding((ConstraintLayout) rootView, bannerIndicator,
          bannerOutTitle, bannerTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
