/*
 * Request body for an agency order, carrying the order id and the buyer entries the user has
 * edited.
 */
package com.melneza.livemall.entity.request;

import com.melneza.livemall.entity.AgencyBuyNeederData;

import java.io.Serializable;
import java.util.List;

/**
 * 代购链接params
 */
public class RequestAgencyOrderParams implements Serializable {
    public String agency_order_id;
    public List<AgencyBuyNeederData> modified_buyer_info_list;               //[{id:1,receiver:...}],
}
