/*
 * Holds one article's title, content, detail texts and image. It is parcelled so it can travel
 * inside a Bundle together with its position, list size and a colour. toBundle stores it under a
 * class-name-prefixed key and fromBundle reads it back under the same key.
 */
package com.vellania.imc.api.dto

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class Article(val articleCenterTitle:String,
                   val articleCenterContent:String,
                   val articleDetailTitle:String,
                   val articleDetailSubtitle:String? = null,
                   val articleDetailContent:String,
                   val articleImage:String) :Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(articleCenterTitle)
        parcel.writeString(articleCenterContent)
        parcel.writeString(articleDetailTitle)
        // Only the subtitle may be null, so it is the one field read back without a non-null
        // assertion.
        parcel.writeString(articleDetailSubtitle)
        parcel.writeString(articleDetailContent)
        parcel.writeString(articleImage)
    }
    class Creator: Parcelable.Creator<Article> {
        /**
         * Reads strings in the same order writeToParcel writes them. A null in any non-subtitle
         * slot throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = Article(parcel.readString()!!,
                                                                parcel.readString()!!,
                                                                parcel.readString()!!,
                                                                parcel.readString(),
                                                                parcel.readString()!!,
                                                                parcel.readString()!!)
        override fun newArray(i: Int): Array<Article?> = arrayOfNulls(i)
    }
    companion object {
        /**
         * Prefixing keys with the class name keeps them distinct from other entries in a shared
         * Bundle.
         */
        internal val ARGS_BUNDLE = Article::class.java.name + ":Bundle"
        internal val ARGS_POSITION = Article::class.java.name + ":Position"
        internal val ARGS_SIZE =  Article::class.java.name + ":Size"
        internal val ARGS_COLOR =  Article::class.java.name + ":PrimaryColor"

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable machinery
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Article> = Creator()

        /**
         * Returns null when the bundle holds no article under ARGS_BUNDLE.
         */
        fun fromBundle(bundle: Bundle): Article? {
            return bundle.getParcelable<Article>(ARGS_BUNDLE)
        }
    }

    fun toBundle(position: Int, size: Int, primaryColor: Int): Bundle  {
        // The 1 is only an initial capacity, and the bundle grows to hold all four entries.
        val bundle = Bundle(1)
        bundle.putParcelable(ARGS_BUNDLE, this)
        bundle.putInt(ARGS_POSITION, position)
        bundle.putInt(ARGS_SIZE, size)
        bundle.putInt(ARGS_COLOR, primaryColor)
        return bundle
    }
}
