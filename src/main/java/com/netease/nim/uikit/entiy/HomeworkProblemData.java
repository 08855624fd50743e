/*
 * Holds one no_problem entry kept apart from problem_list, both of the nested
 * HomeWorkStatusBean.HomeworkProblem type, so that single entry can be read without searching the
 * list. Plain getters and setters only.
 */
package com.netease.nim.uikit.entiy;

import java.util.List;

public class HomeworkProblemData {
    private HomeWorkStatusBean.HomeworkProblem no_problem;
    private List<HomeWorkStatusBean.HomeworkProblem> problem_list;


    public HomeWorkStatusBean.HomeworkProblem getNo_problem() {
        return no_problem;
    }

    public void setNo_problem(HomeWorkStatusBean.HomeworkProblem no_problem) {
        this.no_problem = no_problem;
    }

    public List<HomeWorkStatusBean.HomeworkProblem> getProblem_list() {
        return problem_list;
    }

    public void setProblem_list(List<HomeWorkStatusBean.HomeworkProblem> problem_list) {
        this.problem_list = problem_list;
    }
}
