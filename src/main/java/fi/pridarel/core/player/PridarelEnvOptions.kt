/*
 * Holds device and app settings for the player: subclasses supply the abstract members, and the
 * rest is derived from the Context during construction. The package name, version, TV mode, app
 * label and a persisted DRM device ID are resolved once, in declaration order. Consent flags are
 * loaded from the same shared preferences file.
 */
package fi.pridarel.core.player

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import fi.pridarel.core.player.analytics.SchemaOverrideClient
import java.util.UUID

abstract class PridarelEnvOptions(context: Context)
{
	abstract val service: String
	abstract val nsSite: String
	abstract val fwSite: String
	abstract val gatlingApiKey: String
	abstract val loggerIniClient: SchemaOverrideClient
	abstract val gaid: String
	abstract val videoCompatibilityForceDRMLevel3: Boolean
	abstract val pushNotificationsEnabled: Boolean
	var isOdcTargetingEnabled: Boolean = false
	
	/**
	 * A missing package becomes a RuntimeException, so construction fails instead of yielding an
	 * empty name.
	 */
	val packageName: String = try
	{
		context.packageManager.getPackageInfo(context.packageName, 0).packageName
	}
	catch (e: PackageManager.NameNotFoundException)
	{
		throw RuntimeException("Failed to find package")
	}
	
	val applicationVersion: String = try
	{
		context.packageManager.getPackageInfo(context.packageName, 0).versionName
	}
	catch (e: PackageManager.NameNotFoundException)
	{
		throw RuntimeException("Failed to find package")
	}
	
	/**
	 * True only when the current UI mode type is television; it is read once, so later mode
	 * changes are not seen.
	 */
	val isTV: Boolean = (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
	
	val isTablet: Boolean = isTablet(context)
	
	abstract fun isTablet(context: Context): Boolean
	
	val deviceIDForDRM: String
	
	/**
	 * The ID persists in shared preferences, so later instances reuse it; a missing or blank value
	 * is replaced by a random UUID saved with apply.
	 */
	init /* generate single device ID */
	{
		var deviceID = context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).getString("pref-DEVICE_ID_FOR_DRM", null)
		if (deviceID == null || deviceID.isBlank())
		{
			deviceID = UUID.randomUUID().toString()
			context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).edit().putString("pref-DEVICE_ID_FOR_DRM", deviceID).apply()
		}
		deviceIDForDRM = deviceID
	}
	
	val applicationName: String
	
	init /* resolve the application label */
	{
		// A labelRes of 0 means there is no string resource, so the raw label text is used.
		applicationName = context.applicationInfo.labelRes.let {
			if (it == 0) context.applicationInfo.nonLocalizedLabel.toString()
			else context.getString(it)
		}
	}
	
	var androidAdId: String = "unknown"
	/**
	 * Relies on the init block above having run, since property initializers execute in
	 * declaration order.
	 */
	var gacid: String = deviceIDForDRM
	var kruxSegments: Array<String> = arrayOf()
	var fenravoAdId: String = ""
	
	/**
	 * The consent flags are snapshots taken at construction and default to false when unset.
	 */
	var consentSPAD = context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).getBoolean("pref-consent-spad", false)
	var consentSPPD = context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).getBoolean("pref-consent-sppd", false)
	var consentSPCX = context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).getBoolean("pref-consent-spcx", false)
	var consentSPAM = context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).getBoolean("pref-consent-spam", false)
	var consentSPMA = context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).getBoolean("pref-consent-spma", false)
	var consentPurpose1 = context.getSharedPreferences("preferenceFlagManager.Preferences", Context.MODE_PRIVATE).getBoolean("pref-consent-purpose1", false)
	
	/**
	 * Recomputed on each read; with the label "Player" on a TV it yields "AndroidTV Player".
	 */
	val playerName: String
		get() = (if (isTV) "AndroidTV" else "Android") + " " + applicationName
}
