package com.lanlerex.userreport.models

/**
 * The collect API's answer to an invitation request, parsed with Gson.
 */
class InvitationResponse(
    val invite: Boolean,
    val userId: String?,
    val invitationId: String?,
    val invitationUrl: String?,
)
