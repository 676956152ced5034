/*
 * Builds the pages of a fragment pager from product bundles. Normally there is one
 * ProductSelectionBundleFragment per bundle; in advanced mode there is a single page. Each
 * fragment is created on demand in getItem, given the shared selection response and its position,
 * and themed with branding when branding is present.
 */
package com.vellania.imc.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.fragments.ProductSelectionBundleFragment

open class ProductSelectionFragmentPagerAdapter(
        fm: FragmentManager,
        val bundles: List<ProductSelectionResponse.Bundle>?,
        val advancedProductSelection: Boolean,
        productSelectionResponse: ProductSelectionResponse?,
        var branding: Branding?
) : FragmentStatePagerAdapter(fm) {

    lateinit var fragments: ArrayList<ProductSelectionBundleFragment>
    lateinit var f: ProductSelectionBundleFragment
    var selectionResponse: ProductSelectionResponse? = productSelectionResponse

    override fun getItem(position: Int) : Fragment {

        // Advanced product selection shows the first bundle, with the price and
        // frequency taken from the second bundle
        val frag: ProductSelectionBundleFragment
        // This branch reads index 1 and its first price entry, so it expects at least two bundles.
        // For example, bundles [A, B] give one page showing A with B's first price and frequency.
        if (advancedProductSelection) {
            frag = ProductSelectionBundleFragment.newInstance(
                    bundles?.get(0),
                    bundles?.get(1)?.price?.get(0)?.price,
                    bundles?.get(1)?.price?.get(0)?.frequency,
                    selectionResponse, position)
        } else {
            frag = ProductSelectionBundleFragment.newInstance(bundles?.get(position), null, null,
                    selectionResponse, position)
        }
        // Overwritten on every call, so f holds the most recently created page, which is not
        // necessarily the one on screen.
        f = frag

        branding?.let { f.theme(it) }
        return f
    }

    override fun getCount(): Int {
        // In normal mode the page count is the bundle count, and bundles must be non-null here for
        // the !! to pass.
        return if (advancedProductSelection) 1 else bundles!!.count()
    }
}
