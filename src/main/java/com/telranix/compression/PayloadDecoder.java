/*
 * Turns a compressed payload string back into text. The first two characters select a version, and
 * the rest is read as 6-bit symbols whose bits walk a Huffman tree from CompressionTables. A
 * trailing 18-bit value is then compared with Crc16 of the decoded text. DECODE_TABLE is filled
 * once in the static block and shared by decodePayload and parseHeader to turn each character into
 * its 6-bit value. A payload that already starts with the prefix is returned unchanged, and each
 * malformed case ends in CompressionException rather than a partial result.
 */
package com.telranix.compression;

/**
 * Decode an encoded payload.
 */
class PayloadDecoder {

    /**
     * A payload beginning with this string counts as not compressed, and decodePayload returns it
     * as it is.
     */
    private final static String PAYLOAD_PREFIX = "TF1";
    private final static int MAX_CHAR_VALUE = 'z';
    private final static int NO_MAPPING = -1;
    /**
     * Indexed directly by char, so it has 123 slots ('z' is 122); any character above that must be
     * rejected before the lookup, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private final static int[] DECODE_TABLE = new int[MAX_CHAR_VALUE + 1];

    static {
        //initialize all elements to NO_MAPPING
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = NO_MAPPING;
        }

        // The 64 accepted characters get the values 0 to 63 in this order, so each one carries
        // exactly six bits; every other slot keeps NO_MAPPING.
        DECODE_TABLE['.'] = 0;
        DECODE_TABLE['0'] = 1;
        DECODE_TABLE['1'] = 2;
        DECODE_TABLE['2'] = 3;
        DECODE_TABLE['3'] = 4;
        DECODE_TABLE['4'] = 5;
        DECODE_TABLE['5'] = 6;
        DECODE_TABLE['6'] = 7;
        DECODE_TABLE['7'] = 8;
        DECODE_TABLE['8'] = 9;
        DECODE_TABLE['9'] = 10;
        DECODE_TABLE['A'] = 11;
        DECODE_TABLE['B'] = 12;
        DECODE_TABLE['C'] = 13;
        DECODE_TABLE['D'] = 14;
        DECODE_TABLE['E'] = 15;
        DECODE_TABLE['F'] = 16;
        DECODE_TABLE['G'] = 17;
        DECODE_TABLE['H'] = 18;
        DECODE_TABLE['I'] = 19;
        DECODE_TABLE['J'] = 20;
        DECODE_TABLE['K'] = 21;
        DECODE_TABLE['L'] = 22;
        DECODE_TABLE['M'] = 23;
        DECODE_TABLE['N'] = 24;
        DECODE_TABLE['O'] = 25;
        DECODE_TABLE['P'] = 26;
        DECODE_TABLE['Q'] = 27;
        DECODE_TABLE['R'] = 28;
        DECODE_TABLE['S'] = 29;
        DECODE_TABLE['T'] = 30;
        DECODE_TABLE['U'] = 31;
        DECODE_TABLE['V'] = 32;
        DECODE_TABLE['W'] = 33;
        DECODE_TABLE['X'] = 34;
        DECODE_TABLE['Y'] = 35;
        DECODE_TABLE['Z'] = 36;
        DECODE_TABLE['_'] = 37;
        DECODE_TABLE['a'] = 38;
        DECODE_TABLE['b'] = 39;
        DECODE_TABLE['c'] = 40;
        DECODE_TABLE['d'] = 41;
        DECODE_TABLE['e'] = 42;
        DECODE_TABLE['f'] = 43;
        DECODE_TABLE['g'] = 44;
        DECODE_TABLE['h'] = 45;
        DECODE_TABLE['i'] = 46;
        DECODE_TABLE['j'] = 47;
        DECODE_TABLE['k'] = 48;
        DECODE_TABLE['l'] = 49;
        DECODE_TABLE['m'] = 50;
        DECODE_TABLE['n'] = 51;
        DECODE_TABLE['o'] = 52;
        DECODE_TABLE['p'] = 53;
        DECODE_TABLE['q'] = 54;
        DECODE_TABLE['r'] = 55;
        DECODE_TABLE['s'] = 56;
        DECODE_TABLE['t'] = 57;
        DECODE_TABLE['u'] = 58;
        DECODE_TABLE['v'] = 59;
        DECODE_TABLE['w'] = 60;
        DECODE_TABLE['x'] = 61;
        DECODE_TABLE['y'] = 62;
        DECODE_TABLE['z'] = 63;
    }

    /**
     * Decode a string representing a payload.
     *
     * @param payload A string containing a compressed payload.
     * @return Uncompressed payload;
     */
    static String decodePayload(final String payload) throws CompressionException {
        final CompressionTables tables = CompressionTables.getInstance();

        // Checked before the length test, so a prefixed string of any length is returned without a
        // version lookup or checksum.
        if (payload.startsWith(PAYLOAD_PREFIX)) {
            // already decoded
            return payload;
        }

        if (payload.length() < 4) {
            throw new CompressionException("Compressed payload is too short: " + payload);
        }

        // parseHeader throws for unmapped header characters, so a bad header fails before the
        // version tables are consulted.
        final int version = parseHeader(payload);
        String[] replacements = tables.getReplacements(version);
        DecodeNode root = tables.getHuffmanTree(version);

        if (replacements == null || root == null) {
            throw new CompressionException("Unknown payload version: " + version);
        }

        DecodeNode node = root;

        StringBuilder decoded = new StringBuilder();
        // Data starts at index 2 because the first two characters are the header; node carries
        // over between characters, so one code can span a character boundary.
        for (int index = 2; index < payload.length(); index++) {
            char ch = payload.charAt(index);

            if (ch > MAX_CHAR_VALUE) {
                throw new CompressionException("Invalid character (out of range) '" + ch + "'in payload: " + payload);
            }

            int decodeValue = DECODE_TABLE[ch];
            if (decodeValue == NO_MAPPING) {
                throw new CompressionException("Invalid character (no mapping) '" + ch + "'in payload: " + payload);
            }

            // Bits are read most significant first, 5 down to 0; for 'A' (11, binary 001011) the
            // walk goes zero, zero, one, zero, one, one.
            for (int bitPosition = 5; bitPosition >= 0 ; bitPosition--) {
                // A reached node is emitted at the top of the next bit iteration; values 1 to 31
                // index replacements one-based, so value 1 appends replacements[0].
                if (node.value > 0 && node.value < 32) {
                    decoded.append(replacements[node.value - 1]);
                    node = root;
                }

                if (node.value != '\uffff') {
                    decoded.append(node.value);
                    node = root;
                }

                if (((decodeValue >> bitPosition) & 0x01) == 0) {
                    node = node.zeroChild;
                } else {
                    node = node.oneChild;
                }

                // Value 0 marks the end of the data; the last three characters are then read as
                // the checksum rather than as tree bits.
                if (node.value == 0) {
                    // end of encoded string found, now do checksum test
                    int checksum = DECODE_TABLE[payload.charAt(payload.length() - 3)];
                    // Three 6-bit values are packed high to low into an 18-bit number; a tail of
                    // "A0." gives 11<<12 | 1<<6 | 0 = 45120.
                    checksum = (checksum << 6) | DECODE_TABLE[payload.charAt(payload.length() - 2)];
                    checksum = (checksum << 6) | DECODE_TABLE[payload.charAt(payload.length() - 1)];

                    int checksum2 = Crc16.checksum(decoded.toString());
                    if (checksum != checksum2) {
                        throw new CompressionException("Malformed payload. Checksums do not match. ["
                                + checksum2 + "] != [" + checksum + "]");
                    }

                    return decoded.toString();
                }
            }
        }

        // Reached when every character has been consumed without meeting the end marker.
        throw new CompressionException("Truncated payload: " + payload);
    }

    /**
     * Extract version number from payload.
     *
     * @param payload A compressed payload whose first two characters form the header
     * @return version number
     * @throws CompressionException if payload is malformed or contains invalid data.
     */
    public static int parseHeader(final String payload) throws CompressionException {
        if (payload.length() < 2) {
            throw new CompressionException("Compressed payload is too short: " + payload);
        }

        final char firstChar = payload.charAt(0);
        final char secondChar = payload.charAt(1);

        // 122 is 'z', the highest index DECODE_TABLE has.
        if (firstChar > 122 || secondChar > 122) {
            throw new CompressionException("Payload header is invalid - beyond URI64: " + payload);
        }

        int firstValue = DECODE_TABLE[firstChar];
        int secondValue = DECODE_TABLE[secondChar];

        if (firstValue == NO_MAPPING || secondValue == NO_MAPPING) {
            throw new CompressionException("Payload header is invalid - non URI64: " + payload);
        }

        // Only the low three bits of each character count, so the version ranges from 0 to 63;
        // header "1A" maps to 2 and 11, giving (2&7)<<3 | (11&7) = 16 | 3 = 19.
        int version = (firstValue & 0x7) << 3;
        version |= (secondValue & 0x7);
        return version;
    }

}
