/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.robot.parser.elements.group;

/** A link of a robot reply: type "url" (target opened) or "block" (sent back to the robot). */
public class LinkElement {
    private final String type;
    private final String target;
    private final String params;

    public LinkElement(String type, String target, String params) {
        this.type = type;
        this.target = target;
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getParams() {
        return params;
    }
}
