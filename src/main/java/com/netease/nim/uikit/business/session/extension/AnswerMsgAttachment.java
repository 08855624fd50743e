/*
 * Reply-message payload that holds the quoted source text and the reply text as two strings,
 * packed to and parsed from a flat JSON object under matching keys.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 回复消息attachment
 */

public class AnswerMsgAttachment extends CustomAttachment {
    private final String KEY_SOURCE_CONTENT = "source_content";
    private final String KEY_ANSWER_CONTENT = "answer_content";

    private String sourceContent;
    private String answerContent;

    public AnswerMsgAttachment() {
        super(CustomAttachmentType.ANSWER_MSG);
    }

    /**
     * Used on the sending side; the parser instead uses the no-arg constructor and fills both
     * fields through parseData.
     */
    public AnswerMsgAttachment(String sourceContent, String answerContent) {
        this();
        this.sourceContent = sourceContent;
        this.answerContent = answerContent;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves the field null rather than failing.
        sourceContent = data.getString(KEY_SOURCE_CONTENT);
        answerContent = data.getString(KEY_ANSWER_CONTENT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ANSWER_CONTENT, this.answerContent);
        data.put(KEY_SOURCE_CONTENT, this.sourceContent);
        return data;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getSourceContent() {
        return sourceContent;
    }
}
