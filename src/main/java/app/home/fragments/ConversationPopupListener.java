/*
 * Shows a small delete popup above a long-pressed conversation row, reusing the fragment's single
 * PopupWindow. The popup's only content is a text view, and DeleteConversationClickListener
 * handles its click.
 */
package app.home.fragments;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velbevo.marryme.homepages.bean.ConversationInfo;

import app.homepage.holder.ConversationViewHolder;
import app.util.AppUtils;

public class ConversationPopupListener implements ConversationViewHolder.LongClickCallback {
    final app.home.fragments.ConversationFragment fragment;

    ConversationPopupListener(app.home.fragments.ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(View view, ConversationInfo info) {
        // A row with no chat conversation, such as a platform entry with no chat yet, gets no
        // popup. The press still counts as handled.
        if (info.getConversation() == null) {
            return true;
        }

        TextView delete = new TextView(fragment.getContext());
        delete.setText("删除对话");
        delete.setGravity(Gravity.CENTER);
        delete.setTextColor(fragment.getResources().getColor(2130968641));
        delete.setTextSize(12);
        delete.setOnClickListener(new DeleteConversationClickListener(this, info));

        // The popup is 80 dp wide and 50 dp tall.
        fragment.getDeletePopup().setWidth(AppUtils.dpToPx(80));
        fragment.getDeletePopup().setHeight(AppUtils.dpToPx(50));
        fragment.getDeletePopup().setContentView(delete);
        fragment.getDeletePopup().setBackgroundDrawable(
                fragment.getResources().getDrawable(2131099735));

        // 设置好参数之后再show
        fragment.getDeletePopup().setOutsideTouchable(false);
        // A focusable popup receives key events such as back while it is open.
        fragment.getDeletePopup().setFocusable(true);
        // The offsets centre the 80 dp popup on the row and lift it above the row, because
        // showAsDropDown anchors at the row's bottom-left corner. Example: at 3 px per dp, a row
        // 400 px wide and 150 px tall gives deltaX = 200 - 120 = 80 and deltaY = -150 - 150 =
        // -300.
        float deltaX = view.getWidth() / 2 - AppUtils.dpToPx(40);
        float deltaY = -view.getHeight() - AppUtils.dpToPx(50);
        fragment.getDeletePopup().showAsDropDown(view, (int) deltaX, (int) deltaY);
        return true;

    }
}
