package com.telranix.compression;

// a Huffman code: its length in bits and the bits themselves, most significant first
class HuffmanCode {
	final int length;
	final int bits;

	HuffmanCode(int length, int bits) {
		this.length = length;
		this.bits = bits;
	}
}
