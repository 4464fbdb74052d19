package com.bun.supplier;

/** Stand-in for MSA: the device's advertising ids. */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
