/* Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): a completed trade (never produced
 * here: no trade happens). */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
