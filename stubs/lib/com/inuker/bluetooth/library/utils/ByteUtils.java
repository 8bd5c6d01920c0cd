// Stand-in for the Bluetooth LE library's byte helpers (package com.inuker.bluetooth.library; not served by any
// registry): hex text to bytes and back.
package com.inuker.bluetooth.library.utils;

public class ByteUtils {

    /** "0A1b" -> {0x0A, 0x1B}; two hex digits a byte. */
    public static byte[] stringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Upper-case hex, two digits a byte. */
    public static String byteToString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02X", b));
        return hex.toString();
    }
}
