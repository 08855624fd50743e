package com.netease.nim.uikit.entiy;

import java.io.Serializable;
import java.util.List;

// 作业图片的批改状态: type 0 未批改, 1 有问题, 2 没问题
public class HomeWorkStatusBean implements Serializable {
    private String image;
    private int type;
    private boolean noProblem;
    private List<HomeworkProblem> problems;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNoProblem() {
        return noProblem;
    }

    public void setNoProblem(boolean noProblem) {
        this.noProblem = noProblem;
    }

    public List<HomeworkProblem> getProblems() {
        return problems;
    }

    public void setProblems(List<HomeworkProblem> problems) {
        this.problems = problems;
    }

    // 作业问题: status 1 为已选中, sequence 为排序位置
    public static class HomeworkProblem implements Serializable {
        private String title;
        private String desc;
        private int status;
        private int sequence;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
