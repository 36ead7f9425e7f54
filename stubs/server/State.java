// Part of the server replacement (stubs/server): the server's in-memory state.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Everything the server knows: accounts, departments, team categories, customer-service queues
 * and work statuses from the data file, and what requests change: friends and friend requests,
 * teams ({@link #teams()}), messages ({@link #messages()}), customer-service sessions
 * ({@link #serviceDesk()}), agents' work statuses ({@link #workStatuses()}), push settings and
 * registrations, session settings, the sessions record, online links, the sensitive-word list,
 * files. All methods are thread-safe; what they hand out are copies.
 */
public final class State {

    /** A recent contact of an account: the peer of a session and the time of its last message. */
    public record RecentContact(String account, String name, String avatar, long time) {
    }

    /** An account's registration with a push platform. */
    public record PushRegistration(String platform, String token, String deviceId, long time) {
    }

    /** A session setting of an account: key "dnd" or "sticky" for one session, on or off. */
    public record SessionSetting(String key, String sessionId, int sessionType, boolean value) {
    }

    /** An account's push no-disturb period, with the time (ms) it was set. */
    public record NoDisturb(boolean open, int startHour, int startMinute, int endHour, int endMinute,
            long time) {
    }

    private static final long TOKEN_LIFETIME_SECONDS = 7 * 24 * 3600;
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    private final Gson gson = new Gson();
    private final byte[] tokenSecret = new byte[32];

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Department> departments = new LinkedHashMap<>();
    /** Owner account → friend account → entry. */
    private final Map<String, Map<String, Friend>> friends = new HashMap<>();
    /** Account asked → asking account → postscript: friend requests waiting for an answer. */
    private final Map<String, Map<String, String>> friendRequests = new HashMap<>();
    private final Map<String, NoDisturb> noDisturb = new HashMap<>();
    private final Teams teams;
    private final Messages messages = new Messages();
    private final ServiceDesk serviceDesk;
    private final WorkStatuses workStatuses;
    /** Account → its push platform registration. */
    private final Map<String, PushRegistration> pushRegistrations = new HashMap<>();
    /** Account → "key|sessionType|sessionId" → setting, in the order first set. */
    private final Map<String, Map<String, SessionSetting>> sessionSettings = new HashMap<>();
    /** When the data file was loaded (ms): the update time of accounts and departments. */
    private final long dataTime = System.currentTimeMillis();
    /** Account → peer account → time of the last message between them. */
    private final Map<String, Map<String, Long>> sessions = new HashMap<>();
    /** Account → its logged-in links, oldest first. */
    private final Map<String, List<OnlineLink>> online = new HashMap<>();
    /** File name → content, served by the HTTP side. */
    private final Map<String, byte[]> files = new HashMap<>();
    private String sensitiveWordFile = "0";

    /** The form of the data file. */
    private static final class Data {
        List<Account> accounts = new ArrayList<>();
        List<Department> departments = new ArrayList<>();
        List<String> sensitiveWords = new ArrayList<>();
        List<TeamCategory> teamCategories = new ArrayList<>();
        List<DeskQueue> serviceQueues = new ArrayList<>();
        List<WorkStatuses.Status> workStatuses = new ArrayList<>();
    }

    private State(Data data) {
        new SecureRandom().nextBytes(tokenSecret);
        for (Account a : data.accounts) {
            accounts.put(a.account, a);
        }
        teams = new Teams(this::hasAccount, data.teamCategories);
        serviceDesk = new ServiceDesk(data.serviceQueues, a -> !onlineLinks(a).isEmpty(), this::hasAccount);
        workStatuses = new WorkStatuses(data.workStatuses);
        for (Department d : data.departments) {
            departments.put(d.id, d);
        }
        holdSensitiveWords(data.sensitiveWords);
    }

    /**
     * Reads the data file (JSON: accounts, departments, sensitiveWords, teamCategories,
     * serviceQueues, workStatuses).
     */
    public static State load(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        Data data = new Gson().fromJson(text, Data.class);
        if (data == null) {
            data = new Data();
        }
        if (data.accounts == null) {
            data.accounts = new ArrayList<>();
        }
        if (data.departments == null) {
            data.departments = new ArrayList<>();
        }
        if (data.sensitiveWords == null) {
            data.sensitiveWords = new ArrayList<>();
        }
        if (data.teamCategories == null) {
            data.teamCategories = new ArrayList<>();
        }
        if (data.serviceQueues == null) {
            data.serviceQueues = new ArrayList<>();
        }
        if (data.workStatuses == null) {
            data.workStatuses = new ArrayList<>();
        }
        return new State(data);
    }

    /** A copy of the account, or null when there is none. */
    public synchronized Account account(String account) {
        Account a = account == null ? null : accounts.get(account);
        return a == null ? null : a.copy();
    }

    public synchronized boolean hasAccount(String account) {
        return account != null && accounts.containsKey(account);
    }

    /** The teams, their members, applications and invitations. */
    public Teams teams() {
        return teams;
    }

    /** The messages, their histories and the messages waiting for offline accounts. */
    public Messages messages() {
        return messages;
    }

    /** The customer-service queues and sessions. */
    public ServiceDesk serviceDesk() {
        return serviceDesk;
    }

    /** The agents' work statuses. */
    public WorkStatuses workStatuses() {
        return workStatuses;
    }

    /** When the data file was loaded (ms). */
    public long dataTime() {
        return dataTime;
    }

    public synchronized List<Account> accounts() {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            list.add(a.copy());
        }
        return list;
    }

    public synchronized List<Department> departments() {
        List<Department> list = new ArrayList<>();
        for (Department d : departments.values()) {
            list.add(d.copy());
        }
        return list;
    }

    /**
     * Whether the account exists and the token is its password or a token issued for it.
     */
    public synchronized boolean acceptsLogin(String account, String token) {
        Account a = account == null ? null : accounts.get(account);
        if (a == null || token == null || token.isEmpty()) {
            return false;
        }
        return token.equals(a.password) || checkToken(account, token);
    }

    /**
     * A JWT-form token for the account: base64url(header).base64url({"sub","exp"}).base64url(HMAC),
     * signed with HMAC-SHA256 under a secret made anew for each server run.
     */
    public String issueToken(String account) {
        long exp = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", account);
        payload.addProperty("exp", exp);
        String signed = b64(gson.toJson(header)) + "." + b64(gson.toJson(payload));
        return signed + "." + B64.encodeToString(hmac(signed));
    }

    /** Whether the token was issued by this run for the account and hasn't expired. */
    public boolean checkToken(String account, String token) {
        return account != null && account.equals(tokenAccount(token));
    }

    /** The account a token of this run was issued for; null for another token or an expired one. */
    public String tokenAccount(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] signature = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(signature, hmac(parts[0] + "." + parts[1]))) {
                return null;
            }
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonObject payload = new JsonParser().parse(json).getAsJsonObject();
            if (payload.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
                return null;
            }
            return payload.get("sub").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A new random refresh token. The app only stores it and never hands it back, so the server
     * keeps no record of it.
     */
    public String issueRefreshToken() {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        return B64.encodeToString(random);
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenSecret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String text) {
        return B64.encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The account's friend list, removed entries (type 0) included, entries made only for the
     * black list or notify setting left out.
     */
    public synchronized List<Friend> friends(String owner) {
        List<Friend> list = new ArrayList<>();
        for (Friend f : friendsOf(owner).values()) {
            if (f.wasFriend()) {
                list.add(f.copy());
            }
        }
        return list;
    }

    /** The version of the account's friend list: the latest update time of its entries, or 0. */
    public synchronized long friendVersion(String owner) {
        long version = 0;
        for (Friend f : friendsOf(owner).values()) {
            version = Math.max(version, f.updateTime);
        }
        return version;
    }

    public synchronized boolean isFriend(String owner, String other) {
        Friend f = friendsOf(owner).get(other);
        return f != null && f.isFriend();
    }

    /**
     * Makes a and b friends of each other, as a direct add does, and drops friend requests
     * between them. False if either is unknown.
     */
    public synchronized boolean addFriends(String a, String b) {
        if (!accounts.containsKey(a) || !accounts.containsKey(b) || a.equals(b)) {
            return false;
        }
        long now = System.currentTimeMillis();
        befriend(a, b, now);
        befriend(b, a, now);
        takeFriendRequest(a, b);
        takeFriendRequest(b, a);
        return true;
    }

    /** Keeps a friend request from one account to another until it is answered. */
    public synchronized boolean requestFriend(String from, String to, String postscript) {
        if (!accounts.containsKey(from) || !accounts.containsKey(to) || from.equals(to)) {
            return false;
        }
        friendRequests.computeIfAbsent(to, k -> new LinkedHashMap<>())
                .put(from, postscript == null ? "" : postscript);
        return true;
    }

    /** Accepts the request from one account to another: they become friends. False without one. */
    public synchronized boolean acceptFriendRequest(String from, String to) {
        return takeFriendRequest(from, to) && addFriends(from, to);
    }

    /** Drops the friend request from one account to another; false if there was none. */
    private boolean takeFriendRequest(String from, String to) {
        Map<String, String> asking = friendRequests.get(to);
        return asking != null && asking.remove(from) != null;
    }

    /** The friend requests waiting for the account's answer: asking account → postscript. */
    public synchronized Map<String, String> friendRequests(String to) {
        return new LinkedHashMap<>(friendRequests.getOrDefault(to, Map.of()));
    }

    /** Puts the other account on or off the owner's black list. False if it is unknown. */
    public synchronized boolean setBlack(String owner, String other, boolean black) {
        return changeSetting(owner, other, f -> f.black = black);
    }

    public synchronized boolean isBlack(String owner, String other) {
        Friend f = friendsOf(owner).get(other);
        return f != null && f.black;
    }

    /** Turns the owner's notification of the other account's messages on or off. */
    public synchronized boolean setNotify(String owner, String other, boolean notify) {
        return changeSetting(owner, other, f -> f.notify = notify);
    }

    public synchronized boolean isNotify(String owner, String other) {
        Friend f = friendsOf(owner).get(other);
        return f == null || f.notify;
    }

    /**
     * Changes a setting in the owner's entry for the other account, made (never a friend, type 0)
     * when missing. False if either account is unknown or they are the same.
     */
    private boolean changeSetting(String owner, String other, Consumer<Friend> change) {
        if (!accounts.containsKey(owner) || !accounts.containsKey(other) || owner.equals(other)) {
            return false;
        }
        Friend f = friendsOf(owner).computeIfAbsent(other, k -> {
            Friend entry = new Friend();
            entry.account = other;
            entry.type = Friend.TYPE_REMOVED;
            return entry;
        });
        change.accept(f);
        f.updateTime = System.currentTimeMillis();
        return true;
    }

    private void befriend(String owner, String other, long now) {
        Friend f = friendsOf(owner).get(other);
        if (f == null) {
            f = new Friend();
            f.account = other;
            friendsOf(owner).put(other, f);
        }
        if (!f.isFriend() || f.createTime == 0) {
            f.createTime = now;
        }
        f.type = Friend.TYPE_FRIEND;
        f.updateTime = now;
    }

    /** Removes the friendship both ways; the entries stay with type 0. False if there was none. */
    public synchronized boolean removeFriends(String a, String b) {
        boolean was = isFriend(a, b) || isFriend(b, a);
        long now = System.currentTimeMillis();
        for (String[] pair : new String[][] {{a, b}, {b, a}}) {
            Friend f = friendsOf(pair[0]).get(pair[1]);
            if (f != null && f.isFriend()) {
                f.type = Friend.TYPE_REMOVED;
                f.updateTime = now;
            }
        }
        return was;
    }

    /**
     * Changes the owner's entry for a friend; a null argument leaves that field as it is. False
     * when the other account isn't the owner's friend.
     */
    public synchronized boolean updateFriend(String owner, String friend, String alias, String extension,
            Long bits) {
        Friend f = friendsOf(owner).get(friend);
        if (f == null || !f.isFriend()) {
            return false;
        }
        if (alias != null) {
            f.alias = alias;
        }
        if (extension != null) {
            f.extension = extension;
        }
        if (bits != null) {
            f.bits = bits;
        }
        f.updateTime = System.currentTimeMillis();
        return true;
    }

    private Map<String, Friend> friendsOf(String owner) {
        return friends.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /** Stores the account's push no-disturb period. */
    public synchronized void setNoDisturb(String account, NoDisturb setting) {
        noDisturb.put(account, setting);
    }

    /** The account's push no-disturb period, or null when it never set one. */
    public synchronized NoDisturb noDisturb(String account) {
        return noDisturb.get(account);
    }

    /** Notes a message from one account to another at the time (ms) in both sides' sessions. */
    public synchronized void recordMessage(String from, String to, long time) {
        sessions.computeIfAbsent(from, k -> new HashMap<>()).merge(to, time, Math::max);
        sessions.computeIfAbsent(to, k -> new HashMap<>()).merge(from, time, Math::max);
    }

    /** The account's sessions, newest first, with the peer's name and avatar. */
    public synchronized List<RecentContact> recentContacts(String account) {
        List<RecentContact> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : sessions.getOrDefault(account, Map.of()).entrySet()) {
            Account peer = accounts.get(e.getKey());
            String name = peer == null ? e.getKey() : peer.name;
            String avatar = peer == null || peer.avatar == null ? "" : peer.avatar;
            list.add(new RecentContact(e.getKey(), name, avatar, e.getValue()));
        }
        list.sort(Comparator.comparingLong(RecentContact::time).reversed());
        return list;
    }

    /** Adds a logged-in link; returns the account's links that were online before it. */
    public synchronized List<OnlineLink> addOnline(OnlineLink link) {
        List<OnlineLink> links = online.computeIfAbsent(link.account(), k -> new ArrayList<>());
        List<OnlineLink> before = new ArrayList<>(links);
        links.add(link);
        return before;
    }

    /** False if the link wasn't online. */
    public synchronized boolean removeOnline(OnlineLink link) {
        List<OnlineLink> links = online.get(link.account());
        boolean removed = links != null && links.remove(link);
        if (links != null && links.isEmpty()) {
            online.remove(link.account());
        }
        return removed;
    }

    /** The account's logged-in links, oldest first. */
    public synchronized List<OnlineLink> onlineLinks(String account) {
        return new ArrayList<>(online.getOrDefault(account, List.of()));
    }

    /** The accounts with a link online. */
    public synchronized List<String> onlineAccounts() {
        return new ArrayList<>(online.keySet());
    }

    /**
     * The account's logged-in links; when it has none, the message is kept for it until it next
     * logs in (one step, so a login can't slip between the look and the keeping).
     */
    public synchronized List<OnlineLink> linksOrKeep(String account, Message m) {
        List<OnlineLink> links = online.get(account);
        if (links == null || links.isEmpty()) {
            messages.queue(account, m);
            return new ArrayList<>();
        }
        return new ArrayList<>(links);
    }

    /** Keeps the account's push platform registration; null drops it. */
    public synchronized void setPushRegistration(String account, PushRegistration registration) {
        if (registration == null) {
            pushRegistrations.remove(account);
        } else {
            pushRegistrations.put(account, registration);
        }
    }

    /** The account's push platform registration, or null. */
    public synchronized PushRegistration pushRegistration(String account) {
        return pushRegistrations.get(account);
    }

    /** Keeps one session setting of the account, replacing the one for the same key and session. */
    public synchronized void setSessionSetting(String account, SessionSetting setting) {
        sessionSettings.computeIfAbsent(account, k -> new LinkedHashMap<>())
                .put(setting.key() + "|" + setting.sessionType() + "|" + setting.sessionId(), setting);
    }

    /** The account's session settings, in the order first set. */
    public synchronized List<SessionSetting> sessionSettings(String account) {
        return new ArrayList<>(sessionSettings.getOrDefault(account, Map.of()).values());
    }

    /**
     * Holds the sensitive-word list as a file (a JSON array of the words) under a name made from a
     * hash of the list, so the name changes with the list; "0" when the list is empty.
     */
    private void holdSensitiveWords(List<String> words) {
        if (words.isEmpty()) {
            return;
        }
        byte[] content = gson.toJson(words).getBytes(StandardCharsets.UTF_8);
        sensitiveWordFile = "sw" + hexDigest("SHA-256", content).substring(0, 16);
        files.put(sensitiveWordFile, content);
    }

    /** The file name of the current sensitive-word list, "0" when the list is empty. */
    public synchronized String sensitiveWordFile() {
        return sensitiveWordFile;
    }

    public synchronized void putFile(String name, byte[] content) {
        files.put(name, content.clone());
    }

    /** The file's content, or null when the server holds no such file. */
    public synchronized byte[] file(String name) {
        byte[] content = files.get(name);
        return content == null ? null : content.clone();
    }

    /** The digest of the data by the algorithm ("SHA-256", "MD5"), in lower-case hex. */
    static String hexDigest(String algorithm, byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
