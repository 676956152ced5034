/*
 * Holds one branding setup as a data class whose id defaults to a fresh random UUID string.
 */
import java.util.UUID

data class BrandingConfig @JvmOverloads constructor(var partnerName: String = "",
                          var brandName: String = "",
                          var logoLnk: String = "",
                          var primaryColor: String = "",
                          var secondaryColor: String = "",
                          var id: String = UUID.randomUUID().toString()) {
    /**
     * Uses partnerName as the list title, or brandName when partnerName is empty.
     */
    fun getTitleForList(): String {
        return if(partnerName.isEmpty()) {
            brandName
        }else{
            partnerName
        }
    }
}
