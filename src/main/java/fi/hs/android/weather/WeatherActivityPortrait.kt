package fi.hs.android.weather

/**
 * WeatherActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class WeatherActivityPortrait : WeatherActivity()
