/*
 * Viewer-page settings kept in public mutable fields with no accessors; each starts null, or 0 for
 * the int.
 */
package com.melneza.livemall.entity;

import com.melneza.baseutils.entity.ProductNameConf;

/**
 * 观众页配置项
 */
public class AudienceParams {
    public String rr_mark;
    public String rr_sid;
    public String rec_trace_id;
    public String pullUrl;
    public String roomId;

    public int smallEnvelopeTime;
    public ProductNameConf productNameConf;
}
