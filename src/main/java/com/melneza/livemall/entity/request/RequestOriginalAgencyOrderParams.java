/*
 * Request body that pairs a product id with the buyer entries to fetch buyer information for.
 */
package com.melneza.livemall.entity.request;

import com.melneza.livemall.entity.AgencyBuyNeederData;

import java.io.Serializable;
import java.util.List;

/**
 * 获取买家信息params
 */
public class RequestOriginalAgencyOrderParams implements Serializable {
    public int product_id;
    public List<AgencyBuyNeederData> buyer_info_list;

}
