/*
 * Sends tracking events through EventTracker, using the base parameters from TrackParams plus
 * product name fields. Each method builds a new map from all-null inputs, and a missing name is
 * sent as an empty product_name.
 */
package com.melneza.livemall.share;

import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;

import java.util.HashMap;

public class ProductNameReporter {
    public static void reportProductNameCleared(String event) {
        HashMap<String, String> map = TrackParams.buildParams(null,null,null, null, null);
        map.put("product_name", "");
        EventTracker.logEvent(event, map);
    }

    public static void reportProductName(String event, ProductNameConf productNameConf) {
        HashMap<String, String> map = TrackParams.buildParams(null,null,null, null, null);

        // A null conf sends only an empty product_name, leaving the three level fields out of the
        // map.
        if (productNameConf != null) {
            map.put("product_name", productNameConf.getProduct_name());
            map.put("product_name_level1", productNameConf.getProduct_name_level1());
            map.put("product_name_level2", productNameConf.getProduct_name_level2());
            map.put("product_name_level3", productNameConf.getProduct_name_level3());
        } else {
            map.put("product_name", "");
        }
        EventTracker.logEvent(event, map);
    }

    public static void reportProductNameWithEntrance(String event, String entrance) {
        HashMap<String, String> map = TrackParams.buildParams(null,null,null, null, null);
        map.put("product_name", "");
        // entrance is put as given, so a null entrance goes into the map as null.
        map.put("entrance", entrance);
        EventTracker.logEvent(event, map);
    }
}
