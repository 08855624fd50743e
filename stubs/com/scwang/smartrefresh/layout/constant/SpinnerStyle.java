/* Stand-in for SmartRefreshLayout 1.x (not served by any registry): how a header or footer moves (kept, not drawn differently). */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind
}
