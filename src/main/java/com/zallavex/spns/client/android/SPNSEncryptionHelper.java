package com.zallavex.spns.client.android;

import android.content.Context;
import android.util.Base64;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.crypto.ECDHDecrypter;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * End-to-end encryption of push payloads. The device sends the back-end its public key and an
 * auth secret when registering; an encrypted message carries its data as a JWE under the
 * "SPNS-Encrypted-Payload" key, encrypted to that key.
 */
public final class SPNSEncryptionHelper {

    private static final String PAYLOAD_KEY = "SPNS-Encrypted-Payload";
    private static final String KEY_PUBLIC_KEY = "encryptionLocalPublicKey";
    private static final String KEY_PRIVATE_KEY = "encryptionLocalPrivateKey";
    private static final String KEY_AUTH_SECRET = "encryptionAuthSecret";

    private SPNSEncryptionHelper() {
    }

    /** True when the back-end's configuration turned encryption on. */
    public static boolean isEncryptionEnabled(Context context) {
        return Boolean.TRUE.equals(SPNSPreferences.getInstance(context).isEncryptionEnabled());
    }

    public static boolean isPayloadEncrypted(Map<String, String> data) {
        return data.containsKey(PAYLOAD_KEY);
    }

    /** The device's public key, X.509 encoded in URL-safe Base64; null if none can be made. */
    public static String getPublicKeyStr(Context context) {
        return ensureKeys(context) ? SPNSPreferences.getInstance(context).getString(KEY_PUBLIC_KEY, null) : null;
    }

    /** The device's 16-byte auth secret in URL-safe Base64; null if none can be made. */
    public static String getAuthSecretStr(Context context) {
        return ensureKeys(context) ? SPNSPreferences.getInstance(context).getString(KEY_AUTH_SECRET, null) : null;
    }

    /** Returns the message data decrypted from its JWE: the claims of the payload as strings. */
    public static Map<String, String> decryptFromJwt(Context context, Map<String, String> data) throws SPNSException {
        try {
            String privateKey = SPNSPreferences.getInstance(context).getString(KEY_PRIVATE_KEY, null);
            if (privateKey == null) {
                throw new SPNSException("No key to decrypt the push message with.");
            }
            ECPrivateKey key = (ECPrivateKey) KeyFactory.getInstance("EC")
                    .generatePrivate(new PKCS8EncodedKeySpec(decode(privateKey)));
            JWEObject jwe = JWEObject.parse(data.get(PAYLOAD_KEY));
            jwe.decrypt(new ECDHDecrypter(key));
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<String, Object> claim : jwe.getPayload().toJSONObject().entrySet()) {
                result.put(claim.getKey(), claim.getValue() == null ? null : String.valueOf(claim.getValue()));
            }
            return result;
        } catch (ParseException | JOSEException | GeneralSecurityException | RuntimeException e) {
            throw new SPNSException("Failed to decrypt the push message.", e);
        }
    }

    private static synchronized boolean ensureKeys(Context context) {
        SPNSPreferences preferences = SPNSPreferences.getInstance(context);
        if (preferences.isSet(KEY_PRIVATE_KEY) && preferences.isSet(KEY_AUTH_SECRET)) {
            return true;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair keyPair = generator.generateKeyPair();
            byte[] authSecret = new byte[16];
            new SecureRandom().nextBytes(authSecret);
            preferences.putString(KEY_PUBLIC_KEY, encode(keyPair.getPublic().getEncoded()));
            preferences.putString(KEY_PRIVATE_KEY, encode(keyPair.getPrivate().getEncoded()));
            preferences.putString(KEY_AUTH_SECRET, encode(authSecret));
            preferences.apply();
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static byte[] decode(String value) {
        return Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
