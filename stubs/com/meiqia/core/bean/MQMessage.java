/* Stand-in for the Meiqia customer-service SDK (not served by any registry): a chat message (none are ever
 * received here). */
package com.meiqia.core.bean;

public class MQMessage {
}
