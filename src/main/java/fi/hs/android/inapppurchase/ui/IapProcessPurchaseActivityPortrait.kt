package fi.hs.android.inapppurchase.ui

/**
 * IapProcessPurchaseActivity for phones that don't rotate; the manifest locks it to portrait.
 */
internal class IapProcessPurchaseActivityPortrait : IapProcessPurchaseActivity()
