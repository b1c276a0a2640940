/*
 * Holds typed references to the views of the link-out form layout: title and text fields, an
 * included tag section, a radio group of image choices, and cover image slots. inflate builds the
 * view tree and passes it to bind. bind looks up every required child by id, then either returns a
 * binding with all fields set or throws naming the first id it could not find. The nested tag
 * section is bound by MatrixLayoutTagBinding.bind, so a missing view there fails in the same way.
 */
package com.ixnevex.matrixnum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixnevex.matrixnum.R;

/** The views of fragment_matrix_link_out. */
public final class FragmentMatrixLinkOutBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the given view to LinearLayout, so binding any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText mediaTitle;

  @NonNull
  public final EditText etLink;

  @NonNull
  public final EditText etKey;

  @NonNull
  public final EditText etResource;

  @NonNull
  public final EditText etIntro;

  /**
   * Binding of the included tag section; its getRoot is the view found under linear_layout_tag.
   */
  @NonNull
  public final MatrixLayoutTagBinding linearLayoutTag;

  /**
   * Parent of the three radio buttons below; bind also looks up each button separately from the
   * root.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioNoImg;

  @NonNull
  public final RadioButton radioSingleImg;

  @NonNull
  public final RadioButton radioThreeImg;

  @NonNull
  public final LinearLayout linearCover;

  @NonNull
  public final FrameLayout frameCover2;

  @NonNull
  public final FrameLayout frameCover3;

  @NonNull
  public final ImageView imageCover1;

  @NonNull
  public final ImageView imageCover2;

  @NonNull
  public final ImageView imageCover3;

  @NonNull
  public final ImageView imageDelet1;

  @NonNull
  public final ImageView imageDelet2;

  @NonNull
  public final ImageView imageDelet3;

  private FragmentMatrixLinkOutBinding(@NonNull LinearLayout rootView, @NonNull EditText mediaTitle, @NonNull EditText etLink, @NonNull EditText etKey, @NonNull EditText etResource, @NonNull EditText etIntro, @NonNull MatrixLayoutTagBinding linearLayoutTag, @NonNull RadioGroup radioGroup, @NonNull RadioButton radioNoImg, @NonNull RadioButton radioSingleImg, @NonNull RadioButton radioThreeImg, @NonNull LinearLayout linearCover, @NonNull FrameLayout frameCover2, @NonNull FrameLayout frameCover3, @NonNull ImageView imageCover1, @NonNull ImageView imageCover2, @NonNull ImageView imageCover3, @NonNull ImageView imageDelet1, @NonNull ImageView imageDelet2, @NonNull ImageView imageDelet3) {
    this.rootView = rootView;
    this.mediaTitle = mediaTitle;
    this.etLink = etLink;
    this.etKey = etKey;
    this.etResource = etResource;
    this.etIntro = etIntro;
    this.linearLayoutTag = linearLayoutTag;
    this.radioGroup = radioGroup;
    this.radioNoImg = radioNoImg;
    this.radioSingleImg = radioSingleImg;
    this.radioThreeImg = radioThreeImg;
    this.linearCover = linearCover;
    this.frameCover2 = frameCover2;
    this.frameCover3 = frameCover3;
    this.imageCover1 = imageCover1;
    this.imageCover2 = imageCover2;
    this.imageCover3 = imageCover3;
    this.imageDelet1 = imageDelet1;
    this.imageDelet2 = imageDelet2;
    this.imageDelet3 = imageDelet3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes in the layout file are not
   * applied.
   */
  @NonNull
  public static FragmentMatrixLinkOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to inflate and adds the root by hand when attachToParent is true, so parent must
   * then be non-null or addView throws NullPointerException. With a parent, the root still gets
   * layout params built from that parent.
   */
  @NonNull
  public static FragmentMatrixLinkOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_matrix_link_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatrixLinkOutBinding bind(@NonNull View rootView) {
    // Set to each id just before its search, so after a failed lookup it names the missing view.
    int id;
    // Labelled block: every failed lookup breaks out of it to the throw below, and only a complete
    // set of views reaches the return inside it.
    missingId: {
      id = R.id.media_title;
      // Searches below the root, not the root itself, and yields null when no view has the id.
      EditText mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.et_link;
      EditText etLink = ViewBindings.findChildViewById(rootView, id);
      if (etLink == null) {
        break missingId;
      }

      id = R.id.et_key;
      EditText etKey = ViewBindings.findChildViewById(rootView, id);
      if (etKey == null) {
        break missingId;
      }

      id = R.id.et_resource;
      EditText etResource = ViewBindings.findChildViewById(rootView, id);
      if (etResource == null) {
        break missingId;
      }

      id = R.id.et_intro;
      EditText etIntro = ViewBindings.findChildViewById(rootView, id);
      if (etIntro == null) {
        break missingId;
      }

      id = R.id.linear_layout_tag;
      // Found as a plain View because the included layout is then wrapped by its own binding.
      View linearLayoutTagView = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTagView == null) {
        break missingId;
      }
      // If the included section lacks a child, MatrixLayoutTagBinding.bind throws from here,
      // naming that layout's missing id.
      MatrixLayoutTagBinding linearLayoutTag = MatrixLayoutTagBinding.bind(linearLayoutTagView);

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_no_img;
      RadioButton radioNoImg = ViewBindings.findChildViewById(rootView, id);
      if (radioNoImg == null) {
        break missingId;
      }

      id = R.id.radio_single_img;
      RadioButton radioSingleImg = ViewBindings.findChildViewById(rootView, id);
      if (radioSingleImg == null) {
        break missingId;
      }

      id = R.id.radio_three_img;
      RadioButton radioThreeImg = ViewBindings.findChildViewById(rootView, id);
      if (radioThreeImg == null) {
        break missingId;
      }

      id = R.id.linear_cover;
      LinearLayout linearCover = ViewBindings.findChildViewById(rootView, id);
      if (linearCover == null) {
        break missingId;
      }

      id = R.id.frame_cover2;
      FrameLayout frameCover2 = ViewBindings.findChildViewById(rootView, id);
      if (frameCover2 == null) {
        break missingId;
      }

      id = R.id.frame_cover3;
      FrameLayout frameCover3 = ViewBindings.findChildViewById(rootView, id);
      if (frameCover3 == null) {
        break missingId;
      }

      id = R.id.image_cover1;
      ImageView imageCover1 = ViewBindings.findChildViewById(rootView, id);
      if (imageCover1 == null) {
        break missingId;
      }

      id = R.id.image_cover2;
      ImageView imageCover2 = ViewBindings.findChildViewById(rootView, id);
      if (imageCover2 == null) {
        break missingId;
      }

      id = R.id.image_cover3;
      ImageView imageCover3 = ViewBindings.findChildViewById(rootView, id);
      if (imageCover3 == null) {
        break missingId;
      }

      id = R.id.image_delet1;
      ImageView imageDelet1 = ViewBindings.findChildViewById(rootView, id);
      if (imageDelet1 == null) {
        break missingId;
      }

      id = R.id.image_delet2;
      ImageView imageDelet2 = ViewBindings.findChildViewById(rootView, id);
      if (imageDelet2 == null) {
        break missingId;
      }

      id = R.id.image_delet3;
      ImageView imageDelet3 = ViewBindings.findChildViewById(rootView, id);
      if (imageDelet3 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view; the order of the checks decides which
      // id is reported when several are missing.
      return new FragmentMatrixLinkOutBinding((LinearLayout) rootView, mediaTitle, etLink, etKey, etResource, etIntro, linearLayoutTag, radioGroup, radioNoImg, radioSingleImg, radioThreeImg, linearCover, frameCover2, frameCover3, imageCover1, imageCover2, imageCover3, imageDelet1, imageDelet2, imageDelet3);
    }
    // getResourceName turns the numeric id into its full name in the form package:type/entry, so a
    // layout without et_key produces a message ending in :id/et_key.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
