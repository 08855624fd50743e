/* Stand-in for the Meiqia customer-service SDK (not served by any registry): answer to a message-list query. */
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

public interface OnGetMessageListCallback {
    void onFailure(int code, String message);

    void onSuccess(List<MQMessage> messages);
}
