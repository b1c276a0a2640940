/*
 * Maps the banner layout, a FrameLayout root holding a MagicIndicator and a banner, onto typed
 * fields. inflate turns the layout resource into views and passes the root to bind. bind checks
 * each required id and either builds the binding or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TmQingNewsBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final NoLimitBanner bannerVp;

  private TmQingNewsBannerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MagicIndicator bannerIndicator, @NonNull NoLimitBanner bannerVp) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerVp = bannerVp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmQingNewsBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full inflate with a null parent and attach off; the returned root is not in any
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater itself, so root is the inflated FrameLayout that
    // bind needs, not the parent.
    View root = inflater.inflate(R.layout.tm_qing_news_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsBannerLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // id is reassigned before each findChildViewById, so at the throw it holds the resource id
    // that returned null.
    missingId: {
      id = R.id.banner_indicator;
      MagicIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_vp;
      NoLimitBanner bannerVp = ViewBindings.findChildViewById(rootView, id);
      if (bannerVp == null) {
        break missingId;
      }

      return new TmQingNewsBannerLayoutBinding((FrameLayout) rootView, bannerIndicator, bannerVp);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // such as one ending in id/banner_vp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
