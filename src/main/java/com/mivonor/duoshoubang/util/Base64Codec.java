/*
 * Encodes bytes to standard Base64 text (A–Z, a–z, 0–9, '+', '/', '=' padding) and decodes such
 * text back to bytes. The static block fills two lookup tables that both directions depend on.
 * encode packs each 3-byte group into 4 characters and pads the final 1 or 2 bytes. decode strips
 * space, CR, LF and tab, reads 4-character groups and accepts padding only in the last group; it
 * returns null when the input is not well formed.
 */
package com.mivonor.duoshoubang.util;

/**
 * Base64编码和解码器.
 */
public final class Base64Codec {

    /**
     * Mask for a byte's sign bit: b & SIGN is zero only for non-negative bytes, which tells encode
     * whether a right shift filled the high bits with ones.
     */
    private static final int SIGN = -128;
    private static final int ASCII_SIZE = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_HALF_GROUP = 16;
    private static final int BYTES_PER_QUAD = 4;
    private static char PAD_CHAR = '=';
    /**
     * decodeTable maps an ASCII code to its 6-bit value, or -1 for any character outside the
     * alphabet; encodeTable maps a 6-bit value back to its character.
     */
    private static byte[] decodeTable = new byte[ASCII_SIZE];
    private static char[] encodeTable = new char[ENCODE_TABLE_SIZE];

