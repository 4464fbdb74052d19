package com.brivonex.base;

/**
 * The events a tracking SDK reports.
 */
public interface MarketSDK {
    /**
     * Each call reports one event and takes no arguments.
     */
    void reportRegister();

    void reportActive();

    void reportPay();
}
