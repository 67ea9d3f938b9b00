/*
 * Holds the SDK version string as one compile-time constant.
 */
package fi.selbenix.ads;

class RichieConstants
{
	public static final String SDK_VERSION = "202110006";

	public RichieConstants()
	{
	}
}
