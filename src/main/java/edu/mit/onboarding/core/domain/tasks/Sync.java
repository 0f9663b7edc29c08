package edu.mit.onboarding.core.domain.tasks;

import java.util.List;

/**
 * The job that syncs a task and its answer map.
 */
public class Sync {

    private String job;
    private List<Answer> answerMap;

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public List<Answer> getAnswerMap() {
        return answerMap;
    }

    public void setAnswerMap(List<Answer> answerMap) {
        this.answerMap = answerMap;
    }
}
