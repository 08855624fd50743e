/* Stand-in for the MSA (MIIT) OAID SDK (not served by any registry): the device ids. */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
