// Stand-in for the MSA identifier callback (com.bun.miitmdid.interfaces.IIdentifierListener).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
