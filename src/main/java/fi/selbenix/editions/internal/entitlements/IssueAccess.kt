package fi.selbenix.editions.internal.entitlements

enum class IssueAccess {
    HAS_ACCESS,
    NO_ACCESS,
    /** Not known yet: no authorization has been loaded. */
    UNKNOWN,
}
