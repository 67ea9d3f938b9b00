/*
 * Converts between byte arrays and lowercase hexadecimal text, and decrypts AES-CBC data without
 * padding using a key and IV given as hex strings. Both strings are decoded by
 * hexStringToByteArray. decryptBytes logs any failure and returns null instead of throwing.
 */
package fi.selbenix.maggio.reader.util;

import fi.selbenix.common.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {
    private StringUtils() {
    }

    public static String byteArrayToHexString(byte[] bArray) {
        char[] chArray = new char[bArray.length * 2];
        for (int i = 0; i < bArray.length; i++) {
            // Each byte becomes two characters, high nibble first; masking with 0xF0 before the
            // shift stops negative bytes from sign-extending, so byte -1 gives "ff".
            chArray[(i * 2) + 0] = nibbleToHex((bArray[i] & 0xF0) >> 4);
            chArray[(i * 2) + 1] = nibbleToHex((bArray[i] & 0x0F));
        }
        return new String(chArray);
    }

    public static byte[] decryptBytes(final byte[] sourceBytes, final String secretKey, final String IV) {
        try {
            byte[] raw = hexStringToByteArray(secretKey);
            byte[] iv = hexStringToByteArray(IV);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // With NoPadding the input length must be a multiple of the 16-byte AES block, and the
            // key must decode to 16, 24 or 32 bytes; otherwise the cipher throws and null is
            // returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");


            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));

            // Starts the output buffer at the input length plus one block; the loop grows it if
            // the cipher reports a larger output size.
            byte[] decrypted = new byte[sourceBytes.length + cipher.getBlockSize()];
            // Make sure the output buffer is large enough for the expected output size.
            while(cipher.getOutputSize(sourceBytes.length) > decrypted.length)  {
                decrypted = new byte[cipher.getOutputSize(sourceBytes.length)];
            }

            // do partial decryption
            int actualOutputSizeProcessed = cipher.update(sourceBytes, 0, sourceBytes.length, decrypted, 0);

            // finish decryption
            byte[] secondPart = cipher.doFinal();

            // Combine both parts into an array of the exact output size

            if (decrypted.length != actualOutputSizeProcessed + secondPart.length) {

                // The buffer can be longer than the bytes actually produced, so the result is
                // trimmed to the count from update plus the bytes from doFinal.
                byte[] modifiedDecrypted = new byte[actualOutputSizeProcessed + secondPart.length];
                System.arraycopy(decrypted, 0, modifiedDecrypted, 0, actualOutputSizeProcessed);
                System.arraycopy(secondPart, 0, modifiedDecrypted, actualOutputSizeProcessed, secondPart.length);
                decrypted = modifiedDecrypted;
            }


            return decrypted;
        } catch (Exception e) {
            Log.error("Crypto failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Each pair of characters yields one byte. An odd length makes charAt(i + 1) throw. A non-hex
     * character makes Character.digit return -1, which enters the sum without an error.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Values 0 to 9 map to '0' to '9', and values 10 to 15 map to 'a' to 'f', so 11 gives 'b'.
     * Negative values and values over 255 throw.
     */
    public static char nibbleToHex(int nibble) {
        int val = nibble;
        if ((val < 0) || (val > 255)) {
            throw new IllegalArgumentException("Invalid value '" + val + "'");
        } else if (val < 10) {
            val = val + '0';
        } else {
            val = val - 10 + 'a';
        }
        return (char) val;
    }
}
