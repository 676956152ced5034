/*
 * Wraps the platform's default SSL socket factory so that every socket it creates passes through
 * enableTLSOnSocket before being returned. Cipher suite queries are passed straight to the wrapped
 * factory. For SSL sockets, the enabled protocols are narrowed to those whose names contain TLS,
 * and TLSv1.1 and TLSv1.2 are appended if missing. Sockets that are not SSLSocket come back
 * unchanged.
 */
package com.vellania.imc.api

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import timber.log.Timber

class TlsSslSocketFactory
constructor() : SSLSocketFactory() {
    private val internalSSLSocketFactory: SSLSocketFactory

    init {
        // Read once at construction; every override below delegates to this factory.
        val context = SSLContext.getDefault()
        internalSSLSocketFactory = context.socketFactory
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return internalSSLSocketFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return internalSSLSocketFactory.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        // Like every overload below, the socket is adjusted here, before the caller can start a
        // handshake on it.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket())
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose))
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))
    }

    @Throws(IOException::class, UnknownHostException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort))
    }

    private fun enableTLSOnSocket(socket: Socket): Socket {
        if (socket is SSLSocket) {

            val protocolList = ArrayList<String>()

            for (s in socket.enabledProtocols) {
                Timber.d("Supported protocol:" + s)
                // Case-insensitive match, so enabled [SSLv3, TLSv1, TLSv1.2] becomes [TLSv1,
                // TLSv1.2], and the step below appends TLSv1.1, giving [TLSv1, TLSv1.2, TLSv1.1].
                if (s.toUpperCase(Locale.getDefault()).contains("TLS")) {
                    protocolList.add(s)
                }
            }

            // Added even when the socket had not enabled it; insertion order is kept, so added
            // names go last.
            if (!protocolList.contains("TLSv1.1")) {
                protocolList.add("TLSv1.1")
            }

            if (!protocolList.contains("TLSv1.2")) {
                protocolList.add("TLSv1.2")
            }

            val protocolArray = protocolList.toTypedArray()
            for (i in protocolArray.indices) {
                Timber.d("protocolArray[$i]" + protocolArray[i])
            }

            // This replaces the socket's whole enabled list rather than adding to it.
            socket.enabledProtocols = protocolArray
        }

        return socket
    }
}
