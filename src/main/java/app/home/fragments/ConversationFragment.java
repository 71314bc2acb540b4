/*
 * Shows the user's chat conversations, three relation counters and a tip that is visible while
 * notifications are off. loadConversations builds the list in two stages. First it puts an
 * optional platform entry at the top, right away. Then it asks the server for profiles of the
 * remaining chat ids, and RelationUsersCallback passes the reply to applyConversations, which
 * appends the rows and ends the pull-to-refresh. The shared conversations list and latestLoad join
 * the two stages, so each reload clears both before it starts. Long presses go to
 * ConversationPopupListener, and pull-downs go to ConversationRefreshHandler.
 */
package app.home.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velbevo.marryme.R;
import com.velbevo.marryme.homepages.bean.ConversationInfo;
import com.velbevo.marryme.homepages.widget.PtrHeaderView;
import com.velbevo.marryme.login.bean.BaseUserInfo;
import com.velbevo.marryme.login.bean.LoginInfo;
import com.velbevo.marryme.usercenter.RelationListActivity;
import com.velbevo.marryme.usercenter.widget.RelationBtnView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callback.ApiService;
import app.chat.media.UserSession;
import api.RetrofitManager;
import app.matching.adapter.ConversationAdapter;
import app.homepage.holder.ConversationViewHolder;
import app.common.util.event.EventBus;
import app.util.AppUtils;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;

public class ConversationFragment extends Fragment implements EventBus.EventListener, View.OnClickListener {
    private ConversationAdapter adapter;
    private RelationBtnView fansButton;
    private RelationBtnView favorButton;
    private RelationBtnView viewButton;
    /**
     * A single popup serves every long press. ConversationPopupListener resets its content and
     * size each time, and DeleteConversationClickListener dismisses it.
     */
    private PopupWindow deletePopup = new PopupWindow();

    /**
     * These are the rows handed to the adapter. The list is cleared at the start of each load,
     * gets the platform entry first, and then gets the server-ordered rows from
     * applyConversations.
     */
    private List<ConversationInfo> conversations = new ArrayList<>();

    /**
     * The chat conversations the latest load took; a server reply for an earlier load is dropped,
     * so two loads do not both append to the list.
     */
    private Map<String, EMConversation> latestLoad;

    /**
     * This is built at field initialisation, before any view exists, and is given to the new
     * adapter in onViewCreated.
     */
    private ConversationViewHolder.LongClickCallback longClickListener = new ConversationPopupListener(this);
    private PtrHeaderView headerView;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;

    private FrameLayout tipLayout;
    private TextView settingsButton;
    private TextView closeButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131296343, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tipLayout = view.findViewById(R.id.fl_message_disable_tip);
        settingsButton = view.findViewById(R.id.btn_open_settings);
        closeButton = view.findViewById(R.id.btn_close_notification_tip);

        fansButton = view.findViewById(R.id.btn_relation_fans);
        favorButton = view.findViewById(R.id.btn_relation_favor);
        viewButton = view.findViewById(R.id.btn_relation_view);

        settingsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        fansButton.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);

        ptrLayout = view.findViewById(R.id.ptr_fragment_conversation);
        recyclerView = view.findViewById(R.id.rlv_fragment_conversation);

        layoutManager = new LinearLayoutManager(getContext());
        adapter = new ConversationAdapter();
        // The listener is set before the adapter is attached, so every bound row can route a long
        // press to the delete popup.
        adapter.listener = longClickListener;

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        headerView = new PtrHeaderView(getContext());
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        // A pull-down reloads through ConversationRefreshHandler. Load-more stays off because each
        // load reads all conversations at once. Horizontal swipes do not start a pull.
        ptrLayout.setPtrHandler(new ConversationRefreshHandler(this));
        ptrLayout.setLoadMoreEnable(false);
        ptrLayout.setFooterView(new DefaultLoadMoreViewFooter());
        ptrLayout.disableWhenHorizontalMove(true);

        fansButton.setRelationName(getResources().getString(2131427466));
        favorButton.setRelationName(getResources().getString(2131427450));
        viewButton.setRelationName(getResources().getString(2131427468));

        // These seven codes must match the set unregistered in onDestroyView().
        EventBus.getInstance().register(this, 2131165201);
        EventBus.getInstance().register(this, 2131165205);
        EventBus.getInstance().register(this, 2131165191);
        EventBus.getInstance().register(this, 2131165192);
        EventBus.getInstance().register(this, 2131165202);
        EventBus.getInstance().register(this, 2131165209);
        EventBus.getInstance().register(this, 2131165210);

        // The first load runs here. The tip reads the notification setting now, and reads it again
        // on the matching event or on return from settings.
        loadConversations();
        updateTipVisibility();
    }


    @Override
    public void onEvent(final int eventCode, @NonNull final Object... data) {
        // Events are ignored until onViewCreated has looked up the views.
        if (fansButton == null) {
            return;
        }

        if (eventCode == 2131165201
                || eventCode == 2131165205) {
            // All three counters are refilled from the session's login info, whichever of the two
            // codes fired.
            LoginInfo my = UserSession.Holder.INSTANCE.getLoginInfo();
            fansButton.setNum(String.valueOf(my.getFanNum()));
            favorButton.setNum(String.valueOf(my.getFavorNum()));
            viewButton.setNum(String.valueOf(my.getViewNum()));
        } else if (eventCode == 2131165191
                || eventCode == 2131165192) {
            loadConversations();
        } else if (eventCode == 2131165202) {
            updateTipVisibility();
        } else if (eventCode == 2131165209
                || eventCode == 2131165210) {
            // The first data item is treated as a list of chat messages.
            if (data != null && data[0] != null) {
                List<EMMessage> messages = (List<EMMessage>) data[0];

                // 更新消息未读对话列表
                boolean applied = adapter == null || adapter.applyNewMessages(messages) > 0;

                if (applied) {
                    return;
                }

                // 未读对话更新失败，尝试更新所有对话列表
                loadConversations();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Buttons are told apart by view id, so the five ids must all differ.
        if (clickId == settingsButton.getId()) {
            Intent intent = new Intent();
            // Opens this app's details page in system settings, in this task so that its result
            // comes back when the user returns. Request code 10001 is checked in onActivityResult
            // to re-check the tip.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivityForResult(intent, 10001);
        } else if (clickId == closeButton.getId()) {
            // This hides the tip only until the next check, because updateTipVisibility may show
            // it again.
            tipLayout.setVisibility(View.GONE);
        } else if (clickId == favorButton.getId()) {
            Intent intent = new Intent(getActivity(), RelationListActivity.class);
            // The type extra differs per button (favor 2, fans 1, view 3). The title reuses the
            // string the button shows.
            intent.putExtra(RelationListActivity.TYPE_EXTRA, 2);
            intent.putExtra(RelationListActivity.TITLE_EXTRA, getResources().getString(2131427450));
            startActivity(intent);
        } else if (clickId == fansButton.getId()) {
            Intent intent = new Intent(getActivity(), RelationListActivity.class);
            intent.putExtra(RelationListActivity.TYPE_EXTRA, 1);
            intent.putExtra(RelationListActivity.TITLE_EXTRA, getResources().getString(2131427466));
            startActivity(intent);
        } else if (clickId == viewButton.getId()) {
            Intent intent = new Intent(getActivity(), RelationListActivity.class);
            intent.putExtra(RelationListActivity.TYPE_EXTRA, 3);
            intent.putExtra(RelationListActivity.TITLE_EXTRA, getResources().getString(2131427468));
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the list from scratch. The list finishes right away when the user is logged out or
     * the chat client has no conversations; then it holds at most the platform entry and the
     * refresh ends at the bottom of this method. Otherwise the method returns early, and
     * applyConversations finishes the job when the reply arrives.
     */
    private void loadConversations() {
        conversations.clear();
        latestLoad = null;

        if (UserSession.Holder.INSTANCE.isLoggedIn()) {
            ConversationInfo platform = null;
            // The platform entry exists only when the global config names a platform user with a
            // non-empty id. Its preview starts as a fixed default string.
            if (AppUtils.globalConfig != null && AppUtils.globalConfig.getPlatform_user() != null
                    && !TextUtils.isEmpty(AppUtils.globalConfig.getPlatform_user().getId())) {
                BaseUserInfo platformUser = AppUtils.globalConfig.getPlatform_user();
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setId(platformUser.getId());
                conversationInfo.setAvatar(platformUser.getAvatar());
                conversationInfo.setNickname(platformUser.getNickname());
                conversationInfo.setDefaultMsg(getResources().getString(2131427495));
                platform = conversationInfo;
            }

            // This exact map object is stored in latestLoad and also passed to the callback. The
            // later identity check depends on the two being the same object.
            Map<String, EMConversation> idToConversation = EMClient.getInstance().chatManager().getAllConversations();
            latestLoad = idToConversation;
            if (idToConversation != null && idToConversation.size() > 0) {
                if (platform != null) {
                    // When a chat with the platform user exists, its last text message replaces
                    // the default preview. Its id is also removed from the map, so that profile is
                    // not requested and the chat is not listed twice.
                    EMConversation conversation = idToConversation.get(platform.getId());
                    if (conversation != null) {
                        if (conversation.getLastMessage().getBody() instanceof EMTextMessageBody
                                && !TextUtils.isEmpty(conversation.getLastMessage().getBody().toString())) {
                            EMTextMessageBody body = (EMTextMessageBody) conversation.getLastMessage().getBody();
                            platform.setDefaultMsg(body.getMessage());
                        }
                        idToConversation.remove(platform.getId());
                        platform.setConversation(conversation);
                    }
                    // The platform entry goes first whether or not a chat with it exists.
                    conversations.add(0, platform);
                }

                // If only the platform chat existed, this id list is empty, but the request is
                // still sent.
                Set<String> ids = idToConversation.keySet();
                ArrayList<String> idList = new ArrayList<>(ids);
                RetrofitManager.Holder.INSTANCE.create(ApiService.class)
                        .getChatUsers(idList)
                        .enqueue(new RelationUsersCallback(this, idToConversation));
                return;
            } else if (platform != null) {
                conversations.add(0, platform);
            }
        }
        // This is reached only when the list finishes right away, with no server request.
        adapter.setConversations(conversations);
        ptrLayout.refreshComplete();
    }

    /**
     * Appends one row per returned user that has a matching conversation, in server order. A null
     * or empty result still shows the list as it stands (the platform entry) and ends the refresh.
     */
    void applyConversations(Map<String, EMConversation> idToConversation, ArrayList<BaseUserInfo> users) {
        // The check compares references. A later load replaces latestLoad, or sets it to null when
        // logged out, so a reply carrying an older map fails here.
        if (idToConversation != latestLoad) {
            return;
        }
        if (users != null && users.size() > 0) {
            // Users with no conversation in the map are skipped. Example: the map holds ids a and
            // b and the server returns b, c, a. Rows b and then a are appended after the platform
            // entry.
            for (BaseUserInfo user : users) {
                EMConversation conversation = idToConversation.get(user.getId());
                if (conversation != null) {
                    ConversationInfo conversationInfo = new ConversationInfo();
                    conversationInfo.setConversation(conversation);
                    conversationInfo.setId(user.getId());
                    conversationInfo.setNickname(user.getNickname());
                    conversationInfo.setAvatar(user.getAvatar());
                    // The unread count, time and summary are read from the conversation when the
                    // reply arrives, not when the load started.
                    conversationInfo.setUnReadNum(conversation.getUnreadMsgCount());
                    conversationInfo.setReceiveTimeOrigin(conversation.getLastMessage().getMsgTime());
                    conversationInfo.setReceiveTime(AppUtils.formatMessageTime(conversation.getLastMessage()));
                    conversationInfo.setDefaultMsg(AppUtils.getMessageSummary(conversation.getLastMessage()));
                    conversations.add(conversationInfo);
                }
            }
        }
        adapter.setConversations(conversations);
        ptrLayout.refreshComplete();
    }

    /**
     * The accessors below are package-visible so the popup, delete and refresh helpers in this
     * package can reach the fragment's state.
     */
    ConversationAdapter getAdapter() {
        return adapter;
    }

    PopupWindow getDeletePopup() {
        return deletePopup;
    }

    /**
     * ConversationRefreshTask calls this after the delay that follows a pull.
     */
    void refreshConversations() {
        loadConversations();
    }

    /**
     * ConversationRefreshHandler uses this layout to post its delayed reload.
     */
    public PtrClassicFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this, 2131165201);
        EventBus.getInstance().unregister(this, 2131165205);
        EventBus.getInstance().unregister(this, 2131165191);
        EventBus.getInstance().unregister(this, 2131165192);
        EventBus.getInstance().unregister(this, 2131165202);
        EventBus.getInstance().unregister(this, 2131165209);
        EventBus.getInstance().unregister(this, 2131165210);
        super.onDestroyView();
    }

    private void updateTipVisibility() {
        // The tip is visible only while notifications are disabled for this context.
        tipLayout.setVisibility(AppUtils.isNotificationEnabled(getContext()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. The notification setting is read again whatever the user
        // did in settings.
        if (requestCode == 10001) {
            updateTipVisibility();
        }
    }
}
