/*
 * Shows a confirmation screen for one social media account, with its name, a provider-specific
 * title and description, and a round profile picture. The host builds the fragment with the
 * account and a listener, then must call setBranding and setProviderName before the view is
 * created, since onViewCreated reads both. Button taps are passed to the listener with the same
 * account. Cancel also removes the fragment, while confirm leaves closing to the listener.
 * CircleTransform is the Glide transformation that turns the loaded picture into a circle.
 */
package com.vellania.imc.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.viewcontracts.profile.ConfirmSocialContract
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount

import kotlin.math.roundToInt

/**
 * The account and listener come in through the constructor and stay fixed for the fragment's life.
 */
class ConfirmSocialMediaFragment(val account: SocialMediaAccount, val listener: ConfirmSocialMediaListener) : Fragment(), ConfirmSocialContract.View {

    /**
     * Set through setBranding. Reading it before that throws, so branding has to be supplied
     * before onViewCreated runs.
     */
    private lateinit var mBranding: Branding
    /**
     * Set through setProviderName and used in both the title and the description, so it must also
     * be set before the view is created.
     */
    private lateinit var mProviderName: String

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate( R.layout.fragment_confirm_social_media, container, false )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.txtv_confirm_account_desc).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtv_confirm_account_title).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtv_social_media_name).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<Button>(R.id.social_media_cancel_button).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<Button>(R.id.social_media_confirm_button).typeface = FontFamilySettings.clearTypeFace()

        requireView().findViewById<TextView>(R.id.txtv_confirm_account_title).text = "Confirm $mProviderName Account"
        requireView().findViewById<TextView>(R.id.txtv_social_media_name).text = account.name
        requireView().findViewById<TextView>(R.id.txtv_confirm_account_desc).text = String.format(resources.getString(R.string.confirm_account_desc), mProviderName)

        // Converts a 2dp stroke into whole pixels for this screen. For example, density 1.5 gives
        // 3px, and density 2.75 gives 5.5, which rounds to 6.
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
        ).roundToInt()
        (requireView().findViewById<Button>(R.id.social_media_cancel_button).background as GradientDrawable).setStroke( px, mBranding.theme.colors.primaryColor() )
        requireView().findViewById<Button>(R.id.social_media_cancel_button).setTextColor( mBranding.theme.colors.primaryColor() )

        // A null or empty image address falls back to the bundled avatar without calling Glide.
        if (!account.profileImage.isNullOrEmpty()) {
            Glide.with(requireContext()).load(account.profileImage).transform(CircleTransform(context)).into(requireView().findViewById<ImageView>(R.id.imgv_profile_image))
        }
        else {
            requireView().findViewById<ImageView>(R.id.imgv_profile_image).setImageResource( R.drawable.ic_social_media_avatar )
        }

        // Cancel reports the account and then removes this fragment.
        requireView().findViewById<Button>(R.id.social_media_cancel_button).setOnClickListener {
            listener.cancelButtonClicked(account)
            close()
        }

        // Confirm only reports the account, so the fragment stays until the listener removes it.
        requireView().findViewById<Button>(R.id.social_media_confirm_button).setOnClickListener {
            listener.confirmAccountClicked(account)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Glide transformation that ignores the requested output size and returns a circle as wide as
     * the shorter side of the source.
     */
    class CircleTransform(context: Context?) : BitmapTransformation(context) {

        override fun transform(pool: BitmapPool, toTransform: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
            return circleCrop(pool, toTransform)
        }

        /**
         * The class name serves as the id, so all instances count as the same transformation.
         */
        override fun getId(): String {
            return javaClass.name
        }

        companion object {
            // Crops the source to a centered square and draws it as a circle.
            private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
                if (source == null) return null
                // For a 300x200 source, size is 200, x is 50 and y is 0, so the middle 200x200
                // square is kept.
                val size = Math.min(source.width, source.height)
                val x = (source.width - size) / 2
                val y = (source.height - size) / 2
                val squared = Bitmap.createBitmap(source, x, y, size, size)

                // Reuses a bitmap of matching size and ARGB_8888 config from Glide's pool when one
                // is available, and creates a new one otherwise.
                var result = pool.get(size, size, Bitmap.Config.ARGB_8888)
                if (result == null) {
                    result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                }

                val canvas = Canvas(result)
                val paint = Paint()
                paint.shader = BitmapShader(
                        squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
                )
                paint.isAntiAlias = true
                // Center and radius are both half the side, so the circle touches all four edges.
                // With size 200, the center is at 100,100 and the radius is 100.
                val r = size / 2f
                canvas.drawCircle(r, r, r, paint)
                return result
            }
        }
    }

    fun setBranding(branding: Branding) {
        this.mBranding = branding
    }

    fun setProviderName(name: String) {
        this.mProviderName = name
    }

    /**
     * Does nothing if the fragment is no longer attached to a fragment manager.
     */
    fun close() {
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    /**
     * Implemented by the host. Both callbacks receive the account passed to the constructor.
     */
    interface ConfirmSocialMediaListener {
        fun cancelButtonClicked(account: SocialMediaAccount)
        fun confirmAccountClicked(account: SocialMediaAccount)
    }

    override fun loadStarted() {
        TODO("Not yet implemented")
    }

    override fun loadEnded() {
        TODO("Not yet implemented")
    }

    override fun showError(title: String?, message: String?) {
        TODO("Not yet implemented")
    }

    override fun onLoadedBranding(branding: Branding) {
        TODO("Not yet implemented")
    }

    override fun onBrandingLoadError(throwable: Throwable?) {
        TODO("Not yet implemented")
    }

    override fun getErrorView(): View {
        TODO("Not yet implemented")
    }
}
