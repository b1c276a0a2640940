/*
 * Binds a fragment layout whose CoordinatorLayout root holds a banner, two MagicIndicators and a
 * ViewPager. inflate turns the layout resource into a view tree and calls bind, which finds the
 * four children by id in order and stores them as final fields. The two indicators share a type
 * and differ only by id, banner_indicator and magic_indicator, so each field maps to its own id. A
 * missing child stops binding with a NullPointerException naming that id.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TmQingNewsFragmentBannerSubMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NoLimitBanner banner;

  @NonNull
  public final MagicIndicator bannerIndicator;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager newsViewPager;

  private TmQingNewsFragmentBannerSubMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NoLimitBanner banner, @NonNull MagicIndicator bannerIndicator,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager newsViewPager) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.magicIndicator = magicIndicator;
    this.newsViewPager = newsViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmQingNewsFragmentBannerSubMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmQingNewsFragmentBannerSubMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because inflating with attach on would return the parent, not the
    // CoordinatorLayout that bind casts.
    View root = inflater.inflate(R.layout.tm_qing_news_fragment_banner_sub_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmQingNewsFragmentBannerSubMainBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // Each id is set just before its lookup, so a break reports the first of banner,
    // banner_indicator, magic_indicator and news_view_pager that returned null.
    missingId: {
      id = R.id.banner;
      NoLimitBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      MagicIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.news_view_pager;
      // This is the androidx ViewPager; a view of another type at this id fails the typed
      // assignment.
      ViewPager newsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (newsViewPager == null) {
        break missingId;
      }

      return new TmQingNewsFragmentBannerSubMainBinding((CoordinatorLayout) rootView, banner,
          bannerIndicator, magicIndicator, newsViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
