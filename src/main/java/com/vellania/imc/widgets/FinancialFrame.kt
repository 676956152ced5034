/*
 * Inflates financial_frame into this frame, binds ButterKnife against itself after inflation, then
 * calls populateViews once from init.
 */
package com.vellania.imc.widgets

import android.content.Context
import android.widget.FrameLayout
import butterknife.ButterKnife
import com.vellania.imc.R

class FinancialFrame(context: Context) : FrameLayout(context) {

    var mContext: Context = context

    init {
        inflate(context, R.layout.financial_frame, this)

        ButterKnife.bind(this, this)

        mContext = context

        populateViews()
    }

    fun populateViews(){

    }

}
