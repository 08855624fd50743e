/*
 * Builds a tracking params map from up to five values, leaving out any that are null.
 */
package com.melneza.livemall.track;

import java.util.HashMap;

public class TrackParams {
    public static HashMap<String, String> buildParams(String actModule, String toPage,
                                                      String toModule, String actItem, String actItemIdx){
        HashMap<String, String> params = new HashMap<>();
        // For example, buildParams("banner", null, null, "x", "0") yields a map with only
        // act_module, act_item and act_itemindex.
        if(actModule != null) params.put("act_module", actModule);
        if(toPage != null) params.put("to_page", toPage);
        if(toModule != null)  params.put("to_module", toModule);
        if(actItem != null)  params.put("act_item", actItem);
        if(actItemIdx != null) params.put("act_itemindex", actItemIdx);

        return  params;
    }

}
