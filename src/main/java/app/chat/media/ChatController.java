/*
 * Central entry point for the chat client: it subscribes to app login and logout events and
 * registers the SDK message and connection listeners. registerListeners must run before those
 * events are posted, or onEvent is never reached. A login event logs out and then logs in with the
 * user id and a password taken as the MD5 hex of that id plus a fixed suffix. A logout event logs
 * out with a callback that reports completion.
 */
package app.chat.media;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.velbevo.marryme.R;

import app.common.util.event.EventBus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description 聊天控制器，入口管理者
 */

public class ChatController implements EventBus.EventListener {

    public EMMessageListener messageListener;
    public EMConnectionListener connectionListener;

    public ChatController() {
        messageListener = new ChatMessageListener(this);
        connectionListener = new ChatConnectionListener(this);
    }

    public void registerListeners() {
        EventBus.getInstance().register(this, R.id.chat_login_event);
        EventBus.getInstance().register(this, R.id.chat_logout_event);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        if (eventId == R.id.chat_login_event) {
            //需要手动退登然后再次登录
            EMClient.getInstance().logout(true);
            String pwd = UserSession.Holder.INSTANCE.getLoginInfo().getId() + "YOUR_CHAT_PASSWORD_SALT";
            EMClient.getInstance().login(UserSession.Holder.INSTANCE.getLoginInfo().getId(), getMD5_32(pwd), new ChatLoginCallback(this));

        } else if (eventId == R.id.chat_logout_event) {
            //退登聊天服务器
            EMClient.getInstance().logout(true, new ChatLogoutCallback(this));
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, or null if
     * MD5 is unavailable.
     */
    private String getMD5_32(String str) {
        String result = null;
        try {
            // 生成一个MD5计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            //一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方）
            byte b[] = md.digest();
            int i;
            StringBuilder buf = new StringBuilder("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so -1 becomes 255 and prints as ff, and 10 gets a leading
                // zero and prints as 0a, keeping every byte at two digits.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (
                NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static class Holder {
        public static final ChatController INSTANCE = new ChatController();
    }

}
