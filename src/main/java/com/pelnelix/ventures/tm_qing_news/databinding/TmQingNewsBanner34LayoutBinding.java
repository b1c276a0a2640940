/*
 * Wraps a banner layout whose ConstraintLayout root holds a banner and a MagicIndicator. inflate
 * creates the tree from its layout resource, then bind finds both children by id and stores them
 * as final fields. Call inflate to create new views, or call bind alone on a tree already inflated
 * from this layout. Either way, a missing child throws a NullPointerException with the resource
 * name.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TmQingNewsBanner34LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoLimitBanner banner;

  @NonNull
  public final MagicIndicator magicIndicator;

  private TmQingNewsBanner34LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoLimitBanner banner, @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.banner = banner;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmQingNewsBanner34LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsBanner34LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach stays false here, so the addView below
    // attaches the root at most once.
    View root = inflater.inflate(R.layout.tm_qing_news_banner_3_4_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsBanner34LayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // Breaking out of this labeled block skips the return and falls to the throw, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.banner;
      NoLimitBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // Fails with a ClassCastException unless the root is a ConstraintLayout.
      return new TmQingNewsBanner34LayoutBinding((ConstraintLayout) rootView, banner,
          magicIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
