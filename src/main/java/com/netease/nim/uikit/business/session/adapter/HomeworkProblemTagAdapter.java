/*
 * Feeds homework problem labels into a flow layout of tags and highlights the ones the user
 * picked. updateHomeWorkStatus marks problems by matching titles and then asks the layout to
 * redraw. getView turns each problem's status into either the selected or the normal background.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class HomeworkProblemTagAdapter extends TagAdapter<HomeWorkStatusBean.HomeworkProblem> {

    List<HomeWorkStatusBean.HomeworkProblem> datas;

    public HomeworkProblemTagAdapter(List<HomeWorkStatusBean.HomeworkProblem> datas) {
        super(datas);
        this.datas = datas;
    }

    /**
     * Example: titles [A, B, C] with listClick [B] end with statuses 0, 1, 0, and a null or empty
     * listClick leaves all at 0. Titles are compared with equals, so a duplicate in listClick
     * marks the same problem again with no further effect. The redraw request is sent even when
     * datas is null or empty.
     */
    public  void updateHomeWorkStatus(List<HomeWorkStatusBean.HomeworkProblem> listClick){
        if (datas != null && datas.size() != 0){
            //先都初始化为未选中，避免有多选的情况
            for (HomeWorkStatusBean.HomeworkProblem problem : datas) {
                problem.setStatus(0);
            }
            //设置选中状态
            for (HomeWorkStatusBean.HomeworkProblem problem : datas) {
                if (listClick == null || listClick.size() == 0){
                    problem.setStatus(0);
                }else {
                    for (HomeWorkStatusBean.HomeworkProblem bean : listClick) {
                        if (problem.getTitle().equals(bean.getTitle())){
                            problem.setStatus(1);
                        }
                    }
                }
            }
        }
        notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, HomeWorkStatusBean.HomeworkProblem homeworkProblem) {
        TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_work_problem_list_item, parent, false);
         // An out-of-range position returns the inflated tag with no text and its layout's own
         // background.
         if (datas == null || position < 0 || position > datas.size() - 1) {
             return tv;
         }
        tv.setText(datas.get(position).getTitle());
        if ((datas.get(position)).getStatus() == 1){
            tv.setBackgroundResource(R.drawable.correct_home_work_problem_selected);
        }else {
            tv.setBackgroundResource(R.drawable.correct_home_work_problem);
        }

        return tv;
    }
}
