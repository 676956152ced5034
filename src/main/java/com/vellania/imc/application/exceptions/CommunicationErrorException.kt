/*
 * Runtime exception carrying an optional URL and code; the setters return the same instance, so
 * values can be chained after either constructor.
 */
package com.vellania.imc.application.exceptions

class CommunicationErrorException : RuntimeException {
    private var url: String? = null
    private var code: String? = null

    /**
     * Passes no message to the superclass, while the message constructor leaves url and code null.
     */
    constructor(url: String?, code: String?) {
        this.url = url
        this.code = code
    }

    constructor(detailMessage: String?) : super(detailMessage) {}

    fun setUrl(url: String?): CommunicationErrorException {
        this.url = url
        return this
    }

    fun getUrl(): String? {
        return url
    }

    fun setCode(code: String?): CommunicationErrorException {
        this.code = code
        return this
    }

    fun getCode(): String? {
        return code
    }
}
