package com.telranix.compression;

/**
 * Thrown when text cannot be compressed or a payload cannot be decoded with the compression tables.
 */
public class CompressionException extends Exception {

	public CompressionException(String message) {
		super(message);
	}

	public CompressionException(Throwable cause) {
		super(cause);
	}
}
