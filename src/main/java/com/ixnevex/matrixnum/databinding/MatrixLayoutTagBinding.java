/*
 * Holds the three views of the tag section layout, found by id under its root. bind throws a
 * NullPointerException naming the first missing id, and the link-out form's binding also calls it
 * for its included section.
 */
package com.ixnevex.matrixnum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixnevex.matrixnum.R;

/** The views of matrix_layout_tag. */
public final class MatrixLayoutTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so code needing a specific widget type must cast it.
   */
  @NonNull
  public final View lineatTag;

  @NonNull
  public final RecyclerView recyclerType;

  @NonNull
  public final View searchType;

  private MatrixLayoutTagBinding(@NonNull LinearLayout rootView, @NonNull View lineatTag, @NonNull RecyclerView recyclerType, @NonNull View searchType) {
    this.rootView = rootView;
    this.lineatTag = lineatTag;
    this.recyclerType = recyclerType;
    this.searchType = searchType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatrixLayoutTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatrixLayoutTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root itself, so a null parent combined with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.matrix_layout_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks lineat_tag, recycler_type, then search_type in that order; the first one absent is the
   * id reported.
   */
  @NonNull
  public static MatrixLayoutTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lineat_tag;
      View lineatTag = ViewBindings.findChildViewById(rootView, id);
      if (lineatTag == null) {
        break missingId;
      }

      id = R.id.recycler_type;
      RecyclerView recyclerType = ViewBindings.findChildViewById(rootView, id);
      if (recyclerType == null) {
        break missingId;
      }

      id = R.id.search_type;
      View searchType = ViewBindings.findChildViewById(rootView, id);
      if (searchType == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException; the root itself is
      // not searched for the three ids.
      return new MatrixLayoutTagBinding((LinearLayout) rootView, lineatTag, recyclerType, searchType);
    }
    // id still holds the lookup that failed, because each id is assigned just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
