/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.viewholder.robot;

import android.content.Context;
import android.widget.TextView;

import com.netease.nim.uikit.business.robot.parser.elements.group.LinkElement;

/** A clickable link of a robot reply: its text and the link behind it. */
public class RobotLinkView extends TextView {
    private final LinkElement element;

    public RobotLinkView(Context context, LinkElement element, String showContent) {
        super(context);
        this.element = element;
        setText(showContent);
    }

    public LinkElement getElement() {
        return element;
    }

    public String getShowContent() {
        return getText().toString();
    }
}
