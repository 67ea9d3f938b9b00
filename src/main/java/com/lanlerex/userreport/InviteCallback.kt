package com.lanlerex.userreport

/**
 * Receives the outcome of an invitation request made through [CollectApiClient].
 */
interface InviteCallback
