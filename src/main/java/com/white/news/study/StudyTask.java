/*
 * A task model that Gson maps to and from JSON, using the SerializedName keys. @Keep protects the
 * class and its members from removal by shrinking, which keeps the reflection-based parsing in
 * TaskRepository.loadCachedTasks working.
 */
package com.white.news.study;

@androidx.annotation.Keep
public class StudyTask {
    @com.google.gson.annotations.SerializedName("id")
    private Long id;
    @com.google.gson.annotations.SerializedName("title")
    private String title;
    @com.google.gson.annotations.SerializedName("goalName")
    private String goalName;
    @com.google.gson.annotations.SerializedName("note")
    private String note;
    @com.google.gson.annotations.SerializedName("repeatLabel")
    private String repeatLabel;
    @com.google.gson.annotations.SerializedName("completed")
    private boolean completed;

    /**
     * Gson can build instances through this no-argument constructor and then fill the fields from
     * JSON.
     */
    public StudyTask() {
    }

    /**
     * Leaves completed false, so callers that need another value call setCompleted afterwards.
     */
    public StudyTask(Long id, String title, String goalName, String note, String repeatLabel) {
        this.id = id;
        this.title = title;
        this.goalName = goalName;
        this.note = note;
        this.repeatLabel = repeatLabel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoalName() {
        return goalName;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRepeatLabel() {
        return repeatLabel;
    }

    public void setRepeatLabel(String repeatLabel) {
        this.repeatLabel = repeatLabel;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
