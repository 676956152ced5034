/*
 * Displays credit scores from up to three bureaus in a RecyclerView, one WLCreditScoreItem per
 * row. The adapter inflates one of three layouts, chosen from whether the first item has
 * TransUnion or Equifax values and from matchingFrequency. Each bind fills the holder and then
 * reapplies the shared fonts. In matched-frequency mode each bureau gets its own Lottie chart;
 * otherwise one score wheel and one set of value, rating, change and date views are shared, and
 * three bureau tabs rewrite those views on click after resetViews clears them. Scores arrive as
 * numeric strings read with Integer.parseInt, only 300 to 850 counts as a score, and
 * getProgressFrame turns a score into a Lottie asset and an end frame.
 */
package com.zalmeto.epswidgetlibrary.view.creditscore

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLRecyclerViewHolder
import com.zalmeto.epswidgetlibrary.utils.FontsettingsTypeface
import com.zalmeto.epswidgetlibrary.utils.bind

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Adapter for the credit score list. mContext supplies strings and typefaces, and dataSource holds
 * the rows. The listener is handed to each holder on bind when present. matchingFrequency picks
 * the three-bureau layout and also decides whether holders use per-bureau charts or the tab mode.
 */
class WLCreditScoreRecyclerAdapter(
    private val mContext: Context,
    private var dataSource: ArrayList<WLCreditScoreItem> = arrayListOf(),
    val listener: WLCreditScoreView.WLCreditScoreListener?,
    val matchingFrequency: Boolean
) :
    RecyclerView.Adapter<WLCreditScoreRecyclerAdapter.CreditScoreViewHolder>() {

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list reach the
     * adapter, and notifyDataSetChanged rebinds every visible row. The layout is chosen from the
     * first item when a holder is created, so a new list can change the layout only for holders
     * created afterwards.
     */
    fun updateData(creditScoreData: ArrayList<WLCreditScoreItem>) {
        dataSource = creditScoreData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditScoreViewHolder {
        // With a single view type, the first item alone decides the layout for every row. When
        // both TransUnion and Equifax values are null, the single-bureau layout is used; otherwise
        // matchingFrequency picks the matched or mismatched three-bureau layout. RecyclerView
        // creates holders only while getItemCount is above zero, so index 0 exists here.
        val creditScoreListItemView: View = if (dataSource[0].transUnionValue == null &&
            dataSource[0].equifaxValue == null
        ) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_creditscore_1b_list_item, parent, false)
        } else {
            if (matchingFrequency) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.widget_creditscore_3b_list_item, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.widget_creditscore_3b_mismatched_frequency_item, parent, false)
            }
        }
        // The holder's init runs setChartData(0, 0, 0, null) inside this call, so the score wheel
        // starts playing before the first bind.
        return CreditScoreViewHolder(creditScoreListItemView, matchingFrequency)
    }

    override fun getItemCount() = dataSource.size

    override fun onBindViewHolder(
        holder: WLCreditScoreRecyclerAdapter.CreditScoreViewHolder,
        position: Int
    ) {
        // listener is a val, so either every holder gets it on each bind or none ever does. In the
        // latter case mListener stays uninitialized, and the isInitialized checks make score model
        // taps do nothing.
        listener?.let { holder.setListener(it) }
        val item = dataSource[position]
        // bind fills all texts and visibility first; the assignments below change only typefaces
        // and leave that content as bind set it.
        holder.bind(item)
        // Fonts come from FontsettingsTypeface on every bind. The ?. calls skip any nullable view
        // that bind left null, while scoreChange is used without a check and so must exist in
        // every layout.
        holder.scoreChange.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        holder.creditScoreValue?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.bureauName?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.creditScoreRating?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.scoreChange.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.transUnionBureauName?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.transUnionScoreChange?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.transUnionValue?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.transUnionScoreRating?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.equifaxBureauName?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.equifaxScoreChange?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.equifaxValue?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.equifaxScoreRating?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.buttonExperian?.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        holder.buttonTransunion?.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        holder.buttonEquifax?.typeface = FontsettingsTypeface.clearTypeFace(mContext)
        holder.lastUpdated?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.nextUpdate?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.frequencyText?.typeface = FontsettingsTypeface.boldTypeFace(mContext)
        holder.mScoreModelText?.typeface = FontsettingsTypeface.clearTypeFace(mContext)
    }

    /**
     * Holder for one row, and an inner class so that it can read mContext from the adapter. In tab
     * mode (mMatchingFrequency false), the Experian-prefixed views act as the shared display that
     * all three tabs overwrite. In matched mode, each bureau has its own views and chart.
     */
    inner class CreditScoreViewHolder(itemView: View, matchingFrequency: Boolean) :
        WLRecyclerViewHolder<WLCreditScoreItem>(itemView) {
        /**
         * Set only through setListener. Every click handler checks isInitialized before calling
         * it, so an unset listener means taps are ignored.
         */
        lateinit var mListener: WLCreditScoreView.WLCreditScoreListener
        /**
         * Nullable view fields are reached only through ?., so bind and the tab handlers skip any
         * of them that bind leaves null.
         */
        val creditScoreValue: TextView? by bind(itemView, R.id.experian_credit_score_value)
        val bureauName: TextView? by bind(itemView, R.id.experian_bureau_name)
        val creditScoreRating: TextView? by bind(itemView, R.id.experian_score_judgement)
        /**
         * scoreChange and changeSymbol are non-null and are used without checks in bind, the tab
         * handlers and resetViews, so every layout this adapter inflates must contain them.
         */
        val scoreChange: TextView by bind(itemView, R.id.experian_score_change)
        val changeSymbol: ImageView by bind(itemView, R.id.experian_change_symbol)
        val transUnionBureauName: TextView? by bind(itemView, R.id.transunion_bureau_name)
        val transUnionScoreChange: TextView? by bind(itemView, R.id.transunion_score_change)
        val transUnionChangeSymbol: ImageView? by bind(itemView, R.id.transunion_change_symbol)
        val transUnionValue: TextView? by bind(itemView, R.id.transunion_credit_score_value)
        val transUnionScoreRating: TextView? by bind(itemView, R.id.transunion_score_judgement)
        val equifaxBureauName: TextView? by bind(itemView, R.id.equifax_bureau_name)
        val equifaxScoreChange: TextView? by bind(itemView, R.id.equifax_score_change)
        val equifaxChangeSymbol: ImageView? by bind(itemView, R.id.equifax_change_symbol)
        val equifaxValue: TextView? by bind(itemView, R.id.equifax_credit_score_value)
        val equifaxScoreRating: TextView? by bind(itemView, R.id.equifax_score_judgement)
        /**
         * In tab mode these texts serve as the tab buttons, and the text they display is also what
         * setChartData searches for a bureau name.
         */
        val buttonExperian: TextView? by bind(itemView, R.id.txtvExperian)
        val buttonTransunion: TextView? by bind(itemView, R.id.txtvTransunion)
        val buttonEquifax: TextView? by bind(itemView, R.id.txtvEquifax)
        /**
         * Tab handlers set these separators: the Experian tab shows only the second, the Equifax
         * tab shows only the first, and the TransUnion tab shows neither.
         */
        val separation1: View? by bind(itemView, R.id.view_bureau_separation1)
        val separation2: View? by bind(itemView, R.id.view_bureau_sep2)
        val bureauTopFilters: ConstraintLayout? by bind(itemView, R.id.bureau_toggle_container)
        val lastUpdated: TextView? by bind(itemView, R.id.txtvLastUpdate)
        val nextUpdate: TextView? by bind(itemView, R.id.txtvNextUpdate)
        val frequencyText: TextView? by bind(itemView, R.id.txtvFrequency)
        /**
         * Copied from the constructor. true enables the per-bureau charts in bind; false installs
         * the tab click handlers instead.
         */
        val mMatchingFrequency: Boolean = matchingFrequency
        val mScoreModelText: TextView? by bind(itemView, R.id.txtvScoreModel)

        /**
         * The one shared wheel that setChartData drives and that resetViews stops at max frame 0.
         */
        private val scoreWheelAnimation: LottieAnimationView? by bind(
            itemView,
            R.id.score_wheel_animation
        )

        /**
         * Per-bureau charts, driven only in matched-frequency mode through
         * setMatchedFrequencyChartData.
         */
        private val matchedFrequencyExperianChart: LottieAnimationView? by bind(
            itemView,
            R.id.experian_chart
        )
        private val matchedFrequencyTransunionChart: LottieAnimationView? by bind(
            itemView,
            R.id.transunion_chart
        )
        private val matchedFrequencyEquifaxChart: LottieAnimationView? by bind(
            itemView,
            R.id.equifax_chart
        )

        init {
            // Trace: experianScore 0 is below 300, so the wheel loads very_poor.json with max
            // frame 10 and plays. The TransUnion and Equifax zeros then reach the else branch of
            // getProgressFrame, which returns 0 without changing the asset, so the max frame ends
            // at 0 before the final play.
            setChartData(0, 0, 0, null)
        }


        /**
         * Fills every view from dataModel. Score strings go through Integer.parseInt, so a
         * non-numeric value throws NumberFormatException and aborts the bind. The Experian value
         * is checked for null or empty first; TransUnion and Equifax values are parsed whenever
         * they are non-null.
         */
        override fun bind(dataModel: WLCreditScoreItem) {
            // Experian counts as scored only when it is non-empty and within 300 to 850; for
            // example, 299 or 900 takes this no-score branch.
            if (dataModel.value.isNullOrEmpty() || Integer.parseInt(dataModel.value) !in 300..850) {
                creditScoreRating?.text = mContext.getString(R.string.no_score_available)
                // When both other bureaus are missing, the row uses the single-bureau layout,
                // which shows a centered contact message and a blank value. Otherwise the value
                // view is collapsed, and the rating keeps the no-score text set above.
                if (dataModel.transUnionValue == null && dataModel.equifaxValue == null) {
                    creditScoreValue?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                    creditScoreRating?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    creditScoreRating?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    creditScoreRating?.text =
                        mContext.getString(R.string.contact_experian_directly_for_information)
                    creditScoreValue?.text = ""
                } else {
                    // In the three-bureau layouts the hidden value also gets a smaller size and
                    // padding; resetViews restores both when a tab is clicked.
                    creditScoreValue?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                    creditScoreValue?.setPadding(40, 0, 0, 0)
                    scoreChange.setPadding(0, 0, 0, 0)
                    creditScoreValue?.visibility = View.GONE
                }

            } else {
                // Parsing and printing again normalises the text; for example, "0720" is shown as
                // "720".
                creditScoreValue?.text = Integer.parseInt(dataModel.value).toString()
                creditScoreValue?.visibility = View.VISIBLE
            }
            //handle chart here
            if (mMatchingFrequency) {
                // For each score present, getProgressFrame picks the Lottie asset and end frame
                // for that bureau's chart. A score outside 300 to 850 leaves the asset as it was
                // and stops at frame 0.
                dataModel.value?.takeIf { it.isNotEmpty() }?.let {
                    matchedFrequencyExperianChart?.let { lav ->
                        setMatchedFrequencyChartData(
                            lav,
                            getProgressFrame(lav, Integer.parseInt(it))
                        )
                    }
                }
                // The Equifax and TransUnion values are only null-checked before parsing, so when
                // present they must be numeric strings.
                dataModel.equifaxValue?.let {
                    matchedFrequencyEquifaxChart?.let { lav ->
                        setMatchedFrequencyChartData(
                            lav,
                            getProgressFrame(lav, Integer.parseInt(it))
                        )
                    }
                }
                dataModel.transUnionValue?.let {
                    matchedFrequencyTransunionChart?.let { lav ->
                        setMatchedFrequencyChartData(
                            lav,
                            getProgressFrame(lav, Integer.parseInt(it))
                        )
                    }
                }
            }
            //score rating
            if (!dataModel.rating.isNullOrEmpty()) {
                // A non-empty rating replaces the no-score text set above, even when the score was
                // out of range.
                creditScoreRating?.text = dataModel.rating
            }

            //last update
            if (dataModel.date.isNullOrBlank().not()) {
                // SimpleDateFormat.parse throws ParseException on text it cannot read, so the date
                // must start in yyyy-MM-dd form. Date.month is zero-based and Date.year counts
                // from 1900, which is why 1900 is added back.
                val dateString = SimpleDateFormat("yyyy-MM-dd").parse(dataModel.date)
                if (dateString != null) {
                    val monthString: String = getMonthString(dateString.month) + " " + dateString.date
                    val lastYear = dateString.year + 1900

                    // A frequency below 98 is read as the number of months until the next update.
                    // A value of 98 or more, or a blank value, hides the next-update line.
                    if (dataModel.frequency.isNullOrBlank().not() && Integer.parseInt(dataModel.frequency) < 98) { //frequency exists
                        // The Calendar holds the current time only until the next line replaces it
                        // with the parsed date.
                        val c = Calendar.getInstance()  // this takes current date
                        c.time = SimpleDateFormat("yyyy-MM-dd").parse(dataModel.date)
                        val nextMonth = Integer.parseInt(dataModel.frequency)
                        // Calendar.add rolls the year over: month index 10 plus a frequency of 3
                        // gives month index 1 of the following year, and nextYear reflects that. A
                        // day past the end of the target month is clamped to that month's last
                        // day.
                        c.add(Calendar.MONTH, nextMonth)
                        val nextMonthString = getMonthString(c.time.month) + " " + c.time.date
                        val nextYear = c.time.year + 1900
                        nextUpdate?.text = "Next update ${nextMonthString}, ${nextYear}"
                        nextUpdate?.visibility = View.VISIBLE

                    } else {
                        nextUpdate?.visibility = View.GONE
                    }
                    // The trailing ". " is added whenever frequency is non-blank, including values
                    // of 98 or more, where the next-update line stays hidden.
                    val lastUpdatedText = "Updated ${monthString}, $lastYear"
                    lastUpdated?.text =
                        if (dataModel.frequency.isNullOrBlank().not())
                            "$lastUpdatedText. "
                        else
                            lastUpdatedText

                }
            }

            //Model text
            dataModel.scoreModel?.let {
                // Any model name containing Vantage30 is shown with the display label, and other
                // names are shown as given. A null model leaves whatever text the view already
                // had, which on a recycled holder comes from an earlier row.
                if (it.contains("Vantage30")) {
                    mScoreModelText?.text = "VantageScore 3.0"
                } else {
                    mScoreModelText?.text = dataModel.scoreModel
                }
            }

            // update frequency text
            if (getUpdateFrequency(dataModel.frequency) != null)
                // When getUpdateFrequency maps the frequency to no label, the view is hidden
                // instead of showing empty text.
                frequencyText?.apply {
                    visibility = View.VISIBLE
                    text = getUpdateFrequency(dataModel.frequency)
                }
            else {
                frequencyText?.visibility = View.GONE
            }


            //Experian Section
            if (dataModel.delta != null) {
                // Delta rule shared by all three bureaus: a positive delta shows the number with
                // an up arrow, zero shows "-" with no arrow, and a negative delta shows the
                // absolute value with a down arrow. For example, -12 shows "12" with arrow_down.
                if (dataModel.delta!! > 0) {
                    scoreChange.text = dataModel.delta.toString()
                    changeSymbol.visibility = View.VISIBLE
                    changeSymbol.setImageResource(R.drawable.arrow_up)

                } else if (dataModel.delta == 0) {
                    scoreChange.text = "-"
                    changeSymbol.visibility = View.GONE
                } else {
                    scoreChange.text = Math.abs(dataModel.delta!!).toString()
                    changeSymbol.visibility = View.VISIBLE
                    changeSymbol.setImageResource(R.drawable.arrow_down)
                }
            } else {
                // A missing delta shows "-" at 16sp with left padding. INVISIBLE keeps the arrow's
                // space in the layout, unlike the GONE used for a zero delta.
                scoreChange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                scoreChange.setPadding(40, 0, 0, 0)
                scoreChange.text = "-"
                changeSymbol.visibility = View.INVISIBLE
            }

            // This is read before the button text is rewritten below, so it holds the text left by
            // the layout or by a previous bind. When the button is absent, the template yields the
            // string "null", which contains no bureau name and so reaches the Equifax branch of
            // setChartData.
            var selectedBureau = buttonExperian?.text
            // Html.fromHtml parses the appended sup tags, so the registered sign renders as a
            // superscript after each title.
            val highlightStringTxt = SpannableString("<sup>\u00AE</sup>")
            highlightStringTxt.setSpan(RelativeSizeSpan(0.50F), 0, 0, 0)

            // The scores are parsed again for the wheel. Unlike the range check above, values
            // outside 300 to 850 still reach setChartData, where getProgressFrame maps them to
            // frame 0.
            var experianScore: Int? =
                if (!dataModel.value.isNullOrEmpty()) Integer.parseInt(dataModel.value) else null
            var transUnionScore: Int? =
                if (dataModel.transUnionValue != null) Integer.parseInt(dataModel.transUnionValue) else null
            var equifaxScore: Int? =
                if (dataModel.equifaxValue != null) Integer.parseInt(dataModel.equifaxValue) else null
            setChartData(
                experianScore,
                transUnionScore,
                equifaxScore,
                selectedBureau = "$selectedBureau"
            )
            // The title fills both the bureau header and the Experian tab; the TransUnion and
            // Equifax titles below fall back to fixed names when blank.
            bureauName?.text = Html.fromHtml(dataModel.title + highlightStringTxt)
            buttonExperian?.text = Html.fromHtml(dataModel.title + highlightStringTxt)


            //TransUnion section
            if (dataModel.transUnionTitle.isNullOrBlank().not()) {
                transUnionBureauName?.text =
                    Html.fromHtml(dataModel.transUnionTitle + highlightStringTxt)
                buttonTransunion?.text =
                    Html.fromHtml(dataModel.transUnionTitle + highlightStringTxt)
            } else {
                transUnionBureauName?.text = Html.fromHtml("TransUnion" + highlightStringTxt)
                buttonTransunion?.text = Html.fromHtml("TransUnion" + highlightStringTxt)
            }


            // TransUnion is shown only when both value and rating are present and the value is
            // within 300 to 850. Every other case hides the value and shows the two-line no-score
            // text.
            if (dataModel.transUnionValue != null && dataModel.transUnionRating != null) {
                if (Integer.parseInt(dataModel.transUnionValue) in 300..850) {
                    transUnionValue?.text = Integer.parseInt(dataModel.transUnionValue).toString()
                    transUnionValue?.visibility = View.VISIBLE
                    transUnionScoreRating?.text = dataModel.transUnionRating
                } else {
                    transUnionValue?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    transUnionValue?.setPadding(0, 0, 0, 0)
                    transUnionValue?.visibility = View.GONE
                    transUnionScoreRating?.text = "No score \navailable"
                }
            } else {
                transUnionValue?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                transUnionValue?.setPadding(0, 0, 0, 0)
                transUnionValue?.visibility = View.GONE
                transUnionScoreRating?.text = "No score \navailable"
            }

            // The same delta rule as Experian, applied to the TransUnion views.
            if (dataModel.transUnionDelta != null) {
                if (dataModel.transUnionDelta!! > 0) {
                    transUnionScoreChange?.text = dataModel.transUnionDelta.toString()
                    transUnionChangeSymbol?.visibility = View.VISIBLE
                    transUnionChangeSymbol?.setImageResource(R.drawable.arrow_up)
                } else if (dataModel.transUnionDelta == 0) {
                    transUnionScoreChange?.text = "-"
                    transUnionChangeSymbol?.visibility = View.GONE
                } else {
                    transUnionScoreChange?.text = Math.abs(dataModel.transUnionDelta!!).toString()
                    transUnionChangeSymbol?.visibility = View.VISIBLE
                    transUnionChangeSymbol?.setImageResource(R.drawable.arrow_down)
                }
            } else {
                transUnionScoreChange?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                transUnionScoreChange?.setPadding(40, 0, 0, 0)
                transUnionScoreChange?.text = "-"
                transUnionChangeSymbol?.visibility = View.INVISIBLE
            }

            //Equifax section
            if (dataModel.equifaxTitle.isNullOrBlank().not()) {
                // This local highlightStringTxt shadows the outer one only inside the Equifax
                // title branch; the fallback branch uses the outer one.
                val highlightStringTxt = SpannableString("<sup>\u00AE</sup>")
                highlightStringTxt.setSpan(RelativeSizeSpan(2.00F), 0, 0, 0)
                equifaxBureauName?.text = Html.fromHtml(dataModel.equifaxTitle + highlightStringTxt)
                buttonEquifax?.text = Html.fromHtml(dataModel.equifaxTitle + highlightStringTxt)
            } else {
                equifaxBureauName?.text = Html.fromHtml("Equifax" + highlightStringTxt)
                buttonEquifax?.text = Html.fromHtml("Equifax" + highlightStringTxt)
            }
            // Equifax follows the same presence and range rule as TransUnion, but its no-score
            // cases leave the value's size and padding unchanged.
            if (dataModel.equifaxValue != null && dataModel.equifaxRating != null) {
                if (Integer.parseInt(dataModel.equifaxValue) in 300..850) {
                    equifaxValue?.text = Integer.parseInt(dataModel.equifaxValue).toString()
                    equifaxValue?.visibility = View.VISIBLE
                    equifaxScoreRating?.text = dataModel.equifaxRating
                } else {
                    equifaxValue?.visibility = View.GONE
                    equifaxScoreRating?.text = "No score \navailable"
                }
            } else {
                equifaxValue?.visibility = View.GONE
                equifaxScoreRating?.text = "No score \navailable"
            }

            // Every branch below sets the text again, so what is finally displayed always comes
            // from those branches, "-" for a null delta.
            equifaxScoreChange?.text = dataModel.equifaxDelta.toString()
            if (dataModel.equifaxDelta != null) {
                if (dataModel.equifaxDelta!! > 0) {
                    equifaxScoreChange?.text = dataModel.equifaxDelta.toString()
                    equifaxChangeSymbol?.visibility = View.VISIBLE
                    equifaxChangeSymbol?.setImageResource(R.drawable.arrow_up)
                } else if (dataModel.equifaxDelta == 0) {
                    equifaxScoreChange?.text = "-"
                    equifaxChangeSymbol?.visibility = View.GONE
                } else {
                    equifaxScoreChange?.text = Math.abs(dataModel.equifaxDelta!!).toString()
                    equifaxChangeSymbol?.visibility = View.VISIBLE
                    equifaxChangeSymbol?.setImageResource(R.drawable.arrow_down)
                }
            } else {
                equifaxScoreChange?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                equifaxScoreChange?.setPadding(40, 0, 0, 0)
                equifaxScoreChange?.text = "-"
                equifaxChangeSymbol?.visibility = View.INVISIBLE
            }

            // Tab handlers are installed only in mismatched-frequency mode. Each handler captures
            // this dataModel, so a rebind replaces them with handlers for the new item.
            if (!mMatchingFrequency) {
                // Forwards taps on the score model text. The isInitialized check makes a tap
                // before setListener do nothing.
                mScoreModelText?.setOnClickListener {
                    if (::mListener.isInitialized) mListener.scoreModelIconClicked()
                }

                // Experian tab: resetViews clears the shared views, then the tab backgrounds,
                // separators, score, delta, dates, model and wheel are rewritten from the Experian
                // fields. setBackgroundResource(0) removes the background from the other two tabs.
                buttonExperian?.setOnClickListener {
                    resetViews()
                    buttonExperian?.setBackgroundResource(R.drawable.top_lightgray_credit_bkg)
                    buttonTransunion?.setBackgroundResource(0)
                    buttonEquifax?.setBackgroundResource(0)
                    separation1?.visibility = View.GONE
                    separation2?.visibility = View.VISIBLE
                    // An in-range value is shown as the stored string, without the parse-and-print
                    // step used in bind. Otherwise setNoScoreUi shows the Experian contact
                    // message.
                    if (isCreditScoreInRange(dataModel.value)) {
                        creditScoreValue?.text = dataModel.value
                        creditScoreRating?.text = dataModel.rating
                    } else {
                        setNoScoreUi(R.string.contact_experian_directly_for_information)
                    }

                    if (dataModel.delta != null && dataModel.delta!! > 0) {
                        scoreChange.text = dataModel.delta.toString()
                        changeSymbol.visibility = View.VISIBLE
                        changeSymbol.setImageResource(R.drawable.arrow_up)
                    } else if ((dataModel.delta == null || dataModel.delta != 0) && dataModel.delta != null) {
                        // This point is reached only with a delta that is non-null, non-zero and
                        // not positive, so the value here is negative.
                        if (dataModel.delta != null && dataModel.delta!! < 0) {
                            changeSymbol.visibility = View.VISIBLE
                            changeSymbol.setImageResource(R.drawable.arrow_down)
                            scoreChange.text = Math.abs(dataModel.delta!!).toString()
                        }
                    } else {
                        scoreChange.text = "-"
                        changeSymbol.visibility = View.GONE
                    }

                    // The same date handling as in bind, except that the last-updated text is
                    // written before the next-update line.
                    if (dataModel.date.isNullOrBlank().not()) {

                        val dateString =
                            SimpleDateFormat("yyyy-MM-dd").parse(dataModel.date)
                        if (dateString != null) {
                            val monthString: String =
                                getMonthString(dateString.month) + " " + dateString.date
                            val lastYear = dateString.year + 1900
                            val lastUpdatedText = "Updated ${monthString}, $lastYear"
                            lastUpdated?.text =
                                if (dataModel.frequency.isNullOrBlank().not())
                                    "$lastUpdatedText. "
                                else
                                    lastUpdatedText

                            if (dataModel.frequency.isNullOrBlank().not() && Integer.parseInt(dataModel.frequency) < 98) { //frequency exists
                                nextUpdate?.visibility = View.VISIBLE

                                val c = Calendar.getInstance()  // this takes current date
                                c.time = SimpleDateFormat("yyyy-MM-dd").parse(dataModel.date)
                                val nextMonth = Integer.parseInt(dataModel.frequency)
                                c.add(Calendar.MONTH, nextMonth)
                                val nextMonthString = getMonthString(c.time.month) + " " + c.time.date
                                val nextYear = c.time.year + 1900
                                nextUpdate?.text = "Next update ${nextMonthString}, ${nextYear}"
                            } else {
                                nextUpdate?.visibility = View.GONE
                            }
                        }
                    }

                    dataModel.scoreModel?.let {
                        if (it.contains("Vantage30")) {
                            mScoreModelText?.text = "VantageScore 3.0"
                        } else {
                            mScoreModelText?.text = dataModel.scoreModel
                        }
                    }


                    // update frequency text
                    if (getUpdateFrequency(dataModel.frequency) != null)
                        frequencyText?.apply {
                            visibility = View.VISIBLE
                            text = getUpdateFrequency(dataModel.frequency)
                        }
                    else {
                        frequencyText?.visibility = View.GONE
                    }


                    mScoreModelText?.setOnClickListener {
                        if (::mListener.isInitialized) mListener.scoreModelIconClicked()
                    }
                    // The scores are parsed again at tap time from the captured dataModel. The
                    // selected bureau is the Experian button's current text, so setChartData takes
                    // its Experian branch only if that text contains experian.
                    var experianScore: Int? =
                        if (!dataModel.value.isNullOrEmpty()) Integer.parseInt(dataModel.value) else null
                    var transUnionScore: Int? =
                        if (dataModel.transUnionValue != null) Integer.parseInt(dataModel.transUnionValue) else null
                    var equifaxScore: Int? =
                        if (dataModel.equifaxValue != null) Integer.parseInt(dataModel.equifaxValue) else null
                    setChartData(
                        experianScore,
                        transUnionScore,
                        equifaxScore,
                        selectedBureau = "${buttonExperian?.text}"
                    )
                }

                // Equifax tab: the same steps as the Experian tab, but reading the
                // equifax-prefixed fields and date, and showing only the first separator.
                buttonEquifax?.setOnClickListener {
                    resetViews()
                    buttonEquifax?.setBackgroundResource(R.drawable.top_lightgray_credit_bkg)
                    separation1?.visibility = View.VISIBLE
                    separation2?.visibility = View.GONE
                    buttonExperian?.setBackgroundResource(0)
                    buttonTransunion?.setBackgroundResource(0)
                    // An in-range Equifax value is shown as stored; otherwise setNoScoreUi shows
                    // the Equifax contact message.
                    if (isCreditScoreInRange(dataModel.equifaxValue)) {
                        creditScoreValue?.text = dataModel.equifaxValue
                        creditScoreRating?.text = dataModel.equifaxRating
                    } else {
                        setNoScoreUi(R.string.contact_equifax_directly_for_information)
                    }
                    if (dataModel.equifaxDelta != null && dataModel.equifaxDelta!! > 0) {
                        scoreChange.text = dataModel.equifaxDelta.toString()
                        changeSymbol.visibility = View.VISIBLE
                        changeSymbol.setImageResource(R.drawable.arrow_up)
                    } else if ((dataModel.equifaxDelta == null || dataModel.equifaxDelta != 0) && dataModel.equifaxDelta != null) {
                        // As in the Experian tab, only a negative Equifax delta arrives here.
                        if (dataModel.equifaxDelta != null && dataModel.equifaxDelta!! < 0) {
                            changeSymbol.visibility = View.VISIBLE
                            changeSymbol.setImageResource(R.drawable.arrow_down)
                            scoreChange.text = Math.abs(dataModel.equifaxDelta!!).toString()
                        }
                    } else {
                        scoreChange.text = "-"
                        changeSymbol.visibility = View.GONE
                    }

                    if (dataModel.equifaxDate.isNullOrBlank().not()) {
                        val dateString =
                            SimpleDateFormat("yyyy-MM-dd").parse(dataModel.equifaxDate)
                        if (dateString != null) {
                            val monthString: String =
                                getMonthString(dateString.month) + " " + dateString.date
                            val lastYear = dateString.year + 1900

                            val lastUpdatedText = "Updated ${monthString}, $lastYear"
                            // Here the period is added when the Equifax frequency is non-empty,
                            // while the next-update test below also requires it to be non-blank. A
                            // whitespace-only frequency therefore gets the period but no
                            // next-update line.
                            lastUpdated?.text =
                                if (dataModel.equifaxFrequency.isNullOrEmpty()
                                        .not()
                                ) "$lastUpdatedText. " else lastUpdatedText

                            if (dataModel.equifaxFrequency.isNullOrEmpty()
                                    .not() && dataModel.equifaxFrequency.isNullOrBlank()
                                    .not() && Integer.parseInt(dataModel.equifaxFrequency) < 98
                            ) { //frequency exists
                                nextUpdate?.visibility = View.VISIBLE

                                val c = Calendar.getInstance()  // this takes current date
                                c.time = SimpleDateFormat("yyyy-MM-dd").parse(dataModel.equifaxDate)
                                val nextMonth = Integer.parseInt(dataModel.equifaxFrequency)
                                c.add(Calendar.MONTH, nextMonth)
                                val nextMonthString = getMonthString(c.time.month) + " " + c.time.date
                                val nextYear = c.time.year + 1900
                                nextUpdate?.text = "Next update ${nextMonthString}, ${nextYear}"
                            } else {
                                nextUpdate?.visibility = View.GONE
                            }
                        }
                    }

                    // update frequency text
                    if (getUpdateFrequency(dataModel.equifaxFrequency) != null)
                        frequencyText?.apply {
                            visibility = View.VISIBLE
                            text = getUpdateFrequency(dataModel.equifaxFrequency)
                        }
                    else {
                        frequencyText?.visibility = View.GONE
                    }
                    // The raw model name is written first and then replaced by the mapping below,
                    // which substitutes the display label for names containing Vantage30.
                    if (dataModel.equifaxScoreModel != null)
                        mScoreModelText?.text = dataModel.equifaxScoreModel
                    mScoreModelText?.setOnClickListener {
                        if (::mListener.isInitialized) mListener.scoreModelIconClicked()
                    }
                    dataModel.equifaxScoreModel?.let {
                        if (it.contains("Vantage30")) {
                            mScoreModelText?.text = "VantageScore 3.0"
                        } else {
                            mScoreModelText?.text = dataModel.equifaxScoreModel
                        }
                    }
                    var experianScore: Int? =
                        if (!dataModel.value.isNullOrEmpty()) Integer.parseInt(dataModel.value) else null
                    var transUnionScore: Int? =
                        if (dataModel.transUnionValue != null) Integer.parseInt(dataModel.transUnionValue) else null
                    var equifaxScore: Int? =
                        if (dataModel.equifaxValue != null) Integer.parseInt(dataModel.equifaxValue) else null
                    // setChartData picks its branch from the Equifax button text, so a title
                    // containing experian or transunion would be routed to those branches instead.
                    setChartData(
                        experianScore,
                        transUnionScore,
                        equifaxScore,
                        selectedBureau = "${buttonEquifax?.text}"
                    )
                }

                // TransUnion tab: hides both separators and reads the transUnion-prefixed fields.
                // Its period test and next-update test both use isNullOrBlank.
                buttonTransunion?.setOnClickListener {
                    resetViews()
                    buttonTransunion?.setBackgroundResource(R.drawable.top_lightgray_credit_bkg)
                    separation1?.visibility = View.GONE
                    separation2?.visibility = View.GONE
                    buttonExperian?.setBackgroundResource(0)
                    buttonEquifax?.setBackgroundResource(0)
                    // An in-range TransUnion value is shown as stored; otherwise setNoScoreUi
                    // shows the TransUnion contact message.
                    if (isCreditScoreInRange(dataModel.transUnionValue)) {
                        creditScoreValue?.text = dataModel.transUnionValue
                        creditScoreRating?.text = dataModel.transUnionRating
                    } else {
                        setNoScoreUi(R.string.contact_transunion_directly_for_information)
                    }
                    if (dataModel.transUnionDelta != null && dataModel.transUnionDelta!! > 0) {
                        scoreChange.text = dataModel.transUnionDelta.toString()
                        changeSymbol.visibility = View.VISIBLE
                        changeSymbol.setImageResource(R.drawable.arrow_up)
                    } else if ((dataModel.transUnionDelta == null || dataModel.transUnionDelta != 0) && dataModel.transUnionDelta != null) {
                        // As in the other tabs, only a negative TransUnion delta arrives here.
                        if (dataModel.transUnionDelta != null && dataModel.transUnionDelta!! < 0) {
                            changeSymbol.visibility = View.VISIBLE
                            changeSymbol.setImageResource(R.drawable.arrow_down)
                            scoreChange.text = Math.abs(dataModel.transUnionDelta!!).toString()
                        }
                    } else {
                        scoreChange.text = "-"
                        changeSymbol.visibility = View.GONE
                    }

                    if (dataModel.transUnionDate.isNullOrBlank().not()) {
                        val dateString =
                            SimpleDateFormat("yyyy-MM-dd").parse(dataModel.transUnionDate)
                        if (dateString != null) {
                            val monthString: String =
                                getMonthString(dateString.month) + " " + dateString.date
                            val lastYear = dateString.year + 1900
                            val lastUpdatedText = "Updated ${monthString}, $lastYear"
                            lastUpdated?.text =
                                if (dataModel.transUnionFrequency.isNullOrBlank()
                                        .not()
                                ) "$lastUpdatedText. " else lastUpdatedText

                            if (dataModel.transUnionFrequency.isNullOrBlank()
                                    .not() && Integer.parseInt(dataModel.transUnionFrequency) < 98
                            ) { //frequency exists
                                nextUpdate?.visibility = View.VISIBLE

                                val c = Calendar.getInstance()  // this takes current date
                                c.time = SimpleDateFormat("yyyy-MM-dd").parse(dataModel.transUnionDate)
                                val nextMonth = Integer.parseInt(dataModel.transUnionFrequency)
                                c.add(Calendar.MONTH, nextMonth)
                                val nextMonthString = getMonthString(c.time.month) + " " + c.time.date
                                val nextYear = c.time.year + 1900
                                nextUpdate?.text = "Next update ${nextMonthString}, ${nextYear}"
                            } else {
                                nextUpdate?.visibility = View.GONE
                            }
                        }
                    }

                    dataModel.transUnionScoreModel?.let {
                        if (it.contains("Vantage30")) {
                            mScoreModelText?.text = "VantageScore 3.0"
                        } else {
                            mScoreModelText?.text = dataModel.transUnionScoreModel
                        }
                    }

                    // update frequency text
                    if (getUpdateFrequency(dataModel.transUnionFrequency) != null)
                        frequencyText?.apply {
                            visibility = View.VISIBLE
                            text = getUpdateFrequency(dataModel.transUnionFrequency)
                        }
                    else {
                        frequencyText?.visibility = View.GONE
                    }

                    mScoreModelText?.setOnClickListener {
                        if (::mListener.isInitialized) mListener.scoreModelIconClicked()
                    }
                    var experianScore: Int? =
                        if (!dataModel.value.isNullOrEmpty()) Integer.parseInt(dataModel.value) else null
                    var transUnionScore: Int? =
                        if (dataModel.transUnionValue != null) Integer.parseInt(dataModel.transUnionValue) else null
                    var equifaxScore: Int? =
                        if (dataModel.equifaxValue != null) Integer.parseInt(dataModel.equifaxValue) else null
                    // Routing depends on the TransUnion button text containing transunion,
                    // ignoring case; otherwise the Equifax branch runs and animates the Equifax
                    // score.
                    setChartData(
                        experianScore,
                        transUnionScore,
                        equifaxScore,
                        selectedBureau = "${buttonTransunion?.text}"
                    )
                }
            }
            applyGlobalTheme()
        }

        /**
         * Must run before the click handlers can reach the listener; onBindViewHolder calls it on
         * every bind when the adapter has a listener.
         */
        fun setListener(listener: WLCreditScoreView.WLCreditScoreListener) {
            this.mListener = listener
        }

        /**
         * Shows the no-score string in the value view and the bureau-specific contact message in
         * the rating view, at smaller sizes that resetViews undoes on the next tab tap.
         */
        private fun setNoScoreUi(messageStringRes: Int) {
            creditScoreValue?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            creditScoreRating?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
            creditScoreValue?.text = mContext.getString(R.string.no_score_available)
            creditScoreRating?.text =
                mContext.getString(messageStringRes)
        }

        /**
         * Brings the shared views back to a known state before a tab writes its bureau: everything
         * visible, texts cleared, sizes back to 40dp and 18dp, padding removed, and the wheel's
         * max frame set to 0. Tab handlers depend on this so that sizes and visibility changed by
         * bind or setNoScoreUi do not carry over.
         */
        private fun resetViews() {
            changeSymbol.visibility = View.VISIBLE
            creditScoreValue?.visibility = View.VISIBLE
            creditScoreRating?.visibility = View.VISIBLE
            scoreChange.visibility = View.VISIBLE
            lastUpdated?.visibility = View.VISIBLE
            nextUpdate?.visibility = View.VISIBLE
            frequencyText?.visibility = View.VISIBLE

            scoreChange.text = ""
            creditScoreValue?.text = ""
            creditScoreRating?.text = ""
            lastUpdated?.text = ""
            nextUpdate?.text = ""
            frequencyText?.text = ""

            scoreWheelAnimation?.setMaxFrame(0)
            creditScoreValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40F)
            creditScoreRating?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
            creditScoreValue?.setPadding(0, 0, 0, 0)
            scoreChange.setPadding(0, 0, 0, 0)
        }

        /**
         * True only for a non-empty string whose integer value lies in 300 to 850 inclusive. A
         * non-numeric string throws NumberFormatException instead of returning false.
         */
        private fun isCreditScoreInRange(value: String?): Boolean {
            return value.isNullOrEmpty().not() && Integer.parseInt(value) in 300..850
        }

        /**
         * Maps a zero-based month index to the default locale's short month name, as Date.month
         * supplies it; an index outside 0 to 11 yields an empty string.
         */
        private fun getMonthString(monthNum: Int): String {
            val dfs = DateFormatSymbols()
            var months: Array<String> = dfs.shortMonths
            return if (monthNum >= 0 && monthNum < 12) months.get(monthNum) else ""
        }

        /**
         * Returns the end frame for a score and, as a side effect, loads that band's Lottie asset
         * into animationView, so callers set the max frame after this call. Each band divides by
         * its own upper bound minus 300, so frames grow steadily across band edges. For example,
         * 600 gives 110 in poor.json and 601 gives 110 in fair.json, 700 gives (400 / 480) * 176 =
         * 146 in good.json, and 850 gives the full 201.
         */
        private fun getProgressFrame(animationView: LottieAnimationView, score: Int): Int {
            val chartEndFrame: Int
            val percentage: Float
            when (score) {
                in 300..499 -> {
                    animationView.setAnimation("very_poor.json")
                    // The very_poor band covers 300 to 499 over frames 0 to 73: 300 gives 0 and
                    // 499 gives 73, and 500 in the next band gives 73 again.
                    percentage = (score - 300F) / 199F
                    chartEndFrame = 73
                }
                in 500..600 -> {
                    animationView.setAnimation("poor.json")
                    percentage = (score - 300F) / 300F
                    chartEndFrame = 110
                }
                in 601..660 -> {
                    animationView.setAnimation("fair.json")
                    percentage = (score - 300F) / 360F
                    chartEndFrame = 132
                }
                in 661..780 -> {
                    animationView.setAnimation("good.json")
                    percentage = (score - 300F) / 480F
                    chartEndFrame = 176
                }
                in 781..850 -> {
                    animationView.setAnimation("very_good.json")
                    percentage = (score - 300F) / 550F
                    chartEndFrame = 201
                }
                else -> {
                    // Scores outside 300 to 850 return frame 0 and leave the current asset loaded.
                    return 0
                }
            }
            // toInt truncates toward zero, so 146.67 becomes 146.
            return (chartEndFrame * percentage).toInt()
        }

        /**
         * Drives the shared score wheel. With a selected bureau, only that bureau's score sets the
         * max frame, and a null score keeps the frame left by earlier calls. With no selection,
         * each non-null score sets it in turn, so the last present one among Experian, TransUnion
         * and Equifax decides where the wheel stops.
         */
        private fun setChartData(
            experianScore: Int?,
            transUnionScore: Int?,
            equifaxScore: Int?,
            selectedBureau: String?
        ) {
            if (selectedBureau != null) {

                // The match ignores case, so any capitalisation of the bureau name in the button
                // text selects this branch.
                if (selectedBureau.lowercase(Locale.getDefault()).contains("experian")) {
                    experianScore?.let {
                        scoreWheelAnimation?.let { lav -> lav.setMaxFrame(getProgressFrame(lav, it)) }
                    }
                    // A speed of 6 plays the wheel six times faster than the asset's normal rate.
                    scoreWheelAnimation?.speed = 6f

                    scoreWheelAnimation?.playAnimation()
                } else if (selectedBureau.lowercase(Locale.getDefault()).contains("transunion")) {
                    transUnionScore?.let {
                        scoreWheelAnimation?.let { lav -> lav.setMaxFrame(getProgressFrame(lav, it)) }
                    }

                    scoreWheelAnimation?.speed = 6f

                    scoreWheelAnimation?.playAnimation()
                } else {
                    equifaxScore?.let {
                        scoreWheelAnimation?.let { lav -> lav.setMaxFrame(getProgressFrame(lav, it)) }
                    }

                    scoreWheelAnimation?.speed = 6f

                    scoreWheelAnimation?.playAnimation()
                }
            } else {
                if (experianScore != null) {
                    // A score below 300 shows the first ten frames of very_poor.json instead of
                    // going through getProgressFrame, which would return frame 0.
                    if (experianScore < 300) {
                        scoreWheelAnimation?.setAnimation("very_poor.json")
                        scoreWheelAnimation?.setMaxFrame(10)
                        scoreWheelAnimation?.playAnimation()

                    } else {
                        experianScore.let {
                            scoreWheelAnimation?.let { lav ->
                                lav.setMaxFrame(
                                    getProgressFrame(
                                        lav,
                                        it
                                    )
                                )
                            }
                        }
                        scoreWheelAnimation?.speed = 6f

                        scoreWheelAnimation?.playAnimation()
                    }
                }
                // These run even after the Experian branch, so a present TransUnion or Equifax
                // score replaces the Experian max frame and may load another asset before the
                // final play.
                transUnionScore?.let {
                    scoreWheelAnimation?.let { lav -> lav.setMaxFrame(getProgressFrame(lav, it)) }
                }
                equifaxScore?.let {
                    scoreWheelAnimation?.let { lav -> lav.setMaxFrame(getProgressFrame(lav, it)) }
                }
                scoreWheelAnimation?.speed = 6f

                scoreWheelAnimation?.playAnimation()
            }
        }

        /**
         * Parses a timestamp of the form yyyy-MM-dd'T'HH:mm:ss in the default time zone and
         * returns the whole days elapsed until now as a string, or null when lastUpdated is null.
         * Integer division drops partial days, so a timestamp from 36 hours ago gives "1".
         */
        private fun getLastUpdate(dataModel: WLCreditScoreItem): String? {
            val dateString =
                dataModel.lastUpdated?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(it) }
            val diff = dateString?.let {
                (Calendar.getInstance().timeInMillis - it.time) / (1000 * 60 * 60 * 24)
            }
            return diff?.toString()
        }

        /**
         * Maps a month count to display text. 1, 3, 6 and 12 get named labels, and any other
         * integer below 98 becomes "Updates every N months", so "24" gives "Updates every 24
         * months". Blank, null or 98 and above give null, and a non-numeric string throws
         * NumberFormatException.
         */
        private fun getUpdateFrequency(frequency: String?): String? =
            when {
                frequency.isNullOrBlank() -> {
                    null
                }
                // The match is on the exact string, so "01" skips the named labels and yields
                // "Updates every 01 months".
                frequency == "1" -> {
                    "Updates monthly"
                }
                frequency == "6" -> {
                    "Updates bi-annually"
                }
                frequency == "3" -> {
                    "Updates quarterly"
                }
                frequency == "12" -> {
                    "Updates annually"
                }
                Integer.parseInt(frequency) < 98 -> {
                    "Updates every $frequency months"
                }
                else -> null
            }

        /**
         * Has an empty body; bind calls it as its final step.
         */
        override fun applyGlobalTheme() {
        }
    }
}

/** Set Max Frame and speed for Matched frequency chart animation **/
@BindingAdapter("setMatchedFrequencyChartData")
internal fun setMatchedFrequencyChartData(view: LottieAnimationView?, progress: Int) {
    // bind calls this directly with a frame from getProgressFrame, which has already loaded the
    // asset. The max frame limits how far playback goes, and speed 6 makes it run six times
    // faster.
    view?.apply {
        setMaxFrame(progress)
        speed = 6F
        playAnimation()
    }
}
