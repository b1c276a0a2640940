/*
 * Binds the fillet banner layout, a LinearLayout root with a MagicIndicator and a banner, to final
 * fields. Both inflate overloads end in bind, which resolves the indicator first and then the
 * banner. When either lookup returns null, bind throws a NullPointerException naming that view's
 * resource. The binding only holds references and adds no behaviour of its own.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TmQingNewsBannerFilletLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final NoLimitBanner bannerVp;

  private TmQingNewsBannerFilletLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator bannerIndicator, @NonNull NoLimitBanner bannerVp) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerVp = bannerVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmQingNewsBannerFilletLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the caller must add
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsBannerFilletLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tm_qing_news_banner_fillet_layout, parent, false);
    // Attaching here, after inflating with attach off, means the root is added once and bind still
    // receives the root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsBannerFilletLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.banner_indicator;
      // Lookups run in field order; if both children are missing, only banner_indicator is
      // reported because the first null breaks out.
      MagicIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.banner_vp;
      NoLimitBanner bannerVp = ViewBindings.findChildViewById(rootView, id);
      if (bannerVp == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new TmQingNewsBannerFilletLayoutBinding((LinearLayout) rootView, bannerIndicator,
          bannerVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
