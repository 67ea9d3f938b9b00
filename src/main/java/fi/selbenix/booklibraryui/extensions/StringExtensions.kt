package fi.selbenix.booklibraryui.extensions

/**
 * Converts a HEX string, eg #112233CC or 112233CC, to an Android ARGB int.
 * If the input is RGB value only, the result always has max alpha value.
 */
val String.hexToArgbInt: Int
    get() {
        val result = replace("#", "").toLong(16)
        // An RGB-only value lacks the alpha byte, so full alpha is added. For example, "112233"
        // gives 0x112233 + 0xFF000000 = 0xFF112233.
        return (if (result < 0x1000000) result + 0xFF000000 else result).toInt()
    }
