/*
 * Holds one alert that Gson fills from JSON by the serialized names. It passes between Android
 * components as a Parcelable and reports its opening to analytics. It also turns the raw date
 * string into a display string or a Date. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so changing one side without the other shifts every later
 * field.
 */
package com.vellania.imc.api.dto

import android.os.Parcel
import android.os.Parcelable
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class Alert : Parcelable {
    @SerializedName("dateTime")
    lateinit var dateTimeRawString: String
    @SerializedName("title")
    lateinit var title: String
    @SerializedName("contentUrl")
    lateinit var contentUrl: String
    @SerializedName("deleteUrl")
    lateinit var deleteUrl: String
    @SerializedName("type")
    lateinit var type: String
    @SerializedName("notificationType")
    lateinit var notificationType: String
    @SerializedName("markAsReadUrl")
    lateinit var markAsReadUrl: String
    @SerializedName("provider")
    lateinit var provider: String
    @SerializedName("serviceName")
    lateinit var serviceName: String
    @SerializedName("mapContentUrl")
    lateinit var mapContentUrl: String

    @SerializedName("isUnread")
    var isUnread: Boolean = false


    @SerializedName("alerts")
    private var alerts: MutableList<Any> = mutableListOf()


    @SerializedName("isDeletable")
    var isDeletable: Boolean = false

    @SerializedName("notificationId")
    lateinit var notificationId: String
        /**
         * Only Gson (by reflection) or the Parcel constructor assigns this, since the setter is
         * private.
         */
        private set

    /**
     * Local UI state for delete selection. It is parcelled last, as the final byte in both
     * directions.
     */
    var isSelectedForDelete: Boolean = false

    // ---------------------------Constructors

    constructor()

    protected constructor(`in`: Parcel) {
        // The list is read first because writeToParcel writes it first. The element class loader
        // comes from Any.
        `in`.readList(this.alerts as MutableList<Any?>, Any::class.java.classLoader)
        // Prefixing with an empty string makes each lateinit field always assigned. A null string
        // read from the parcel becomes the text "null" instead of leaving the field uninitialised.
        this.contentUrl = "" + `in`.readString()
        this.dateTimeRawString = "" + `in`.readString()
        this.deleteUrl = "" + `in`.readString()
        // A byte is nonzero for true, matching the 1/0 bytes written in writeToParcel.
        this.isUnread = `in`.readByte().toInt() != 0
        this.isDeletable = `in`.readByte().toInt() != 0
        this.markAsReadUrl = "" + `in`.readString()
        this.notificationId = "" + `in`.readString()
        this.notificationType = "" + `in`.readString()
        this.provider = "" + `in`.readString()
        this.serviceName = "" + `in`.readString()
        this.title = "" + `in`.readString()
        this.type = "" + `in`.readString()
        this.mapContentUrl = "" + `in`.readString()
        this.isSelectedForDelete = `in`.readByte().toInt() != 0
    }

    fun notifyAnalyticsService() {
        val action = mapOf(
                Pair("Service", serviceName),
                Pair("Type", type),
                Pair("Title", title),
                Pair("Unread", isUnread.toString()),
                Pair("Notification ID", notificationId)
        )

        // The analytics call gets five string entries, with the unread flag as "true" or "false".
        ImcAnalyticsController.trackAlertOpened(action)
    }

    /**
     * Reparses the raw value from the yyyy-MM-dd pattern into MM/dd/yyyy. If parsing throws
     * ParseException, the raw string is returned unchanged rather than failing.
     */
    val dateTimeFormatted: String
        get() {
            val date: Date

            try {
                date = SimpleDateFormat("yyyy-MM-dd").parse(dateTimeRawString)
            } catch (e: ParseException) {
                e.printStackTrace()
                return dateTimeRawString
            }

            return SimpleDateFormat("MM/dd/yyyy").format(date)
        }

    /**
     * Uses the same yyyy-MM-dd parsing as dateTimeFormatted, but yields null when the raw string
     * does not parse.
     */
    val dateTime: Date?
        get() {
            try {
                return SimpleDateFormat("yyyy-MM-dd").parse(dateTimeRawString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }


    /**
     * Does the same as assigning the isUnread property directly.
     */
    fun setIsUnread(isUnread: Boolean) {
        this.isUnread = isUnread
    }

    override fun toString(): String {
        return "Alert{" +
                "notificationId='" + notificationId + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", type='" + type + '\''.toString() +
                '}'.toString()
    }

    // ---------------------------Parcelable-----------------------------

    override fun describeContents(): Int {
        // Zero means no file descriptors are in the parcelled contents.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here is the contract that the Parcel constructor depends on.
        dest.writeList(this.alerts as MutableList<Any?>)
        dest.writeString(this.contentUrl)
        dest.writeString(this.dateTimeRawString)
        dest.writeString(this.deleteUrl)
        dest.writeByte((if (this.isUnread) 1 else 0).toByte())
        dest.writeByte((if (this.isDeletable) 1 else 0).toByte())
        dest.writeString(this.markAsReadUrl)
        dest.writeString(this.notificationId)
        dest.writeString(this.notificationType)
        dest.writeString(this.provider)
        dest.writeString(this.serviceName)
        dest.writeString(this.title)
        dest.writeString(this.type)
        dest.writeString(this.mapContentUrl)
        dest.writeByte((if (this.isSelectedForDelete) 1 else 0).toByte())
    }

    /**
     * Naming the companion CREATOR gives the static field that Android looks up to rebuild Alert
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Alert> {
        override fun createFromParcel(source: Parcel): Alert {
            return Alert(source)
        }

        override fun newArray(size: Int): Array<Alert?> {
            return arrayOfNulls(size)
        }
    }
}
