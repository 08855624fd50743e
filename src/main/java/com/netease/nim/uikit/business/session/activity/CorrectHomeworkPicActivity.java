/*
 * Lets a reviewer mark each image of a submitted homework as having specific problems or no
 * problem, then uploads the verdicts for the recipient user. onCreate reads the intent, builds one
 * HomeWorkStatusBean and one CustomCorrectHomework page per image, and starts a request for the
 * list of selectable problem tags. The ViewPager selection decides which bean and page the tag and
 * "no problem" handlers edit, through the fields currentHomeworkBean, currentView and
 * currentAnotherView. The finish button sorts each bean's problems by sequence, uploads them all,
 * and closes the screen and logs a tracking event only on success.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.adapter.AdapterViewpager;
import com.netease.nim.uikit.business.session.adapter.HomeworkProblemTagAdapter;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.entiy.CorrectHomeworkParams;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;
import com.netease.nim.uikit.entiy.HomeworkProblemData;
import com.netease.nim.uikit.widget.CustomCorrectHomework;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorrectHomeworkPicActivity extends UI{
    private static final String IMAGES = "images";
    private static final String CURRENT_POSITION = "current_position";
    private static final String TO_USER_ID = "to_user_id";
    private TextView homeworkPicNum;
    private ViewPager mHomeworkBanner;
    private ImageView mIvBack;
    /**
     * Holds the zero-based index from the intent until initBanner turns it into the one-based
     * number shown in the page counter.
     */
    private int currentPos;
    private List<String> images;
    /**
     * One page per image, except with exactly two images it holds four pages ordered image 0,
     * image 1, image 0, image 1, so pages i and i+2 show the same image.
     */
    private List<CustomCorrectHomework> mViews;
    private TagFlowLayout tagFlowLayout;
    private TextView correctNoProblem;
    private AdapterViewpager adapterViewpager;
    private HomeworkProblemTagAdapter problemTagAdapter;
    private List<HomeWorkStatusBean.HomeworkProblem> problems;
    private TextView finishCorrectHomework;
    private String toUserId;
    /**
     * The bean and page for the selected image; the tag and no-problem handlers write their
     * verdict through these.
     */
    private HomeWorkStatusBean currentHomeworkBean;
    private List<HomeWorkStatusBean> homeWorkStatusBeans;
    private CustomCorrectHomework currentView;
    /**
     * Set only when there are two images: the duplicate page at selectPos + 2, kept at the same
     * type as currentView.
     */
    private CustomCorrectHomework currentAnotherView;
    /**
     * Raw ViewPager position of the selected page, not reduced by the image count; the no-problem
     * handler steps forward from it.
     */
    private int sourcePosition;
    private int selectPos;

    /**
     * currentIndex is zero-based and is used unchecked as an index into the list, so it must be
     * below images.size().
     */
    public static void start(Context context, ArrayList<String> images, int currentIndex, String toUserId) {
        Intent intent = new Intent(context, CorrectHomeworkPicActivity.class);
        intent.putExtra(IMAGES, images);
        intent.putExtra(CURRENT_POSITION,currentIndex);
        intent.putExtra(TO_USER_ID,toUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_correct_homework_picture_activity);
        initView();
        initData();
        initListener();
        parsentIntent();
        initCorrectResult();
        initBanner(images);
    }

    private void initData() {
        HttpInterface create = ApiClient.getInstance().create(HttpInterface.class);
        create.homeworkProblems().enqueue(new NetDataCallback<HomeworkProblemData>(){

            @Override
            protected void success(HomeworkProblemData homeworkProblemData) {
                // With a null body no adapter is set, so no tags are shown, problems stays null
                // and problemTagAdapter stays null.
                if (homeworkProblemData!=null){
                    problems = homeworkProblemData.getProblem_list();
                    problemTagAdapter = new HomeworkProblemTagAdapter(problems);
                    tagFlowLayout.setAdapter(problemTagAdapter);
                }
            }
        });
    }

    /**
     * Every bean starts as type 0 with an empty, mutable problem list. In this activity type 1
     * means problems were picked and type 2 means no problem.
     */
    private void initCorrectResult() {
        homeWorkStatusBeans = new ArrayList<>();
        mViews = new ArrayList<>();
        if (images!=null&&images.size()!=0){
            for (String image : images) {
                HomeWorkStatusBean homeWorkStatusBean = new HomeWorkStatusBean();
                homeWorkStatusBean.setImage(image);
                homeWorkStatusBean.setType(0);
                homeWorkStatusBean.setProblems(new ArrayList<HomeWorkStatusBean.HomeworkProblem>());
                homeWorkStatusBeans.add(homeWorkStatusBean);
            }
        }
        // With two images the loop runs four times: i = 2 reuses image 0 and i = 3 reuses image 1,
        // giving the duplicate pages that currentAnotherView points at.
        if (images!=null&&images.size()==2){
            for (int i = 0; i < images.size()+2; i++) {
                if (i==images.size()){
                    CustomCorrectHomework homeView = new CustomCorrectHomework(this,images.get(0),0);
                    mViews.add(homeView);
                }else if (i==images.size()+1){
                    CustomCorrectHomework homeView = new CustomCorrectHomework(this,images.get(1),0);
                    mViews.add(homeView);
                }else {
                    CustomCorrectHomework homeView = new CustomCorrectHomework(this,images.get(i),0);
                    mViews.add(homeView);
                }
            }
        }else if (images!=null){
            for (int i = 0; i < images.size(); i++) {
                CustomCorrectHomework homeView = new CustomCorrectHomework(this,images.get(i),0);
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
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes problems, the same list handed to the tag adapter, so the tag
                // and the object match.
                HomeWorkStatusBean.HomeworkProblem homeworkProblem = problems.get(position);
                // Status 0 means the tag is not picked. Picking it sets the image to type 1 and
                // cancels any earlier no-problem verdict.
                if (homeworkProblem.getStatus() == 0){
                    homeworkProblem.setStatus(1);
                    currentHomeworkBean.setType(1);
                    correctNoProblem.setBackgroundResource(R.drawable.correct_home_work_no_problem);
                    currentHomeworkBean.setNoProblem(false);
                    currentView.setType(1);
                    // With two images the duplicate page must change too, so both copies of the
                    // image show the same state.
                    if (images.size()==2){
                        currentAnotherView.setType(1);
                    }
                   // Titles equal to one of four fixed strings get sequence 1 to 4. Any other
                   // title keeps its existing sequence, and the submit sort orders by this value.
                   if ("没推荐语".equals(homeworkProblem.getTitle())){
                        homeworkProblem.setSequence(1);
                    }else if ("没链接".equals(homeworkProblem.getTitle())){
                       homeworkProblem.setSequence(2);
                   }
                   if ("没图片".equals(homeworkProblem.getTitle())){
                       homeworkProblem.setSequence(3);
                   }
                   if ("没评论".equals(homeworkProblem.getTitle())){
                       homeworkProblem.setSequence(4);
                   }

                    // The same object from problems is added, so the remove in the else branch
                    // finds it again.
                    currentHomeworkBean.getProblems().add(homeworkProblem);
                }else {
                    homeworkProblem.setStatus(0);
                    currentHomeworkBean.getProblems().remove(homeworkProblem);
                    // Removing the last problem returns the image to type 0.
                    if (currentHomeworkBean.getProblems().size()==0){
                        currentHomeworkBean.setType(0);
                        currentView.setType(0);
                        if (images.size()==2){
                            currentAnotherView.setType(0);
                        }
                    }
                }
                // Both adapters are refreshed so the page marking and the tag highlighting follow
                // the change.
                adapterViewpager.notifyDataSetChanged();
                problemTagAdapter.notifyDataChanged();
                return false;
            }
        });
        finishCorrectHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CorrectHomeworkParams correctHomeworkParams = new CorrectHomeworkParams();
                // Each bean's problems are sorted ascending by sequence before upload; for example
                // sequences 3 and 1 are sent as 1, 3. An empty list is left as it is.
                if (homeWorkStatusBeans!=null&&homeWorkStatusBeans.size()!=0){
                    for (HomeWorkStatusBean statusBean : homeWorkStatusBeans) {
                        Collections.sort(statusBean.getProblems(), new Comparator<HomeWorkStatusBean.HomeworkProblem>() {
                            @Override
                            public int compare(HomeWorkStatusBean.HomeworkProblem o1, HomeWorkStatusBean.HomeworkProblem o2) {
                                return o1.getSequence() - o2.getSequence();
                            }
                        });
                    }
                }

                // The whole list is sent, including images still at type 0.
                correctHomeworkParams.setResult(homeWorkStatusBeans);
                correctHomeworkParams.setTo_user_id(toUserId);
                HttpInterface create = ApiClient.getInstance().create(HttpInterface.class);
                create.uploadCorrectHomework(correctHomeworkParams).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object o) {
                        // Closing the screen and the tracking event happen only in the success
                        // callback.
                        finish();
                        uploadFinishCorrectHomeworkEvent();
                    }
                });
            }
        });
        correctNoProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second press drops the verdict back to type 0 but does not bring back the
                // problems that were cleared.
                if (currentHomeworkBean.isNoProblem()){
                    currentHomeworkBean.setNoProblem(false);
                    correctNoProblem.setBackgroundResource(R.drawable.correct_home_work_no_problem);
                    currentHomeworkBean.setType(0);
                    currentView.setType(0);
                    if (images.size()==2){
                        currentAnotherView.setType(0);
                    }
                    adapterViewpager.notifyDataSetChanged();
                }else {
                    // Marking no problem empties this image's problem list and passes it to the
                    // tag adapter so the tags lose their highlight.
                    currentHomeworkBean.getProblems().clear();
                    problemTagAdapter.updateHomeWorkStatus(currentHomeworkBean.getProblems());
                    currentHomeworkBean.setNoProblem(true);
                    correctNoProblem.setBackgroundResource(R.drawable.correct_home_work_no_problem_selected);
                    currentHomeworkBean.setType(2);
                    currentView.setType(2);
                    if (images.size()==2){
                        currentAnotherView.setType(2);
                    }
                    adapterViewpager.notifyDataSetChanged();
                    // Then moves one page past the raw position, e.g. from page 0 to page 1.
                    // ViewPager limits the index to its page count when already on the last page.
                    mHomeworkBanner.setCurrentItem(sourcePosition+1);
                }

            }
        });
    }

    private void uploadFinishCorrectHomeworkEvent() {
        // promoter_user_id is the homework's recipient. teamer_user_id is added only when the
        // logged-in user's info is available.
        Map<String ,String> maps = new HashMap<>();
        maps.put("promoter_user_id",toUserId);
        UserInfo userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo!=null){
            maps.put("teamer_user_id",userInfo.getAccount());

        }
        MultiProcessBoxTracker.onEvent(CorrectHomeworkPicActivity.this, "u_channel_header_correct", maps);
    }

    private void parsentIntent() {
        // With the extra missing, images is null: initCorrectResult then builds empty lists and
        // initBanner returns at once.
        images = (List<String>) getIntent().getSerializableExtra(IMAGES);
        currentPos = getIntent().getIntExtra(CURRENT_POSITION,0);
        toUserId = getIntent().getStringExtra(TO_USER_ID);
    }

    private void initView() {
        mHomeworkBanner = findViewById(R.id.home_work_pic_banner);
        homeworkPicNum = findViewById(R.id.pic_num);
        mIvBack = findViewById(R.id.back);
        tagFlowLayout = findViewById(R.id.home_work_problems);
        correctNoProblem = findViewById(R.id.correct_no_problem);
        finishCorrectHomework = findViewById(R.id.tv_titlebar_right);
    }

    private void initBanner(final List<String> images) {
        if (images == null) {
            return;
        }
        // currentPos must be a valid index here. With two images the duplicate page sits at
        // currentPos + 2.
        currentHomeworkBean = homeWorkStatusBeans.get(currentPos);
        currentView = mViews.get(currentPos);
        if (images.size()==2){
            currentAnotherView = mViews.get(currentPos+2);
        }
        sourcePosition = currentPos;
        // Converted to one-based for the counter, e.g. index 0 with three images shows "1/3",
        // while the ViewPager still gets currentPos - 1.
        currentPos+=1;
        homeworkPicNum.setText(currentPos+"/"+images.size());
        adapterViewpager = new AdapterViewpager(mViews);
        mHomeworkBanner.setAdapter(adapterViewpager);
        mHomeworkBanner.setCurrentItem(currentPos - 1);
        mHomeworkBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The raw position can exceed the image count with duplicate pages, so it is
                // reduced modulo the count. With two images, page 3 gives currentPosition 2 and
                // selectPos 1, and the duplicate index becomes 3.
                sourcePosition = position;
                int currentPosition = position%images.size()+1;
                selectPos = currentPosition - 1;
                currentHomeworkBean = homeWorkStatusBeans.get(selectPos);
                currentView = mViews.get(selectPos);
                 if (images.size()==2){
                    currentAnotherView = mViews.get(selectPos+2);
                }
                // The no-problem button background follows the stored verdict of the newly
                // selected image.
                if (currentHomeworkBean.isNoProblem()){
                    correctNoProblem.setBackgroundResource(R.drawable.correct_home_work_no_problem_selected);
                }else {
                    if (currentHomeworkBean.getProblems().size()>0){
                        correctNoProblem.setBackgroundResource(R.drawable.correct_home_work_no_problem);
                    }else {
                        correctNoProblem.setBackgroundResource(R.drawable.correct_home_work_no_problem);
                    }
                }
                 // The tag adapter exists only after the problem list request succeeded, so before
                 // that only the bean and counter change.
                 if (problemTagAdapter!=null){
                     problemTagAdapter.updateHomeWorkStatus(currentHomeworkBean.getProblems());
                 }
                homeworkPicNum.setText(currentPosition+"/"+images.size());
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
