/*
 * Lets Kotlin callers pass a trailing lambda instead of implementing
 * SocialMediaService.SocialMediaListener. Each extension wraps its lambda in an anonymous listener
 * and hands it to the member function of the same name. Because the parameter types differ, a
 * lambda argument resolves to these extensions. @PublishedApi internal keeps them internal to the
 * module while still allowing their use from public inline functions.
 */
package com.zalmeto.epsintegration.services.socialMedia

import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaConfirm
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaResponse
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaUnlink
import com.zalmeto.networking.core.EPSError

/**Extension functions for Social media Operations.*/
@PublishedApi internal fun SocialMediaService.getAccountStatus( completion: (SocialMediaResponse?, EPSError?) -> Unit) =
    getAccountStatus(object : SocialMediaService.SocialMediaListener<SocialMediaResponse> {
        override fun onCompletion(response: SocialMediaResponse?, error: EPSError?) {
            completion(response, error)
        }
    })

/**
 * As with the member unlink, an unsupported provider means completion is never invoked.
 */
@PublishedApi internal fun SocialMediaService.unlink(account: SocialMediaAccount, subscriberNumber: String, completion: (SocialMediaUnlink?, EPSError?) -> Unit) =
    unlink(account, subscriberNumber, object : SocialMediaService.SocialMediaListener<SocialMediaUnlink> {
        override fun onCompletion(response: SocialMediaUnlink?, error: EPSError?) {
            completion(response, error)
        }
    })

@PublishedApi internal fun SocialMediaService.confirm(account: SocialMediaAccount, subscriberNumber: String, completion: (SocialMediaConfirm?, EPSError?) -> Unit) =
    confirm(account, subscriberNumber, object : SocialMediaService.SocialMediaListener<SocialMediaConfirm> {
        // Forwards both values unchanged, so completion sees exactly what the listener would.
        override fun onCompletion(response: SocialMediaConfirm?, error: EPSError?) {
            completion(response, error)
        }
    })
