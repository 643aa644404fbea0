package unnamed;

import android.view.View;

import lib3c.app.task_recorder.activities.analyzer;

/**
 * Click on the "show hidden processes" line: drops the hide threshold so every process is listed
 * again, as the context menu item does.
 */
public class ContextClickListener implements View.OnClickListener {
    public final analyzer analyzer;

    public ContextClickListener(analyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    public void onClick(View v) {
        analyzer.setSelectedLabel(analyzer, null);
        analyzer.applyHideLevel(0.0f);
    }
}
