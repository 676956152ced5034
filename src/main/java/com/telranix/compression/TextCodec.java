/*
 * Public entry points that pass compression to Compressor and decoding and header reading to
 * PayloadDecoder; the class keeps no state, so calls may come in any order.
 */
package com.telranix.compression;

/**
 * This is the public interface class to a compression/decompression library.
 *
 */
public class TextCodec {
	public static String compress(String text, int version) throws CompressionException {
		return Compressor.compress(text, version);
	}
	public static String decompress(String compressedText) throws CompressionException {
		return PayloadDecoder.decodePayload(compressedText);
	}
	public static int getVersion(String compressedText) throws CompressionException {
		return PayloadDecoder.parseHeader(compressedText);
	}
}
