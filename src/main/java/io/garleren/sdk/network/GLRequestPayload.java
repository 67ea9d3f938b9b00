package io.garleren.sdk.network;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;

import io.garleren.sdk.utils.GLSystemInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The SerializedName values are the JSON keys sent. Renaming a Java field leaves the wire format
 * unchanged.
 */
public class GLRequestPayload {

    @SerializedName("api")
    private String api;
    @SerializedName("bundle")
    private String bundle;
    @SerializedName("device")
    private String device;
    @SerializedName("locale")
    private String locale;
    @SerializedName("system")
    private String system;
    @SerializedName("vendorId")
    private String vendorId;
    @SerializedName("advertIdEnabled")
    private boolean advertIdEnabled;
    @SerializedName("advertId")
    private String advertId;
    @SerializedName("locationState")
    private int locationState;
    /**
     * This is boxed, so it stays null and is left out by Gson when the battery step throws. It is
     * -1 when the extras are missing.
     */
    @SerializedName("batteryLevel")
    private Float batteryLevel;
    @SerializedName("batteryState")
    private int batteryState;

    /**
     * These are public so callers can fill in a location after construction. The context
     * constructor zeroes them.
     */
    @SerializedName("ftime")
    public Long ftime;
    @SerializedName("lat")
    public Double lat;
    @SerializedName("decimals")
    public int decimals;
    @SerializedName("lon")
    public Double lon;
    @SerializedName("speed")
    public Float speed;
    @SerializedName("course")
    public Float course;
    @SerializedName("connection")
    private int connection;

    @SerializedName("platform")
    private String platform;
    @SerializedName("bundleVersionCode")
    private int bundleVersionCode;
    @SerializedName("bundleVersionName")
    private String bundleVersionName;
    @SerializedName("networks")
    private ArrayList<HashMap<String, String>> networks;
    @SerializedName("carrierName")
    private String carrierName;
    @SerializedName("isoCountryCode")
    private String isoCountryCode;
    @SerializedName("currentRadioAccessTechnology")
    private String currentRadioAccessTechnology;
    @SerializedName("mobileNetworkCode")
    private String mobileNetworkCode;
    @SerializedName("isRoaming")
    private boolean isRoaming;


    /**
     * Leaves every field at its Java default. Boxed fields stay null and Gson omits them.
     */
    public GLRequestPayload() {
        super();
    }

    // Each section is collected on a best-effort basis; failures leave the fields at their defaults.
    public GLRequestPayload(Context context) {
        super();

        try {
            advertIdEnabled = GLSystemInformation.advertIdEnabled;
            if (GLSystemInformation.advertId != null) {
                advertId = GLSystemInformation.advertId;
            } else {
                advertId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            api = "3.1.1";
            // Must be set before the version lookup below, which queries this package name.
            bundle = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
        }
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The prefix match is case-sensitive. It avoids repeating the manufacturer when the
            // model already starts with it.
            if (model.startsWith(manufacturer)) {
                device = GLSystemInformation.capitalize(model);
            } else {
                device = GLSystemInformation.capitalize(manufacturer) + " " + model;
            }

            locale = Locale.getDefault().toString();
            system = "" + Build.VERSION.RELEASE;
            if (GLSystemInformation.advertId != null) {
                vendorId = GLSystemInformation.advertId;
            } else {
                vendorId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            ftime = (long)0;
            lat = (double)0f;
            lon = (double)0f;
            speed = 0f;
            course = 0f;
            decimals = 0;

            locationState = 0;
            platform = "android";

            // Connection codes are 1 for wifi, 2 for mobile, 0 for neither, and -1 when the
            // network-state permission is missing.
            int hasPerm = context.getPackageManager().checkPermission(
                    "android.permission.ACCESS_NETWORK_STATE",
                    context.getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiNetworkInfo.isConnectedOrConnecting()) {
                    connection = 1;
                } else if (mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting()) {
                    connection = 2;
                } else {
                    connection = 0;
                }
            } else {
                connection = -1;
            }
            if (GLSystemInformation.locationEnabled) {
                locationState = 1;
            } else {
                locationState = 0;
            }
        } catch (Exception e) {
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    bundle, 0);
            bundleVersionCode = info.versionCode;
            bundleVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Version falls back to 0 and "" when the package is not found.
            bundleVersionCode = 0;
            bundleVersionName = "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Missing SIM values are sent as empty strings rather than null.
            carrierName = telephonyManager.getSimOperatorName() != null ?  telephonyManager.getSimOperatorName() : "";
            isoCountryCode = telephonyManager.getSimCountryIso() != null ?  telephonyManager.getSimCountryIso() : "";
            // The network type constant is sent as a decimal string.
            currentRadioAccessTechnology = "" + telephonyManager.getNetworkType();
            mobileNetworkCode = telephonyManager.getNetworkOperator() != null ? telephonyManager.getNetworkOperator() : "";
            isRoaming = telephonyManager.isNetworkRoaming();
        } catch (Exception e) {
        }
        try {
            // Holds at most one entry, the current wifi connection. It stays empty without the
            // wifi-state permission.
            networks = new ArrayList<>();
            int hasPerm = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                WifiManager wifiMan = (WifiManager) context
                        .getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                HashMap<String, String> networkInfo = new HashMap<>();
                networkInfo.put("ssid", wifiInf.getSSID());
                networkInfo.put("bssid", wifiInf.getBSSID());
                networks.add(networkInfo);
            }
        } catch (Exception e) {
        }
        try {
            int status;
            // A null receiver returns the last sticky battery broadcast without registering
            // anything.
            Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // EXTRA_PLUGGED is 0 on battery and -1 when unknown.
            status = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
            int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            // Read as double so the division below is floating-point.
            double scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1d;
            // For example, level 45 with scale 100 gives 0.45. A missing level or a non-positive
            // scale gives -1.
            if (level >= 0 && scale > 0) {
                batteryLevel = level / (float)scale;
            } else {
                batteryLevel = -1f;
            }

            batteryState = status;
        } catch (Exception e) {
        }
    }
}
