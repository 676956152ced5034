/*
 * Exception carrying the app's localized redirect_here string as its message.
 */
package com.vellania.imc.rx.errorhandling.exceptions

import com.vellania.imc.R
import com.vellania.imc.application.ImcApplication

class RxRedirectException  : Exception(ImcApplication.app.getString(R.string.redirect_here))
