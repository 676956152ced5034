/*
 * Describes one navigation entry whose optional children form a tree, and parcels that tree
 * recursively. Four strings are written first, then a children flag, and when children exist,
 * their count and each child. Creator reads in the same order and uses CREATOR for each child, so
 * nested levels round-trip.
 */
package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable

data class NavigationItem(
    val label:String?,
    val uri: String?,
    val type: String?,
    val type_id: String?,
    val children: List<NavigationItem>?
):  Parcelable {

    fun hasChildren(): Boolean{
        // A null list and an empty list both give false.
        return children != null && children.isNotEmpty()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(label)
            writeString(uri)
            writeString(type)
            writeString(type_id)
            // A null list is written as 0, while an empty list is written as 1 followed by a count
            // of 0, so reading the Parcel back keeps null and empty distinct.
            if (children == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(children.size)
                children.forEach{
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<NavigationItem> {
        override fun createFromParcel(parcel: Parcel): NavigationItem {
            with(parcel) {
                val label = readString()
                val uri = readString()
                val type = readString()
                val type_id = readString()
                // After the flag, the count is read, and each child is then built by a recursive
                // createFromParcel call.
                val children = if (readInt() == 0) {
                    null
                } else {
                    List(readInt()){
                        NavigationItem.CREATOR.createFromParcel(parcel)
                    }
                }
                return NavigationItem(label,uri, type, type_id, children)
            }
        }

        override fun newArray(size: Int): Array<NavigationItem?> {
            return arrayOfNulls(size)
        }
    }
}
