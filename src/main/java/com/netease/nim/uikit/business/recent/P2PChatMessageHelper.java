/*
 * Copies display data about the other party in a peer-to-peer chat into a recent contact's
 * extension map, then saves the contact through MsgService.updateRecent. Each overload returns
 * without doing anything unless the contact's session type is P2P. Each one reuses the existing
 * extension map, or starts a new one when none exists, and writes the same six keys. The values
 * come either from explicit arguments or from a message's remote extension.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 这个是通过发送这个最近会话的消息过来
 */
public class P2PChatMessageHelper {

    /**
     * Key under which the peer's nickname is stored in the contact extension.
     */
    public static final String KEY_CONTACTER_FROM_WHERE= "contacter_from_where";
    public static final String GROUP_HEAD= "group_head";
    public static final String HEAD_MEMBER="head_member";
    public static final String AVATAR_IMAGE= "avatar_image"; //要把自己的格式给对上
    public static final String SUPER_PROMOTER_IDENTITY="super_promoter_identity";
    public static final String ACRONYMS="acronyms";



    /**
     * 设置消息的发送者和接收者的自定义
     */
    public static void setRecentContactFrom(RecentContact recentContact, String contacter_from_where, boolean group_head, boolean head_member, String avatarImage, boolean super_promoter_identity, String acronyms, boolean isShowSuperPromoterStatus){
        if(recentContact!=null
                &&recentContact.getSessionType()== SessionTypeEnum.P2P){
            // The existing map is updated in place, so keys not written here survive.
            Map<String, Object> map=recentContact.getExtension();
            if(map==null){
                map=new HashMap<>();
            }
            map.put(KEY_CONTACTER_FROM_WHERE, contacter_from_where);
            map.put(GROUP_HEAD,  group_head);
            map.put(HEAD_MEMBER, head_member);
            map.put(AVATAR_IMAGE, avatarImage);
            map.put(SUPER_PROMOTER_IDENTITY,super_promoter_identity);
            map.put(ACRONYMS, acronyms);

            // Without updateRecent the changed extension would exist only on this object and would
            // not be saved.
            recentContact.setExtension(map);
            NIMClient.getService(MsgService.class).updateRecent(recentContact);
        }
    }


    /**
     * 收到别人发给自己的消息
     * 去更新和自己相关的其他信息
     */
    public static void setRecentContactFrom(RecentContact recentContact , Set<IMMessage> iMMessages){

        if(recentContact!=null
                &&iMMessages!=null
                &&recentContact.getSessionType()== SessionTypeEnum.P2P){
            Map<String, Object> map=recentContact.getExtension();
            if(map==null){
                map=new HashMap<>();
            }
            // Every qualifying message overwrites the same keys, so the message the Set returns
            // last decides the final values.
            for ( IMMessage iMMessage :iMMessages
                 ) {
                if(iMMessage!=null&&iMMessage.getRemoteExtension()!=null){
                    boolean isOut = iMMessage.getDirect() == MsgDirectionEnum.Out;
                    // For an outgoing message the peer is the receiver, so the "to" keys are read;
                    // for an incoming one, the "from" keys. A key missing from the extension
                    // stores null.
                    map.put(KEY_CONTACTER_FROM_WHERE, iMMessage.getRemoteExtension().get(isOut ? "toNick" : "fromNick"));
                    map.put(HEAD_MEMBER,  iMMessage.getRemoteExtension().get(isOut ? "toHeadMember" : "fromHeadMember"));
                    map.put(GROUP_HEAD, iMMessage.getRemoteExtension().get(isOut ? "toGroupHead" : "fromGroupHead"));
                    map.put(AVATAR_IMAGE, iMMessage.getRemoteExtension().get(isOut ? "toAvatar" : "fromAvatar"));
                    // The identity flag uses a different key for each direction. If the direction
                    // is null, neither branch runs and the old value stays.
                    if (iMMessage.getDirect() == MsgDirectionEnum.In) { //如果是接收到的

                        map.put(SUPER_PROMOTER_IDENTITY, iMMessage.getRemoteExtension().get("isShowSuperPromoterStatus"));

                    }
                    if (iMMessage.getDirect() == MsgDirectionEnum.Out) { //如果是发出去的话


                        map.put(SUPER_PROMOTER_IDENTITY, iMMessage.getRemoteExtension().get("isShowToSuperPromoterStatus"));

                    }
                    map.put(ACRONYMS, iMMessage.getRemoteExtension().get("acronyms"));
                }
            }
            // This runs even when no message had a remote extension, so the contact is saved with
            // an unchanged, or new empty, map.
            recentContact.setExtension(map);
            NIMClient.getService(MsgService.class).updateRecent(recentContact);


        }

    }



    /**
     * 用消息中接收方的信息更新最近会话的扩展字段
     */
    public static void setRecentContactFrom(RecentContact recentContact , IMMessage iMMessage){

        if(recentContact!=null
                &&iMMessage!=null
                &&recentContact.getSessionType()== SessionTypeEnum.P2P){
            Map<String, Object> map=recentContact.getExtension();
            if(map==null){
                map=new HashMap<>();
            }

            // Always reads the receiver-side "to" keys, whatever the message's direction.
            if(iMMessage!=null&&iMMessage.getRemoteExtension()!=null){
                map.put(KEY_CONTACTER_FROM_WHERE, iMMessage.getRemoteExtension().get("toNick"));
                map.put(HEAD_MEMBER,  iMMessage.getRemoteExtension().get("toHeadMember"));
                map.put(GROUP_HEAD, iMMessage.getRemoteExtension().get("toGroupHead"));
                map.put(AVATAR_IMAGE, iMMessage.getRemoteExtension().get("toAvatar"));
                // Uses the same key the Set overload reads for outgoing messages.
                map.put(SUPER_PROMOTER_IDENTITY, iMMessage.getRemoteExtension().get("isShowToSuperPromoterStatus"));

                map.put(ACRONYMS, iMMessage.getRemoteExtension().get("acronyms"));
            }
            recentContact.setExtension(map);
            NIMClient.getService(MsgService.class).updateRecent(recentContact);


        }

    }






}
