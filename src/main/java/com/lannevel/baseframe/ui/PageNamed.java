/*
 * Lets a fragment supply the name used in page paths.
 */
package com.lannevel.baseframe.ui;

public interface PageNamed {
    public String getPageName();
}
