package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's back-end (the REST calls of proider/net/HomeService.kt and ChatService.kt and the
 * streamed AI answers), which can't be had here. It runs on 127.0.0.1 and does the work from the requests:
 * it issues the SMS and e-mail codes itself (what the phone or inbox would receive: {@link #codeFor}), signs
 * users in and keeps their accounts, notes, to-dos and feedback for the calls that read them back, and
 * answers the AI assistant with a reply built from the question; the speech socket it configures greets each connection
 * and answers its heartbeats, keeping the sound each task sends and recognising no speech (a test hands it the words said: {@link #heard}). Uploads go to a bucket of its own, as the app's object storage
 * (OSS) would take them, with the temporary credentials it issues. The offline packages it lists (and the basic
 * service package) download from it as small zips of stand-in files under the names that their settings give, with
 * their size and MD5. Conference rooms and orders are kept per user; pay is never confirmed:
 * orders stay unpaid unless a test marks one paid ({@link #markPaid}).
 * A call it does not know answers HTTP 404. Answers use the back-end's envelope {errCode, errMsg, data},
 * errCode "0" on success; an unknown token answers 1006, the code the app treats as a lapsed sign-in.
 */
public final class BackendStandIn extends Dispatcher {
    private static final String BRIDGE = "/voice-bridge";
    /** The AI chat's skills it offers: type (1 audio summary, 3 text recognition, 4 photo translation, 5 AI teacher) and title. */
    private static final String[][] CHAT_SKILLS = {{"1", "Audio summary"}, {"3", "Text recognition"}, {"4", "Photo translation"},
            {"5", "AI teacher"}};
    /** The AI teachers it offers: agent type, name, subject and opening line. */
    private static final String[][] TEACHERS = {{"travel", "Travel teacher", "Ordering, directions and check-in",
            "Hello, I am your travel teacher. Where are you heading?"}, {"business", "Business teacher",
            "Meetings, e-mails and small talk", "Hello, I am your business teacher. What is on your agenda?"}};
    /** The languages with text-to-speech voices: code, name, voice language code. */
    private static final String[][] VOICE_LANGS = {{"en", "English", "en-US"}, {"zh", "Chinese", "zh-CN"}};
    /** The summary templates it offers: id, title, description, and whether only VIP members may use it. */
    private static final String[][] SUMMARY_TEMPLATES = {{"general", "General summary", "Key points and to-dos", "false"},
            {"minutes", "Meeting minutes", "Decisions, owners and dates", "true"}};
    /**
     * One server for the whole test run: the app's HTTP provider keeps the Retrofit of its first init(), so
     * every test's stand-in answers on that one address; start() makes this instance the one that answers.
     */
    private static MockWebServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new LinkedHashMap<>();       // phone or e-mail -> code issued
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // phone or e-mail -> user
    private final Map<String, String> tokens = new LinkedHashMap<>();      // token -> phone or e-mail
    private final Map<String, JsonObject> notes = new LinkedHashMap<>();   // note id -> note
    private static final long SPACE_QUOTA = 10L << 30;   // each account's cloud space: 10 GB
    private final Map<String, JsonObject> todos = new LinkedHashMap<>();   // to-do id -> to-do
    private final Map<String, String> noteTodoIds = new LinkedHashMap<>(); // "quick note id/to-do" -> its to-do id in the list
    private final java.util.Set<String> deletedNoteTodos = new java.util.HashSet<>(); // to-do ids of quick notes' to-dos deleted from the list
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, JsonObject> hotWords = new LinkedHashMap<>(); // word id -> personal word
    private final Map<String, JsonObject> firmware = new LinkedHashMap<>();  // "part/model" -> newest release
    private final Map<String, byte[]> firmwareImages = new LinkedHashMap<>(); // download path -> image
    private final Map<String, byte[]> offlineArchives = new LinkedHashMap<>(); // download path -> offline package's zip
    /** The files that the speech recogniser and voice detector open from the basic service package. */
    private static final String[] SERVICE_FILES = {"am.txt", "senseVoice.onnx", "sensevoice.bpe.model", "silero_vad.onnx"};
    /** An offline package's translation model: its setting's key and the file it names, at the archive's root. */
    private static final String[][] MODEL_FILES = {{"encoderPath", "encoder.onnx"}, {"decoderPath", "decoder.onnx"},
            {"sourcePath", "source.spm"}, {"targetPath", "target.spm"}, {"vocabPath", "vocab.json"}};
    private JsonObject appRelease;                                              // newest app release, if any
    private final Map<String, JsonObject> conversations = new LinkedHashMap<>(); // conversation id -> AI conversation
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();        // order id -> order
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();         // conference room id -> room
    private final java.util.Set<String> activatedSets = new java.util.HashSet<>(); // "case MAC/earbuds MAC" of sets activated
    /** The conference engine's app id at this server, and the key it signs its users' ids with. */
    private static final int RTC_APP_ID = 1400000001;
    private final byte[] rtcKey = UUID.randomUUID().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    private final java.util.Set<String> selvevioKeys = new java.util.HashSet<>();  // bind keys issued, unused
    private final Map<String, JsonObject> selvevioBindings = new LinkedHashMap<>(); // user uuid -> binding
    /** The object-storage bucket that the uploads go to (what OSS is to the app): object key -> bytes. */
    private static final String BUCKET = "uploads";
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, String> uploadTokens = new LinkedHashMap<>();      // security token issued -> user uuid
    private final Map<String, JsonObject> chatFiles = new LinkedHashMap<>();     // AI file id -> file taken
    private long nextId = 1000;
    /** The earbuds models this server configures: model code, name. */
    private static final String[][] MODELS = {{"DB-EPCO1-B1", "Nordvale Air 1S"}, {"DB-EPCO1-A1", "Nimbus Air 1"}};
    /** The goods groups on sale: id, name, price in fen, and the months of membership it gives. */
    private static final String[][] GOODS = {{"1", "Monthly membership", "3000", "1"}, {"2", "Yearly membership", "29800", "12"}};
    /**
     * The rights an account holds: id (1 the membership, 3 the transcription minutes, 9 the conference minutes),
     * title, type and each month's allowance in seconds (none for the membership, which only members hold). None of it
     * is spent here: the app's use reports (rights/use) come from recording pieces that are not built yet.
     */
    private static final String[][] RIGHTS = {{"1", "Membership", "vip", "0"}, {"3", "Transcription minutes", "time", "36000"},
            {"9", "Conference minutes", "time", "600"}};
    /** The sound experiences that the headset settings offer: id, title, description and the pitch of its sample in Hz. */
    private static final String[][] SOUND_EXPERIENCES = {{"1", "Concert hall", "Strings all around, as from the tenth row", "440"},
            {"2", "Forest rain", "Rain falling on every side", "220"}};
    /** The scenes that the home screen offers, in the server's order: scene code, name. */
    private static final String[][] HOME_SCENES = {{"lyzx", "Recording transcription"},
            {"tscy", "Simultaneous interpretation"}, {"yyfy", "Face-to-face translation"}, {"aidh", "AI assistant"},
            {"thfy", "Call translation"}, {"t-rtc", "Video call translation"}};

    /** Starts on 127.0.0.1 and returns the base URL that the app's domain setting takes. */
    public String start() throws IOException {
        synchronized (BackendStandIn.class) {
            if (server == null) {
                server = new MockWebServer();
                server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            }
            server.setDispatcher(this);
        }
        return url();
    }

    public String url() {
        return server.url("/").toString();
    }

    /** The one server stays up for the rest of the run (see {@link #server}). */
    public void stop() throws IOException {
    }

    /**
     * Publishes a firmware release for one part (1 the case, 2 the earbuds) of a model: the update check
     * offers it to devices on an older version, and the image downloads from this server with its MD5.
     */
    public synchronized JsonObject publishFirmware(int deviceType, String model, int vcode, byte[] image) {
        String path = "/firmware/" + model + "-" + deviceType + "-" + vcode + ".bin";
        firmwareImages.put(path, image);
        JsonObject release = new JsonObject();
        release.addProperty("id", nextId++);
        release.addProperty("downLink", url() + path.substring(1));
        release.addProperty("vname", (vcode / 100) + "." + (vcode / 10 % 10) + "." + (vcode % 10));
        release.addProperty("vcode", String.valueOf(vcode));
        release.addProperty("contentLength", String.valueOf(image.length));
        release.addProperty("apkMd5", okio.ByteString.of(image).md5().hex());
        release.addProperty("updateDesc", "Firmware " + release.get("vname").getAsString());
        release.addProperty("upgrade", 0);
        release.addProperty("popupInterval", 0);
        release.addProperty("deviceType", deviceType);
        release.addProperty("model", model);
        firmware.put(deviceType + "/" + model, release);
        return release;
    }

    /**
     * Publishes a release of this app: the app-update check offers it (the app compares the version itself),
     * and the package downloads from this server with its MD5.
     */
    public synchronized JsonObject publishApp(int vcode, byte[] apk) {
        appRelease = publishFirmware(2, "app", vcode, apk);
        firmware.remove("2/app");
        appRelease.addProperty("updateDesc", "Version " + appRelease.get("vname").getAsString());
        return appRelease;
    }

    /** The newest firmware published for this part and model, if it is newer than the given version. */
    private synchronized JsonObject newerFirmware(String deviceType, String model, String versionCode) {
        JsonObject release = firmware.get(deviceType + "/" + model);
        return release != null && release.get("vcode").getAsInt() > parseLong(versionCode) ? release : null;
    }

    /** The sound that each speech task sent up, in packet order: task id -> PCM; and the tasks whose stop packet came. */
    private final Map<String, java.io.ByteArrayOutputStream> speech = new LinkedHashMap<>();
    private final java.util.Set<String> speechEnded = new java.util.HashSet<>();

    /** The sound of a speech task that its stop packet ended, in packet order; null while it runs. */
    public synchronized byte[] speechAudio(String taskId) {
        return speechEnded.contains(taskId) ? speech.getOrDefault(taskId, new java.io.ByteArrayOutputStream()).toByteArray() : null;
    }

    /** Keeps an audio packet's sound under its task, or ends the task at its stop packet. */
    private synchronized void hear(JsonObject data, JsonArray audio) {
        String taskId = str(data, "taskId");
        if ("stop".equals(str(data, "eventType"))) {
            speechEnded.add(taskId);
            return;
        }
        java.io.ByteArrayOutputStream sound = speech.computeIfAbsent(taskId, id -> new java.io.ByteArrayOutputStream());
        for (JsonElement b : audio) sound.write(b.getAsByte());
    }

    /** The data of the last packet that each open socket sent, by socket id: its task, scene and languages. */
    private final Map<String, JsonObject> lastPackets = new java.util.concurrent.ConcurrentHashMap<>();

    /** The call translation, audio/video translation or call recording task (thfy, yspfy, thly) that this service issued each socket, by socket id: the app sends their sound with no task id and takes the id from the first result. */
    private final Map<String, String> issuedTasks = new LinkedHashMap<>();

    /** The task of [scene] that sound without a task id on this socket goes to: the one issued it, or a new one once that ended. */
    private synchronized String issuedTask(String wsId, String scene) {
        String taskId = issuedTasks.get(wsId);
        if (taskId == null || speechEnded.contains(taskId)) issuedTasks.put(wsId, taskId = scene + "-" + nextId++);
        return taskId;
    }

    /** The segment id that each speech task's last sentence heard had: task id -> segment id. */
    private final Map<String, Integer> segIds = new LinkedHashMap<>();

    /**
     * Pushes these words, said in the task that a socket sends sound for now, as the speech service pushes what it
     * recognised and translated, each sentence with the next segment id of its task: a message for face-to-face
     * translation (yyfy), and for recording transcription (lyzx) and the AI call's question (ai-ddh, ai-selvevio-ddh),
     * recognised only, a text frame for
     * simultaneous interpretation (tscy), audio/video translation (yspfy), call translation (thfy) and call recording (thly). It recognises
     * no speech itself, so only a test calls this, with the words. The translation is the words marked with the
     * target language, as on text/trans. False while no such task runs.
     */
    public synchronized boolean heard(String words) {
        boolean pushed = false;
        for (Map.Entry<String, JsonObject> sent : lastPackets.entrySet()) {
            JsonObject packet = sent.getValue();
            String scene = str(packet, "scene");
            okhttp3.WebSocket socket = openSockets.get(sent.getKey());
            String taskId = str(packet, "taskId"); // empty on sound that the app sent before its task began
            boolean frame = scene.equals("tscy") || scene.equals("yspfy") || scene.equals("thfy") || scene.equals("thly");
            boolean question = scene.equals("ai-ddh") || scene.equals("ai-selvevio-ddh") || scene.equals("lyzx"); // recognised only
            if (socket == null || !(scene.equals("yyfy") || frame || question) || taskId.isEmpty() || speechEnded.contains(taskId)) continue;
            if (!question && str(packet, "targetLangCode").isEmpty()) continue; // the task's sound has not yet come with its pair
            int segId = segIds.merge(taskId, 1, Integer::sum);
            JsonObject said = new JsonObject();
            said.addProperty("context", words);
            said.addProperty("tranContent", "[" + str(packet, "targetLangCode") + "] " + words);
            said.addProperty("from", str(packet, "sourceLangCode"));
            said.addProperty("to", str(packet, "targetLangCode"));
            said.addProperty("partial", false);
            said.addProperty("segId", segId);
            JsonObject result = new JsonObject();
            result.addProperty("scene", scene);
            result.addProperty("taskId", str(packet, "taskId"));
            result.addProperty("errorCode", "0");
            result.addProperty("action", "recognition");
            result.add("result", said);
            if (question) { // recognised only: the sentence of one result, as the speech service gives it
                JsonObject st = new JsonObject();
                st.addProperty("sentence", words);
                st.addProperty("partial", false);
                st.addProperty("segId", segId);
                st.addProperty("bg", 0);
                st.addProperty("ed", 0);
                JsonObject one = new JsonObject();
                one.addProperty("seg_id", segId);
                one.add("st", st);
                JsonArray results = new JsonArray();
                results.add(one);
                result.add("result", results);
            }
            JsonObject push = new JsonObject();
            if (!frame) {
                JsonObject envelope = new JsonObject();
                envelope.addProperty("message", result.toString());
                push.addProperty("cmd", "push_message");
                push.add("data", envelope);
            } else {
                JsonObject ext = new JsonObject();
                ext.addProperty("scene", scene);
                ext.addProperty("type", "text");
                ext.addProperty("taskId", str(packet, "taskId"));
                ext.add("speech", result);
                push.addProperty("cmd", "push_binary_message");
                push.add("data", new JsonArray());
                push.add("ext", ext);
            }
            pushed |= socket.send(push.toString());
        }
        return pushed;
    }

    /** The sockets open at this server now, by id. */
    private final Map<String, okhttp3.WebSocket> openSockets = new java.util.concurrent.ConcurrentHashMap<>();
    /** The ids of the sockets that joined the conference invitations (rtc/ws/joinRoom). */
    private final java.util.Set<String> inviteSockets = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Calls the user into a room on each socket that joined the invitations, as the conference server does when
     * someone invites the user (the conference engine's stand-in invites no one, so only a test calls this);
     * false while no socket has joined.
     */
    public boolean callIntoRoom(String roomId) {
        JsonObject invite = new JsonObject();
        invite.addProperty("type", "video_room");
        JsonObject room = new JsonObject();
        room.addProperty("roomId", roomId);
        invite.add("data", room);
        JsonObject push = new JsonObject();
        push.addProperty("cmd", "push_room");
        push.addProperty("data", invite.toString());
        inviteSockets.retainAll(openSockets.keySet());
        inviteSockets.forEach(id -> openSockets.get(id).send(push.toString()));
        return !inviteSockets.isEmpty();
    }

    /**
     * The speech socket: it greets a connection with its socket id and the key it was opened with (the connect
     * message), answers each heartbeat ping and keeps the sound of each task's packets; it recognises no speech,
     * so it pushes results only of the words a test hands {@link #heard}.
     */
    private final class SpeechSocket extends okhttp3.WebSocketListener {
        private final String wsId = UUID.randomUUID().toString();
        private final String appKey;

        SpeechSocket(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public void onOpen(okhttp3.WebSocket socket, okhttp3.Response response) {
            openSockets.put(wsId, socket);
            JsonObject connect = new JsonObject();
            connect.addProperty("cmd", "connect");
            connect.addProperty("request_id", UUID.randomUUID().toString());
            connect.addProperty("from_ws_id", "server");
            connect.addProperty("appkey", appKey);
            JsonObject data = new JsonObject();
            data.addProperty("ws_id", wsId); // the key WebSocketWSIDBean reads
            connect.add("data", data);
            socket.send(connect.toString());
        }

        @Override
        public void onMessage(okhttp3.WebSocket socket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if ("push_server".equals(str(message, "cmd")) && message.has("binary_data")) {
                JsonObject data = message.getAsJsonObject("data");
                String scene = str(data, "scene");
                if (str(data, "taskId").isEmpty() && (scene.equals("thfy") || scene.equals("yspfy") || scene.equals("thly"))) data.addProperty("taskId", issuedTask(wsId, scene));
                JsonObject before = lastPackets.get(wsId);
                // an event packet (pause, reset) carries no language pair: the task keeps the one its sound came with
                if (str(data, "targetLangCode").isEmpty() && before != null && str(before, "taskId").equals(str(data, "taskId"))) {
                    data.addProperty("sourceLangCode", str(before, "sourceLangCode"));
                    data.addProperty("targetLangCode", str(before, "targetLangCode"));
                }
                lastPackets.put(wsId, data);
                hear(message.getAsJsonObject("data"), message.getAsJsonArray("binary_data"));
                boolean aiSpeaks = str(data, "scene").equals("ai-ddh-llm-tts") || str(data, "scene").equals("ai-selvevio-ddh-tts");
                if (aiSpeaks && !str(data, "userPrompt").isBlank()) speak(socket, data);
                return;
            }
            if (!message.has("cmd") || !"ping".equals(message.get("cmd").getAsString())) return;
            JsonObject pong = new JsonObject();
            pong.addProperty("cmd", "ping");
            pong.addProperty("from_ws_id", "server");
            pong.addProperty("to_ws_id", wsId);
            pong.add("request_id", message.get("request_id"));
            pong.addProperty("status_code", "200");
            socket.send(pong.toString());
        }

        /**
         * Answers the AI call's question (its speaking packet's userPrompt) as the AI speaks: the answer built from the
         * question, as the AI chat's, in one audio frame of its task. No speech is synthesised here, so its sound is
         * silence, a fifth of a second a word (16 kHz, 16-bit mono).
         */
        private void speak(okhttp3.WebSocket socket, JsonObject asked) {
            String reply = "You asked: " + str(asked, "userPrompt");
            JsonArray sound = new JsonArray();
            for (int i = reply.split(" ").length * 6400; i > 0; i--) sound.add(0);
            JsonObject ext = new JsonObject();
            ext.addProperty("scene", str(asked, "scene"));
            ext.addProperty("type", "audio");
            ext.addProperty("taskId", str(asked, "taskId"));
            ext.addProperty("localNum", str(asked, "localNum"));
            ext.addProperty("text", reply);
            ext.addProperty("end", true);
            JsonObject push = new JsonObject();
            push.addProperty("cmd", "push_binary_message");
            push.add("data", sound);
            push.add("ext", ext);
            socket.send(push.toString());
        }

        @Override
        public void onClosed(okhttp3.WebSocket socket, int code, String reason) {
            openSockets.remove(wsId);
        }

        @Override
        public void onFailure(okhttp3.WebSocket socket, Throwable t, okhttp3.Response response) {
            openSockets.remove(wsId);
        }
    }

    /**
     * Marks an order paid through a pay channel, as the billing service would once the user paid, and gives its
     * account the membership, as this server does once an order is paid; only a test calls this: this server
     * itself never confirms a payment.
     */
    public synchronized void markPaid(String orderId, String channelName) {
        JsonObject order = orders.get(orderId);
        order.addProperty("status", 20);
        JsonObject pay = order.getAsJsonObject("pay");
        pay.addProperty("payStatus", 10);
        pay.addProperty("payChannelName", channelName);
        pay.addProperty("payTime", String.valueOf(System.currentTimeMillis() / 1000));
        // the goods are memberships: a paid order gives its account the membership, to the end of the plan bought (from
        // the end of one still running), in seconds as the app reads vipEndTime
        for (JsonObject user : users.values()) {
            if (!owns(user, order)) continue;
            long from = Math.max(System.currentTimeMillis() / 1000, user.get("hasVip").getAsBoolean() ? parseLong(str(user, "vipEndTime")) : 0);
            java.time.ZonedDateTime end = java.time.Instant.ofEpochSecond(from).atZone(java.time.ZoneId.systemDefault())
                    .plusMonths(Long.parseLong(goods(str(order, "goodsGroupId"))[3]));
            user.addProperty("hasVip", true);
            user.addProperty("vipEndTime", String.valueOf(end.toEpochSecond()));
        }
    }

    /** Issues a selvevio bind key: what the assistant's QR code holds. Each key binds once. */
    public synchronized String issueSelvevioBindKey() {
        String key = "sk-" + UUID.randomUUID();
        selvevioKeys.add(key);
        return key;
    }

    /** Sets the credits of the selvevio binding of this phone number (none until a test sets them); each selvevio answer spends one. */
    public synchronized void grantSelvevioCredits(String mobile, int credits) {
        for (JsonObject binding : selvevioBindings.values()) {
            if (str(binding, "mobile").equals(mobile)) binding.addProperty("credits", credits);
        }
    }

    /** The code last sent to this phone number or e-mail address. */
    public synchronized String codeFor(String account) {
        return codes.get(account);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/" + BUCKET + "/")) return bucket(request);
        JsonObject body = body(request);
        JsonObject user = users.get(tokens.get(request.getHeader("token")));
        switch (path) {
            case BRIDGE + "/user/sendSms":
            case BRIDGE + "/user/sendEmailCaptcha":
                issueCode(account(body));
                return ok("");
            case BRIDGE + "/user/verifySms":
            case BRIDGE + "/user/verifyEmailCode":
                return codeMatches(body) ? ok("") : fail("1001", "The code is wrong or has lapsed");
            case BRIDGE + "/user/doLogin":
            case BRIDGE + "/user/emailLogin":
                return codeMatches(body) ? ok(signIn(account(body), path.endsWith("doLogin") ? "mobile" : "email"))
                        : fail("1001", "The code is wrong or has lapsed");
            case BRIDGE + "/api/v1/config/ipCheck":
                // whether the caller is abroad (sign-in by e-mail): this server takes calls from this machine only, at home
                JsonObject ipCheck = new JsonObject();
                ipCheck.addProperty("foreign", false);
                return ok(ipCheck);
            case BRIDGE + "/api/v1/config/domain":
                JsonObject domain = new JsonObject();
                domain.addProperty("domain", url());
                domain.addProperty("chatDomain", url());
                return ok(domain);
            case BRIDGE + "/api/v1/config/global":
                JsonObject global = new JsonObject();
                global.add("ai", new JsonObject());
                global.addProperty("systemTime", String.valueOf(System.currentTimeMillis() / 1000)); // in seconds, as the to-do list reads it
                // the contact screen's rows: type 0 is the phone, type 1 the e-mail
                JsonArray contactUs = new JsonArray();
                contactUs.add(contact("Phone", "400-000-0000", 0));
                contactUs.add(contact("Email", "support@earphone.example", 1));
                global.add("contactUs", contactUs);
                // the help center page that the device screen opens
                global.addProperty("helpCenter", url() + "help");
                // the user manual page that the equipment screen opens
                global.addProperty("instructionsForUse", url() + "manual");
                // the agreements' pages that the about screen's rows open
                JsonObject agreement = new JsonObject();
                agreement.addProperty("userUrl", url() + "agreement/user");
                agreement.addProperty("privacyUrl", url() + "agreement/privacy");
                global.add("agreement", agreement);
                // the offline engine's basic service package, which the offline packages need first
                JsonObject speechModel = new JsonObject();
                speechModel.addProperty("vcode", 1);
                byte[] service = offlineArchive("/offline/service.zip", SERVICE_FILES);
                speechModel.addProperty("link", url() + "offline/service.zip");
                speechModel.addProperty("name", "Basic service package");
                speechModel.addProperty("size", service.length);
                speechModel.addProperty("md5", okio.ByteString.of(service).md5().hex());
                global.add("speechModel", speechModel);
                // each earbuds model's home screen: the scenes this server offers, in its order
                JsonArray modelInfo = new JsonArray();
                for (String[] model : MODELS) {
                    modelInfo.add(modelInfo(model[0], model[1]));
                }
                global.add("modelInfo", modelInfo);
                // the AI chat's skill row
                JsonArray chatSkill = new JsonArray();
                for (String[] skill : CHAT_SKILLS) {
                    JsonObject offered = new JsonObject();
                    offered.addProperty("type", Integer.parseInt(skill[0]));
                    offered.addProperty("title", skill[1]);
                    offered.addProperty("tagTitle", skill[1]);
                    chatSkill.add(offered);
                }
                global.add("chatSkill", chatSkill);
                // the conference's forced update: off, the conference runs on this app's version
                JsonObject rtc = new JsonObject();
                rtc.addProperty("switch", false);
                rtc.addProperty("vcode", 0);
                global.add("rtc", rtc);
                return ok(global);
            case BRIDGE + "/api/v1/update/ota":
                // the newest firmware published for this part (1 the case, 2 the earbuds) and model, if it is
                // newer than the version the device runs; none answers no data
                JsonObject release = newerFirmware(str(body, "deviceType"), str(body, "model"), str(body, "deviceVersionCode"));
                return ok(release != null ? release : com.google.gson.JsonNull.INSTANCE);
            case BRIDGE + "/api/v1/update/ota/mix":
                // both parts at once: what is newer for the earbuds and for the case, and a message that offers it
                JsonObject mix = new JsonObject();
                JsonObject earphones = newerFirmware("2", str(body, "earphonesModel"), str(body, "earphonesVersionCode"));
                JsonObject earphonesCase = newerFirmware("1", str(body, "earphonesCaseModel"), str(body, "earphonesCaseVersionCode"));
                mix.add("earphones", earphones);
                mix.add("earphonesCase", earphonesCase);
                if (earphones != null || earphonesCase != null) {
                    JsonObject message = new JsonObject();
                    message.addProperty("updateDesc", (earphones != null ? earphones : earphonesCase).get("updateDesc").getAsString());
                    message.addProperty("popupInterval", 0);
                    mix.add("message", message);
                }
                return ok(mix);
            case "/ws/speech":
                return new MockResponse().withWebSocketUpgrade(new SpeechSocket(request.getRequestUrl().queryParameter("appKey")));
            case BRIDGE + "/api/v1/update/app":
                return ok(appRelease != null ? appRelease : com.google.gson.JsonNull.INSTANCE);
            case BRIDGE + "/offline/translation/list":
                JsonArray packages = new JsonArray();
                packages.add(offlinePackage("en_zh", "English-Chinese", language("en", "English", "en-US", 0),
                        language("zh", "Chinese", "zh-CN", 1)));
                return ok(packages);
            case BRIDGE + "/api/v1/voice-name/langs":
                // the languages that have voices: the timbre screen's list
                JsonArray voiceLangs = new JsonArray();
                for (String[] voiceLang : VOICE_LANGS) {
                    voiceLangs.add(language(voiceLang[0], voiceLang[1], voiceLang[2], 0));
                }
                return ok(voiceLangs);
            case BRIDGE + "/api/v1/lang/common/support":
            case BRIDGE + "/api/v1/lang/yyfy/support":
            case BRIDGE + "/api/v1/lang/tscy/support":
            case BRIDGE + "/api/v1/lang/thfy/support":
                // a scene's languages (the language dialog's list): each can be source and target,
                // and translates into each of the others
                JsonArray sceneLangs = new JsonArray();
                for (String[] voiceLang : VOICE_LANGS) {
                    JsonObject sceneLang = language(voiceLang[0], voiceLang[1], voiceLang[2], 0);
                    JsonArray targets = new JsonArray();
                    for (String[] other : VOICE_LANGS) {
                        if (other != voiceLang) {
                            JsonObject target = language(other[0], other[1], other[2], 0);
                            target.addProperty("orgFrom", 1);
                            target.addProperty("targFrom", 1);
                            targets.add(target);
                        }
                    }
                    sceneLang.add("targetLangs", targets);
                    sceneLangs.add(sceneLang);
                }
                return ok(sceneLangs);
            case BRIDGE + "/api/v1/lang/support":
                // a scene's languages in groups by their initial (the language page's list)
                Map<String, JsonArray> byInitial = new java.util.TreeMap<>();
                for (String[] voiceLang : VOICE_LANGS) {
                    byInitial.computeIfAbsent(voiceLang[1].substring(0, 1), k -> new JsonArray())
                            .add(language(voiceLang[0], voiceLang[1], voiceLang[2], 0));
                }
                JsonArray groups = new JsonArray();
                byInitial.forEach((initial, langs) -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("pinyinIndex", initial);
                    group.add("langs", langs);
                    groups.add(group);
                });
                return ok(groups);
            case BRIDGE + "/api/v1/summary-temp/query":
                // the summary templates the note pages offer
                JsonArray templates = new JsonArray();
                for (String[] template : SUMMARY_TEMPLATES) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", template[0]);
                    item.addProperty("title", template[1]);
                    item.addProperty("tempDesc", template[2]);
                    item.addProperty("isVip", Boolean.parseBoolean(template[3]));
                    item.addProperty("operationLabelImage", "");
                    item.addProperty("backgroundImage", "");
                    templates.add(item);
                }
                return ok(templates);
            case BRIDGE + "/api/v1/voice-name/speakers":
                return ok(speakers(request.getRequestUrl().queryParameter("voiceLangCode")));
            case BRIDGE + "/spatial/audio/list":
                // the sound experiences, each with its sample on this server
                JsonArray experiences = new JsonArray();
                for (String[] experience : SOUND_EXPERIENCES) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", experience[0]);
                    item.addProperty("title", experience[1]);
                    item.addProperty("description", experience[2]);
                    item.addProperty("coverUrl", "");
                    item.addProperty("audioUrl", url() + "spatial/" + experience[0] + ".wav");
                    experiences.add(item);
                }
                return ok(experiences);
            case "/ai-chat/ai/intro":
                JsonObject intro = new JsonObject();
                intro.addProperty("introTitle", "AI assistant");
                intro.addProperty("introSubTitle", "Ask a question");
                intro.add("suggestQuestions", new JsonArray());
                return ok(intro);
            default:
                break;
        }
        if (path.startsWith("/firmware/") && firmwareImages.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                    .setBody(new okio.Buffer().write(firmwareImages.get(path)));
        }
        if (path.startsWith("/offline/") && offlineArchives.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", "application/zip")
                    .setBody(new okio.Buffer().write(offlineArchives.get(path)));
        }
        if (path.startsWith("/spatial/") && path.endsWith(".wav")) return sample(path.substring(9, path.length() - 4));
        if (user == null) return fail("1006", "Sign in again");
        switch (path) {
            case BRIDGE + "/api/v1/ws-config/getConfig":
            case BRIDGE + "/api/v1/ws-config/getRtcConfig":
                // this server's speech socket (for a signed-in user), with a key and secret issued for the connection
                JsonObject ws = new JsonObject();
                String appKey = UUID.randomUUID().toString();
                ws.addProperty("url", url().replaceFirst("^http", "ws") + "ws/speech?appKey=" + appKey);
                ws.addProperty("appKey", appKey);
                ws.addProperty("appSecret", Long.toHexString(random.nextLong()));
                ws.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                return ok(ws);
            case BRIDGE + "/user/info":
                // the user with the rights it holds
                JsonObject info = user.deepCopy();
                JsonArray userRights = new JsonArray();
                for (String[] item : RIGHTS) userRights.add(right(user, item[0]));
                info.add("myRightsCos", userRights);
                return ok(info);
            case BRIDGE + "/api/v1/oss/sts":
                // temporary credentials for this server's bucket, with a folder of the user's own
                JsonObject sts = new JsonObject();
                String securityToken = UUID.randomUUID().toString();
                uploadTokens.put(securityToken, user.get("uuid").getAsString());
                sts.addProperty("securityToken", securityToken);
                sts.addProperty("accessKeyId", "STS." + Long.toHexString(random.nextLong()));
                sts.addProperty("accessKeySecret", Long.toHexString(random.nextLong()));
                sts.addProperty("expiration", java.time.Instant.now().plusSeconds(3600).toString());
                sts.addProperty("region", "local");
                sts.addProperty("bucketName", BUCKET);
                sts.addProperty("endpoint", url().substring(0, url().length() - 1));
                sts.addProperty("path", "files/" + user.get("uuid").getAsString());
                return ok(sts);
            case BRIDGE + "/api/v1/oss/url":
                // the download address of an object uploaded to the bucket
                return uploads.containsKey(str(body, "key")) ? ok(url() + BUCKET + "/" + str(body, "key")) : fail("1004", "No such file");
            case BRIDGE + "/user/logout":
                tokens.remove(request.getHeader("token"));
                return ok("");
            case BRIDGE + "/user/deleteAccount":
                if (!codeMatches(user.get("mobile").getAsString(), str(body, "code"))
                        && !codeMatches(user.get("email").getAsString(), str(body, "mailCode"))) {
                    return fail("1001", "The code is wrong or has lapsed");
                }
                users.values().remove(user);
                tokens.values().removeIf(account -> !users.containsKey(account));
                return ok("");
            case BRIDGE + "/user/changeMobile":
                return change(user, "mobile", str(body, "newMobile"), str(body, "code"));
            case BRIDGE + "/user/changeEmail":
                return change(user, "email", str(body, "newEmail"), str(body, "code"));
            case BRIDGE + "/api/v1/note/save":
            case BRIDGE + "/api/v1/note/auc/save":
                return ok(saveNote(user, body, 1));
            case BRIDGE + "/api/v1/note/dialogue/save":
            case BRIDGE + "/api/v1/note/tscy/save":
                return ok(saveNote(user, body, 2));
            case BRIDGE + "/api/v1/note/trtc/save":
                return ok(saveNote(user, body, 5));
            case BRIDGE + "/api/v1/asr/sr/submit":
                return ok(saveQuickNote(user, body));
            case BRIDGE + "/api/v1/asr/sr/save":
                JsonObject quick = notes.get(str(body, "id"));
                if (quick == null || !owns(user, quick)) return fail("1004", "No such note");
                if (body.has("title")) quick.addProperty("title", str(body, "title"));
                if (body.has("content")) {
                    // a quick note's text is its details as JSON: the content is their transcript
                    JsonObject details = JsonParser.parseString(str(quick, "text")).getAsJsonObject();
                    details.addProperty("text", str(body, "content"));
                    quick.addProperty("text", details.toString());
                }
                quick.addProperty("modifyTimestamp", System.currentTimeMillis() / 1000);
                return ok("");
            case BRIDGE + "/api/v1/text/trans":
                // a note's text translated: marked with the target language, as no translation engine runs here
                JsonObject translated = new JsonObject();
                translated.addProperty("l", str(body, "from") + "2" + str(body, "to"));
                translated.addProperty("query", str(body, "q"));
                JsonArray translation = new JsonArray();
                if (!str(body, "q").isBlank()) translation.add("[" + str(body, "to") + "] " + str(body, "q"));
                translated.add("translation", translation);
                return ok(translated);
            case BRIDGE + "/api/v1/todo/updateTodoText":
                // a quick note's to-dos as the user edited them
                JsonObject edited = notes.get(str(body, "id"));
                if (edited == null || !owns(user, edited)) return fail("1004", "No such note");
                JsonObject editedDetails = JsonParser.parseString(str(edited, "text")).getAsJsonObject();
                editedDetails.addProperty("todoText", str(body, "todoText"));
                edited.addProperty("text", editedDetails.toString());
                return ok("");
            case BRIDGE + "/api/v1/asr/sr/todo":
            case BRIDGE + "/api/v1/asr/sr/trans":
                // a quick note's to-dos (one a sentence of its text, as markdown tasks) or its
                // translation (its text marked with the target language: no translation engine runs here)
                JsonObject quickNote = notes.get(str(body, "id"));
                if (quickNote == null || !owns(user, quickNote)) return fail("1004", "No such note");
                JsonObject quickDetails = JsonParser.parseString(str(quickNote, "text")).getAsJsonObject();
                String source = str(quickDetails, "text").trim();
                if (path.endsWith("/todo")) {
                    StringBuilder tasks = new StringBuilder();
                    for (String sentence : source.split("(?<=[.!?])\\s+")) {
                        if (!sentence.isBlank()) tasks.append(tasks.length() > 0 ? "\n" : "").append("- [ ] ").append(sentence.trim());
                    }
                    quickDetails.addProperty("todoText", tasks.toString());
                } else {
                    String lang = str(body, "targetLangCode");
                    quickDetails.addProperty("targetLangCode", lang);
                    quickDetails.addProperty("targetText", source.isEmpty() ? "" : "[" + lang + "] " + source);
                }
                quickNote.addProperty("text", quickDetails.toString());
                return ok(quickNote);
            case BRIDGE + "/api/v1/asr/sr/image/save":
                JsonObject pictured = notes.get(str(body, "noteId"));
                if (pictured == null || !owns(user, pictured)) return fail("1004", "No such note");
                if (!pictured.has("images")) pictured.add("images", new JsonArray());
                JsonObject image = new JsonObject();
                image.addProperty("imageId", String.valueOf(nextId++));
                image.addProperty("imageUrl", str(body, "imageUrl"));
                pictured.getAsJsonArray("images").add(image);
                return ok(image);
            case BRIDGE + "/api/v1/asr/sr/image/delete":
                for (JsonObject held : notes.values()) {
                    JsonArray images = owns(user, held) && held.has("images") ? held.getAsJsonArray("images") : new JsonArray();
                    for (int i = 0; i < images.size(); i++) {
                        if (str(images.get(i).getAsJsonObject(), "imageId").equals(str(body, "imageId"))) {
                            images.remove(i);
                            return ok("");
                        }
                    }
                }
                return fail("1004", "No such image");
            case BRIDGE + "/api/v1/note/search":
                return ok(search(user, body));
            case BRIDGE + "/api/v1/note/get":
            case BRIDGE + "/api/v1/note/trtc/get":
                JsonObject note = notes.get(request.getRequestUrl().queryParameter("id"));
                if (note == null || !owns(user, note)) return fail("1004", "No such note");
                // a note's details answer its text as its sentences (contents) in JSON, as the app reads them back;
                // its plain text is what search matches and previews
                if (note.getAsJsonArray("contents") == null || note.getAsJsonArray("contents").size() == 0) return ok(note);
                JsonObject withSentences = note.deepCopy();
                withSentences.addProperty("text", note.get("contents").toString());
                return ok(withSentences);
            case BRIDGE + "/api/v1/note/auc/trans":
                // an offline note's sentences translated, each marked with the target language as no translation engine runs here
                JsonObject offline = notes.get(request.getRequestUrl().queryParameter("id"));
                if (offline == null || !owns(user, offline)) return fail("1004", "No such note");
                JsonArray segments = segments(offline);
                if (segments == null) return fail("1004", "Not an offline note");
                String targetLang = request.getRequestUrl().queryParameter("targetLang");
                for (JsonElement segment : segments) {
                    String said = str(segment.getAsJsonObject(), "text");
                    segment.getAsJsonObject().addProperty("transText", said.isBlank() ? "" : "[" + targetLang + "] " + said);
                }
                offline.addProperty("text", segments.toString());
                offline.addProperty("targetLangCode", targetLang);
                return ok(offline);
            case BRIDGE + "/api/v1/auc/submit":
                // an offline note's recording handed to transcription; the task's result goes to the speech socket that asked
                JsonObject recorded = notes.get(str(body, "id"));
                if (recorded == null || !owns(user, recorded)) return fail("1004", "No such note");
                okhttp3.WebSocket asker = openSockets.get(str(body, "wsId"));
                if (asker == null) return fail("1004", "No such socket");
                String taskId = "auc-" + nextId++;
                // no speech engine runs here: the note keeps the sentences it has, and the task ends (10) at once
                recorded.addProperty("thirdTaskId", taskId);
                recorded.addProperty("thirdTaskStatus", 10);
                JsonObject result = new JsonObject();
                result.addProperty("scene", str(recorded, "sceneCode"));
                result.addProperty("aucTaskId", taskId);
                result.addProperty("errorCode", "0");
                result.addProperty("msg", "");
                JsonObject pushed = new JsonObject();
                pushed.addProperty("message", result.toString());
                JsonObject push = new JsonObject();
                push.addProperty("cmd", "push_message");
                push.add("data", pushed);
                asker.send(push.toString());
                JsonObject task = new JsonObject();
                task.addProperty("taskId", taskId);
                return ok(task);
            case BRIDGE + "/api/v1/ai-summary/note/stream/call":
                return summarize(user, body);
            case BRIDGE + "/api/v1/ai-summary/note/query":
                // the summary kept with the note, if it has one
                JsonObject summarized = notes.get(str(body, "noteId"));
                if (summarized == null || !owns(user, summarized)) return fail("1004", "No such note");
                return ok(summarized.has("summary") ? summarized.get("summary") : com.google.gson.JsonNull.INSTANCE);
            case BRIDGE + "/api/v1/note/title/change":
                JsonObject renamed = notes.get(str(body, "id"));
                if (renamed == null || !owns(user, renamed)) return fail("1004", "No such note");
                renamed.addProperty("title", str(body, "title"));
                renamed.addProperty("modifyTimestamp", System.currentTimeMillis() / 1000);
                return ok(saved(renamed));
            case BRIDGE + "/api/v1/space/rights":
                // the account's cloud space: a fixed quota, less the sizes of the notes it keeps here (the app sends them in KB)
                long used = 0;
                for (JsonObject held : notes.values()) {
                    if (owns(user, held) && held.has("size") && held.get("size").isJsonPrimitive()) used += held.get("size").getAsLong() * 1024;
                }
                JsonObject rights = new JsonObject();
                rights.addProperty("title", "Cloud space");
                rights.addProperty("type", "space");
                rights.addProperty("total", SPACE_QUOTA);
                rights.addProperty("remain", Math.max(0L, SPACE_QUOTA - used));
                rights.addProperty("hasRight", used < SPACE_QUOTA);
                return ok(rights);
            case BRIDGE + "/mac/check":
                String checkedSet = earbudsSet(request);
                if (checkedSet == null) {
                    return fail("1014", "Device not registered");
                }
                // a set not activated yet is offered the activation (with no animation: none is kept here)
                JsonObject invitation = new JsonObject();
                invitation.addProperty("needActivationPopup", !activatedSets.contains(checkedSet));
                invitation.addProperty("activationPopupPagLink", "");
                return ok(invitation);
            case BRIDGE + "/mac/activation":
                // activates the set whose MACs come with the call; it grants no membership: nothing here confirms a purchase
                String activatedSet = earbudsSet(request);
                if (activatedSet == null) {
                    return fail("1014", "Device not registered");
                }
                activatedSets.add(activatedSet);
                return ok(true);
            case BRIDGE + "/api/v1/rights/item":
                JsonObject right = right(user, request.getRequestUrl().queryParameter("id"));
                return right != null ? ok(right) : fail("1004", "No such right");
            case BRIDGE + "/api/v1/note/del":
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject gone = notes.get(id.getAsString());
                    if (gone != null && owns(user, gone)) notes.remove(id.getAsString());
                }
                return ok("");
            case BRIDGE + "/user/hotwords/list":
                JsonArray ownWords = new JsonArray();
                for (JsonObject word : hotWords.values()) {
                    if (owns(user, word)) {
                        ownWords.add(word(word));
                    }
                }
                return ok(ownWords);
            case BRIDGE + "/user/hotwords/batchAdd":
                // "words" holds one word or several, comma-separated
                JsonArray added = new JsonArray();
                for (String text : str(body, "words").split(",")) {
                    if (text.trim().isEmpty()) {
                        continue;
                    }
                    JsonObject word = new JsonObject();
                    word.addProperty("id", nextId++);
                    word.addProperty("word", text.trim());
                    word.addProperty("owner", user.get("uuid").getAsString());
                    hotWords.put(word.get("id").getAsString(), word);
                    added.add(word(word));
                }
                return ok(added);
            case BRIDGE + "/user/hotwords/batchDelete":
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject word = hotWords.get(id.getAsString());
                    if (word != null && owns(user, word)) {
                        hotWords.remove(id.getAsString());
                    }
                }
                return ok(true);
            case BRIDGE + "/api/v1/todo/saveTodo":
                JsonObject todo = new JsonObject();
                todo.addProperty("id", String.valueOf(nextId++));
                todo.addProperty("content", str(body, "content"));
                todo.addProperty("todoTime", str(body, "todoTime"));
                todo.addProperty("owner", user.get("uuid").getAsString());
                todos.put(todo.get("id").getAsString(), todo);
                return ok("");
            case BRIDGE + "/api/v1/todo/pageFutureTodo":
                return ok(todoPage(user, body, true));
            case BRIDGE + "/api/v1/todo/pagePastTodo":
                return ok(todoPage(user, body, false));
            case BRIDGE + "/api/v1/todo/deleteTodo":
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject gone = todos.get(id.getAsString());
                    if (gone != null && owns(user, gone)) todos.remove(id.getAsString());
                    // a quick note's to-do leaves the list; the note keeps it
                    noteTodoIds.forEach((key, listed) -> {
                        if (listed.equals(id.getAsString()) && owns(user, notes.getOrDefault(key.substring(0, key.indexOf('/')), new JsonObject()))) {
                            deletedNoteTodos.add(listed);
                        }
                    });
                }
                return ok(true);
            case BRIDGE + "/api/v1/feedback/submit":
                body.addProperty("owner", user.get("uuid").getAsString());
                feedback.add(body);
                return ok("");
            case BRIDGE + "/api/v1/config/agent":
                // whether this user's account is bound to the selvevio assistant
                JsonObject agent = new JsonObject();
                agent.addProperty("selvevio", selvevioBindings.containsKey(user.get("uuid").getAsString()));
                return ok(agent);
            case BRIDGE + "/selvevio/bind":
                if (!selvevioKeys.remove(str(body, "bindKey"))) return fail("1001", "Unknown bind key");
                JsonObject binding = new JsonObject();
                binding.addProperty("mobile", user.get("mobile").getAsString());
                binding.addProperty("bindTime", java.time.Instant.now().toString());
                binding.addProperty("credits", 0);
                selvevioBindings.put(user.get("uuid").getAsString(), binding);
                return ok("");
            case BRIDGE + "/selvevio/queryUserInfo":
                JsonObject bound = selvevioBindings.get(user.get("uuid").getAsString());
                return bound != null ? ok(bound) : fail("1004", "Not bound");
            case BRIDGE + "/selvevio/queryCredits":
                JsonObject wallet = selvevioBindings.get(user.get("uuid").getAsString());
                if (wallet == null) return fail("1004", "Not bound");
                JsonObject credits = new JsonObject();
                credits.add("credits", wallet.get("credits"));
                return ok(credits);
            case BRIDGE + "/selvevio/unbind":
                return selvevioBindings.remove(user.get("uuid").getAsString()) != null ? ok("") : fail("1004", "Not bound");
            case BRIDGE + "/api/v1/orders/pay-check":
                JsonObject checked = orders.get(request.getRequestUrl().queryParameter("id"));
                if (checked == null || !owns(user, checked)) return fail("1004", "No such order");
                JsonObject check = new JsonObject();
                check.add("id", checked.get("id"));
                check.add("status", checked.get("status"));
                return ok(check);
            case BRIDGE + "/api/v1/products/package":
                return ok(productsPackage());
            case BRIDGE + "/api/v1/pay/channel":
                return goods(request.getRequestUrl().queryParameter("goodsGroupId")) == null ? fail("1004", "No such goods")
                        : ok(payChannels());
            case BRIDGE + "/api/v1/pay/submit":
                return paySubmit(user, body);
            case BRIDGE + "/api/v1/orders/create":
                return createOrder(user, body);
            case BRIDGE + "/api/v1/orders/page":
                return ok(orderPage(user, body));
            case BRIDGE + "/api/v1/orders/get-detail":
                JsonObject detailed = orders.get(request.getRequestUrl().queryParameter("id"));
                return detailed != null && owns(user, detailed) ? ok(orderDetail(detailed)) : fail("1004", "No such order");
            case BRIDGE + "/api/v1/orders/delete":
                JsonObject deleted = orders.get(request.getRequestUrl().queryParameter("id"));
                if (deleted == null || !owns(user, deleted)) return fail("1004", "No such order");
                orders.remove(str(deleted, "id"));
                return ok(true);
            case BRIDGE + "/api/v1/rtc/getUserSig":
                // the conference engine's sign-in for the user's own id: this server's app id and its signature of the id
                if (!str(body, "userId").equals(user.get("uuid").getAsString())) return fail("1003", "Not your user id");
                JsonObject sign = new JsonObject();
                sign.addProperty("sdkAppId", RTC_APP_ID);
                sign.addProperty("userSig", sign(str(body, "userId")));
                return ok(sign);
            case BRIDGE + "/api/v1/rtc/createRoom":
                return ok(createRoom(user, body));
            case BRIDGE + "/api/v1/rtc/getRoomLanguage":
                // the language a room translates into, for anyone who joins it by its number
                JsonObject room = rooms.get(str(body, "roomId"));
                if (room == null) return fail("1004", "No such room");
                JsonObject roomLanguage = new JsonObject();
                roomLanguage.addProperty("targetLanguage", str(room, "targetLanguage"));
                roomLanguage.addProperty("targetLanguageCn", str(room, "targetLanguageCn"));
                return ok(roomLanguage);
            case BRIDGE + "/api/v1/rtc/getShare":
                // the invitation to a room: the app's link to the answer screen with the room, good for a day
                JsonObject shared = rooms.get(str(body, "roomId"));
                if (shared == null) return fail("1004", "No such room");
                JsonObject share = new JsonObject();
                share.addProperty("shareUrl", "transaient://com.dalsaria.earphone/conference_answer?roomId=" + str(shared, "roomId"));
                share.addProperty("expireTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
                return ok(share);
            case BRIDGE + "/api/v1/rtc/ws/joinRoom":
                // the conference invitations' socket joins: one of this server's open sockets
                if (!openSockets.containsKey(str(body, "wsId"))) return fail("1004", "No such socket");
                inviteSockets.add(str(body, "wsId"));
                return ok(true);
            case BRIDGE + "/api/v1/rtc/callStatus":
                // the answer to a call into a room (2: refused), kept with the room
                JsonObject called = rooms.get(str(body, "roomId"));
                if (called == null) return fail("1004", "No such room");
                called.addProperty("callStatus", str(body, "callStatus"));
                return ok("");
            case BRIDGE + "/api/v1/rtc/pageMeeting":
                return ok(meetingPage(user, body));
            case "/ai-chat/conversation/create":
                JsonObject conversation = new JsonObject();
                conversation.addProperty("conversationId", UUID.randomUUID().toString());
                conversation.addProperty("hasHistory", false);
                // kept for the AI history screen, under its type, untitled until the first question
                JsonObject kept = new JsonObject();
                kept.addProperty("conversationId", conversation.get("conversationId").getAsString());
                kept.addProperty("conversationType", body.has("conversationType") ? body.get("conversationType").getAsString() : "1");
                kept.addProperty("conversationSubType", str(body, "conversationSubType"));
                kept.addProperty("title", "");
                kept.addProperty("updateTime", System.currentTimeMillis());
                kept.addProperty("owner", user.get("uuid").getAsString());
                conversations.put(str(kept, "conversationId"), kept);
                return ok(conversation);
            case "/ai-chat/ai/selvevioChat":
                // the bound assistant answers for one of the binding's credits
                JsonObject payer = selvevioBindings.get(user.get("uuid").getAsString());
                if (payer == null || payer.get("credits").getAsInt() <= 0) return fail("1005", "No credits left");
                payer.addProperty("credits", payer.get("credits").getAsInt() - 1);
                // fall through: answered as any question
            case "/ai-chat/ai/chat":
                // the conversation is titled by its first question, moves to the top and keeps the exchange
                JsonObject asked = conversations.get(request.getHeader("conversationId"));
                if (asked != null && owns(user, asked)) {
                    if (str(asked, "title").isEmpty()) asked.addProperty("title", str(body, "question"));
                    asked.addProperty("updateTime", System.currentTimeMillis());
                } else {
                    asked = null;
                }
                return answer(str(body, "question"), attached(body), asked);
            case "/ai-chat/ai/fileUpload":
                // the AI takes a file by its download address once its size and MD5 match the bytes uploaded
                byte[] uploaded = uploads.get(str(body, "downUrl").replace(url() + BUCKET + "/", ""));
                if (uploaded == null || uploaded.length != parseLong(str(body, "sizeInBytes"))
                        || !okio.ByteString.of(uploaded).md5().hex().equalsIgnoreCase(str(body, "md5"))) {
                    return fail("1004", "The file does not match its upload");
                }
                JsonObject taken = new JsonObject();
                taken.addProperty("fileId", "file-" + nextId++);
                taken.addProperty("fileStatus", "SUCCESS");
                chatFiles.put(str(taken, "fileId"), taken);
                taken.addProperty("owner", user.get("uuid").getAsString());
                return ok(fileState(str(taken, "fileId"), "SUCCESS"));
            case "/ai-chat/ai/fileInfo":
                // each file's state: taken by this user, or not found
                JsonArray states = new JsonArray();
                for (JsonElement id : body.has("fileIds") ? body.getAsJsonArray("fileIds") : new JsonArray()) {
                    JsonObject file = chatFiles.get(id.getAsString());
                    states.add(fileState(id.getAsString(), file != null && owns(user, file) ? str(file, "fileStatus") : "NOT_FOUND"));
                }
                return ok(states);
            case "/ai-chat/agent/list":
                JsonArray teachers = new JsonArray();
                for (String[] teacher : TEACHERS) {
                    JsonObject teacherAgent = new JsonObject();
                    teacherAgent.addProperty("agentType", teacher[0]);
                    teacherAgent.addProperty("title", teacher[1]);
                    teacherAgent.addProperty("subTitle", teacher[2]);
                    teacherAgent.addProperty("introduce", teacher[3]);
                    teachers.add(teacherAgent);
                }
                return ok(teachers);
            case "/ai-chat/ai/conversation":
                JsonObject opened = conversations.get(request.getHeader("conversationId"));
                if (opened == null || !owns(user, opened)) return fail("1004", "No such conversation");
                JsonObject state = new JsonObject();
                state.add("conversationId", opened.get("conversationId"));
                state.addProperty("hasHistory", opened.has("messages"));
                return ok(state);
            case "/ai-chat/ai/getHistory":
                JsonObject reopened = conversations.get(request.getHeader("conversationId"));
                if (reopened == null || !owns(user, reopened)) return fail("1004", "No such conversation");
                return ok(messagePage(reopened, request.getRequestUrl().queryParameter("offsetId")));
            case "/ai-chat/conversation/pageQuery":
                return ok(historyPage(user, body));
            case "/ai-chat/conversation/batch/delete":
                for (JsonElement id : body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray()) {
                    JsonObject gone = conversations.get(id.getAsString());
                    if (gone != null && owns(user, gone)) conversations.remove(id.getAsString());
                }
                return ok(true);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private void issueCode(String account) {
        codes.put(account, String.format("%06d", random.nextInt(1_000_000)));
    }

    private boolean codeMatches(JsonObject body) {
        return codeMatches(account(body), str(body, "code"));
    }

    private boolean codeMatches(String account, String code) {
        return !account.isEmpty() && code != null && code.equals(codes.get(account));
    }

    private static String account(JsonObject body) {
        String mobile = str(body, "mobile");
        return mobile.isEmpty() ? str(body, "email") : mobile;
    }

    private JsonObject signIn(String account, String loginType) {
        codes.remove(account);
        JsonObject user = users.get(account);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uuid", UUID.randomUUID().toString());
            user.addProperty("username", account);
            user.addProperty("mobile", loginType.equals("mobile") ? account : "");
            user.addProperty("email", loginType.equals("email") ? account : "");
            user.addProperty("avatar", "");
            user.addProperty("level", 0);
            user.addProperty("hasVip", false);
            user.addProperty("vipEndTime", "");
            users.put(account, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JsonObject bean = new JsonObject();
        bean.addProperty("tokenName", "token");
        bean.addProperty("tokenValue", token);
        bean.addProperty("loginType", loginType);
        bean.addProperty("tokenTimeout", "2592000");
        return bean;
    }

    private MockResponse change(JsonObject user, String field, String value, String code) {
        if (!codeMatches(value, code)) return fail("1001", "The code is wrong or has lapsed");
        codes.remove(value);
        String old = user.get(field).getAsString();
        user.addProperty(field, value);
        users.remove(old);
        users.put(value, user);
        tokens.replaceAll((token, account) -> account.equals(old) ? value : account);
        return ok("");
    }

    private JsonObject saveNote(JsonObject user, JsonObject body, int noteType) {
        JsonObject content = body.getAsJsonObject("content");
        String id = str(content, "id");
        JsonObject note = notes.get(id);
        if (note == null || !owns(user, note)) {
            id = String.valueOf(nextId++);
            note = new JsonObject();
            notes.put(id, note);
        }
        long now = System.currentTimeMillis() / 1000;
        StringBuilder text = new StringBuilder();
        StringBuilder translation = new StringBuilder();
        JsonArray items = content.has("contents") ? content.getAsJsonArray("contents") : new JsonArray();
        for (JsonElement item : items) {
            text.append(str(item.getAsJsonObject(), "text"));
            translation.append(str(item.getAsJsonObject(), "targetText"));
        }
        note.addProperty("id", id);
        note.addProperty("owner", user.get("uuid").getAsString());
        note.addProperty("noteType", noteType);
        note.addProperty("sceneCode", str(content, "sceneCode"));
        note.addProperty("title", str(content, "title"));
        // an offline note's text is its segments as JSON, as the app reads them back
        note.addProperty("text", content.has("segments") ? content.get("segments").toString() : text.toString());
        note.addProperty("translation", translation.toString());
        note.add("contents", items);
        note.addProperty("contentUuid", str(content, "contentUuid"));
        note.addProperty("audioUrl", str(content, "audioUrl"));
        note.addProperty("genTime", content.has("genTime") ? content.get("genTime").getAsLong() : now);
        note.addProperty("timestamp", content.has("timestamp") ? content.get("timestamp").getAsLong() : now);
        note.addProperty("modifyTimestamp", now);
        note.addProperty("longTime", content.has("longTime") ? content.get("longTime").getAsLong() : 0);
        note.addProperty("size", content.has("size") ? content.get("size").getAsLong() : 0);
        note.addProperty("contentVersion", body.has("contentVersion") ? body.get("contentVersion").getAsInt() : 0);
        note.addProperty("thirdTaskStatus", 0);
        note.addProperty("thirdTaskId", "");
        return saved(note);
    }

    /** A quick note (note type 4) made from a recording; its title and text come later through sr/save. */
    private String saveQuickNote(JsonObject user, JsonObject body) {
        String id = String.valueOf(nextId++);
        long now = System.currentTimeMillis() / 1000;
        JsonObject note = new JsonObject();
        note.addProperty("id", id);
        note.addProperty("owner", user.get("uuid").getAsString());
        note.addProperty("noteType", 4);
        note.addProperty("sceneCode", "lyzx-flash");
        note.addProperty("title", "");
        JsonObject details = new JsonObject();
        for (String key : new String[] {"text", "targetLangCode", "targetText", "todoText"}) details.addProperty(key, "");
        note.addProperty("text", details.toString());
        note.addProperty("contentUuid", str(body, "contentUuid"));
        note.addProperty("audioUrl", str(body, "audioUrl"));
        note.addProperty("colorTemplateTag", str(body, "colorTemplateTag"));
        note.addProperty("toTodo", body.has("toTodo") ? body.get("toTodo").getAsInt() : 0); // 1: its to-dos go to the to-do list
        note.addProperty("genTime", now);
        note.addProperty("timestamp", now);
        note.addProperty("modifyTimestamp", now);
        note.addProperty("contentVersion", 0);
        notes.put(id, note);
        return id;
    }

    private static JsonObject saved(JsonObject note) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", note.get("id").getAsString());
        bean.addProperty("noteType", note.get("noteType").getAsInt());
        bean.addProperty("sceneCode", note.get("sceneCode").getAsString());
        bean.addProperty("contentVersion", note.get("contentVersion").getAsInt());
        bean.addProperty("listHiddenFlag", 0);
        return bean;
    }

    /** Newest first, matching the keyword in title or text, pages of pageSize after the id searchAfter. */
    private JsonObject search(JsonObject user, JsonObject body) {
        String keyword = str(body, "keyword");
        String after = str(body, "searchAfter");
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 30;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject note : notes.values()) {
            if (!owns(user, note)) continue;
            // Type 0 is the all-notes tab (NoteTabType.ALLNoteTabType): no type filter.
            int type = body.has("noteType") ? body.get("noteType").getAsInt() : 0;
            // Type 100 is the cloud space (NoteTabType.CloudAllType): every note kept here.
            if (type != 0 && type != 100 && note.get("noteType").getAsInt() != type) continue;
            JsonObject listed = note;
            if (note.get("noteType").getAsInt() == 4) { // a quick note's text is its details as JSON: search gives their plain text
                listed = note.deepCopy();
                listed.addProperty("text", str(JsonParser.parseString(str(note, "text")).getAsJsonObject(), "text"));
            }
            if (!keyword.isEmpty() && !str(listed, "title").contains(keyword) && !str(listed, "text").contains(keyword)) continue;
            found.add(0, listed);
        }
        int from = 0;
        for (int i = 0; i < found.size(); i++) if (str(found.get(i), "id").equals(after)) from = i + 1;
        List<JsonObject> page = found.subList(from, Math.min(found.size(), from + pageSize));
        JsonObject bean = new JsonObject();
        bean.add("items", gson.toJsonTree(page));
        bean.addProperty("pageSize", pageSize);
        bean.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        bean.addProperty("total", found.size());
        bean.addProperty("searchAfter", page.isEmpty() ? "" : str(page.get(page.size() - 1), "id"));
        return bean;
    }

    /**
     * The user's asked conversations, newest first, 20 a page by pageNumber from 1; each in the group of
     * its day: today (groupType 1) or earlier (2), with the group's title (timeStage).
     */
    private JsonObject historyPage(JsonObject user, JsonObject body) {
        int pageNumber = body.has("pageNumber") ? body.get("pageNumber").getAsInt() : 1;
        int pageSize = 20;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject conversation : conversations.values()) {
            if (owns(user, conversation) && !str(conversation, "title").isEmpty()) found.add(conversation);
        }
        found.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray records = new JsonArray();
        for (JsonObject conversation : found.subList(Math.min(found.size(), (pageNumber - 1) * pageSize),
                Math.min(found.size(), pageNumber * pageSize))) {
            JsonObject record = conversation.deepCopy();
            record.remove("owner");
            record.remove("messages");
            boolean isToday = record.get("updateTime").getAsLong() >= today;
            record.addProperty("groupType", isToday ? 1 : 2);
            record.addProperty("groupSort", isToday ? 1 : 2);
            record.addProperty("timeStage", isToday ? "Today" : "Earlier");
            records.add(record);
        }
        JsonObject bean = new JsonObject();
        bean.add("records", records);
        bean.addProperty("pageSize", pageSize);
        bean.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        bean.addProperty("total", found.size());
        return bean;
    }

    /** The user's id signed with this server's conference key (HMAC-SHA256, Base64). */
    private String sign(String userId) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(rtcKey, "HmacSHA256"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal((RTC_APP_ID + ":" + userId).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A conference room that this user owns, with its two languages and the time it was made; others join it by its number. */
    private JsonObject createRoom(JsonObject user, JsonObject body) {
        JsonObject room = new JsonObject();
        String roomId = String.valueOf(nextId++);
        room.addProperty("roomId", roomId);
        room.addProperty("title", "Meeting " + roomId);
        room.addProperty("createRoomTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        for (String key : new String[]{"language", "languageCn", "targetLanguage", "targetLanguageCn"}) {
            room.addProperty(key, str(body, key));
        }
        room.addProperty("owner", user.get("uuid").getAsString());
        rooms.put(roomId, room);
        JsonObject info = new JsonObject();
        info.addProperty("roomId", roomId);
        return info;
    }

    /** The conferences this user made, newest first, by pageIndex from 1. */
    private JsonObject meetingPage(JsonObject user, JsonObject body) {
        int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 20;
        int pageIndex = body.has("pageIndex") ? Math.max(1, body.get("pageIndex").getAsInt()) : 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : rooms.values()) {
            if (owns(user, room)) found.add(0, room);
        }
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        JsonObject bean = new JsonObject();
        bean.add("records", gson.toJsonTree(found.subList(from, Math.min(found.size(), from + pageSize))));
        bean.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        return bean;
    }

    /**
     * To-dos due from now on (future) or before now (past), soonest first, by pageIndex from 1: those saved, and those
     * of the account's quick notes saved for the to-do list (one a line of the note's to-dos, dated by the note, each
     * with an id of its own until it is deleted from the list). Their times are in seconds, as the app sends and reads them.
     */
    private JsonObject todoPage(JsonObject user, JsonObject body, boolean future) {
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 30;
        int pageIndex = body.has("pageIndex") ? Math.max(1, body.get("pageIndex").getAsInt()) : 1;
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> listed = new ArrayList<>(todos.values());
        for (JsonObject note : notes.values()) {
            if (!owns(user, note) || !note.has("toTodo") || note.get("toTodo").getAsInt() != 1) continue;
            String tasks = str(JsonParser.parseString(str(note, "text")).getAsJsonObject(), "todoText");
            for (String line : tasks.split("\n")) {
                String task = line.replaceFirst("^\\s*- \\[[ xX]\\]", "").trim();
                if (task.isEmpty()) continue;
                String id = noteTodoIds.computeIfAbsent(str(note, "id") + "/" + task, key -> String.valueOf(nextId++));
                if (deletedNoteTodos.contains(id)) continue;
                JsonObject todo = new JsonObject();
                todo.addProperty("id", id);
                todo.addProperty("content", task);
                todo.addProperty("todoTime", String.valueOf(note.get("genTime").getAsLong()));
                todo.addProperty("owner", str(note, "owner"));
                listed.add(todo);
            }
        }
        for (JsonObject todo : listed) {
            long due = parseLong(str(todo, "todoTime"));
            // Due now or earlier is past: a quick note's to-dos (due at its own time) never show in both pages when the
            // second turns between the app's future and past requests.
            if (owns(user, todo) && (due > now) == future) found.add(todo);
        }
        found.sort((a, b) -> Long.compare(parseLong(str(a, "todoTime")), parseLong(str(b, "todoTime"))));
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        JsonObject bean = new JsonObject();
        bean.add("items", gson.toJsonTree(found.subList(from, Math.min(found.size(), from + pageSize))));
        bean.addProperty("pageSize", pageSize);
        bean.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        bean.addProperty("total", found.size());
        return bean;
    }

    /**
     * A note's summary by one of {@link #SUMMARY_TEMPLATES}, streamed as "message" events as the AI's would come: the
     * template's title, then each sentence of the note as a point (no language model runs here). It is kept with the
     * note, one version up.
     */
    private MockResponse summarize(JsonObject user, JsonObject body) {
        JsonObject note = notes.get(str(body, "noteId"));
        String[] template = null;
        for (String[] offered : SUMMARY_TEMPLATES) {
            if (offered[0].equals(str(body, "tempId"))) template = offered;
        }
        if (note == null || !owns(user, note) || template == null) return fail("1004", "No such note or template");
        if (Boolean.parseBoolean(template[3]) && !user.get("hasVip").getAsBoolean()) return fail("1003", "The template is for members");
        StringBuilder summary = new StringBuilder("## " + template[1]);
        JsonArray segments = segments(note);
        List<String> sentences = new ArrayList<>();
        if (segments != null) {
            for (JsonElement segment : segments) sentences.add(str(segment.getAsJsonObject(), "text"));
        } else {
            sentences.addAll(java.util.Arrays.asList(str(note, "text").split("(?<=[.!?])\\s+")));
        }
        for (String sentence : sentences) {
            if (!sentence.isBlank()) summary.append("\n- ").append(sentence.trim());
        }
        JsonObject kept = note.has("summary") ? note.getAsJsonObject("summary") : new JsonObject();
        if (!kept.has("id")) kept.addProperty("id", String.valueOf(nextId++));
        kept.addProperty("versionCode", kept.has("versionCode") ? kept.get("versionCode").getAsInt() + 1 : 1);
        kept.addProperty("summary", summary.toString());
        note.add("summary", kept);
        String msgId = UUID.randomUUID().toString();
        List<JsonObject> parts = new ArrayList<>();
        for (String line : summary.toString().split("(?=\n)")) {
            JsonObject part = new JsonObject();
            part.addProperty("content", line);
            part.addProperty("contentType", "text");
            part.addProperty("eventType", "message");
            part.addProperty("msgId", msgId);
            part.addProperty("parentMsgId", "");
            part.addProperty("summaryId", kept.get("id").getAsLong());
            part.addProperty("summaryVersion", kept.get("versionCode").getAsInt());
            parts.add(part);
        }
        return messageEvents(parts);
    }

    /** An offline note's sentences, as its text holds them in JSON; null for a note whose text is plain. */
    private static JsonArray segments(JsonObject note) {
        try {
            JsonElement segments = JsonParser.parseString(str(note, "text"));
            return segments.isJsonArray() ? segments.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Server-sent "message" events, the last one marked as the end, sent a little at a time as a real stream
     * arrives: the app shows each event as it comes.
     */
    private static MockResponse messageEvents(List<JsonObject> parts) {
        StringBuilder events = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).addProperty("isEnd", i == parts.size() - 1);
            events.append("event: message\ndata: ").append(parts.get(i)).append("\n\n");
        }
        return new MockResponse().setHeader("Content-Type", "text/event-stream").setBody(events.toString())
                .throttleBody(16, 60, TimeUnit.MILLISECONDS);
    }

    /**
     * The bucket: a PUT with a security token that sts issued keeps the bytes under their key (as OSS answers,
     * with their MD5 as ETag; an unknown token is refused as OSS refuses it); a GET reads them back.
     */
    private MockResponse bucket(RecordedRequest request) {
        String key = String.join("/", request.getRequestUrl().pathSegments()).substring(BUCKET.length() + 1);
        if (!"PUT".equals(request.getMethod())) {
            byte[] bytes = uploads.get(key);
            return bytes == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new okio.Buffer().write(bytes));
        }
        String requestId = UUID.randomUUID().toString();
        if (!uploadTokens.containsKey(request.getHeader("x-oss-security-token"))) {
            return new MockResponse().setResponseCode(403).setHeader("x-oss-request-id", requestId).setHeader("Content-Type", "application/xml")
                    .setBody("<Error><Code>InvalidAccessKeyId</Code><Message>Unknown security token</Message><RequestId>"
                            + requestId + "</RequestId></Error>");
        }
        byte[] bytes = request.getBody().readByteArray();
        uploads.put(key, bytes);
        return new MockResponse().setHeader("x-oss-request-id", requestId)
                .setHeader("ETag", "\"" + okio.ByteString.of(bytes).md5().hex().toUpperCase() + "\"");
    }

    /** What a question's files are, as the bucket holds them: " with name (n bytes)" each; empty without files. */
    private String attached(JsonObject body) {
        StringBuilder files = new StringBuilder();
        for (JsonElement file : body.has("files") ? body.getAsJsonArray("files") : new JsonArray()) {
            byte[] bytes = uploads.get(str(file.getAsJsonObject(), "fileUrl").replace(url() + BUCKET + "/", ""));
            files.append(files.length() == 0 ? " with " : ", ").append(str(file.getAsJsonObject(), "fileName"))
                    .append(bytes != null ? " (" + bytes.length + " bytes)" : " (not uploaded)");
        }
        return files.toString();
    }

    private static JsonObject fileState(String fileId, String status) {
        JsonObject state = new JsonObject();
        state.addProperty("fileId", fileId);
        state.addProperty("fileStatus", status);
        return state;
    }

    /** The AI answer as a stream of server-sent "message" events, built from the question. */
    private MockResponse answer(String question, String files, JsonObject conversation) {
        String msgId = UUID.randomUUID().toString();
        String reply = "You asked: " + question + files;
        if (conversation != null) {
            if (!conversation.has("messages")) conversation.add("messages", new JsonArray());
            conversation.getAsJsonArray("messages").add(message(UUID.randomUUID().toString(), 1, question));
            conversation.getAsJsonArray("messages").add(message(msgId, 2, reply));
        }
        List<JsonObject> parts = new ArrayList<>();
        String[] words = reply.split(" ");
        for (int i = 0; i < words.length; i++) parts.add(message(msgId, 2, (i == 0 ? "" : " ") + words[i]));
        return messageEvents(parts);
    }

    /** A chat message as the app reads it: a question (1) or an answer (2), in plain text. */
    private static JsonObject message(String msgId, int msgType, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", msgId);
        message.addProperty("msgType", msgType);
        message.addProperty("content", content);
        message.addProperty("reasoningContent", "");
        message.addProperty("contentType", "text");
        message.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        return message;
    }

    /** A conversation's messages newest first, 20 a page, from the one before offsetId (from the newest when empty). */
    private static JsonObject messagePage(JsonObject conversation, String offsetId) {
        JsonArray all = conversation.has("messages") ? conversation.getAsJsonArray("messages") : new JsonArray();
        int end = all.size();
        for (int i = 0; i < all.size(); i++) {
            if (str(all.get(i).getAsJsonObject(), "msgId").equals(offsetId)) end = i;
        }
        JsonArray page = new JsonArray();
        for (int i = end - 1; i >= Math.max(0, end - 20); i--) page.add(all.get(i));
        JsonObject bean = new JsonObject();
        bean.add("conversationId", conversation.get("conversationId"));
        bean.addProperty("hasMore", end > 20);
        bean.add("msgList", page);
        return bean;
    }

    /** The goods group of {@link #GOODS} with this id, or null. */
    private static String[] goods(String goodsGroupId) {
        for (String[] group : GOODS) {
            if (group[0].equals(goodsGroupId)) return group;
        }
        return null;
    }

    /** The one products package on sale, online, with every goods group of {@link #GOODS}. */
    private static JsonArray productsPackage() {
        JsonArray goodsList = new JsonArray();
        for (String[] group : GOODS) {
            JsonObject goods = new JsonObject();
            goods.addProperty("id", group[0]);
            goods.addProperty("goodsGroupName", group[1]);
            goods.addProperty("currentPrice", Integer.parseInt(group[2]));
            goods.addProperty("displayPriceDesc", String.format("\uffe5%.2f", Integer.parseInt(group[2]) / 100.0));
            goods.addProperty("salePriceDesc", group[1]);
            goods.addProperty("status", 1);
            goodsList.add(goods);
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("id", 1);
        pack.addProperty("title", "Membership");
        pack.addProperty("subTitle", "Membership");
        pack.addProperty("desc", "All translation and transcription modes");
        pack.addProperty("status", 1);
        pack.add("goodsGroupCoList", goodsList);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        return packages;
    }

    /** The pay channels this server takes: Alipay and WeChat Pay. */
    private static JsonArray payChannels() {
        JsonArray channels = new JsonArray();
        for (String[] channel : new String[][]{{"alipay_app", "Alipay"}, {"wx_app", "WeChat Pay"}}) {
            JsonObject bean = new JsonObject();
            bean.addProperty("code", channel[0]);
            bean.addProperty("title", channel[1]);
            channels.add(bean);
        }
        return channels;
    }

    /**
     * What the app hands the pay channel's SDK for an order's payment: Alipay's order string, or WeChat's
     * pay request as JSON. The payment itself stays unpaid: only {@link #markPaid} confirms one.
     */
    private MockResponse paySubmit(JsonObject user, JsonObject body) {
        String payOrderId = str(body, "id");
        for (JsonObject order : orders.values()) {
            JsonObject pay = order.getAsJsonObject("pay");
            if (!owns(user, order) || !payOrderId.equals(str(pay, "payOrderId"))) continue;
            String amount = String.format("%.2f", pay.getAsJsonObject("price").get("payPrice").getAsInt() / 100.0);
            String content;
            switch (str(body, "channelCode")) {
                case "alipay_app":
                    content = "out_trade_no=" + str(order, "orderNo") + "&total_amount=" + amount + "&subject=" + str(order, "goodsGroupName");
                    break;
                case "wx_app":
                    JsonObject req = new JsonObject();
                    req.addProperty("appid", "wx-standin");
                    req.addProperty("partnerId", "standin");
                    req.addProperty("prepayId", "prepay-" + payOrderId);
                    req.addProperty("packageValue", "Sign=WXPay");
                    req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    req.addProperty("sign", Integer.toHexString((payOrderId + amount).hashCode()));
                    content = req.toString();
                    break;
                default:
                    return fail("1001", "Unknown pay channel");
            }
            pay.addProperty("payChannelCode", str(body, "channelCode"));
            JsonObject submit = new JsonObject();
            submit.addProperty("status", 0);
            submit.addProperty("displayMode", str(body, "displayMode"));
            submit.addProperty("displayContent", content);
            return ok(submit);
        }
        return fail("1004", "No such order");
    }

    /** An order of one goods group of {@link #GOODS}, unpaid (status 0), at the group's price. */
    private MockResponse createOrder(JsonObject user, JsonObject body) {
        String goodsGroupId = str(body.has("item") ? body.getAsJsonObject("item") : null, "goodsGroupId");
        String[] goods = null;
        for (String[] group : GOODS) {
            if (group[0].equals(goodsGroupId)) goods = group;
        }
        if (goods == null) return fail("1004", "No such goods");
        long id = nextId++;
        JsonObject price = new JsonObject();
        price.addProperty("price", Integer.parseInt(goods[2]));
        price.addProperty("payPrice", Integer.parseInt(goods[2]));
        JsonObject pay = new JsonObject();
        pay.addProperty("payOrderId", nextId++);
        pay.addProperty("payStatus", 0);
        pay.add("price", price);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "NO" + System.currentTimeMillis() + id);
        order.addProperty("goodsGroupId", goods[0]);
        order.addProperty("goodsGroupName", goods[1]);
        order.addProperty("productCount", 1);
        order.addProperty("status", 0);
        order.addProperty("userRemark", str(body, "remark"));
        order.addProperty("owner", user.get("uuid").getAsString());
        order.add("pay", pay);
        orders.put(String.valueOf(id), order);
        JsonObject info = new JsonObject();
        info.addProperty("orderId", String.valueOf(id));
        info.addProperty("orderNo", str(order, "orderNo"));
        info.addProperty("payOrderId", str(pay, "payOrderId"));
        return ok(info);
    }

    /** The user's orders, newest first, of the asked status if one is given, pageSize of them before lastOrderId. */
    private JsonArray orderPage(JsonObject user, JsonObject body) {
        long before = body.has("lastOrderId") ? body.get("lastOrderId").getAsLong() : Long.MAX_VALUE;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (owns(user, order) && order.get("id").getAsLong() < before
                    && (!body.has("status") || body.get("status").getAsInt() == order.get("status").getAsInt())) {
                own.add(0, order);
            }
        }
        JsonArray page = new JsonArray();
        own.stream().limit(pageSize).forEach(page::add);
        return page;
    }

    /** An order's details: its base, its one item and its payment. */
    private static JsonObject orderDetail(JsonObject order) {
        JsonObject base = new JsonObject();
        for (String field : new String[]{"id", "orderNo", "productCount", "status", "userRemark"}) {
            base.add(field, order.get(field));
        }
        JsonObject item = new JsonObject();
        item.add("goodsGroupId", order.get("goodsGroupId"));
        item.add("goodsGroupName", order.get("goodsGroupName"));
        item.addProperty("num", 1);
        JsonObject price = order.getAsJsonObject("pay").getAsJsonObject("price");
        item.add("price", price.get("price"));
        item.add("payPrice", price.get("payPrice"));
        JsonObject detail = new JsonObject();
        detail.add("base", base);
        detail.add("item", item);
        detail.add("pay", order.get("pay"));
        return detail;
    }

    /** One of {@link #RIGHTS} as this user holds it, the whole allowance left; null for an unknown id. */
    private JsonObject right(JsonObject user, String id) {
        for (String[] item : RIGHTS) {
            if (!item[0].equals(id)) continue;
            long total = Long.parseLong(item[3]);
            long remain = total;
            JsonObject right = new JsonObject();
            right.addProperty("id", id);
            right.addProperty("title", item[1]);
            right.addProperty("type", item[2]);
            right.addProperty("total", total);
            right.addProperty("remain", remain);
            right.addProperty("hasRight", id.equals("1") ? user.get("hasVip").getAsBoolean() : remain > 0);
            right.addProperty("trial", 0);
            right.addProperty("resetDay", "0");
            return right;
        }
        return null;
    }

    /** A sound experience's sample: one second of its pitch, as a 16 kHz 16-bit mono WAV; 404 for an unknown one. */
    private static MockResponse sample(String id) {
        for (String[] experience : SOUND_EXPERIENCES) {
            if (!experience[0].equals(id)) continue;
            int rate = 16000;
            okio.Buffer wav = new okio.Buffer().writeUtf8("RIFF").writeIntLe(36 + rate * 2).writeUtf8("WAVEfmt ").writeIntLe(16)
                    .writeShortLe(1).writeShortLe(1).writeIntLe(rate).writeIntLe(rate * 2).writeShortLe(2).writeShortLe(16)
                    .writeUtf8("data").writeIntLe(rate * 2);
            for (int i = 0; i < rate; i++) wav.writeShortLe((int) (8000 * Math.sin(2 * Math.PI * Integer.parseInt(experience[3]) * i / rate)));
            return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav);
        }
        return new MockResponse().setResponseCode(404);
    }

    private static boolean owns(JsonObject user, JsonObject item) {
        return user.get("uuid").getAsString().equals(str(item, "owner"));
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The earbuds by the MACs that the app sends with each call, as "case MAC/earbuds MAC"; null while either is missing
     * (none are connected).
     */
    private static String earbudsSet(RecordedRequest request) {
        String caseMac = request.getHeader("earphones_case_mac");
        String earphonesMac = request.getHeader("earphones_mac");
        if (caseMac == null || caseMac.isEmpty() || earphonesMac == null || earphonesMac.isEmpty()) return null;
        return caseMac + "/" + earphonesMac;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private MockResponse ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errCode", "0");
        envelope.addProperty("errMsg", "");
        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return json(envelope);
    }

    private static MockResponse fail(String code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errCode", code);
        envelope.addProperty("errMsg", message);
        return json(envelope);
    }

    private static MockResponse json(JsonObject envelope) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(envelope.toString());
    }

    /** A model's entry of the global configuration, with the home screen's scene cards. */
    private static JsonObject modelInfo(String model, String name) {
        JsonObject info = new JsonObject();
        info.addProperty("model", model);
        info.addProperty("modelName", name);
        info.addProperty("homeListDesc", "Translate and transcribe with your " + name);
        JsonArray homeList = new JsonArray();
        for (String[] scene : HOME_SCENES) {
            JsonObject item = new JsonObject();
            item.addProperty("scene", scene[0]);
            item.addProperty("name", scene[1]);
            item.addProperty("enabled", true);
            homeList.add(item);
        }
        info.add("homeList", homeList);
        return info;
    }

    /** One offline translation package of the catalogue, downloaded from this server. */
    private JsonObject offlinePackage(String id, String title, JsonObject source, JsonObject target) {
        JsonObject pack = new JsonObject();
        pack.addProperty("id", id);
        pack.addProperty("title", title);
        String[] files = new String[MODEL_FILES.length];
        JsonObject model = new JsonObject();
        model.addProperty("title", id); // the model of the language pair, as the offline translator looks it up
        for (int i = 0; i < files.length; i++) {
            files[i] = MODEL_FILES[i][1];
            model.addProperty(MODEL_FILES[i][0], "/" + files[i]);
        }
        byte[] archive = offlineArchive("/offline/" + id + ".zip", files);
        pack.addProperty("size", archive.length);
        pack.addProperty("md5", okio.ByteString.of(archive).md5().hex());
        pack.addProperty("url", url() + "offline/" + id + ".zip");
        JsonArray settings = new JsonArray();
        settings.add(model);
        pack.add("settings", settings);
        pack.addProperty("code", 1);
        pack.add("sourceLang", source);
        pack.add("targetLang", target);
        return pack;
    }

    /**
     * The zip that this server serves at the path, made once: each named file holds a line that says it is a
     * stand-in, with no model data, filled with spaces to a kilobyte and stored as it is, so that a package's size
     * (which the app shows in whole kilobytes) reads as more than none.
     */
    private synchronized byte[] offlineArchive(String path, String[] files) {
        return offlineArchives.computeIfAbsent(path, key -> {
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.setLevel(java.util.zip.Deflater.NO_COMPRESSION);
                for (String file : files) {
                    out.putNextEntry(new java.util.zip.ZipEntry(file));
                    out.write(String.format("%-1023s\n", "Stand-in file " + file + " of " + key + ", no model data").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    out.closeEntry();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return zip.toByteArray();
        });
    }

    private static JsonObject language(String code, String name, String voiceCode, int fromTo) {
        JsonObject language = new JsonObject();
        language.addProperty("id", code);
        language.addProperty("langCn", name);
        language.addProperty("langCode", code);
        language.addProperty("fromTo", fromTo);
        language.addProperty("voiceLangCode", voiceCode);
        return language;
    }

    /** A personal word as the app reads it: id and word. */
    private static JsonObject word(JsonObject stored) {
        JsonObject word = new JsonObject();
        word.add("id", stored.get("id"));
        word.add("word", stored.get("word"));
        return word;
    }

    /** The voices of one voice language (none for a language without voices). */
    private static JsonArray speakers(String voiceLangCode) {
        JsonArray speakers = new JsonArray();
        for (String[] voiceLang : VOICE_LANGS) {
            if (!voiceLang[2].equals(voiceLangCode)) {
                continue;
            }
            for (String timbre : new String[]{"Female", "Male"}) {
                JsonObject speaker = language(voiceLang[0], voiceLang[1], voiceLangCode, 0);
                speaker.addProperty("voiceCode", voiceLangCode + "-" + timbre.toLowerCase());
                speaker.addProperty("voiceCn", voiceLang[1] + " " + timbre.toLowerCase() + " voice");
                speaker.addProperty("timbre", timbre);
                speakers.add(speaker);
            }
        }
        return speakers;
    }

    private static JsonObject contact(String key, String value, int type) {
        JsonObject contact = new JsonObject();
        contact.addProperty("key", key);
        contact.addProperty("value", value);
        contact.addProperty("type", type);
        return contact;
    }
}
