/*
 * Cash-out result with trace_id, content_img_url and sub_content as public strings.
 */
package com.melneza.livemall.entity;

public class ApplyCashOutResultBean {
    public String trace_id;
    public String content_img_url;
    public String sub_content;
}
