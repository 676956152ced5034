/*
 * Binds the widget_articles_view layout, which needs one child, articles_recycler, under a
 * ConstraintLayout root. inflate creates the root and hands it to bind. bind checks for the
 * recycler and then builds the binding, exposing the root both through getRoot and through the
 * public root field.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetArticlesViewBinding implements ViewBinding {
  /**
   * Same object as the public root field; both come from the single cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView articlesRecycler;

  @NonNull
  public final ConstraintLayout root;

  private WidgetArticlesViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView articlesRecycler, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.articlesRecycler = articlesRecycler;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetArticlesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetArticlesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the root is added to the parent below only when
    // asked, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.widget_articles_view, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetArticlesViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.articles_recycler;
      RecyclerView articlesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (articlesRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout, after the
      // recycler lookup has succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new WidgetArticlesViewBinding((ConstraintLayout) rootView, articlesRecycler, root);
    }
    // Only the recycler can be missing, so this message always names articles_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
