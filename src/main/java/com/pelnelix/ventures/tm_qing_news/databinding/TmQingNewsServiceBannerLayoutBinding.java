/*
 * Binds the service banner layout, a FrameLayout root with a MagicIndicator and a banner, to final
 * fields. inflate builds the views from the layout resource and hands the root to bind; bind can
 * also be called by itself on a tree from this layout. Lookups go indicator first, then banner,
 * and the first one missing throws a NullPointerException with its resource name.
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

public final class TmQingNewsServiceBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final NoLimitBanner bannerVp;

  private TmQingNewsServiceBannerLayoutBinding(@NonNull FrameLayout rootView,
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
  public static TmQingNewsServiceBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates under no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsServiceBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build layout params of the
    // parent's type; the addView call below is the only attach step.
    View root = inflater.inflate(R.layout.tm_qing_news_service_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsServiceBannerLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // A break skips construction, so no binding exists with a null field, and the @NonNull fields
    // hold for every returned instance.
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

      // The cast needs the root to be a FrameLayout.
      return new TmQingNewsServiceBannerLayoutBinding((FrameLayout) rootView, bannerIndicator,
          bannerVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
