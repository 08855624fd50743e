/*
 * Shows a full-height dialog that highlights views of the host activity. For each Guide it finds
 * the anchor view, places a bitmap copy of it at the same position in rootLayout, and may place an
 * indicator image beside it using the Guide's side, alignment and offset flags. Guides carry a
 * step number: only step 1 starts visible, and stepViews groups each step's views so a click hides
 * the current step and reveals the next, dismissing after the last. showGuides packs the list into
 * the arguments that initData reads, and initData relies on rootLayout being set by initViews. A
 * preference flag is raised in initData and cleared in onDismiss.
 */
package com.melneza.livemall.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneza.baseutils.LogUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.Guide;
import com.melneza.livemall.storage2.GuidePreferences;
import com.melneza.livemall.share.ActivityUtils;
import com.lannevel.stat.boxtracker.util.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every overlay view is placed in the RelativeLayout root with left and top margins, so all
 * coordinates computed below are offsets inside that layout.
 */
public class GuideDialogFragment extends BaseDialogFragment {

    /**
     * The list read back from the arguments in initData; the click handlers check that it is
     * non-empty before changing steps.
     */
    private List<Guide> guides;
    /**
     * Container for all snapshots and indicators. It is assigned in initViews and used by
     * initData, addSingleGuide and every layout listener, so initViews must have run first.
     */
    private RelativeLayout rootLayout;

    /**
     * Returns null for a null guide without touching the activity; otherwise it wraps the guide in
     * a new ArrayList and defers to showGuides.
     */
    public static GuideDialogFragment showGuide(FragmentActivity fragmentActivity,String tag,Guide guideInfo){
        if(guideInfo == null){
            return null;
        }
        List<Guide> guides = new ArrayList<>();
        guides.add(guideInfo);
        return showGuides(fragmentActivity,tag,guides);
    }

    /**
     * 显示普通引导提示
     * @param fragmentActivity
     * @param tag
     * @param guideInfos
     */
    public static GuideDialogFragment showGuides(FragmentActivity fragmentActivity,String tag, List<Guide> guideInfos){
        // Nothing is shown, and null is returned, when the activity is invalid or the list is null
        // or empty.
        if(!ActivityUtils.isActivityInvalid(fragmentActivity)){

            if(guideInfos == null || guideInfos.size() < 1){
                return null;
            }

            GuideDialogFragment guideFragment = new GuideDialogFragment();
            Bundle args = new Bundle();
            // The cast needs a Serializable list implementation, such as the ArrayList built by
            // showGuide. initData reads the list back under the same key.
            args.putSerializable("guide_view_info", (Serializable) guideInfos);
            guideFragment.setArguments(args);

            // A null or empty tag falls back to a fixed name, so the fragment manager always gets
            // a tag.
            if (TextUtils.isEmpty(tag)) {
                tag = "GuideDialogFragment";
            }
            guideFragment.show(fragmentActivity.getSupportFragmentManager(), tag);
            return guideFragment;
        }
        return null;
    }

    /**
     * Filled in initData as each guide is processed. Its size is the number of distinct steps
     * registered so far, and the click handlers compare that size with a guide's step to find the
     * last step.
     */
    private SparseArray<List<View>> stepViews;//key: 步骤，value:当前步骤显示的view集合

