/*
 * Routes a task-list load result to one of two fragments, chosen by mode: 0 means
 * TodayStudyFragment, and any other value means StudyTaskFragment. The tasks list is the cache
 * snapshot taken before the fetch. On error it decides whether the cached rows already on screen
 * can stay, or whether an empty/error state must be shown. Every path first checks isAdded,
 * because the reply can arrive after the fragment has left the screen.
 */
package com.white.news.study;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class TaskLoadCallbackAdapter implements TaskLoadCallback {

    public final int mode;
    public final Fragment fragment;
    public final List tasks;  // 构造时传入的本地缓存数据

    public TaskLoadCallbackAdapter(Fragment fragment, List tasks, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.tasks = tasks;
    }

    @Override
    public final void onError(String msg2) {
        // The cast follows the mode, so passing the wrong fragment type for a mode throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                TodayStudyFragment todayStudyFragment = (TodayStudyFragment) this.fragment;
                // 必须最先判断 Fragment 状态
                if (todayStudyFragment.isAdded()) {
                    // For example, with two cached tasks the rows drawn earlier by refresh stay
                    // visible, and only the summary line changes.
                    if (!this.tasks.isEmpty()) {
                        // 情况 1：网络加载失败，但本地有缓存，展示本地缓存
                        todayStudyFragment.summaryView.setText("已展示本地缓存，最新数据同步失败");
                    } else {
                        // 情况 2：网络加载失败，且本地也为空，展示错误状态和引导按钮
                        todayStudyFragment.summaryView.setText(msg2);
                        // Changes only the button label; the button's click handling is set
                        // elsewhere.
                        todayStudyFragment.actionButton.setText("去任务页");
                        todayStudyFragment.emptyView.setVisibility(View.VISIBLE);
                        todayStudyFragment.emptyView.setText("当前无法加载任务，请确认已登录且后端服务可用。");
                        // Hides any rows so the error text is not shown next to a stale list.
                        todayStudyFragment.taskContainer.setVisibility(View.GONE);
                    }
                }
                return;

            default:
                StudyTaskFragment studyTaskFragment = (StudyTaskFragment) this.fragment;
                // 必须最先判断 Fragment 状态
                if (studyTaskFragment.isAdded()) {
                    // Non-empty cache: a toast reports the sync failure, and the list already on
                    // screen is left untouched.
                    if (!this.tasks.isEmpty()) {
                        // 情况 1：拉取失败，但有缓存数据，使用本地缓存展示
                        Toast.makeText(studyTaskFragment.requireContext(), "已展示本地缓存，最新数据同步失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // 情况 2：拉取失败，且缓存为空，展示错误提示
                        studyTaskFragment.emptyView.setText(msg2);
                        studyTaskFragment.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                return;
        }
    }

    @Override
    public final void onSuccess(List taskList) {
        switch (this.mode) {
            case 0:
                TodayStudyFragment todayStudyFragment = (TodayStudyFragment) this.fragment;
                // 必须最先判断 Fragment 状态
                if (todayStudyFragment.isAdded()) {
                    // Fresh data replaces whatever refresh drew from the cache, since showTasks
                    // clears the container itself.
                    todayStudyFragment.showTasks(taskList);
                }
                return;

            default:
                StudyTaskFragment studyTaskFragment = (StudyTaskFragment) this.fragment;
                // 必须最先判断 Fragment 状态
                if (studyTaskFragment.isAdded()) {
                    studyTaskFragment.renderTasks(taskList);
                }
                return;
        }
    }
}
