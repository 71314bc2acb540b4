/*
 * Caps the comment text at 130 characters by cutting the excess just before the cursor, and
 * enables the send button only while text remains.
 */
package app.circle.publish.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.velbevo.marryme.circle.widget.CircleInputTopContainerView;

public class CommentTextWatcher implements TextWatcher {
    public final CircleInputTopContainerView view;
    public       int                         selectionStart;
    public       int                         selectionEnd;

    public CommentTextWatcher(CircleInputTopContainerView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        this.selectionStart = this.view.editText.getSelectionStart();
        this.selectionEnd = this.view.editText.getSelectionEnd();

        int max = 130;
        if (s.length() > max) {
            // Refreshes the view's stored timestamp at most once per 2000 ms while the text is
            // over the cap.
            if (System.currentTimeMillis() - CircleInputTopContainerView.getTimestamp(this.view) > 2000) {
                CircleInputTopContainerView.setTimestamp(this.view, System.currentTimeMillis());
            }
            // Removes the overflow that ends at the selection end: with 135 characters and the
            // cursor at 135, it deletes 130 to 135, the five characters just typed.
            s.delete(selectionStart - s.length() + max, this.selectionEnd);
            this.view.editText.setSelection(selectionStart);
        }

        // An empty field disables sending.
        this.view.sendButton.setEnabled(s.length() > 0);
    }
}
