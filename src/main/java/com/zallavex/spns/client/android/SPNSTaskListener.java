package com.zallavex.spns.client.android;

/**
 * A listener for tasks whose result is of no interest: both outcomes are ignored unless
 * overridden.
 */
public class SPNSTaskListener implements SPNSListener<Object> {

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
