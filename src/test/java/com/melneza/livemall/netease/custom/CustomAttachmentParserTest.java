package com.melneza.livemall.netease.custom;

import com.melneza.testing.BackendRule;
import com.netease.nim.uikit.business.session.extension.AddGroupAttachment;
import com.netease.nim.uikit.business.session.extension.CorrectHomeworkResultAttachment;
import com.netease.nim.uikit.business.session.extension.CustomTextMsgAttachment;
import com.netease.nim.uikit.entiy.CustomTextMsgDescData;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The parser the app registers with the IM SDK: a custom message reaches the app as its own
 * attachment class again, with its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAttachmentParserTest {

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void customMessagesArriveAsTheirOwnAttachmentsWithTheirFields() {
        final List<IMMessage> received = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);

        HomeWorkStatusBean.HomeworkProblem problem = new HomeWorkStatusBean.HomeworkProblem();
        problem.setTitle("没链接");
        problem.setDesc("分享时要带上商品链接");
        problem.setSequence(2);
        HomeWorkStatusBean picture = new HomeWorkStatusBean();
        picture.setImage("http://images.example/homework/1.jpg");
        picture.setType(1);
        picture.setProblems(Collections.singletonList(problem));
        CustomTextMsgDescData link = new CustomTextMsgDescData();
        link.setStart_index(3);
        link.setEnd_index(7);
        link.setActivity("goods_detail");
        link.setGoods_id("g-88");

        NimServer.deliverP2PCustom("owner", new AddGroupAttachment("好物分享群", "apply-7", "每日精选", 1));
        NimServer.deliverP2PCustom("teacher", new CorrectHomeworkResultAttachment("作业有1个问题", Collections.singletonList(picture)));
        NimServer.deliverP2PCustom("system", new CustomTextMsgAttachment("点这里看商品详情", Collections.singletonList(link)));
        NimServer.deliverP2PCustom("anchor", new LinkAttachment());
        BackendRule.await(() -> received.size() == 4);

        AddGroupAttachment invite = (AddGroupAttachment) received.get(0).getAttachment();
        assertEquals("好物分享群", invite.getGroupName());
        assertEquals("apply-7", invite.getApplyId());
        assertEquals("每日精选", invite.getChannelName());
        assertEquals(1, invite.getOperate());

        CorrectHomeworkResultAttachment result = (CorrectHomeworkResultAttachment) received.get(1).getAttachment();
        assertEquals("作业有1个问题", result.getMsg());
        HomeWorkStatusBean back = result.getResult().get(0);
        assertEquals("http://images.example/homework/1.jpg", back.getImage());
        assertEquals(1, back.getType());
        assertEquals("没链接", back.getProblems().get(0).getTitle());
        assertEquals("分享时要带上商品链接", back.getProblems().get(0).getDesc());
        assertEquals(2, back.getProblems().get(0).getSequence());

        CustomTextMsgAttachment text = (CustomTextMsgAttachment) received.get(2).getAttachment();
        assertEquals("点这里看商品详情", text.getMsg());
        CustomTextMsgDescData span = text.getDesc_list().get(0);
        assertEquals(3, span.getStart_index());
        assertEquals(7, span.getEnd_index());
        assertEquals("goods_detail", span.getActivity());
        assertEquals("g-88", span.getGoods_id());

        // A live-room type (14) is known to this parser too.
        assertTrue(received.get(3).getAttachment() instanceof LinkAttachment);
    }
}
