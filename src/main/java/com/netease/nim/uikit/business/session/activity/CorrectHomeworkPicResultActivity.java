/*
 * Shows the reviewed images one page at a time with the verdict for each, as a read-only
 * counterpart to the correcting screen. The intent carries a list of HomeWorkStatusBean with
 * image, type and problems, plus the zero-based starting index. Pages are built from those beans,
 * with the same four-page layout when there are exactly two images. On start and on every page
 * change, the bean's type decides whether the text panel is hidden, lists the problem
 * descriptions, or shows a fixed message, and the counter shows the one-based image number.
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
import com.netease.nim.uikit.business.session.adapter.AdapterViewpager;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;
import com.netease.nim.uikit.widget.CustomCorrectHomework;

import java.util.ArrayList;
import java.util.List;

public class CorrectHomeworkPicResultActivity extends UI{
    private static final String IMAGES = "images";
    private static final String CURRENT_POSITION = "current_position";
    private TextView homeworkPicNum;
    private ViewPager mHomeworkBanner;
    private ImageView mIvBack;
    private int currentPos;
    /**
     * Holds the beans themselves, not plain image paths; each page reads its image, type and
     * problems from here.
     */
    private ArrayList<HomeWorkStatusBean> images;
    private List<CustomCorrectHomework> mViews;
    private AdapterViewpager adapterViewpager;
    private TextView homeworkPicProblem;

    /**
     * The list goes into the intent as a Serializable extra, so each HomeWorkStatusBean must be
     * serializable. currentIndex is zero-based.
     */
    public static void start(Context context, ArrayList<HomeWorkStatusBean> images, int currentIndex) {
        Intent intent = new Intent(context, CorrectHomeworkPicResultActivity.class);
        intent.putExtra(IMAGES, images);
        intent.putExtra(CURRENT_POSITION,currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_correct_homework_picture_result_activity);
        initView();
        initListener();
        parsentIntent();
        initCorrectResult();
        initBanner(images);
    }

    /**
     * Two beans give four pages ordered bean 0, bean 1, bean 0, bean 1, and every page is drawn
     * with its bean's type.
     */
    private void initCorrectResult() {
        mViews = new ArrayList<>();
        if (images.size()==2){
            for (int i = 0; i < images.size()+2; i++) {
                if (i==images.size()){
                    CustomCorrectHomework homeView = new CustomCorrectHomework(this, images.get(0).getImage(),images.get(0).getType());
                    mViews.add(homeView);
                }else if (i==images.size()+1){
                    CustomCorrectHomework homeView = new CustomCorrectHomework(this, images.get(1).getImage(),images.get(1).getType());
                    mViews.add(homeView);
                }else {
                    CustomCorrectHomework homeView = new CustomCorrectHomework(this,images.get(i).getImage(),images.get(i).getType());
                    mViews.add(homeView);
                }
            }
        }else {
            for (int i = 0; i < images.size(); i++) {
                CustomCorrectHomework homeView = new CustomCorrectHomework(this,images.get(i).getImage(),images.get(i).getType());
                mViews.add(homeView);
            }
        }

    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void parsentIntent() {
        images = (ArrayList<HomeWorkStatusBean>) getIntent().getSerializableExtra(IMAGES);
        currentPos = getIntent().getIntExtra(CURRENT_POSITION,0);
    }

    private void initView() {
        mHomeworkBanner = findViewById(R.id.home_work_pic_banner);
        homeworkPicNum = findViewById(R.id.pic_num);
        mIvBack = findViewById(R.id.back);
        homeworkPicProblem = findViewById(R.id.home_work_pic_problem);
    }

    private void initBanner(final List<HomeWorkStatusBean> images) {
        if (images == null) {
            return;
        }
        // Type 0 hides the panel, type 1 lists the problems, and any other type shows a fixed
        // message.
        HomeWorkStatusBean currentStatusBean = images.get(currentPos);
        if (currentStatusBean.getType() == 0){
            homeworkPicProblem.setVisibility(View.GONE);
        }else if (currentStatusBean.getType() == 1){
            homeworkPicProblem.setVisibility(View.VISIBLE);
            List<HomeWorkStatusBean.HomeworkProblem> currentProblems = currentStatusBean.getProblems();
            // For type 1 with a null or empty list the panel is shown but no text is set here.
            if (currentProblems!=null&&currentProblems.size()!=0){
                StringBuilder stringBuilder = new StringBuilder("团长给您的建议如下：\n");
                for (int i = 0; i < currentProblems.size(); i++) {
                    // Each problem adds a numbered line after the heading; two problems give "1."
                    // and "2." lines, each ending in a newline.
                    stringBuilder.append((i+1)+"."+currentProblems.get(i).getDesc()+"\n");
                }
                homeworkPicProblem.setText(stringBuilder);
            }
        }else {
            homeworkPicProblem.setVisibility(View.VISIBLE);
            homeworkPicProblem.setText("恭喜，您分享商品的方法正确，继续加油哦~");
        }
        // Made one-based for the counter, e.g. index 1 of three shows "2/3".
        currentPos+=1;
        homeworkPicNum.setText(currentPos+"/"+images.size());
        adapterViewpager = new AdapterViewpager(mViews);
        mHomeworkBanner.setAdapter(adapterViewpager);
        mHomeworkBanner.setOffscreenPageLimit(1);  //当前视图左右两边展示一个视图  缓存
        mHomeworkBanner.setCurrentItem(currentPos - 1);

        mHomeworkBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The raw page is reduced modulo the bean count. With two beans, page 3 picks bean
                // 1 and the counter shows "2/2".
                int currentPosition = position%images.size();
                HomeWorkStatusBean currentStatusBean = images.get(currentPosition);
                if (currentStatusBean.getType() == 0){
                    homeworkPicProblem.setVisibility(View.GONE);
                }else if (currentStatusBean.getType() == 1){
                    homeworkPicProblem.setVisibility(View.VISIBLE);
                    // Cleared first so that a type 1 bean with no problems does not keep the
                    // previous page's suggestions.
                    homeworkPicProblem.setText("");
                    List<HomeWorkStatusBean.HomeworkProblem> currentProblems = currentStatusBean.getProblems();
                    if (currentProblems!=null&&currentProblems.size()!=0){
                        StringBuilder stringBuilder = new StringBuilder("团长给您的建议如下：\n");
                        for (int i = 0; i < currentProblems.size(); i++) {
                            stringBuilder.append((i+1)+"."+currentProblems.get(i).getDesc()+"\n");
                        }
                        homeworkPicProblem.setText(stringBuilder);
                    }
                }else {
                    homeworkPicProblem.setVisibility(View.VISIBLE);
                    homeworkPicProblem.setText("恭喜，您分享商品的方法正确，继续加油哦~");
                }

                homeworkPicNum.setText((currentPosition+1)+"/"+images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return null;
    }
}
