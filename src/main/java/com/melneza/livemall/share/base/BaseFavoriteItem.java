package com.melneza.livemall.share.base;

import com.melneza.baseutils.entity.ProductNameConf;

/**
 * Base of the list items whose exposure is reported: position in the list, the time the row
 * was attached, and whether it was reported already.
 */
public class BaseFavoriteItem {

    public boolean isExplosured;
    public long explosureTime;
    public int position;

    /**
     * The product name group the exposure is reported under; none by default.
     */
    public ProductNameConf getProduct_name_conf() {
        return null;
    }
}
