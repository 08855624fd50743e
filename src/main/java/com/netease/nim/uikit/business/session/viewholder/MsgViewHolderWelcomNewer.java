/*
 * Shows a centered welcome line with a user name from WelcomeNewerAttachment. Tapping the name
 * posts a ResultData event with code 60 and the attachment's user id through the default EventBus.
 * The overrides at the end hide the head image and nick and mark the row as a middle item.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.WelcomeNewerAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderWelcomNewer extends MsgViewHolderBase {


    private TextView userName;

    public MsgViewHolderWelcomNewer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_welcome_newer;
    }

    @Override
    protected void inflateContentView() {
        userName = (TextView) findViewById(R.id.user_name);

    }

    @Override
    protected void bindContentView() {
        // A null attachment returns early, so the name and click listener from the previous bound
        // message stay in place.
        final WelcomeNewerAttachment attachment = (WelcomeNewerAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        userName.setText(attachment.getUserName());
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id comes from the attachment captured at bind time, so each tap reports
                // the message this view was last bound to.
                EventBus.getDefault().post(new ResultData(60,attachment.getUserId()));
            }
        });
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean shouldDisplayNick() {
        return false;
    }
}
