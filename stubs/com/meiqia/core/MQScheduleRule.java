/* Stand-in for the Meiqia customer-service SDK (not served by any registry): how a conversation is routed. */
package com.meiqia.core;

public enum MQScheduleRule {
    REDIRECT_GROUP
}
