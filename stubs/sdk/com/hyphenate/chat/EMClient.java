// Stand-in for the chat SDK's EMClient, which no registry serves: written from the app's callers
// (MeetuApplication, ChatController, AvatarClickListener, VoiceInputView, the chat rows). It logs
// the app user in to the stand-in chat server (ChatServer), keeps the session across restarts
// (files dir), and while logged in polls the server every second on its own thread for messages
// sent to this user, which EMChatManager stores and hands to the message listeners.
//
// Threads: login, logout-with-callback and sends run in order on one worker thread and call
// their EMCallBack there; polling, connection-listener and message-listener calls run on the
// polling thread; attachment downloads on a download thread. The app hops to the main thread
// itself where it touches views.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.util.PathUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {
    private static final long POLL_INTERVAL_MS = 1000;
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** One logged-in user. Background work holds on to its session and stops once it is replaced. */
    static final class Session {
        final String user;
        final String password;
        volatile String token;
        volatile boolean stopped;
        volatile boolean connected;
        Thread poller;

        Session(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private final Object lock = new Object();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(daemonThreads("chat-worker"));
    private volatile Context context;
    private volatile EMOptions options = new EMOptions();
    /** The session whose user is logged in, or null. Written under lock. */
    private volatile Session session;
    /** Bumped by every init, login and logout, so a login still in flight knows it was overtaken. */
    private int epoch;

    private EMClient() {
    }

    /**
     * Starts the client afresh for this app: listeners from an earlier init are dropped, and a user
     * who was logged in when the app last stopped is logged in again in the background.
     */
    public void init(Context context, EMOptions options) {
        synchronized (lock) {
            epoch++;
            endSession();
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
            this.options = options != null ? options : new EMOptions();
            connectionListeners.clear();
            chatManager.reset();
            JSONObject saved = EMChatManager.readJson(sessionFile());
            if (saved != null && saved.optString("user", "").length() > 0) {
                Session restored = new Session(saved.optString("user"), saved.optString("password", ""));
                openSession(restored);
            }
        }
    }

    /**
     * setDebugMode ignores its argument and does nothing in this stub, unlike the Hyphenate SDK,
     * where it switches the SDK's debug logging on or off.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMOptions getOptions() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** The logged-in user's id, or null. */
    public String getCurrentUser() {
        Session current = session;
        return current == null ? null : current.user;
    }

    /**
     * Logs in on the worker thread. A login replaces whoever was logged in. The callback gets
     * onSuccess once the user's conversations are loaded and polling has started, or onError with
     * the server's code (102001 for a wrong password) or 2 when the server cannot be reached.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        final int ticket;
        synchronized (lock) {
            ticket = ++epoch;
            endSession();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String token;
                try {
                    token = ChatServer.login(username, password);
                } catch (ChatServer.ChatException e) {
                    if (callback != null) {
                        callback.onError(e.code, e.getMessage());
                    }
                    return;
                }
                Session fresh = new Session(username, password);
                fresh.token = token;
                fresh.connected = true;
                boolean overtaken;
                synchronized (lock) {
                    // A logout or another login that came after this one wins.
                    overtaken = ticket != epoch;
                    if (!overtaken) {
                        writeSessionFile(fresh);
                        openSession(fresh);
                    }
                }
                if (overtaken) {
                    if (callback != null) {
                        callback.onError(ChatServer.ERROR_NOT_LOGGED_IN, "login overtaken by a later login or logout");
                    }
                    return;
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Logs out at once: polling stops and the saved session is forgotten. The store stays on disk. */
    public void logout(boolean unbindToken) {
        // unbindToken is ignored in this stub, in both logout forms, unlike the Hyphenate SDK,
        // where true also unbinds the device's push token from the user.
        synchronized (lock) {
            epoch++;
            endSession();
            sessionFile().delete();
        }
    }

    /** Logs out at once and calls onSuccess on the worker thread. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    // ----- package-private, for EMChatManager -----

    Context context() {
        return context;
    }

    Session session() {
        return session;
    }

    boolean isCurrent(Session s) {
        return s != null && session == s && !s.stopped;
    }

    void runOnWorker(Runnable task) {
        worker.execute(task);
    }

    /** A token for s, logging in again if the server dropped the last one. */
    String tokenFor(Session s) throws ChatServer.ChatException {
        String token = s.token;
        if (token == null) {
            token = ChatServer.login(s.user, s.password);
            s.token = token;
        }
        return token;
    }

    /** The directory under the files dir that holds this user's store and files. */
    File userDir(String user) {
        StringBuilder safe = new StringBuilder();
        for (char c : user.toCharArray()) {
            safe.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
        }
        return new File(rootDir(), "user_" + safe);
    }

    // ----- private -----

    private File rootDir() {
        Context current = context;
        File base = current != null ? current.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "chat-sdk");
    }

    private File sessionFile() {
        return new File(rootDir(), "session.json");
    }

    private void writeSessionFile(Session s) {
        try {
            JSONObject json = new JSONObject();
            json.put("user", s.user);
            json.put("password", s.password);
            EMChatManager.writeJson(sessionFile(), json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Under lock: makes s the session, opens its store and starts its polling thread. */
    private void openSession(final Session s) {
        session = s;
        File dir = userDir(s.user);
        PathUtil.useUserDir(dir);
        chatManager.openStore(s.user, dir);
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                pollLoop(s);
            }
        }, "chat-poll-" + s.user);
        poller.setDaemon(true);
        s.poller = poller;
        poller.start();
    }

    /** Under lock: stops the current session, if any, and closes its store. */
    private void endSession() {
        Session old = session;
        if (old != null) {
            old.stopped = true;
            session = null;
            if (old.poller != null) {
                old.poller.interrupt();
            }
            chatManager.closeStore();
            PathUtil.useUserDir(null);
        }
    }

    /** Every POLL_INTERVAL_MS, fetches the messages sent to s.user since the last one stored. */
    private void pollLoop(Session s) {
        while (true) {
            pause();
            if (!isCurrent(s)) {
                return;
            }
            if (s.token == null) {
                try {
                    s.token = ChatServer.login(s.user, s.password);
                } catch (ChatServer.ChatException e) {
                    if (e.rejected) {
                        // The server no longer takes this user's password: give the session up.
                        synchronized (lock) {
                            if (!isCurrent(s)) {
                                return;
                            }
                            endSession();
                            sessionFile().delete();
                        }
                        setConnected(s, false, e.code, true);
                        return;
                    }
                    setConnected(s, false, e.code, false);
                    continue;
                }
            }
            try {
                JSONArray messages = ChatServer.poll(s.token, chatManager.lastSeq());
                if (!isCurrent(s)) {
                    return;
                }
                setConnected(s, true, 0, false);
                if (messages.length() > 0) {
                    chatManager.receive(s, messages);
                }
            } catch (ChatServer.ChatException e) {
                if (e.rejected) {
                    // Most likely the token expired or the server restarted: log in again.
                    s.token = null;
                } else {
                    setConnected(s, false, e.code, false);
                }
            } catch (RuntimeException e) {
                // A bad answer must not end polling.
                e.printStackTrace();
            }
        }
    }

    private void setConnected(Session s, boolean connected, int code, boolean force) {
        if (s.connected == connected && !force) {
            return;
        }
        if (!force && !isCurrent(s)) {
            return;
        }
        s.connected = connected;
        for (EMConnectionListener listener : connectionListeners) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected(code);
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(POLL_INTERVAL_MS);
        } catch (InterruptedException e) {
            // Woken by endSession; the loop condition ends the thread.
        }
    }

    static ThreadFactory daemonThreads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
