// Stand-in for the MSA OAID SDK (not served): told the ids once they are known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
