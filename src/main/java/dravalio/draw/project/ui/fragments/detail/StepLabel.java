/*
 * Writes the step and the count into a text view, so step 3 of 7 shows "3/7".
 */
package dravalio.draw.project.ui.fragments.detail;

import android.widget.TextView;

/**
 * The step label, such as "3/7".
 */
final class StepLabel {
    private StepLabel() {
    }

    static void update(TextView textView, int step, int count) {
        textView.setText(step + "/" + count);
    }
}
