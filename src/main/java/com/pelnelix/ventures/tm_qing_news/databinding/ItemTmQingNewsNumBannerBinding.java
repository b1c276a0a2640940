/*
 * Binds the num banner item layout to typed fields: inflate builds the view tree from the layout
 * resource and hands it to bind, which looks up the banner and the number text by id and wraps
 * them with the FrameLayout root. A missing child ends binding with a NullPointerException that
 * names the absent id.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

public final class ItemTmQingNewsNumBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoLimitBanner bannerVp;

  @NonNull
  public final TextView tvNum;

  private ItemTmQingNewsNumBannerBinding(@NonNull FrameLayout rootView,
      @NonNull NoLimitBanner bannerVp, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.bannerVp = bannerVp;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTmQingNewsNumBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTmQingNewsNumBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater use the parent's layout params;
    // the view is then added by hand only when asked.
    View root = inflater.inflate(R.layout.item_tm_qing_news_num_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTmQingNewsNumBannerBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // Each lookup sets id first, so a break leaves id naming the first missing view, with the
    // banner checked before the text.
    missingId: {
      id = R.id.banner_vp;
      NoLimitBanner bannerVp = ViewBindings.findChildViewById(rootView, id);
      if (bannerVp == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a FrameLayout.
      return new ItemTmQingNewsNumBannerBinding((FrameLayout) rootView, bannerVp, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
