/*
 * Holds typed references to the views of the widget_creditscore_3b_mismatched_frequency_item
 * layout, so callers can reach those views without repeated lookups. Callers get an instance
 * through inflate, which creates the layout and hands it to bind, or by calling bind directly on a
 * view that already holds that layout. bind resolves seventeen required children by id in a fixed
 * order, wraps one of them in a BureauFiltersBinding, and passes everything to the private
 * constructor. Each public field is therefore set exactly once and is final. A missing child stops
 * construction with a NullPointerException that names its id.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalmeto.epswidgetlibrary.R;

public final class WidgetCreditscore3bMismatchedFrequencyItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a child binding, not a plain view: it is built by BureauFiltersBinding.bind over the
   * view found at bureau_top_filters, and that layout's own views are reached through it.
   */
  @NonNull
  public final BureauFiltersBinding bureauTopFilters;

  @NonNull
  public final ImageView experianChangeSymbol;

  @NonNull
  public final LinearLayout experianChartContainer;

  @NonNull
  public final TextView experianChartMaximumTextview;

  @NonNull
  public final TextView experianChartMinimumTextview;

  @NonNull
  public final ConstraintLayout experianCircleHolder;

  @NonNull
  public final TextView experianCreditScoreValue;

  @NonNull
  public final LinearLayout experianDeltaContainer;

  @NonNull
  public final TextView experianScoreChange;

  @NonNull
  public final LinearLayout experianScoreDetails;

  @NonNull
  public final TextView experianScoreJudgement;

  /**
   * Same object as rootView, because bind assigns both from the single view it receives.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView scoreWheelAnimation;

  @NonNull
  public final TextView txtvFrequency;

  @NonNull
  public final TextView txtvLastUpdate;

  @NonNull
  public final TextView txtvNextUpdate;

  @NonNull
  public final TextView txtvScoreModel;

  @NonNull
  public final LinearLayout updatesContainer;

  /**
   * Private so that instances come only from bind, after every required lookup has succeeded; it
   * stores its arguments and does nothing else.
   */
  private WidgetCreditscore3bMismatchedFrequencyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BureauFiltersBinding bureauTopFilters, @NonNull ImageView experianChangeSymbol,
      @NonNull LinearLayout experianChartContainer,
      @NonNull TextView experianChartMaximumTextview,
      @NonNull TextView experianChartMinimumTextview,
      @NonNull ConstraintLayout experianCircleHolder,
      @NonNull TextView experianCreditScoreValue, @NonNull LinearLayout experianDeltaContainer,
      @NonNull TextView experianScoreChange, @NonNull LinearLayout experianScoreDetails,
      @NonNull TextView experianScoreJudgement, @NonNull ConstraintLayout root,
      @NonNull LottieAnimationView scoreWheelAnimation, @NonNull TextView txtvFrequency,
      @NonNull TextView txtvLastUpdate, @NonNull TextView txtvNextUpdate,
      @NonNull TextView txtvScoreModel, @NonNull LinearLayout updatesContainer) {
    this.rootView = rootView;
    this.bureauTopFilters = bureauTopFilters;
    this.experianChangeSymbol = experianChangeSymbol;
    this.experianChartContainer = experianChartContainer;
    this.experianChartMaximumTextview = experianChartMaximumTextview;
    this.experianChartMinimumTextview = experianChartMinimumTextview;
    this.experianCircleHolder = experianCircleHolder;
    this.experianCreditScoreValue = experianCreditScoreValue;
    this.experianDeltaContainer = experianDeltaContainer;
    this.experianScoreChange = experianScoreChange;
    this.experianScoreDetails = experianScoreDetails;
    this.experianScoreJudgement = experianScoreJudgement;
    this.root = root;
    this.scoreWheelAnimation = scoreWheelAnimation;
    this.txtvFrequency = txtvFrequency;
    this.txtvLastUpdate = txtvLastUpdate;
    this.txtvNextUpdate = txtvNextUpdate;
    this.txtvScoreModel = txtvScoreModel;
    this.updatesContainer = updatesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCreditscore3bMismatchedFrequencyItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root gets no layout params from a
    // container until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCreditscore3bMismatchedFrequencyItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true the inflater would return parent instead of the
    // inflated layout, and bind needs the inflated layout; parent is used only to build layout
    // params.
    View root = inflater.inflate(R.layout.widget_creditscore_3b_mismatched_frequency_item, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws only after the view has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static WidgetCreditscore3bMismatchedFrequencyItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup the code stores that lookup's id in id, then breaks out of this block on
    // a null result. The code after the block therefore knows which id failed. Reaching the return
    // means all seventeen lookups found their view.
    missingId: {
      id = R.id.bureau_top_filters;
      View bureauTopFilters = ViewBindings.findChildViewById(rootView, id);
      if (bureauTopFilters == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so whatever it does with the found view
      // happens before later ids are checked.
      BureauFiltersBinding binding_bureauTopFilters = BureauFiltersBinding.bind(bureauTopFilters);

      id = R.id.experian_change_symbol;
      ImageView experianChangeSymbol = ViewBindings.findChildViewById(rootView, id);
      if (experianChangeSymbol == null) {
        break missingId;
      }

      id = R.id.experian_chart_container;
      LinearLayout experianChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (experianChartContainer == null) {
        break missingId;
      }

      id = R.id.experian_chart_maximum_textview;
      TextView experianChartMaximumTextview = ViewBindings.findChildViewById(rootView, id);
      if (experianChartMaximumTextview == null) {
        break missingId;
      }

      id = R.id.experian_chart_minimum_textview;
      TextView experianChartMinimumTextview = ViewBindings.findChildViewById(rootView, id);
      if (experianChartMinimumTextview == null) {
        break missingId;
      }

      id = R.id.experian_circle_holder;
      ConstraintLayout experianCircleHolder = ViewBindings.findChildViewById(rootView, id);
      if (experianCircleHolder == null) {
        break missingId;
      }

      id = R.id.experian_credit_score_value;
      TextView experianCreditScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (experianCreditScoreValue == null) {
        break missingId;
      }

      id = R.id.experian_delta_container;
      LinearLayout experianDeltaContainer = ViewBindings.findChildViewById(rootView, id);
      if (experianDeltaContainer == null) {
        break missingId;
      }

      id = R.id.experian_score_change;
      TextView experianScoreChange = ViewBindings.findChildViewById(rootView, id);
      if (experianScoreChange == null) {
        break missingId;
      }

      id = R.id.experian_score_details;
      LinearLayout experianScoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (experianScoreDetails == null) {
        break missingId;
      }

      id = R.id.experian_score_judgement;
      TextView experianScoreJudgement = ViewBindings.findChildViewById(rootView, id);
      if (experianScoreJudgement == null) {
        break missingId;
      }

      // Taken from rootView itself rather than looked up, so this entry can never take the
      // missing-id path; if the top view is not a ConstraintLayout, the cast throws
      // ClassCastException instead.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.score_wheel_animation;
      LottieAnimationView scoreWheelAnimation = ViewBindings.findChildViewById(rootView, id);
      if (scoreWheelAnimation == null) {
        break missingId;
      }

      id = R.id.txtvFrequency;
      TextView txtvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (txtvFrequency == null) {
        break missingId;
      }

      id = R.id.txtvLastUpdate;
      TextView txtvLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtvLastUpdate == null) {
        break missingId;
      }

      id = R.id.txtvNextUpdate;
      TextView txtvNextUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtvNextUpdate == null) {
        break missingId;
      }

      id = R.id.txtvScoreModel;
      TextView txtvScoreModel = ViewBindings.findChildViewById(rootView, id);
      if (txtvScoreModel == null) {
        break missingId;
      }

      // Lookups run in source order and the first miss wins. If txtvLastUpdate and
      // updatesContainer were both absent, id would still hold txtvLastUpdate's id when the break
      // fires, so only that name is reported.
      id = R.id.updatesContainer;
      LinearLayout updatesContainer = ViewBindings.findChildViewById(rootView, id);
      if (updatesContainer == null) {
        break missingId;
      }

      return new WidgetCreditscore3bMismatchedFrequencyItemBinding((ConstraintLayout) rootView,
          binding_bureauTopFilters, experianChangeSymbol, experianChartContainer,
          experianChartMaximumTextview, experianChartMinimumTextview, experianCircleHolder,
          experianCreditScoreValue, experianDeltaContainer, experianScoreChange,
          experianScoreDetails, experianScoreJudgement, root, scoreWheelAnimation, txtvFrequency,
          txtvLastUpdate, txtvNextUpdate, txtvScoreModel, updatesContainer);
    }
    // Reached only through a break, because the block's last statement returns. getResourceName
    // turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // handling a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
