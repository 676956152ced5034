package com.zalmeto.networking.core

import kotlin.Pair

/**
 * Builds an EPSRequest from a ready-made convertible, or from a method, a path and optional
 * parameters. Parameters are a List of Pair rather than a Map, so the type allows a name to repeat
 * and keeps the caller's order. Values may be null, and a null list is the default for "no
 * parameters". Kotlin overrides inherit these default arguments and may not declare their own, so
 * a caller's omitted parameters always arrive as null. Changing a default here changes it for
 * every implementation. Convenience extends this interface, so anything implementing Convenience
 * must also supply all three request overloads.
 */
interface EPSRequestFactory {

    /**
     * Creates an [EPSRequest] from an [EPSRequestConvertible] type.
     *
     * @param convertible The [EPSRequestConvertible] type
     *
     * @return the created EPSRequest
     */
    fun request(convertible: EPSRequestConvertible): EPSRequest

    /**
     * Creates an [EPSRequest] from a [method], [convertible] path, and [parameters].
     *
     * @param method The HTTP method
     * @param convertible The [PathStringConvertible] type
     * @param parameters The parameters
     *
     * @return the created EPSRequest
     */
    fun request(
        method: Method,
        convertible: PathStringConvertible,
        parameters: List<Pair<String, Any?>>? = null,
    ): EPSRequest

    /**
     * Creates an [EPSRequest] from a [method], [path], and [parameters].
     *
     * @param method The HTTP method
     * @param path The path
     * @param parameters The parameters
     *
     * @return the created EPSRequest
     */
    fun request(method: Method, path: String, parameters: List<Pair<String, Any?>>? = null): EPSRequest

    /**
     * Represents a type that can be converted to an [EPSRequest].
     */
    interface EPSRequestConvertible {
        /**
         * An [EPSRequest].
         */
        val request: EPSRequest
    }

    /**
     * Represents a type that can be converted to a path [String].
     */
    interface PathStringConvertible {
        /**
         * The path [String]
         */
        val path: String
    }

    /**
     * Convenience functions to create [EPSRequest] objects for a given HTTP method.
     */
    interface Convenience : EPSRequestFactory {

        /**
         * Creates an [EPSRequest] from a GET request.
         *
         * @param convertible The [PathStringConvertible]
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun get(convertible: PathStringConvertible, parameters: List<Pair<String, Any?>>? = null): EPSRequest

        /**
         * Creates an [EPSRequest] from a GET request.
         *
         * @param path The path string
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun get(path: String, parameters: List<Pair<String, Any?>>? = null): EPSRequest

        /**
         * Creates an [EPSRequest] from a POST request.
         *
         * @param convertible The [PathStringConvertible]
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun post(convertible: PathStringConvertible, parameters: List<Pair<String, Any?>>? = null): EPSRequest

        /**
         * Creates an [EPSRequest] from a POST request.
         *
         * @param path The path string
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun post(path: String, parameters: List<Pair<String, Any?>>? = null): EPSRequest

        /**
         * Creates an [EPSRequest] from a PUT request.
         *
         * @param convertible The [PathStringConvertible]
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun put(convertible: PathStringConvertible, parameters: List<Pair<String, Any?>>? = null): EPSRequest

        /**
         * Creates an [EPSRequest] from a PUT request.
         *
         * @param path The path string
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun put(path: String, parameters: List<Pair<String, Any?>>? = null): EPSRequest

        /**
         * Creates an [EPSRequest] from a DELETE request.
         *
         * @param convertible The [PathStringConvertible]
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun delete(convertible: PathStringConvertible, parameters: List<Pair<String, Any?>>? = null): EPSRequest

        /**
         * Creates an [EPSRequest] from a DELETE request.
         *
         * @param path The path string
         * @param parameters The parameters
         *
         * @return the created EPSRequest
         */
        fun delete(path: String, parameters: List<Pair<String, Any?>>? = null): EPSRequest
    }
}
