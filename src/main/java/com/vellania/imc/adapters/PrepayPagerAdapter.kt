/*
 * Supplies a ViewPager with one page per carousel entry. Each page is inflated from
 * prepay_pager_view, filled with an icon, title and description in fixed typefaces, and added
 * straight to the pager's container. The inflated view itself is returned as the page key, which
 * is why isViewFromObject compares by identity and destroyItem removes that same object as a View.
 */
package com.vellania.imc.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.vellania.imc.R
import com.vellania.imc.api.dto.Carousel
import com.vellania.imc.utils.FontFamilySettings

class PrepayPagerAdapter(private var carouselItems: List<Carousel>?, private val context: Context): PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so identity is the whole
        // check.
        return `object` === view
    }

    override fun getCount(): Int {
        // A null list yields zero pages, so instantiateItem is never asked for one.
        return carouselItems?.size ?: 0
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val carouselItem = carouselItems?.get(position)

        val view = (LayoutInflater.from(context).inflate(R.layout.prepay_pager_view, collection, false))

        val carouselIcon = carouselItem?.icon
        // The icon field is a drawable resource name looked up at runtime; a null or empty name
        // hides the image view.
        if (!carouselIcon.isNullOrEmpty())
        {
            val resourceId = context.resources.getIdentifier(carouselIcon, "drawable", context.packageName)
            // getIdentifier returns 0 when no drawable has that name, and the image view is hidden
            // in that case too.
            if (resourceId == 0 || resourceId == View.NO_ID) {
                view.findViewById<ImageView>(R.id.prepay_page_icon).visibility = View.GONE
            }
            else {
                val drawable = context.resources.getDrawable(resourceId, null)
                view.findViewById<ImageView>(R.id.prepay_page_icon).setImageDrawable(drawable)
            }
        } else {
            view.findViewById<ImageView>(R.id.prepay_page_icon).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.prepay_pager_title).text = carouselItem?.title
        view.findViewById<TextView>(R.id.prepay_pager_description).text = carouselItem?.description

        view.findViewById<TextView>(R.id.prepay_pager_description).setTypeface(FontFamilySettings.clearTypeFace())
        view.findViewById<TextView>(R.id.prepay_pager_title).setTypeface(FontFamilySettings.boldTypeFace())

        // The adapter adds the page to the container itself, and destroyItem undoes exactly this
        // step.
        collection.addView(view)

        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
