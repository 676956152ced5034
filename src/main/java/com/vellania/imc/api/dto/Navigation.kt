/*
 * Holds the top-level menu items plus an optional account entry and an optional notifications
 * entry, and converts them to and from an Android Parcel. writeToParcel writes the menu count and
 * items, then a 0/1 flag before each nullable entry. Creator reads the fields back in exactly that
 * order, so the two methods must be changed together.
 */
package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable

data class Navigation(
    val menu: List<NavigationItem>,
    val my_account: NavigationItem?,
    val notifications: NavigationItem?
):  Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Navigation> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            // The count prefix tells createFromParcel how many item records follow; for example,
            // three menu items are written as 3 and then three item records.
            writeInt(menu.size)
            menu.forEach { it.writeToParcel(dest, flags) }
            // Writing 0 marks a null entry and 1 marks a present one, because the reader has no
            // other way to tell whether an item record follows.
            if(my_account == null){
                writeInt(0)
            } else {
                writeInt(1)
                my_account.writeToParcel(dest, flags)
            }
            if(notifications == null){
                writeInt(0)
            } else {
                writeInt(1)
                notifications.writeToParcel(dest, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<Navigation>{
        override fun createFromParcel(parcel: Parcel): Navigation {
            with(parcel){
                // readInt runs once to get the count, then the lambda reads that many items in
                // their stored order.
                val menu = List(readInt()){
                    NavigationItem.CREATOR.createFromParcel(parcel)
                }
                val my_account = if(readInt() == 0){
                    null
                } else {
                    NavigationItem.CREATOR.createFromParcel(parcel)
                }
                // This must be read after my_account to match the write order.
                val notification = if(readInt() == 0){
                    null
                } else {
                    NavigationItem.CREATOR.createFromParcel(parcel)
                }
                return Navigation(menu, my_account, notification)
            }
        }

        override fun newArray(size: Int): Array<Navigation?> {
            return arrayOfNulls(size)
        }
    }
}
