/*
 * Turns text into characters drawn from a 64-symbol alphabet. Substrings from the version's
 * replacement table become control characters, and a 12-bit header carries the version and the
 * length. Each character is then written as its Huffman code, followed by an end marker, padding
 * and a CRC-16 of the original text as three characters. BitWriter packs the codes into 6-bit
 * groups and maps each group to ALPHABET.
 */
package com.telranix.compression;

import java.util.Map;

class Compressor {

	/**
	 * One character per 6-bit value, 0 to 63.
	 */
	private static final String ALPHABET = ".0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

	// because StringBuilder does not have a replaceAll method..
	private static void replaceAll(StringBuilder sb, String a, String b) {
		int ix = sb.indexOf(a);
		int lastIx = -1;

		// Each search resumes after the inserted text, so a replacement is never rescanned; for
		// example, "a%20b" with "%20" becomes "a", char 1, "b".
		while (ix >= 0 && ix >= lastIx) {
			sb.replace(ix, ix+a.length(), b);
			lastIx = ix+b.length();
			ix = sb.indexOf(a, lastIx);
		}
	}

	// replaces sequences with control characters
	static String applyReplacements(String[] replacements, String text) {
		StringBuilder sb = new StringBuilder(text);

		for (int i=0; i<replacements.length; ++i) {
			// Entries are applied in table order, so earlier ones win: once ";;;" has become char
			// 2, the later "e;" no longer matches those semicolons.
			replaceAll(sb, replacements[i], String.valueOf((char)(i + 1)));
		}

		return sb.toString();
	}

	static String compress(String message, int version) throws CompressionException {
		String[] table = CompressionTables.getInstance().getReplacements(version);
		Map<Character, HuffmanCode> codes = CompressionTables.getInstance().getHuffmanCodes(version);

		if (table == null) {
			throw new CompressionException("Replacement table not available for compression version: " + version);
		}
		if (codes == null) {
			throw new CompressionException("Huffman table not available for compression version: " + version);
		}

		// The checksum covers the text before replacements.
		int crc = Crc16.checksum(message);

		message = applyReplacements(table, message);

		BitWriter bw = new BitWriter(codes);

		// write header
		bw.writeCode(new HuffmanCode(6, ((version & 0x38) >>> 3) // Replacement table ID (3MSB)
										| ((message.length() & 0x7) << 3))); // Message length (3LSB)
		bw.writeCode(new HuffmanCode(6, (version & 0x7) // Replacement table ID (3LSB)
										| (message.length() & 0x38))); // Message length (3MSB)

		for (int i=0; i<message.length(); ++i) {
			char c = message.charAt(i);
			HuffmanCode code = codes.get(c);
			// Any character the table has no code for stops compression, and the message reports
			// its index.
			if (code == null) {
				throw new CompressionException(
						"Uncompressed payload contains invalid character: '" + c + "' (ASCII code " +
						(int)c + ") at index " + i
				);
			}
			bw.writeCode(code);
		}

		return bw.finish(crc);
	}
	
	/**
	 * Keeps pending bits in an int and appends one alphabet character for each full 6 bits.
	 */
	private static class BitWriter {

		private int bitCount = 0;
		private int bitBuffer = 0;

		private final StringBuilder output;

		private final Map<Character, HuffmanCode> codes;

		private BitWriter(Map<Character, HuffmanCode> codes) {
			this.output = new StringBuilder();
			this.codes = codes;
		}

		private void writeCode(HuffmanCode code) {
			// New bits go below the pending ones; fewer than 6 bits remain after each loop, so
			// with codes of at most 16 bits the buffer holds at most 21 bits.
			bitBuffer = (bitBuffer << code.length) | code.bits;
			bitCount += code.length;
			while (bitCount >= 6) {
				int ix = (bitBuffer >> (bitCount-6)) & 0x3F;
				char ch = ALPHABET.charAt(ix);
				output.append(ch);
				bitCount -= 6;
				// Clears the emitted bits, leaving only the low bitCount bits.
				bitBuffer = bitBuffer ^ (ix << bitCount);
			}
        }

        private String finish(int checksum) {
            // Splits the 16-bit CRC into three indexes: bits 15-12 (0 to 15), bits 11-6 and bits
            // 5-0.
            int ix1 = (checksum >> 12);
            int ix2 = (checksum >> 6) & 0x3F;
            int ix3 = checksum & 0x3F;

            // The code for char 0 follows the last character, before any padding.
            writeCode(codes.get((char)0)); // end of message marker
            if (bitCount > 0) {
                // Zero bits fill out the last group; for example, 2 pending bits get 4 zeros.
                writeCode(new HuffmanCode(6 - bitCount, 0)); // pad at end
            }

            // add checksum
            output.append(ALPHABET.charAt(ix1));
            output.append(ALPHABET.charAt(ix2));
            output.append(ALPHABET.charAt(ix3));

            return output.toString();
        }
    }
}
