/*
 * Shows a set of homework images full screen in a swipeable pager, with a "current/total" counter
 * and a back button that closes the screen. Callers launch it through start, which packs the image
 * list and a zero-based start index into the intent. onCreate then finds the views, wires the back
 * button, reads those extras, wraps each image in a CustomCorrectHomework view and hands the views
 * to an AdapterViewpagerHomework. The steps must run in that order, because each reads fields the
 * previous one filled: images and currentPos come from the intent, then mViews is built from
 * images.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.adapter.AdapterViewpagerHomework;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.widget.CustomCorrectHomework;

import java.util.ArrayList;
import java.util.List;

public class WatchHomeworkPicActivity extends UI {

    private ViewPager mHomeworkBanner;
    private ImageView mIvBack;
    /**
     * One view per pager page; for two images it holds four entries, see initCorrectResult.
     */
    private List<CustomCorrectHomework> mViews; //homework pic

    private List<String> images;
    /**
     * Zero-based index read from the intent; initBanner turns it one-based for the counter, and
     * page changes store it back as zero-based.
     */
    private int currentPos;
    private TextView homeworkPicNum;

    private static final String IMAGES = "images";
    private static final String CURRENT_POSITION = "current_position";
    private AdapterViewpagerHomework adapterViewpager;


    /**
     * images goes in as a serializable list because parsentIntent reads it back with
     * getSerializableExtra; currentPosition is zero-based and defaults to 0 when absent.
     */
    public static void start(Context context, ArrayList<String> images, int currentPosition) {
        Intent intent = new Intent(context, WatchHomeworkPicActivity.class);
        intent.putExtra(IMAGES,images);
        intent.putExtra(CURRENT_POSITION,currentPosition);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_homework_picture_activity);
        initView();
        initListener();
        parsentIntent();
        initCorrectResult();
        initBanner(images);
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void parsentIntent() {
        images = (List<String>) getIntent().getSerializableExtra(IMAGES);
        currentPos = getIntent().getIntExtra(CURRENT_POSITION,0);
    }

    private void initView() {
        mHomeworkBanner = findViewById(R.id.home_work_pic_banner);
        homeworkPicNum = findViewById(R.id.pic_num);
        mIvBack = findViewById(R.id.back);
    }
    private void initCorrectResult() {
        mViews = new ArrayList<>();
        // With two images the list becomes [img0, img1, img0, img1]. The adapter maps pages to
        // views by position modulo the view count and keeps one page alive on each side. With only
        // two views, the pages on both sides of the current one would need the same view object;
        // four views keep the three live pages distinct.
        if (images.size() == 2){
            for (int i = 0; i < images.size() + 2; i ++){
                if (i == images.size()){
                    CustomCorrectHomework homework = new CustomCorrectHomework(this,images.get(0),0);
                    mViews.add(homework);
                }else if (i == images.size() + 1 ){
                    CustomCorrectHomework homework = new CustomCorrectHomework(this,images.get(1),0);
                    mViews.add(homework);
                }else {
                    CustomCorrectHomework homework = new CustomCorrectHomework(this,images.get(i),0);
                    mViews.add(homework);
                }
            }
        }else {
            for (int i = 0; i < images.size(); i ++){
                CustomCorrectHomework homework = new CustomCorrectHomework(this,images.get(i),0);
                mViews.add(homework);
            }
        }

    }
    private void initBanner(List<String> images) {
        if (images == null){
            return;
        }else {
            // Example: start index 2 of 5 images shows "3/5", and setCurrentItem below opens item
            // 2.
            currentPos = currentPos + 1 ; //当前页卡
            homeworkPicNum.setText(currentPos + "/" + images.size());
        }
        adapterViewpager = new AdapterViewpagerHomework(mViews);
        mHomeworkBanner.setAdapter(adapterViewpager);
        mHomeworkBanner.setOffscreenPageLimit(1);

        mHomeworkBanner.setCurrentItem(currentPos-1);

        mHomeworkBanner.setOnPageChangeListener(new  ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                int size = images.size();
                // The modulo uses the image count, not the view count, so the doubled two-image
                // list still reads correctly: page 3 gives 3 % 2 + 1 = 2, shown as "2/2".
                pos = pos % size + 1; //当前页卡
                currentPos = pos - 1;
                homeworkPicNum.setText(pos + "/" + images.size());
            }
        });

    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * Returns 0; onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }
}
