/*
 * The home screen, showing a greeting, today's date and a short summary of study tasks. refresh
 * resolves a display name, draws the cached task list at once, and then always calls
 * TaskRepository.fetchTasks. A TaskLoadCallbackAdapter in mode 0 calls back showTasks on success,
 * or adjusts the empty/error state on failure. showTasks counts completed and pending tasks and
 * shows at most three rows.
 */
package com.white.news.study;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import common.LoginSession;
import ui.ClickDispatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TodayStudyFragment extends Fragment implements Refreshable {

    public TextView greetingView;
    public TextView dateView;
    public TextView summaryView;
    public TextView emptyView;
    public LinearLayout taskContainer;
    public MaterialButton actionButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(com.white.news.R.layout.fragment_today_study, container, false);
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        greetingView = view.findViewById(com.white.news.R.id.greetingView);
        dateView = view.findViewById(com.white.news.R.id.dateView);
        summaryView = view.findViewById(com.white.news.R.id.summaryView);
        emptyView = view.findViewById(com.white.news.R.id.emptyView);
        taskContainer = view.findViewById(com.white.news.R.id.taskContainer);
        actionButton = view.findViewById(com.white.news.R.id.actionButton);
        // A ClickDispatcher built with code 5 and this fragment handles the action button, whose
        // label is changed by refresh, showTasks and the adapter.
        actionButton.setOnClickListener(new ClickDispatcher(5, this));
        refresh();
    }

    @Override
    public final void refresh() {
        // Returns without doing anything until every view is bound, so it may be called through
        // Refreshable before onViewCreated has run.
        if (!isAdded() || greetingView == null || dateView == null || summaryView == null || emptyView == null || taskContainer == null || actionButton == null) {
            return;
        }

        Context context = requireContext();
        LoginSession account = LoginSession.current;
        String nickname;
        // The name is tried in order: session nickname, stored nickname, stored username, then
        // "学习者". For example, with no session, an empty stored nickname and the username "amy",
        // the greeting uses "amy".
        if (account == null || TextUtils.isEmpty((String) account.nickname)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            nickname = sharedPreferences.getString("nickname", "");
            if (TextUtils.isEmpty(nickname)) {
                nickname = sharedPreferences.getString("username", "");
            }
            if (TextUtils.isEmpty(nickname)) {
                nickname = "学习者";
            }
        } else {
            nickname = (String) account.nickname;
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The hour is 0 to 23. Hours 0 to 11 give "上午好", 12 to 17 give "下午好", and 18 to 23 give
        // "晚上好".
        String prefix = hour < 12 ? "上午好" : (hour < 18 ? "下午好" : "晚上好");
        greetingView.setText(prefix + "，" + nickname);
        // The pattern gives month and day without zero padding, then the full weekday name in the
        // Chinese locale.
        dateView.setText(new SimpleDateFormat("M月d日 · EEEE", Locale.CHINA).format(Calendar.getInstance().getTime()));
        actionButton.setText("打开任务页");

        // Clears the rows and hides both the list and the empty text, so nothing from a previous
        // refresh remains before the cache is applied.
        taskContainer.removeAllViews();
        taskContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        List<StudyTask> cached = TaskRepository.loadCachedTasks(requireContext());
        // With no cache, only the summary changes. The list and the empty text stay hidden until
        // the fetch answers.
        if (!cached.isEmpty()) {
            showTasks(cached);
        } else {
            summaryView.setText("正在同步你的任务列表...");
        }

        // The fetch runs even when a cache exists. The adapter receives the cached list so that,
        // on failure, it knows whether rows are already shown.
        TaskRepository.fetchTasks(requireContext(), new TaskLoadCallbackAdapter(this, cached, 0));
    }

    public final void showTasks(List<StudyTask> tasks) {
        int completedCount = 0;
        for (StudyTask task : tasks) {
            if (task.isCompleted()) {
                completedCount++;
            }
        }
        // Since completedCount can never exceed the list size, the difference is never negative;
        // Math.max only pins it at zero.
        int pendingCount = Math.max(0, tasks.size() - completedCount);

        // An empty list, whether from the cache or from the server, shows the create prompt and
        // hides the rows.
        if (tasks.isEmpty()) {
            summaryView.setText("今天还没有学习安排，先去任务页创建第一条任务。");
            actionButton.setText("创建任务");
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("还没有任务，去任务页创建第一条。");
            taskContainer.setVisibility(View.GONE);
            return;
        }

        // For example, five tasks with two completed gives "今天有 5 个任务，已完成 2 个，待完成 3 个。".
        summaryView.setText("今天有 " + tasks.size() + " 个任务，已完成 " + completedCount + " 个，待完成 " + pendingCount + " 个。");
        actionButton.setText(pendingCount == 0 ? "查看今日任务" : "继续完成任务");
        emptyView.setVisibility(View.GONE);
        taskContainer.setVisibility(View.VISIBLE);
        // This is called both from refresh and later from the adapter, so old rows are removed
        // before new ones are added.
        taskContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // For example, seven tasks produce only three rows, while the summary above still counts
        // all seven.
        int limit = Math.min(3, tasks.size());
        for (int i = 0; i < limit; i++) {
            StudyTask task = tasks.get(i);
            View itemView = inflater.inflate(com.white.news.R.layout.item_today_study_task, taskContainer, false);
            TextView titleView = itemView.findViewById(com.white.news.R.id.taskTitleView);
            TextView goalView = itemView.findViewById(com.white.news.R.id.taskGoalView);
            TextView statusView = itemView.findViewById(com.white.news.R.id.taskStatusView);
            titleView.setText(task.getTitle());
            goalView.setText(task.getGoalName());
            statusView.setText(task.isCompleted() ? "已完成" : "待完成");
            taskContainer.addView(itemView);
        }
    }
}
