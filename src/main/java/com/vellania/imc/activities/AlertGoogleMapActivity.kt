/*
 * Shows an alert's home location and its points as markers on a map, styled with the loaded
 * branding. onCreate sets up the toolbar, hides the map fragment and configures the map.
 * onViewIsReady wires the detail button and gives the presenter this view. onLoadedBranding styles
 * the screen and only then asks the presenter for map data, so branding is always set before any
 * info window reads it. onReceivedMappableAlertData rebuilds the markers, fits the camera and
 * fades the map in, and it fills pois, which the marker click listener and InfoWindowAdapter share
 * to tell point markers from the home marker.
 */
package com.vellania.imc.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vellania.imc.R
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MappableAlertData
import com.vellania.imc.mvp.presenters.AlertMapActivityPresenter
import com.vellania.imc.mvp.viewcontracts.AlertMapActivityView
import com.vellania.imc.skacore.util.ViewUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.net.URLDecoder

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_alertmap_gmaps.*

import timber.log.Timber

class AlertGoogleMapActivity : ImcBaseActivity(), AlertMapActivityView {

  companion object {
    val EXTRA_ALERT = "com.vellania.imc.activities.AlertGoogleMapActivity.EXTRA_KEY_ALERT"

    fun getLaunchIntent(context: Context, alert: Alert): Intent =
        Intent(context, AlertGoogleMapActivity::class.java).putExtra(EXTRA_ALERT, alert)
  }

  /**
   * Without the extra, an empty Alert() is used instead of null.
   */
  private val alert by lazy { intent.getParcelableExtra<Alert>(EXTRA_ALERT) ?: Alert() }
  /**
   * Keyed by Marker id, cleared and refilled on every data delivery; only point markers are added,
   * never the home marker.
   */
  private val pois = mutableMapOf<String, MappableAlertData.Point>()
  private lateinit var mapFragment: SupportMapFragment
  private lateinit var branding: Branding