    @Override
    protected void initViews() {
        // The cast requires rl_guide_root to be a RelativeLayout, because every overlay view below
        // is given RelativeLayout.LayoutParams.
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_guide_root);

    }

    @Override
    protected void initData() {
        // Final so that the layout and click listeners created below can capture it.
        final FragmentActivity fragmentActivity = getActivity();

        // Returning here skips setting the flag below; onDismiss still clears it when the dialog
        // goes away.
        if(ActivityUtils.isActivityInvalid(fragmentActivity)){
            return;
        }

        //标记遮罩显示中
        GuidePreferences.getInstance().setNewUserTaskGuideShowing(true);

        Bundle arguments = getArguments();
        // Without arguments, stepViews stays null and no overlay is built.
        if(arguments != null){
            stepViews = new SparseArray<>();
            // Unchecked cast of the list that showGuides stored under this key.
            guides = (List<Guide>)arguments.get("guide_view_info");
            if(guides != null && guides.size() > 0){
                for (final Guide guide : guides) {
                    // The anchor is looked up in the activity's own view tree by guideResourceId.
                    // A guide whose view is absent is skipped and registers no step.
                    final View anchorView = fragmentActivity.findViewById(guide.guideResourceId);
                    if(anchorView == null){
                        continue;
                    }
                    // A zero width means the anchor has not been laid out yet, so its position,
                    // size and bitmap are captured in the next global layout pass. Otherwise the
                    // else branch captures them right away; both branches build the same views.
                    if(anchorView.getWidth() == 0){
                        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed first so the listener runs only once, even though adding
                                // overlay views triggers further layout passes.
                                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // Window coordinates give the snapshot's x and y. The screen
                                // coordinates below are used only to compare with them for the
                                // status bar correction.
                                final int[] location = new int[2];
                                anchorView.getLocationInWindow(location);

                                int[] location2 = new int[2];
                                anchorView.getLocationOnScreen(location2);

                                // A copy of the anchor's drawn content. When it is null, no views
                                // are added and no step is registered for this guide, but the
                                // window is still resized further down.
                                Bitmap bitmap = ActivityUtils.getViewBitmap(anchorView);
                                // Measured size of the anchor. It sets the snapshot's size and is
                                // used to place the indicator against the anchor's right and
                                // bottom edges.
                                final int width = anchorView.getMeasuredWidth();
                                final int height = anchorView.getMeasuredHeight();

                                if(bitmap != null){

                                    ImageView guideImageView = new ImageView(fragmentActivity);

                                    // Only step 1 starts visible; the views of every other step
                                    // wait until the step before them is clicked.
                                    if(1 != guide.step){
                                        guideImageView.setVisibility(View.INVISIBLE);
                                    }

                                    guideImageView.setImageBitmap(bitmap);

                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                                    int y = 0;
                                    // Equal window and screen y means the window starts at the top
                                    // of the screen, so the status bar height is subtracted. For
                                    // example, y 300 in both with a 60-pixel status bar gives a
                                    // top margin of 240; when the values differ, the window y is
                                    // used unchanged.
                                    if(location[1] == location2[1]){
                                        y = location[1] - NetworkUtils.getStatusBarHeight(fragmentActivity);
                                    }else{
                                        y = location[1];
                                    }
                                    params.leftMargin = location[0];
                                    params.topMargin = y;
                                    guideImageView.setLayoutParams(params);

                                    // Without guideClickable the snapshot gets no listener, so it
                                    // cannot advance the steps.
                                    if(guide.guideClickable){
                                        guideImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if(guides != null && guides.size() > 0){
                                                    // A step equal to the number of registered steps
                                                    // counts as the last. With steps 1, 2 and 3
                                                    // registered, a click on step 3 dismisses, while a
                                                    // click on step 2 hides step 2's views and shows
                                                    // step 3's.
                                                    if(guide.step == stepViews.size()){
                                                        //最后一个点击后消失
                                                        dismiss();
                                                    }else{
                                                        //当前步骤的view隐藏
                                                        List<View> views = stepViews.get(guide.step);
                                                        for (View view : views) {
                                                            view.setVisibility(View.INVISIBLE);
                                                        }

                                                        //下个一步骤的view显示
                                                        List<View> views1 = stepViews.get(guide.step + 1);
                                                        // A missing next step, such as a gap in the
                                                        // numbering, ends the guide instead of leaving
                                                        // nothing visible.
                                                        if(views1 == null){
                                                            dismiss();
                                                            return;
                                                        }
                                                        for (View view1 : views1) {
                                                            view1.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }

                                            }
                                        });
                                    }

                                    // Added before the indicator, so the indicator, as a later
                                    // child, is drawn over the snapshot.
                                    rootLayout.addView(guideImageView);

                                    ImageView singleGuideIView = null;//记录引导文案对应的imageview

                                    // A zero indicaDrawableId means this guide has no indicator
                                    // image.
                                    if(guide.indicaDrawableId != 0){
                                        singleGuideIView = new ImageView(fragmentActivity);

                                        if(1 != guide.step){
                                            singleGuideIView.setVisibility(View.INVISIBLE);
                                        }

                                        singleGuideIView.setImageResource(guide.indicaDrawableId);
                                        // Wrap-content params let the drawable decide the
                                        // indicator's size, which the layout listener below reads
                                        // after measuring.
                                        singleGuideIView.setLayoutParams(createWrapContentParams());
                                    }

                                    final ImageView contentIview = singleGuideIView;

                                    // Several guides may share one step number. Their snapshots
                                    // and indicators go into the same list, so they hide and show
                                    // together.
                                    if(stepViews.get(guide.step) != null){

                                        stepViews.get(guide.step).add(guideImageView);

                                        if(contentIview != null){
                                            stepViews.get(guide.step).add(contentIview);
                                        }

                                    }else{

                                        List<View> views = new ArrayList<>();
                                        views.add(guideImageView);
                                        if(contentIview != null){
                                            views.add(contentIview);
                                        }

                                        // SparseArray.append is fastest when keys arrive in
                                        // increasing order, and it still inserts correctly for
                                        // keys that arrive out of order.
                                        stepViews.append(guide.step,views);

                                    }

                                    if(contentIview != null){

                                        // Uses the same step logic as the snapshot's handler, so
                                        // clicking either the highlight or its indicator advances
                                        // the guide.
                                        if(guide.indicaClickable){
                                            contentIview.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(guides != null && guides.size() > 0){
                                                        if(guide.step == stepViews.size()){
                                                            //最后一个点击后消失
                                                            dismiss();
                                                        }else{
                                                            //当前步骤的view隐藏
                                                            List<View> views = stepViews.get(guide.step);
                                                            for (View view : views) {
                                                                view.setVisibility(View.INVISIBLE);
                                                            }

                                                            //下个一步骤的view显示
                                                            List<View> views1 = stepViews.get(guide.step + 1);
                                                            if(views1 == null){
                                                                dismiss();
                                                                return;
                                                            }
                                                            for (View view1 : views1) {
                                                                view1.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        // This first add exists so the indicator gets measured.
                                        // The listener below reads its size, removes it and adds
                                        // it back with its final margins.
                                        rootLayout.addView(contentIview);

                                        // Copied into a final local because y is reassigned above
                                        // and the listener needs the corrected top.
                                        final int finalY = y;
                                        contentIview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                // Runs once, then takes the view out so the changed
                                                // params apply when it is added back.
                                                contentIview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                rootLayout.removeView(contentIview);

                                                //宽
                                                int startX = 0;
                                                // toLeft puts the indicator's right edge on the
                                                // anchor's left edge, and toRight puts its left edge
                                                // on the anchor's right edge. If neither is set, x
                                                // stays 0.
                                                if(guide.toLeft){
                                                    startX = location[0] - contentIview.getWidth();
                                                }

                                                if(guide.toRight){
                                                    startX = location[0] + width;
                                                }

                                                //高
                                                int startY = 0;
                                                // Vertical rules use the status-bar-corrected top.
                                                // above ends the indicator at the anchor's top,
                                                // bellow starts it at the anchor's bottom, and
                                                // alignTop, checked later, overrides both.
                                                if(guide.above){
                                                    startY = finalY - contentIview.getHeight();
                                                }

                                                if(guide.bellow){
                                                    startY = finalY + height;
                                                }

                                                if(guide.alignTop){
                                                    startY = finalY;
                                                }

                                                //宽
                                              if(guide.alignLeft){
                                                    startX = location[0];
                                                }

                                                // The align checks run after the side checks and
                                                // override them. For example, an anchor at x 100
                                                // with width 200 and an 80-pixel indicator gives 220
                                                // for alignRight and 300 for toRight.
                                                if(guide.alignRight){
                                                    startX = location[0] + width - contentIview.getWidth();
                                                }

                                                // Checked last among the vertical rules, so
                                                // alignBottom overrides above, bellow and alignTop.
                                                if(guide.alignBottom){
                                                    startY = finalY + height - contentIview.getHeight();
                                                }

                                                // Both offsets are added, so a positive rightOffset
                                                // moves the indicator right just as leftOffset does.
                                                // For example, 300 with leftOffset 10 and
                                                // rightOffset 5 becomes 315.
                                                startX += guide.leftOffset + guide.rightOffset;

                                                startY += guide.topOffset + guide.bottomOffset;

                                                // The params were set by createWrapContentParams,
                                                // and the new margins are written into that same
                                                // object.
                                                if(contentIview.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentIview.getLayoutParams();
                                                    params.leftMargin = startX;
                                                    params.topMargin = startY;

                                                    // Center rules are added on top of the margins
                                                    // computed above.
                                                    if(guide.centerHorizontal){
                                                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                                    }

                                                    if(guide.centerVertical){
                                                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                                                    }

                                                    rootLayout.addView(contentIview);
                                                }

                                            }
                                        });

                                    }

                                }

                                // Debug output of both coordinate systems that feed the status bar
                                // correction.
                                LogUtils.logDebugWithTag("guideViewonGlobalLayout", "getLocationInWindow== x: " + location[0] + "  y: "
                                        + location[1] + "  height: " + anchorView.getHeight());

                                LogUtils.logDebugWithTag("guideViewonGlobalLayout", "getLocationOnScreen== x: " + location2[0] + "  y: "
                                        + location2[1] + "  height: " + anchorView.getHeight());

                                // The dialog window gets full width and the height of the visible
                                // display frame; for example, a frame top of 60 and bottom of 2000
                                // give 1940. This runs once for each found anchor, after its
                                // deferred layout pass.
                                Rect rect = new Rect();
                                getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, rect.bottom - rect.top);

                                LogUtils.logDebugWithTag("guideViewonGlobalLayout", "getWindowVisibleDisplayFrame==  contentheight: " + (rect.bottom - rect.top));

                            }
                        });
                    }else{

                        // The anchor is already laid out, so the same capture as the deferred
                        // branch runs immediately.
                        final int[] location = new int[2];
                        anchorView.getLocationInWindow(location);

                        int[] location2 = new int[2];
                        anchorView.getLocationOnScreen(location2);

                        Bitmap bitmap = ActivityUtils.getViewBitmap(anchorView);
                        int width = anchorView.getMeasuredWidth();
                        int height = anchorView.getMeasuredHeight();

                        if(bitmap != null){

                            ImageView guideImageView = new ImageView(fragmentActivity);

                            // As in the deferred branch, only step 1 starts visible.
                            if(1 != guide.step){
                                guideImageView.setVisibility(View.INVISIBLE);
                            }

                            guideImageView.setImageBitmap(bitmap);

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                            int y = 0;
                            // Same status bar correction as in the deferred branch.
                            if(location[1] == location2[1]){
                                y = location[1] - NetworkUtils.getStatusBarHeight(fragmentActivity);
                            }else{
                                y = location[1];
                            }
                            params.leftMargin = location[0];
                            params.topMargin = y;
                            guideImageView.setLayoutParams(params);

                            // Same step-advance handler as the deferred branch, attached only when
                            // guideClickable is set.
                            if(guide.guideClickable){
                                guideImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(guides != null && guides.size() > 0){
                                            if(guide.step == stepViews.size()){
                                                //最后一个点击后消失
                                                dismiss();
                                            }else{
                                                //当前步骤的view隐藏
                                                List<View> views = stepViews.get(guide.step);
                                                for (View view : views) {
                                                    view.setVisibility(View.INVISIBLE);
                                                }

                                                //下个一步骤的view显示
                                                List<View> views1 = stepViews.get(guide.step + 1);
                                                if(views1 == null){
                                                    dismiss();
                                                    return;
                                                }
                                                for (View view1 : views1) {
                                                    view1.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                    }
                                });
                            }

                            rootLayout.addView(guideImageView);

                            ImageView singleGuideIView = null;//记录引导文案对应的imageview

                            if(guide.indicaDrawableId != 0){
                                singleGuideIView = new ImageView(fragmentActivity);

                                if(1 != guide.step){
                                    singleGuideIView.setVisibility(View.INVISIBLE);
                                }

                                singleGuideIView.setImageResource(guide.indicaDrawableId);
                                singleGuideIView.setLayoutParams(createWrapContentParams());
                            }

                            final ImageView contentIview = singleGuideIView;

                            // Views are grouped by step exactly as in the deferred branch.
                            if(stepViews.get(guide.step) != null){

                                stepViews.get(guide.step).add(guideImageView);

                                if(contentIview != null){
                                    stepViews.get(guide.step).add(contentIview);
                                }

                            }else{

                                List<View> views = new ArrayList<>();
                                views.add(guideImageView);
                                if(contentIview != null){
                                    views.add(contentIview);
                                }

                                stepViews.append(guide.step,views);

                            }

                            if(contentIview != null){

                                // The indicator advances steps like the snapshot does, but only
                                // when indicaClickable is set.
                                if(guide.indicaClickable){
                                    contentIview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(guides != null && guides.size() > 0){
                                                if(guide.step == stepViews.size()){
                                                    //最后一个点击后消失
                                                    dismiss();
                                                }else{
                                                    //当前步骤的view隐藏
                                                    List<View> views = stepViews.get(guide.step);
                                                    for (View view : views) {
                                                        view.setVisibility(View.INVISIBLE);
                                                    }

                                                    //下个一步骤的view显示
                                                    List<View> views1 = stepViews.get(guide.step + 1);
                                                    if(views1 == null){
                                                        dismiss();
                                                        return;
                                                    }
                                                    for (View view1 : views1) {
                                                        view1.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                                // Added once so it gets measured; it is re-added with its final
                                // margins in the listener below.
                                rootLayout.addView(contentIview);

                                // width, height and y are not final in this branch, so final
                                // copies are made for the listener.
                                final int finalWidth = width;
                                final int finalHeight = height;
                                final int finalY = y;
                                contentIview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        contentIview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        rootLayout.removeView(contentIview);

                                        //宽
                                        int startX = 0;
                                        // Same side, align and offset rules as the deferred
                                        // branch, using the captured anchor size.
                                        if(guide.toLeft){
                                            startX = location[0] - contentIview.getWidth();
                                        }

                                        if(guide.toRight){
                                            startX = location[0] + finalWidth;
                                        }

                                        //高
                                        int startY = 0;
                                        if(guide.above){
                                            startY = finalY - contentIview.getHeight();
                                        }

                                        if(guide.bellow){
                                            startY = finalY + finalHeight;
                                        }

                                        if(guide.alignTop){
                                            startY = finalY;
                                        }

                                        //宽
                                        if(guide.alignLeft){
                                            startX = location[0];
                                        }

                                        if(guide.alignRight){
                                            startX = location[0] + finalWidth - contentIview.getWidth();
                                        }

                                        if(guide.alignBottom){
                                            startY = finalY + finalHeight - contentIview.getHeight();
                                        }

                                        startX += guide.leftOffset + guide.rightOffset;

                                        startY += guide.topOffset + guide.bottomOffset;

                                        if(contentIview.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentIview.getLayoutParams();
                                            params.leftMargin = startX;
                                            params.topMargin = startY;

                                            if(guide.centerHorizontal){
                                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            }

                                            if(guide.centerVertical){
                                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                            }

                                            rootLayout.addView(contentIview);
                                        }

                                    }
                                });

                            }

                        }

                        LogUtils.logDebugWithTag("guideViewonGlobalLayout", "getLocationInWindow== x: " + location[0] + "  y: "
                                + location[1] + "  height: " + anchorView.getHeight());

                        LogUtils.logDebugWithTag("guideViewonGlobalLayout", "getLocationOnScreen== x: " + location2[0] + "  y: "
                                + location2[1] + "  height: " + anchorView.getHeight());

                        // Runs for every found anchor, even when its bitmap is null.
                        Rect rect = new Rect();
                        getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, rect.bottom - rect.top);

                        LogUtils.logDebugWithTag("guideViewonGlobalLayout", "getWindowVisibleDisplayFrame==  contentheight: " + (rect.bottom - rect.top));

                    }

                }

            }
        }


    }

    /**
     * 添加单个引导控件
     * @param clickView
     */
    public void addSingleGuide(View clickView,Guide guideViewInfo){

       // Returns without changes for a null view or guide, or when the host activity is invalid.
       // The view is taken as given rather than looked up by guideResourceId.
       if(clickView == null){
           return;
       }

        if(guideViewInfo == null){
            return;
        }

        final FragmentActivity fragmentActivity = getActivity();
        if(ActivityUtils.isActivityInvalid(fragmentActivity)){
            return;
        }

        final int[] location = new int[2];
        clickView.getLocationInWindow(location);

        int[] location2 = new int[2];
        clickView.getLocationOnScreen(location2);

        final Guide guide = guideViewInfo;

        //兼容非anchor布局无法获取view最底层布局getLocationInWindow的问题采取getLocationOnScreen中的数据
        if(location[0] == 0  && location2[0] != 0){
            location[0] = location2[0];
            location[1] = location2[1];
        }

        // This path neither checks the width nor waits for layout, so the bitmap and measured size
        // are taken as they are at call time.
        Bitmap bitmap = ActivityUtils.getViewBitmap(clickView);
        int width = clickView.getMeasuredWidth();
        int height = clickView.getMeasuredHeight();

        if(bitmap != null){

            ImageView guideImageView = new ImageView(fragmentActivity);

            int y = 0;
            if(location[1] == location2[1]){
                y = location[1] - NetworkUtils.getStatusBarHeight(fragmentActivity);
            }else{
                y = location[1];
            }

            int startX = location[0];
            int startY = y;
            // A non-empty shape grows the highlight by guideShapePaddding on every side and insets
            // the bitmap by the same amount. For example, a 100 by 50 view at (30 + 10, 430 + 10)
            // with padding 10 becomes 120 by 70 at (30, 430).
            if(!TextUtils.isEmpty(guide.shape)){

                //控件大小扩展的像素
                width += guide.guideShapePaddding * 2;
                height += guide.guideShapePaddding * 2;
                guideImageView.setPadding(guide.guideShapePaddding,guide.guideShapePaddding,guide.guideShapePaddding,guide.guideShapePaddding);

                startX = startX - guide.guideShapePaddding;
                startY = startY - guide.guideShapePaddding;

                // Only "circle" sets a background drawable; any other shape keeps the padding with
                // no background.
                switch (guide.shape){
                    case "circle":
                        guideImageView.setBackgroundResource(R.drawable.bg_withe_90);
                        break;
                }
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = startX;
            params.topMargin = startY;

            guideImageView.setImageBitmap(bitmap);
            guideImageView.setLayoutParams(params);

            // This highlight dismisses on click regardless of guideClickable and is not added to
            // stepViews.
            guideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            rootLayout.addView(guideImageView);

            ImageView singleGuideIView = null;//记录引导文案对应的imageview

            // The indicator here always starts visible, gets no click listener and is never hidden
            // by step logic.
            if(guide.indicaDrawableId != 0){
                singleGuideIView = new ImageView(fragmentActivity);
                singleGuideIView.setImageResource(guide.indicaDrawableId);
                singleGuideIView.setLayoutParams(createWrapContentParams());
            }

            final ImageView contentIview = singleGuideIView;

            if(contentIview != null){

                rootLayout.addView(contentIview);

                // The indicator is placed against the padded highlight box, so its left and top
                // come from params and its sizes include the shape padding.
                final RelativeLayout.LayoutParams finalParams = params;
                final int finalWidth = width;
                final int finalHeight = height;

                contentIview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentIview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        rootLayout.removeView(contentIview);

                        //宽
                        int startX = 0;
                        // Same side, align and offset rules as in initData, with the highlight's
                        // margins in place of the anchor's location.
                        if(guide.toLeft){
                            startX = finalParams.leftMargin - contentIview.getWidth();
                        }

                        if(guide.toRight){
                            startX = finalParams.leftMargin + finalWidth;
                        }

                        //高
                        int startY = 0;
                        if(guide.above){
                            startY = finalParams.topMargin - contentIview.getHeight();
                        }

                        if(guide.bellow){
                            startY = finalParams.topMargin + finalHeight;
                        }

                        if(guide.alignTop){
                            startY = finalParams.topMargin;
                        }

                        //宽
                        if(guide.alignLeft){
                            startX = finalParams.leftMargin;
                        }

                        if(guide.alignRight){
                            startX = finalParams.leftMargin + finalWidth - contentIview.getWidth();
                        }

                        if(guide.alignBottom){
                            startY = finalParams.topMargin + finalHeight - contentIview.getHeight();
                        }

                        startX += guide.leftOffset + guide.rightOffset;

                        startY += guide.topOffset + guide.bottomOffset;

                        // Holds because createWrapContentParams set these params; the computed
                        // margins are written in place before the view is re-added.
                        if(contentIview.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentIview.getLayoutParams();
                            params.leftMargin = startX;
                            params.topMargin = startY;

                            if(guide.centerHorizontal){
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            }

                            if(guide.centerVertical){
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                            }

                            rootLayout.addView(contentIview);
                        }

                    }
                });

            }

        }

    }

    /**
     * Returns a new instance on each call, so margins and rules set on one indicator never reach
     * another.
     */
    public static RelativeLayout.LayoutParams createWrapContentParams(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return params;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the flag that initData set, marking the overlay as no longer showing.
        super.onDismiss(dialog);

        //标记遮罩消失
        GuidePreferences.getInstance().setNewUserTaskGuideShowing(false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_guide;
    }

    /**
     * Left empty, so no dismiss click is bound here; the guide click handlers dismiss the dialog
     * instead.
     */
    @Override
    protected void bindDismissClick() {

    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    protected float getDimAmount() {
        return 0.7F;
    }
}
