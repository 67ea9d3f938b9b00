package fi.pridarel.core.base.utils.helpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WebUtils {

  /**
   * Creates a MD5 hash for given string.
   *
   * @param input String to hash
   * @return Hashed string in 32 chars
   * @throws NoSuchAlgorithmException if MD5 digest is not available
   */
  public static String md5(String input) throws NoSuchAlgorithmException {

    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(input.getBytes());
      byte[] digest = md.digest();
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        // Masking with 0xff stops sign extension: byte -1 would give "ffffffff" instead of "ff".
        StringBuilder hexString = new StringBuilder(Integer.toHexString(b & 0xff));
        // Pads to two digits, e.g. 0x0a gives "a" and then "0a". Sixteen bytes give 32 characters.
        while (hexString.length() < 2) {
          hexString.insert(0, "0");
        }
        sb.append(hexString);
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw e;
    }
  }
}
