/* Stand-in for the NetEase live player SDK (not served by any registry): data source options (none used). */
package com.netease.neliveplayer.sdk.model;

public class NEDataSourceConfig {
}
