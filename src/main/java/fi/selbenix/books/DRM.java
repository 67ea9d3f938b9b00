/*
 * Produces the encryptors and decryptors for extracted book files, keyed per device and per asset
 * URL. The key is the hex form of Helpers.sha256Hash over the UTF-8 bytes of the Android ID
 * followed by the URL. The same device and URL therefore always give the same key, and a different
 * Android ID gives a different key. Each processor is AES with PKCS5 padding. The IV is handled by
 * IVStoringEncrypter or IVReadingDecryptor using AES_IV_LENGTH bytes.
 */
package fi.selbenix.books;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import fi.selbenix.common.Helpers;
import fi.selbenix.maggio.reader.loading.CryptorDataProcessor;
import fi.selbenix.maggio.reader.util.StringUtils;

import java.net.URL;
import java.nio.charset.Charset;

class DRM {
    /**
     * 16 bytes, the AES block size, which an AES IV must match.
     */
    private static final int AES_IV_LENGTH = 16;

    @NonNull
    private final String mAndroidId;

    @SuppressLint("HardwareIds")
    public DRM(@NonNull Context context) {
        mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Derives a per-device, per-URL key from the Android id and the asset URL.
    @NonNull
    private String key(@NonNull URL url) {
        return StringUtils.byteArrayToHexString(Helpers.sha256Hash((mAndroidId + url.toString()).getBytes(Charset.forName("UTF-8"))));
    }

    @NonNull
    public DRMCryptorProvider extractedFileDecryptorProvider() {
        return (@NonNull URL assetUrl) -> {
            String key = key(assetUrl);
            return () -> new IVReadingDecryptor((@NonNull byte[] iv) -> CryptorDataProcessor.newAESPKCS5PaddingDecryptor(StringUtils.byteArrayToHexString(iv), key), AES_IV_LENGTH);
        };
    }

    @NonNull
    public DRMCryptorProvider extractedFileEncryptorProvider() {
        return (@NonNull URL assetUrl) -> {
            String key = key(assetUrl);
            return () -> new IVStoringEncrypter((@NonNull byte[] iv) -> CryptorDataProcessor.newAESPKCS5PaddingEncryptor(StringUtils.byteArrayToHexString(iv), key), AES_IV_LENGTH);
        };
    }
}
