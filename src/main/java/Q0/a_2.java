package Q0;

import android.view.View;

import com.white.news.study.StudyTaskFragment;

/** The tasks tab's add button: opens the task dialog with empty fields. */
public final class a_2 implements View.OnClickListener {

    public final StudyTaskFragment fragment;

    /** The mode is the one the tasks tab passes; this listener has no other. */
    public a_2(int mode, StudyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showEditDialog(null);
    }
}
