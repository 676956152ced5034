/*
 * Shows a swipeable pager of articles passed in through the launching intent, opening at a chosen
 * index, and paints the status bar and toolbar in a color also taken from the intent. Each page is
 * an ArticleFragment built from its article, its position, the total count and that color. The
 * fragments' previous and next buttons call back through ArticleViewListener, which moves the
 * pager by one page without passing either end. onCreate must assign viewPager before any of those
 * callbacks can run.
 */
package com.vellania.imc.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.vellania.imc.R
import com.vellania.imc.api.dto.Article
import com.vellania.imc.fragments.article.ArticleFragment
import com.vellania.imc.fragments.article.ArticleView

class ArticleActivity : AppCompatActivity(), ArticleView.ArticleViewListener {

    lateinit var mArticles: ArrayList<Article>
    var mPrimaryColor: Int = 0
    var mIndex: Int = 0

    lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article)


        // set custom toolbar
        findViewById<Toolbar>(R.id.tbArticleView).setNavigationOnClickListener { onBackPressed() }

        // Collect variables from intent
        mArticles = intent.getParcelableArrayListExtra("ARTICLES") ?: ArrayList()
        mPrimaryColor = intent.getIntExtra("PRIMARY_COLOR", Color.TRANSPARENT)
        // A missing color extra falls back to transparent, and a missing index opens the first
        // article.
        mIndex = intent.getIntExtra("ARTICLE_INDEX_ID", 0)



        // Let the window draw the status bar in the primary color
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The translucent flag is cleared and system bar drawing enabled so the statusBarColor
        // below takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = mPrimaryColor


        // Change custom toolbar colors to new primary color
        val toolbar = findViewById<Toolbar>(R.id.tbArticleView)
        toolbar.background = ColorDrawable(mPrimaryColor)
        toolbar.navigationIcon?.setTint(toolbar.resources.getColor(R.color.white, null))

        viewPager = findViewById(R.id.vpArticleActivity)
        val adapter = object: FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Fragments are created lazily per position, so mArticles must stay unchanged
                // while the pager is shown.
                return ArticleFragment.create(mArticles[position], position, mArticles.size, mPrimaryColor)
            }

            override fun getItemCount(): Int = mArticles.size
        }
        viewPager.adapter = adapter


        // False jumps straight to the requested article without animating through the earlier
        // pages.
        viewPager.setCurrentItem(mIndex, false)
    }



    // Function passed to previous and next page button implementation on each article.
    // Tells view pager to move to previous or next page.
    private fun prevPage(viewPager: ViewPager2) {
        val index = viewPager.currentItem
        // Stays on the first page; otherwise the pager scrolls back one page with animation.
        if (index != 0) viewPager.setCurrentItem(index - 1)
    }


    private fun nextPage(viewPager: ViewPager2) {
        val index = viewPager.currentItem
        // With 5 articles and the current item at 4, itemCount equals 4 + 1, so the pager does not
        // move past the last page.
        if (viewPager.adapter?.itemCount != index + 1) viewPager.setCurrentItem(index + 1)
    }


    override fun onPrevPageButton() {
        prevPage(viewPager)
    }

    override fun onNextPageButton() {
        nextPage(viewPager)
    }
}
