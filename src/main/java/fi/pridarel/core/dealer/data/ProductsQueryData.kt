/*
 * A class with no members, marked @Keep so code shrinking neither removes nor renames it.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
class ProductsQueryData
