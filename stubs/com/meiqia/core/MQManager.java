/* Stand-in for the Meiqia customer-service SDK (not served by any registry): the client core. There is no
 * Meiqia service here, so there are never unread messages; the service can be closed. */
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;

public class MQManager {
    private static MQManager instance;
    private boolean serviceOpen = true;

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void getUnreadMessages(OnGetMessageListCallback callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<MQMessage>());
        }
    }

    public void closeMeiqiaService() {
        serviceOpen = false;
    }

    public boolean isServiceOpen() {
        return serviceOpen;
    }
}
