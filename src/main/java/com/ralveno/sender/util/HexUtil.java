/*
 * Converts between byte arrays and lowercase hex text, two digits per byte, high nibble first.
 */
package com.ralveno.sender.util;

public class HexUtil {
    private static final String HEX_DIGITS = "0123456789abcdef";

    private HexUtil() {
    }

    public static String toHex(byte data[]) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The byte is promoted with its sign, but the & 0x0f keeps only the high nibble; byte
            // -1 gives "ff".
            hexString.append(HEX_DIGITS.charAt((data[i] >>> 4) & 0x0f));
            hexString.append(HEX_DIGITS.charAt(data[i] & 0x0f));
        }
        return hexString.toString();
    }
    
    public static byte[] fromHex(String hexString) {
        // An odd-length string drops its last character; Character.digit gives -1 for a non-hex
        // character.
        byte[] data = new byte[hexString.length() / 2];
        for (int i = 0, j = 0; j < data.length; j++) {
            data[j] = (byte) ((Character.digit(hexString.charAt(i++), 16) << 4) | Character.digit(
                    hexString.charAt(i++), 16));
        }
        return data;
    }
}
