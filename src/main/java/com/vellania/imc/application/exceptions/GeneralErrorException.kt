/*
 * Unchecked exception that carries only a detail message, possibly null.
 */
package com.vellania.imc.application.exceptions

class GeneralErrorException(detailMessage: String?) : java.lang.RuntimeException(detailMessage) {}
