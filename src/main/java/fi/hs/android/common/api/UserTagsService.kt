/*
 * A UserStateService subtype with no extra members, told apart by type.
 */
package fi.hs.android.common.api

interface UserTagsService : UserStateService
