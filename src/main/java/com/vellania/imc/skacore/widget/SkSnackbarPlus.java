/*
 * Wraps one Material Snackbar and forwards each call to it, returning the wrapper from setters so
 * that calls chain. make builds the Snackbar for the given view and text. The extra setters reach
 * into the Snackbar's view to style its message text and background directly.
 */
package com.vellania.imc.skacore.widget;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.vellania.imc.R;
import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Wrapper around {@link com.google.android.material.snackbar.Snackbar} with custom extensions.
 */

public class SkSnackbarPlus {

    /**
     * Show the SkSnackbarPlus for a short period of time
     */
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;

    /**
     * Show the SkSnackbarPlus for a long period of time
     */
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    /**
     * Show the SkSnackbarPlus indefinitely. This means that the SkSnackbarPlus will be displayed from the time that is
     * {@link #show() shown} until you call {@link #dismiss()}.
     */
    public static final int LENGTH_INDEFINITE = Snackbar.LENGTH_INDEFINITE;

    /** @hide */
    @IntDef({LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {}

    /**
     * Set once by make, and every method delegates to it.
     */
    private Snackbar snackbar;

    private SkSnackbarPlus() {}

    private SkSnackbarPlus(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * getText keeps any styling spans in the string resource before delegating to the CharSequence
     * overload.
     */
    public static SkSnackbarPlus make(View view, int textRes, @Duration int duration) {
        return make(
                view,
                view.getResources().getText(textRes),
                duration);
    }

    /**
     * Snackbar.make walks up from view to find a parent to attach to, so any view in the window
     * can be passed.
     */
    public static SkSnackbarPlus make(View view, CharSequence text, @Duration int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);

        return new SkSnackbarPlus(snackbar);
    }

    /**
     * addCallback appends, so calling this twice leaves both callbacks registered.
     */
    public SkSnackbarPlus setCallback(Snackbar.Callback callback) {
        snackbar.addCallback(callback);

        return this;
    }

    public View getView() {
        return snackbar.getView();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }

    public SkSnackbarPlus setAction(int resId, View.OnClickListener listener) {
        snackbar.setAction(resId, listener);

        return this;
    }

    public SkSnackbarPlus setAction(CharSequence text, final View.OnClickListener listener) {
        snackbar.setAction(text, listener);

        return this;
    }

    public SkSnackbarPlus setActionTextColor(ColorStateList colors) {
        snackbar.setActionTextColor(colors);

        return this;
    }

    public int getDuration() {
        return snackbar.getDuration();
    }

    /**
     * Besides the three constants, Snackbar also accepts a positive duration in milliseconds.
     */
    public SkSnackbarPlus setDuration(int duration) {
        snackbar.setDuration(duration);

        return this;
    }

    public SkSnackbarPlus setActionTextColor(int color) {
        snackbar.setActionTextColor(color);

        return this;
    }

    public SkSnackbarPlus setText(CharSequence message) {
        snackbar.setText(message);

        return this;
    }

    public boolean isShownOrQueued() {
        return snackbar.isShownOrQueued();
    }

    public void show() {
        snackbar.show();
    }

    public SkSnackbarPlus setText(int resId) {
        snackbar.setText(resId);

        return this;
    }

    public TextView getTextView()
    {
        // Finds the message TextView by the snackbar_text id inside the Snackbar's view;
        // findViewById returns null when no view has that id.
        return (TextView) getView().findViewById(R.id.snackbar_text);
    }

    public SkSnackbarPlus setTextColor(int color)
    {
        getTextView().setTextColor(color);

        return SkSnackbarPlus.this;
    }

    public SkSnackbarPlus setTextMaxLines(int maxlines)
    {
        // Caps how many lines of the message are shown.
        getTextView().setMaxLines(maxlines);

        return SkSnackbarPlus.this;
    }

    public SkSnackbarPlus setBackgroundColor(int color)
    {
        // View.setBackgroundColor replaces a background that is not a plain colour drawable, so a
        // shaped or rounded default background becomes a flat colour.
        getView().setBackgroundColor(color);

        return SkSnackbarPlus.this;
    }
}
