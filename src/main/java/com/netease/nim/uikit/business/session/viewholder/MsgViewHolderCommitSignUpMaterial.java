/*
 * Shows a sign-up-material prompt: the attachment's content as the introduction and its button
 * text on an action button. The message direction decides which of two buttons is visible. A tap
 * on the action button posts a ResultData with code 89 and the attachment's group head id on the
 * EventBus.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.CommitSignUpMaterialAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderCommitSignUpMaterial extends MsgViewHolderBase {

    private TextView signUpMaterialIntroduce;
    private TextView commitSignUpMaterialButton;
    private TextView commitSignUpMaterialButtonDefault;

    public MsgViewHolderCommitSignUpMaterial(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_commit_sign_up_material;
    }

    @Override
    protected void inflateContentView() {
        signUpMaterialIntroduce = findViewById(R.id.sign_up_material_introduce);
        commitSignUpMaterialButton = findViewById(R.id.commit_sign_up_material_button);
        commitSignUpMaterialButtonDefault = findViewById(R.id.commit_sign_up_material_button_default);
    }

    @Override
    protected void bindContentView() {
        CommitSignUpMaterialAttachment attachment = (CommitSignUpMaterialAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        signUpMaterialIntroduce.setText(attachment.getContent());
        // Only the clickable button gets the attachment's text. The default button keeps whatever
        // text its layout gives it.
        commitSignUpMaterialButton.setText(attachment.getButtonContent());

        // Outgoing messages show the default button instead, so the sender gets no clickable
        // action. Every other direction shows the clickable one.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            commitSignUpMaterialButton.setVisibility(View.GONE);
            commitSignUpMaterialButtonDefault.setVisibility(View.VISIBLE);
        } else {
            commitSignUpMaterialButton.setVisibility(View.VISIBLE);
            commitSignUpMaterialButtonDefault.setVisibility(View.GONE);
        }
        // The listener is attached even while the button is GONE. A GONE view receives no taps, so
        // only the incoming side can trigger the post.
        commitSignUpMaterialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ResultData(89, attachment.getGroupHeadId()));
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
}
