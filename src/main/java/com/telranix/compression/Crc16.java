/*
 * Computes a 16-bit CRC over a string's bytes, starting from 0xFFFF and folding in each byte with
 * a byte swap, shifts and XORs. The String overloads encode the text first, using UTF-8 by
 * default.
 */
package com.telranix.compression;

import java.io.UnsupportedEncodingException;

class Crc16 {

	private Crc16() {
	}
	
	static int checksum(String text) {
		return checksum(text, "UTF-8");
	}

	static int checksum(String text, String enc) {
		try {
			return checksum(text.getBytes(enc));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(enc + " unsupported", e);
		}
	}

	static int checksum(byte[] data) {
		int crc = 0xFFFF;

		for (int i=0; i<data.length; ++i) {
			crc = (crc << 8 | crc >>> 8) & 0xFFFF;
			crc ^= (data[i] & 0xFF);
			crc ^= ((crc & 0xFF) >> 4);
			crc ^= (crc << 12) & 0xFFFF;
			crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
		}

		return crc & 0xFFFF;

	}

}
