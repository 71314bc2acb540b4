/*
 * Starts a chat with the user on a hot-user card. The holder attaches it only when that user's id
 * differs from the signed-in user's, and it uses the chat view's context.
 */
package app.homepage.holder;

import android.view.View;

import com.velbevo.marryme.chat.ConversationActivity;
import com.velbevo.marryme.homepages.bean.TabHomeHotUserInfo;

public class OpenChatListener implements View.OnClickListener {
    public final HotUserViewHolder holder;
    public final TabHomeHotUserInfo.HotUserInfo info;

    public OpenChatListener(HotUserViewHolder holder, TabHomeHotUserInfo.HotUserInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        ConversationActivity.startFromUser(HotUserViewHolder.getChatView(holder).getContext(), info);
    }
}
