/*
 * Thrown when a required Intent extra is read before being set.
 */
package com.fenravo.android

class MandatoryIntentExtraMissing(name: String) : IllegalStateException("Mandatory Intent extra <$name> has not been set")