    static {
        // Every slot is set to -1 first and the loops below overwrite only alphabet positions, so
        // '=', whitespace and all other codes stay invalid.
        for (int i = 0; i < ASCII_SIZE; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isWhitespace(char ch) {
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

    private static boolean isPadding(char ch) {
        return ch == PAD_CHAR;
    }

    private static boolean isValidBase64Char(char ch) {
        // The range check runs first, so a non-ASCII char is rejected before it can index past the
        // 128-entry table.
        return ch < ASCII_SIZE && decodeTable[ch] != -1;
    }

    /**
     * Encodes binary data using the base64 algorithm.
     *
     * @param data array containing binary data to encode.
     * @return Base64-encoded data.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        int numBits = data.length * BITS_PER_BYTE;
        if (numBits == 0) {
            return "";
        }

        // rest is always 0, 8 or 16 because length*8 mod 24 has only those values; for 4 bytes, 32
        // bits give numGroups 1 and rest 8, so numQuads is 2 and the output has 8 chars.
        int rest = numBits % BITS_PER_GROUP;
        int numGroups = numBits / BITS_PER_GROUP;
        int numQuads = numGroups;
        if (rest != 0) {
            numQuads++;
        }
       
        char char_array[] = new char[numQuads * BYTES_PER_QUAD];
        
        byte output0, output1, val0, val1, val2;
        byte b0, b1, b2;
        int dataIndex = 0, charArrayIndex = 0;
        // Each full group yields 4 chars; for "Man" (77, 97, 110), val0=19 gives 'T', (1<<4)|6=22
        // gives 'W', (1<<2)|1=5 gives 'F' and 110&63=46 gives 'u', so the result is "TWFu".
        for (int i = 0; i < numGroups; i++) {
        	
        	b0 = data[dataIndex++];
        	b1 = data[dataIndex++];
        	b2 = data[dataIndex++];
                       
        	output0 = (byte) (b0 & 0x3);
        	output1 = (byte) (b1 & 0xf);
        	// 负数右移后去掉符号扩展出的高位
        	val0 = (b0 & SIGN) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
        	// The same XOR clears the sign-extended bits: b1=-1 shifts to -1, and XOR 0xf0 leaves
        	// 15; b2=-1 leaves 3. Each table index therefore stays in 0..63.
        	val1 = (b1 & SIGN) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xf0);
        	val2 = (b2 & SIGN) == 0 ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 0xfc);
            
        	char_array[charArrayIndex++] = encodeTable[val0]; 
        	char_array[charArrayIndex++] = encodeTable[(output0 << 4) | val1]; 
        	char_array[charArrayIndex++] = encodeTable[(output1 << 2) | val2];  	  
        	// Masking with 0x3f keeps only the low six bits of b2, so a negative b2 needs no XOR
        	// correction here.
        	char_array[charArrayIndex++] = encodeTable[b2 & 0x3f]; 
		}
        
        // A single leftover byte gives two chars and "=="; the second char holds only its low two
        // bits shifted up, e.g. byte 77 encodes as "TQ==".
        if(rest == BITS_PER_BYTE){
        	b0 = data[dataIndex];
        	output0 = (byte) (b0 & 0x3);
        	val0 = (b0 & SIGN) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
        	char_array[charArrayIndex++] = encodeTable[val0]; 
        	char_array[charArrayIndex++] = encodeTable[(output0 << 4)]; 
		    char_array[charArrayIndex++] = PAD_CHAR; 
		    char_array[charArrayIndex++] = PAD_CHAR; 
        }else if(rest == BITS_PER_HALF_GROUP){
        	b0 = data[dataIndex];
        	b1 = data[dataIndex + 1];
        	output0 = (byte) (b0 & 0x3);
        	output1 = (byte) (b1 & 0xf);
        	val0 = (b0 & SIGN) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
        	val1 = (b1 & SIGN) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xf0);
        	char_array[charArrayIndex++] = encodeTable[val0]; 
        	char_array[charArrayIndex++] = encodeTable[(output0 << 4) | val1]; 
        	char_array[charArrayIndex++] =  encodeTable[(output1 << 2)]; 
		    char_array[charArrayIndex++] = PAD_CHAR; 
        }
                
        return new String(char_array);   
    }

    /**
     * Decodes base64-encoded data back into binary data.
     *
     * @param base64Data base64-encoded data.
     * @return decoded binary data or null if the input was not valid base64-encoded data.
     */
    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }

        // Whitespace is removed from a char copy of the input. The remaining count must be a
        // multiple of 4 or null is returned, and empty or all-whitespace input gives an empty
        // array.
        char base64Chars[] = base64Data.toCharArray();
        int numChars = removeWhitespace(base64Chars);
        if (numChars % BYTES_PER_QUAD != 0) {
            return null;
        }

        int numQuadruples = numChars / BYTES_PER_QUAD;
        if (numQuadruples == 0) {
            return new byte[0];
        }

        int i = 0;
        int binIndex = 0;
        // bin is sized as if every quad were full; when the last quad is padded, the result is
        // trimmed by copying into a shorter array.
        byte bin[] = new byte[numQuadruples * 3];
        // All quads except the last must be four alphabet chars; a '=' here fails
        // isValidBase64Char and the method returns null.
        for (int count = 0; count < numQuadruples - 1; count++) {
            char ch0 = base64Chars[i++];
            char ch1 = base64Chars[i++];
            char ch2 = base64Chars[i++];
            char ch3 = base64Chars[i++];
            if (!isValidBase64Char(ch0) || !isValidBase64Char(ch1) || !isValidBase64Char(ch2) || !isValidBase64Char(ch3)) {
                return null;
            }

            byte b0 = decodeTable[ch0];
            byte b1 = decodeTable[ch1];
            byte b2 = decodeTable[ch2];
            byte b3 = decodeTable[ch3];
            // Table values are 0..63 and never negative, so >> adds no sign bits; the byte casts
            // drop bits that b0<<2 and b2<<6 push above eight.
            bin[binIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            bin[binIndex++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            bin[binIndex++] = (byte) (b2 << 6 | b3);
        }
        //解析最后一个分组
        char ch0 = base64Chars[i++];
        char ch1 = base64Chars[i++];
        if (!isValidBase64Char(ch0) || !isValidBase64Char(ch1)) {
            return null;
        }
        byte b0 = decodeTable[ch0];
        byte b1 = decodeTable[ch1];
        char ch2 = base64Chars[i++];
        char ch3 = base64Chars[i++];
        // The last quad may be four alphabet chars, "xx==" or "xxx="; any other shape, such as '='
        // followed by a letter, gives null.
        if (isValidBase64Char(ch2) && isValidBase64Char(ch3)) {
            byte b2 = decodeTable[ch2];
            byte b3 = decodeTable[ch3];
            bin[binIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            bin[binIndex + 1] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            bin[binIndex + 2] = (byte) (b2 << 6 | b3);
            return bin;
        } else if (isPadding(ch2) && isPadding(ch3)) {
            // With "==" only 8 bits are meaningful, so the low four bits of b1 must be zero; for
            // "TQ==", b1 is 16 and decodes to byte 77.
            if ((b1 & 0xf) != 0) {
                return null;
            }

            byte tmp[] = new byte[binIndex + 1];
            System.arraycopy(bin, 0, tmp, 0, binIndex);
            tmp[binIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            return tmp;
        } else if (isValidBase64Char(ch2) && isPadding(ch3)) {
            byte b2 = decodeTable[ch2];
            // With a single '=' the quad carries 16 bits, so the low two bits of b2 must be zero
            // or null is returned.
            if ((b2 & 3) != 0) {
                return null;
            }

            byte tmp[] = new byte[binIndex + 2];
            System.arraycopy(bin, 0, tmp, 0, binIndex);
            tmp[binIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            tmp[binIndex + 1] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            return tmp;
        } else {
            return null;
        }
    }

    /**
     * Moves non-whitespace chars to the front of the array in place and returns how many there
     * are; slots past that count keep stale chars that the caller never reads.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }

        return newSize;
    }
}
