/*
 * Holds typed references to the share dialog's views. inflate builds the view tree, optionally
 * attaches it to a parent, and hands it to bind. bind looks up fifteen required children by id in
 * a fixed order, and the first one missing aborts with a NullPointerException naming its resource.
 * Otherwise the private constructor stores all fifteen together with the root.
 */
package com.ixnevex.fc.android.sdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnevex.fc.android.sdk.core.R;
import com.ixnevex.fc.android.sdk.core.share.FontSizeView;

/**
 * Binds fc_dialog_share: the poster (frame_poster around linear_poster), the row of share items,
 * the font-size slider and the cancel button, in a LinearLayout root.
 */
public final class FcDialogShareBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout by bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View framePoster;

  @NonNull
  public final View linearPoster;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final TextView tvMday;

  @NonNull
  public final TextView tvWeak;

  @NonNull
  public final View viewLine;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final ImageView ivRqcode;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontSizeView seekBar;

  @NonNull
  public final TextView tvCancle;

  /**
   * Private, so instances come only from bind after every view has been found; each field is
   * therefore non-null.
   */
  private FcDialogShareBinding(@NonNull LinearLayout rootView, @NonNull View framePoster,
      @NonNull View linearPoster, @NonNull ImageView imageBg, @NonNull ImageView ivLogo,
      @NonNull ImageView imageThumb, @NonNull TextView tvContent, @NonNull TextView tvYear,
      @NonNull TextView tvMday, @NonNull TextView tvWeak, @NonNull View viewLine,
      @NonNull TextView tvText, @NonNull ImageView ivRqcode, @NonNull RecyclerView recyclerView,
      @NonNull FontSizeView seekBar, @NonNull TextView tvCancle) {
    this.rootView = rootView;
    this.framePoster = framePoster;
    this.linearPoster = linearPoster;
    this.imageBg = imageBg;
    this.ivLogo = ivLogo;
    this.imageThumb = imageThumb;
    this.tvContent = tvContent;
    this.tvYear = tvYear;
    this.tvMday = tvMday;
    this.tvWeak = tvWeak;
    this.viewLine = viewLine;
    this.tvText = tvText;
    this.ivRqcode = ivRqcode;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.tvCancle = tvCancle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FcDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FcDialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps the returned view the
    // layout root, which bind needs. Passing true to inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fc_dialog_share, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FcDialogShareBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id of the view that was not found.
    int id;
    // Each failed lookup breaks out of the labelled block to the shared error path below, with id
    // still naming the view being sought. Completing the block returns early, so the code after it
    // runs only on a miss.
    missingId: {
      id = R.id.frame_poster;
      // findChildViewById searches below rootView, so views nested inside frame_poster or
      // linear_poster are found too.
      View framePoster = ViewBindings.findChildViewById(rootView, id);
      if (framePoster == null) {
        break missingId;
      }

      id = R.id.linear_poster;
      View linearPoster = ViewBindings.findChildViewById(rootView, id);
      if (linearPoster == null) {
        break missingId;
      }

      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.image_thumb;
      ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.tv_mday;
      TextView tvMday = ViewBindings.findChildViewById(rootView, id);
      if (tvMday == null) {
        break missingId;
      }

      id = R.id.tv_weak;
      TextView tvWeak = ViewBindings.findChildViewById(rootView, id);
      if (tvWeak == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.iv_rqcode;
      ImageView ivRqcode = ViewBindings.findChildViewById(rootView, id);
      if (ivRqcode == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // The generic return is assigned as FontSizeView, so a seek_bar of another class fails with
      // ClassCastException rather than as a missing view.
      FontSizeView seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root throws
      // ClassCastException here.
      return new FcDialogShareBinding((LinearLayout) rootView, framePoster, linearPoster, imageBg,
          ivLogo, imageThumb, tvContent, tvYear, tvMday, tvWeak, viewLine, tvText, ivRqcode,
          recyclerView, seekBar, tvCancle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