  @Inject lateinit var presenter: AlertMapActivityPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_alertmap_gmaps)
    setSupportActionBar(toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.setDisplayShowHomeEnabled(true)
    supportActionBar!!.title = alert.title
    toolbar.setNavigationOnClickListener { onBackPressed() }

    mapFragment = supportFragmentManager.findFragmentById(R.id.map_container) as SupportMapFragment
    with(mapFragment) {
      // The map stays invisible until onReceivedMappableAlertData fades it in after the tiles
      // finish loading.
      view?.alpha = 0f
      getMapAsync { gMap: GoogleMap ->
        gMap.setOnMarkerClickListener { marker -> !pois.containsKey(marker.id) }
        gMap.uiSettings.apply {
          isMapToolbarEnabled = false
          isMyLocationButtonEnabled = false
          isIndoorLevelPickerEnabled = false
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int,
                                data: Intent?) {
    // The presenter sees the codes first, including the 4096 request started by
    // navigateToLoginForReauth.
    presenter.receivedActivityResult(requestCode, resultCode)
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onViewIsReady() {
    viewdetailbutton.setOnClickListener {
      with(WebActivity.getLaunchIntent(this@AlertGoogleMapActivity, alert)) {
        // The three-argument overload with an options bundle exists only from API 16, so older
        // devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= 16) {
          startActivityForResult(this, 8192, null)
        } else {
          @Suppress("DEPRECATION")
          startActivityForResult(this, 8192)
        }
        // Must follow the start call so the slide animation applies to the launched screen.
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
      }
    }
    presenter.setView(this)
    presenter.activityResult = 8193
  }

  override fun setViewResult(result: Int) {
    setResult(result)
  }

  override fun onLoadedBranding(branding: Branding) {
    super.onLoadedBranding(branding)

    this.branding = branding

    toolbar.overflowIcon?.setColorFilter(branding.theme.colors.headerFont(), PorterDuff.Mode.SRC_ATOP)
    toolbar.setBackgroundColor(branding.theme.colors.accent())
    toolbar.setTitleTextColor(branding.theme.colors.headerFont())
    // Only the first TextView child, which holds the title, gets the large header font; the loop
    // stops there.
    for (ix in 0..toolbar.childCount) {
      val textView = toolbar.getChildAt(ix) as? TextView
      if (textView != null) {
        branding.theme.fonts.headerLarge().applyToText(textView)
        break
      }
    }
    with(toolbar.navigationIcon) {
      this?.setColorFilter(branding.theme.colors.headerFont(), PorterDuff.Mode.SRC_ATOP)
    }
    with (viewdetailbutton) {
      setBackgroundColor(branding.theme.colors.accent())
      setTextColor(branding.theme.colors.headerFont())
    }

    branding.theme.fonts.headerSmall().applyToText(viewdetailbutton)

    loadingindicator.progressTintList = ColorStateList.valueOf(branding.theme.colors.accent())

    // These requests wait for branding because the info windows read the lateinit branding field.
    presenter.getMappableAlertData(alert)
    presenter.updateAlertReadCountOnApi(alert)
  }

  override fun loadStarted() {
    Timber.d("loadStarted()")
    mapFragment.view?.alpha = 0f
    loadingindicator.visibility = View.VISIBLE
  }

  override fun loadEnded() {
    Timber.d("loadEnded()")
    loadingindicator.visibility = View.GONE
  }

  override fun showError(title: String?, message: String?) {
    Timber.d("showError: title = [$title], message = [$message]")
  }

  /**
   * Markers are cleared before rebuilding, so repeated deliveries do not stack. Example: a home at
   * "40.1"/"-75.2" plus two points, one without a longitude, gives two markers and one pois entry,
   * and the camera bounds cover both coordinates.
   */
  override fun onReceivedMappableAlertData(mappableAlertData: MappableAlertData?) {
    mapFragment.getMapAsync { gMap ->
      gMap.clear()
      pois.clear()
      gMap.setInfoWindowAdapter(InfoWindowAdapter())
      val boundsBuilder = LatLngBounds.Builder()
      with(mappableAlertData) {
        with(this?.home) {
          // The home marker is added only when both coordinates are non-blank.
          if (!(this?.latitude.isNullOrBlank() || this?.longitude.isNullOrBlank())) {
            val latLng = LatLng(this?.latitude?.toDouble() ?: 0.0, this?.longitude?.toDouble() ?: 0.0)
            boundsBuilder.include(latLng)
            gMap.addMarker(MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_home_pin))
                .anchor(0.28f, 0.88f)
            )
          }
        }

        // Points without coordinates get no marker
        this?.points?.forEach { poi ->
          poi.address.run {
            if (latitude.isNotEmpty() && longitude.isNotEmpty()) {
              val latLng = LatLng(latitude.toDouble(), longitude.toDouble())
              boundsBuilder.include(latLng)
              // The returned marker's id links it to its point, so getInfoWindow can find the
              // point later.
              gMap.addMarker(MarkerOptions()
                  .position(latLng)
                  .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin))
                  .anchor(0.5f, 0.90f)
              )?.also { pois[it.id] = poi }
            }
          }
        }
      }

      // LatLngBounds.Builder.build() throws when nothing was included, so the camera is left as is
      // when neither the home nor any point carries coordinates.
      val bounds = try { boundsBuilder.build() } catch (e: IllegalStateException) { null }
      // 64 dp of padding keeps the edge markers clear of the screen border.
      if (bounds != null) gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, ViewUtils.dpToPx(64).toInt()))

      // The fade-in waits until rendering is done, so the blank map is never shown.
      gMap.setOnMapLoadedCallback {
        mapFragment.view?.animate()?.alpha(1f)?.start()
      }
    }
  }

  override fun onErrorLoadingMappableAlertData() {
    // Closes the detail screen if it was opened with request code 8192, then ends this screen with
    // result 8196.
    finishActivity(8192)
    setResult(8196)
    finish()
  }

  override fun navigateToLoginForReauth(cause: String) {
    with(LoginActivity.getReauthLaunchIntent(this@AlertGoogleMapActivity, cause)) {
      if (Build.VERSION.SDK_INT >= 16) {
        startActivityForResult(this, 4096, null)
      } else {
        @Suppress("DEPRECATION")
        startActivityForResult(this, 4096)
      }
      overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }
  }

  override fun reloadView() {
    presenter.getMappableAlertData(alert)
  }

  override fun closeView() {
    finish()
  }

  override fun getErrorView(): View = findViewById(android.R.id.content)

  /**
   * The map draws an info window from the returned View as a snapshot, so showing it again is the
   * only way to update it after an image loads. The last view is cached by marker id so that
   * re-show does not inflate the view again or start another image load.
   */
  private inner class InfoWindowAdapter : GoogleMap.InfoWindowAdapter {

    private var cachedViewId: String? = null
    private var cachedView: View? = null

    init {
      // When a window closes, the cache is reset, so the next opening builds a fresh view and
      // loads the image again.
      mapFragment.getMapAsync { gMap ->
        gMap.setOnInfoWindowClickListener(null)
        gMap.setOnInfoWindowCloseListener {
          gMap.setOnInfoWindowClickListener(null)
          cachedViewId = null
          cachedView = null
        }
      }
    }

    override fun getInfoWindow(marker: Marker): View? {
      // Markers without a point fall back to getInfoContents and then to the map's default window.
      val point = pois[marker.id] ?: return null

      // This hit happens when a load callback calls showInfoWindow on the same marker, and it
      // returns the view that now holds the image.
      if (cachedViewId == marker.id) {
        return cachedView
      }

      val encodedImageUrl = point.imageURL
      // The URL is decoded and spaces are then escaped again: "pic+1.jpg" decodes to "pic 1.jpg"
      // and becomes "pic%201.jpg".
      val decodedImageUrl = if (encodedImageUrl.isNullOrBlank())
        ""
      else
        URLDecoder.decode(encodedImageUrl, "UTF-8").replace(" ", "%20")

      val view = with(LayoutInflater.from(this@AlertGoogleMapActivity)) {
        // The id is recorded before inflation, so a re-entrant show during loading returns this
        // same view.
        cachedViewId = marker.id
        // Only a non-blank URL gets the image layout; otherwise the no-image layout is used and no
        // load starts.
        if (decodedImageUrl.isNotBlank()) {
          inflate(R.layout.widget_mapinfowindow, null).also { cachedView = it }.apply {
            val avatar = findViewById<ImageView>(R.id.imageview_mapinfowindow_picture)
            val revealHint = findViewById<TextView>(R.id.textview_mapinfowindow_revealhint)

            branding.theme.fonts.headerSmall().applyToText(revealHint)

            // Both callbacks return true, so the map view never receives the resource from the
            // load itself. They set the avatar themselves and re-show the window so the map
            // redraws the updated snapshot.
            val imageLoadListener = object : RequestListener<String, GlideDrawable> {
              override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                point.imageRevealed = true
                avatar.setImageDrawable(resource)
                marker.showInfoWindow()
                return true
              }

              // On failure a fallback avatar and a "No Image" hint replace the loading
              // placeholder.
              override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                Timber.e("onException: Error loading image at URL $target")
                point.imageRevealed = true
                revealHint.text = "No\nImage"
                revealHint.setTextColor(ContextCompat.getColor(revealHint.context, R.color.offender_no_image_text_color))
                revealHint.visibility = View.VISIBLE
                avatar.setImageResource(R.drawable.offender_avatar_reveal)
                marker.showInfoWindow()

                return true
              }
            }

            // The placeholder is set before the load so the first snapshot shows a loading avatar
            // with the hint hidden.
            avatar.setImageResource(R.drawable.offender_avatar_loading_automatic)
            revealHint.visibility = View.GONE

            loadPicture(decodedImageUrl, avatar, R.drawable.offender_avatar_loading_automatic, imageLoadListener)
          }
        } else {
          inflate(R.layout.widget_mapinfowindow_no_image, null).also { cachedView = it }
        }
      }

      with(view.findViewById<TextView>(R.id.textview_mapinfowindow_name)) {
        branding.theme.fonts.headerLarge().applyToText(this)
        setTextColor(branding.theme.colors.baseline())

        // The name row is hidden when the name is null or blank.
        if (point.name.isNullOrBlank()) {
          visibility = View.GONE
        } else {
          text = point.name
        }
      }

      with(view.findViewById<TextView>(R.id.textview_mapinfowindow_address_l1)) {
        branding.theme.fonts.headerSmall().applyToText(this)
        setTextColor(branding.theme.colors.baseline())

        // address1 wins; otherwise city and state are joined with ", " only when both exist. For
        // example, blank address1, "Dover", "DE" gives "Dover, DE", and only "DE" gives "DE". With
        // nothing, the row is hidden.
        StringBuilder().also {
          val address = point.address.address1
          val city = point.address.city
          val state = point.address.state
          if (!address.isNullOrBlank()) {
            it.append(address)
          } else if (!(city.isNullOrBlank() && state.isNullOrBlank())) {
            if (!city.isNullOrBlank())
              it.append(city)
            if (it.isNotEmpty() && !state.isNullOrBlank())
              it.append(", ")
            if (!state.isNullOrBlank())
              it.append(state)
          }
          if (it.isNotEmpty()) {
            text = it.toString()
          } else {
            visibility = View.GONE
          }
        }
      }

      return view
    }

    override fun getInfoContents(marker: Marker): View? {
      return null // Just use everything provided by getInfoWindow()
    }

    // Installs a one-shot click handler: the first click on the window hides the hint, re-shows
    // the window, loads with the manual placeholder and then removes itself.
    private fun revealOnInfoWindowClick(
        revealHint: TextView,
        imageUrl: String,
        avatar: ImageView,
        imageLoadListener: RequestListener<String, GlideDrawable>,
        gMap: GoogleMap) {

      gMap.setOnInfoWindowClickListener { marker ->
        revealHint.visibility = View.GONE
        marker.showInfoWindow()
        loadPicture(imageUrl, avatar, R.drawable.offender_avatar_loading_manual, imageLoadListener)
        gMap.setOnInfoWindowClickListener(null)
      }
    }

    private fun loadPicture(imageUrl: String,
                            into: ImageView,
                            placeholder: Int,
                            listener: RequestListener<String, GlideDrawable>
    ) {
      // The image is loaded without a fade, center-cropped, with the placeholder showing until it
      // is ready; the listener decides how the result is applied.
      Glide.with(this@AlertGoogleMapActivity)
          .load(imageUrl)
          .listener(listener)
          .placeholder(placeholder)
          .dontAnimate()
          .centerCrop()
          .into(into)
    }

  }
}
