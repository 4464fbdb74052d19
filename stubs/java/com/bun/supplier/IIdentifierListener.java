package com.bun.supplier;

/** Stand-in for MSA: receives the ids. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
