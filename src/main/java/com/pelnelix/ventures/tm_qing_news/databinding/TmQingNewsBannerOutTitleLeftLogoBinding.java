/*
 * Binds the out-title banner layout with a left logo: a ConstraintLayout root holding a banner, a
 * title TextView, a logo ImageView and a MagicIndicator. Inflation goes through the three-argument
 * inflate, which inflates with attach off, attaches by hand if asked and passes the root to bind.
 * bind looks up the four children in a fixed order and returns a binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first id that was absent.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TmQingNewsBannerOutTitleLeftLogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoLimitBanner bannerOutTitle;

  @NonNull
  public final TextView bannerTitle;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final MagicIndicator magicIndicator;

  private TmQingNewsBannerOutTitleLeftLogoBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoLimitBanner bannerOutTitle, @NonNull TextView bannerTitle,
      @NonNull ImageView imageLogo, @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.bannerOutTitle = bannerOutTitle;
    this.bannerTitle = bannerTitle;
    this.imageLogo = imageLogo;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmQingNewsBannerOutTitleLeftLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach off, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsBannerOutTitleLeftLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens on the next lines, so bind
    // receives the inflated root.
    View root = inflater.inflate(R.layout.tm_qing_news_banner_out_title_left_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsBannerOutTitleLeftLogoBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // Checks run in the order banner_out_title, banner_title, image_logo, magic_indicator; for
    // example, if only image_logo and magic_indicator are absent, the message names image_logo.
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

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw.
      return new TmQingNewsBannerOutTitleLeftLogoBinding((ConstraintLayout) rootView, bannerOutTitle,
          bannerTitle, imageLogo, magicIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
