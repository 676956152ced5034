/*
 * Builds one ViewPager page per enrollment verification question, with a numbered title, the
 * question text and a radio group holding one button per answer. Pages are inflated on demand,
 * added to the pager container and removed again on destroy, and the inflated layout itself serves
 * as the page key. Each answer button reports its click to the presenter with the page's question
 * and the chosen answer, so the presenter holds the selection state rather than the adapter.
 */
package com.vellania.imc.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.EnrollmentVerification
import com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter
import com.vellania.imc.skacore.util.ViewUtils
import com.vellania.imc.utils.FontFamilySettings
import com.joanzapata.iconify.IconDrawable
import com.joanzapata.iconify.fonts.FontAwesomeIcons

/**
 * PagerAdapter generating view for question
 * @param context Android context
 * @param questionList list of questions
 * @param presenter EnrollmentQuestionsPresenter
 * @param branding Branding value
 */

class EnrollmentQuestionsPagerAdapter(
    private val context: Context,
    private var questionList: List<EnrollmentVerification.Question>,
    private val presenter: EnrollmentQuestionsPresenter,
    private val branding: Branding?,
    private val questionTitleFormat: String
) : PagerAdapter() {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching so that it can be added to the pager container explicitly
        // once the page is filled.
        val layout = inflater.inflate(R.layout.view_enrollment_question, collection, false) as ViewGroup

        /* TextView */
        val title = layout.findViewById<TextView>(R.id.enrollmentQuestionTitle)
        // The format gets a 1-based number and the total, so position 0 of three questions passes
        // 1 and 3.
        val titleText = String.format(questionTitleFormat, position + 1, questionList.size)
        title.text = titleText
        title.typeface = FontFamilySettings.boldTypeFace()

        /* Question Item */
        val questionContent = layout.findViewById<TextView>(R.id.questionContent)
        questionContent.text = questionList[position].question
        questionContent.typeface = FontFamilySettings.clearTypeFace()

        /* Content */
        val answersRadioGroup = layout.findViewById<RadioGroup>(R.id.questionAnswersRadioGroup)
        answersRadioGroup.background = AppCompatResources.getDrawable(context, R.color.white_opaque)

        // Buttons are added in the order of the answers list, and an empty list leaves the group
        // empty.
        questionList[position].answers.forEach { answer ->
            val radioButton = setupRadioButton(position, answer)
            answersRadioGroup.addView(radioButton)
        }

        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Relies on the page key being the view, as returned by instantiateItem.
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return questionList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return questionList[position].question
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // An identity check is enough because instantiateItem returns the inflated layout as the
        // key.
        return view === any
    }

    /**
     * Set up radio button programmatically
     * @param answers answer choice shown by the button
     */
    private fun setupRadioButton(position: Int, answers: EnrollmentVerification.Question.Answer): RadioButton {
        /* Radio Button */
        val radioButton = RadioButton(context, null, 0, R.style.EnrollmentRadioButtonStyle)

        /* LayoutParams */
        val radioButtonLayoutParams = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.WRAP_CONTENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )

        val buttonDrawable = IconDrawable(
            this.context,
            FontAwesomeIcons.fa_circle_thin
        ).sizeDp(24).color(
            ContextCompat.getColor(
                this.context,
                R.color.link_button_light
            )
        )

        /* Set Margins to button */
        if (position != 0) {
            // The top margin depends on the page position, not on the answer, so no button gets
            // one on the first page while every button gets one on the other pages.
            radioButtonLayoutParams.topMargin = ViewUtils.dpToPx(RADIO_BUTTON_VERTICAL_MARGIN).toInt()
        }
        // Every button gets the bottom margin, 8 dp converted to pixels and truncated to Int.
        radioButtonLayoutParams.bottomMargin = ViewUtils.dpToPx(RADIO_BUTTON_VERTICAL_MARGIN).toInt()

        /* Add padding next to text */
        radioButton.setPadding(ViewUtils.dpToPx(RADIO_BUTTON_LEFT_TEXT_MARGIN).toInt(), 0, 0, 0)

        /* Add Layout parameters to radio button */
        radioButton.layoutParams = radioButtonLayoutParams

        // The circle drawable and its tint are applied only when branding is present; the tint
        // color comes from a color resource, not from the branding.
        if (branding != null) {
            radioButton.buttonDrawable = buttonDrawable
            val buttonDrawable = radioButton.buttonDrawable
            buttonDrawable?.setColorFilter(
                ContextCompat.getColor(
                    this.context,
                    R.color.link_button_light
                ),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        /* Set content of answer choice */
        radioButton.text = answers.answer

        /* Set the listener for answer clicks */
        radioButton.setOnClickListener {
            // The presenter is told of the answer first, then the check for this page is removed
            // and added again with the answer's numeric id.
            presenter.userSubmittedAnswer(questionList[position], answers)
            presenter.removeCheck(position, answers.answerChoiceId.toInt())
            presenter.addCheck(position, answers.answerChoiceId.toInt())
        }
        return radioButton
    }
}
