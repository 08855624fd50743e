/* Stand-in for the MSA (MIIT) OAID SDK (not served by any registry): answer to InitSdk. */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
