// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

/** Why a request ended without an ad. */
public final class ResultCode {
    static final ResultCode NO_AD = new ResultCode("no ad");

    private final String message;

    private ResultCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
