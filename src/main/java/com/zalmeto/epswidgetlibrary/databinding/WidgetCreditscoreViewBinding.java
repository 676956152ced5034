/*
 * Wraps the widget_creditscore_view layout, whose top view must be a CardView, and exposes its
 * single required RecyclerView. inflate creates the layout and hands it to bind. bind finds the
 * recycler by id and builds the binding, or throws a NullPointerException naming that id when the
 * recycler is absent.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetCreditscoreViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView creditScoreRecycler;

  private WidgetCreditscoreViewBinding(@NonNull CardView rootView,
      @NonNull RecyclerView creditScoreRecycler) {
    this.rootView = rootView;
    this.creditScoreRecycler = creditScoreRecycler;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCreditscoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCreditscoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated CardView rather than parent.
    // Attaching, when asked for, happens through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_creditscore_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCreditscoreViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.credit_score_recycler;
      RecyclerView creditScoreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (creditScoreRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a CardView.
      return new WidgetCreditscoreViewBinding((CardView) rootView, creditScoreRecycler);
    }
    // Reached only when the recycler lookup breaks out, so id always holds credit_score_recycler
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
