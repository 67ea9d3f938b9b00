/*
 * Wraps an HttpMediaDrmCallback so that DRM key requests travel inside a JSON envelope and the
 * license is unwrapped from a JSON reply, while provisioning passes straight through.
 * executeKeyRequest base64-encodes the player's request data and adds the asset and key
 * identifiers. It sets a bearer token header when a token is given, then posts to the request's
 * license server URL and base64-decodes the reply's "License" field.
 */
package fi.selbenix.audiobooks

import android.util.Base64

import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallback

import fi.selbenix.common.Log

import java.util.UUID

import kotlin.text.Charsets

import org.json.JSONObject

internal class MediaAssetServiceDrmCallback(
    private val audioAsset: AudioAsset?,
    private val token: String?,
    private val httpMediaDrmCallback: HttpMediaDrmCallback
) : MediaDrmCallback {

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        return httpMediaDrmCallback.executeProvisionRequest(uuid, request)
    }

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        // Copying the property into a local lets Kotlin smart-cast it to non-null below.
        val audioAsset = audioAsset
        if (audioAsset == null) {
            Log.error { "No audio asset set" }
            return byteArrayOf()
        }

        // A request of type none needs no license, so an empty array is returned without
        // contacting the server.
        if (request.requestType == ExoMediaDrm.KeyRequest.REQUEST_TYPE_NONE) {
            return byteArrayOf()
        }

        // Create the auth protected request payload
        val auth = JSONObject().apply {
            put("Payload", Base64.encode(request.data, 0).toString(Charsets.UTF_8))
            put("AccessDomain", "fi.selbenix.audiobooks")
            put("AssetID", audioAsset.assetId.toString())
            put("KeyID", audioAsset.audioKeyId)
        }.toString()

        // Set the auth header
        token?.let { httpMediaDrmCallback.setKeyRequestProperty("Authorization", "Bearer $it") }

        // Fetch our protected response
        val licenseJson = httpMediaDrmCallback.executeKeyRequest(uuid, ExoMediaDrm.KeyRequest(auth.toByteArray(Charsets.UTF_8), request.licenseServerUrl))

        // Parse our protected response
        val licenseResponseBase64 = String(licenseJson, Charsets.UTF_8)

        // Return the unprotected response
        return Base64.decode(JSONObject(licenseResponseBase64).getString("License"), 0)
    }
}
