/*
 * Gives the pager indicator the bounds of a title's visible text rather than of the whole tab. The
 * horizontal bounds are centered on the TextView and shifted by the title view's left edge into
 * the container's coordinates. The vertical bounds are centered on the TextView's height and use
 * font metrics.
 */
package com.melneza.livemall.ui.custom.magicindcator;

import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ContentPositionProvider implements CommonPagerTitleView.ContentPositionDataProvider {
    private TextView titleText;
    private CommonPagerTitleView titleView;

    public ContentPositionProvider(CommonPagerTitleView view, TextView text) {
        this.titleView = view;
        this.titleText = text;
    }

    @Override
    public int getContentLeft() {
        Rect bounds = new Rect();
        String str;
        // For multi-line titles, the line with the most characters stands in for the text.
        // Character count, not measured pixel width, decides which line wins, and the first of
        // equally long lines is kept.
        if (titleText.getText().toString().contains("\n")){
            String[] lines = titleText.getText().toString().split("\\n");
            str = "";
            for (String s : lines) {
                if (s.length() > str.length()) {
                    str = s;
                }
            }
        }else {
            str = titleText.getText().toString();
        }
        titleText.getPaint().getTextBounds(str, 0, str.length(), bounds);
        int contentWidth = bounds.width();
        // Example: title view left 100, TextView left 10, TextView width 80 and a measured text
        // width of 40 give 100 + 10 + 40 - 20 = 130. getContentRight gives 170 for the same
        // values.
        return titleView.getLeft() + titleText.getLeft() + titleText.getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // The height spans the font's top to bottom metrics, so it is the same for any text in
        // this paint. Unlike the horizontal bounds, it is not shifted by titleView's position.
        Paint.FontMetrics metrics = titleText.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (titleText.getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bounds = new Rect();
        String str;
        if (titleText.getText().toString().contains("\n")){
            String[] lines = titleText.getText().toString().split("\\n");
            str = "";
            for (String s : lines) {
                if (s.length() > str.length()) {
                    str = s;
                }
            }
        }else {
            str = titleText.getText().toString();
        }
        titleText.getPaint().getTextBounds(str, 0, str.length(), bounds);
        int contentWidth = bounds.width();
        return titleView.getLeft() + titleText.getLeft() + titleText.getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = titleText.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (titleText.getHeight() / 2 + contentHeight / 2);
    }
}
