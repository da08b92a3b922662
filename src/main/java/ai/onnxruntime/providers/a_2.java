/*
 * Implements a set of single-method callback interfaces in one final class, so one instance can
 * stand in for an ONNX Runtime provider supplier, an HTTP request handler, an OSS upload progress
 * listener, a list binder chooser, a router callback and several small delegates. The int passed
 * to the constructor is the only state an instance holds, and create, a, index and onRouterGoAfter
 * switch on it. The remaining interface methods ignore it. Most shared state lives in static
 * fields of other classes: RemoteLogViewer for the debug log server, OssManager.progressHolder for
 * upload progress, and BaseRecordWindow.activeDialog for the permission prompt. The HTTP handler
 * serves the viewer page, its script, a status document, a switch that turns on global logging,
 * and an incremental log feed. The feed tells the client where to resume on its next poll.
 */
package ai.onnxruntime.providers;

import ai.onnxruntime.OrtProviderOptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;

import androidx.core.util.Predicate;

import callback.UnaryCallback;

import chat.ChatAnswerBinder;
import chat.ChatAskBinder;

import collections.CollectionUtils2;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalsaria.aw01.base.event.dispatch.rxbus.RxBusEventHandler;
import com.dalsaria.dbadapter.adapter.ClassLinker;
import com.galtavo.string.R;
import com.galtavo.transaient.AppLogInitializer;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.base.BaseDialog;
import com.galtavo.transaient.ui.chat.bean.ChatVm;
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView;
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneRecyclerView;
import com.galtavo.transaient.ui.dialog.ConfirmDialog;
import com.galtavo.transaient.ui.login.logOff.LogOff3CodeFragment;
import com.galtavo.transaient.ui.login.logOff.LogOff4SuccessFragment;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;

import image.ImageFetcher;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.insets.ErrorLevel;
import app.insets.InfoLevel;

import app.order.ActionLambda;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.overlay.BaseRecordWindow;

import permission.PermissionDialogFactory;

import app.player.BluetoothUiHelper;

import query.QueryParams;

import reactive.ValueConsumer;

import app.loader.IfaceIp;
import remotelog.LogPublisher;
import app.loader.MapperFunction;
import app.loader.RemoteLogViewer;

import app.reflect.CompatUtils;

import scene.SceneAnswerBinder;
import scene.SceneAskBinder;

import server.RequestHandler;
import server.ServerRequest;
import server.ServerRequestImpl;
import server.ServerResponse;

import settings.RepairConfirmListener;

import task.DispatchRunnable;

import com.blankj.utilcode.util.CollectionUtils;
import text.regex.LongParser;
import text.regex.StringUtils2;
import text.TextCharsets;

import tuple.NamedValue;

import unnamed.StringHelper;

import app.upload.OssManager;
import app.upload.Uploading;

import com.blankj.utilcode.util.ResourceUtils;

/**
 * Each interface method is called by its own framework, so an instance only makes sense for the
 * methods whose switch recognises its code. For example, code 3 answers HTTP status requests, but
 * if create were called on that instance it would fall into the TensorRT branch.
 */
public final class a_2 implements OrtProviderOptions.OrtProviderSupplier, Predicate, PermissionDialogFactory, RequestHandler, OSSProgressCallback, ClassLinker, RepairConfirmListener, RouterGoAfterCallback, ValueConsumer, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter {
    // Selects which of the merged bodies each method runs.
    public final int a;

    /**
     * The code is fixed for the life of the instance. Callers must pick the value that matches the
     * method the framework will invoke, because no check rejects codes that no switch handles.
     */
    public a_2(int i) {
        this.a = i;
    }

    @Override // ai.onnxruntime.OrtProviderOptions.OrtProviderSupplier
    public long create() {
        // Code 0 returns the CUDA options result. Every other code, including ones meant for other
        // methods, falls to the TensorRT options result.
        switch (a) {
            case 0:
                return OrtCUDAProviderOptions.g();
            default:
                return OrtTensorRTProviderOptions.g();
        }
    }

    @Override
    public void a(ServerRequest request, ServerResponse response) {
        // Routes one request by code: 2 returns the viewer script, 3 returns JSON status, 4 turns
        // on global logging, and 5 returns log lines newer than a cursor. Any other code serves
        // the viewer HTML. Every branch sets Cache-Control no-store so the browser always
        // refetches live data.
        switch (a) {
            case 2: {
                RemoteLogViewer remoteLogViewer = RemoteLogViewer.INSTANCE;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                // Without an application context the script is never read, so script stays null
                // and the request ends with the 404 branch.
                Context context = RemoteLogViewer.appContext;
                String script = null;
                if (context != null) {
                    try {
                        InputStream inputStream = context.getAssets().open("debug/remote_log_viewer.js");
                        Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
                        Charset charset = TextCharsets.DEFAULT;
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                        // An InputStreamReader is never a BufferedReader, so this always wraps it
                        // in a new reader with an 8192-character buffer.
                        BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                        String text;
                        try {
                            text = com.bumptech.glide.f_2.z0(bufferedReader);
                        } catch (Throwable th) {
                            // Closes the reader while keeping the read failure as the cause, then
                            // rethrows it so the outer catch logs it and the response becomes 404.
                            ResourceUtils.closeWithCause(bufferedReader, th);
                            throw th;
                        }
                        ResourceUtils.closeWithCause(bufferedReader, null);
                        script = text;
                    } catch (Exception e) {
                        // Any asset read failure is only logged here. The handler still answers,
                        // with the 404 body below instead of an exception.
                        Log.e("RemoteLogViewer", "读取 assets/debug/remote_log_viewer.js 失败", e);
                    }
                }
                if (script != null) {
                    response.headers.set("Content-Type", "application/javascript; charset=utf-8");
                    response.headers.set("Cache-Control", "no-store");
                    response.send(script);
                    return;
                } else {
                    response.statusCode = 404;
                    response.send("/* remote_log_viewer.js not found in assets */");
                    return;
                }
            }
            case 3: {
                RemoteLogViewer remoteLogViewer = RemoteLogViewer.INSTANCE;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                JSONObject status = new JSONObject();
                // A stopped server still answers with status 200, but the JSON holds only
                // running:false, so a client must check that flag before reading other fields.
                if (!RemoteLogViewer.running) {
                    status.put("running", false);
                } else {
                    int port = RemoteLogViewer.port;
                    List addresses = RemoteLogViewer.collectLocalAddresses();
                    String primaryIp = RemoteLogViewer.pickPrimaryIp(addresses);
                    // The list is presized from the address count. It keeps one IP per interface
                    // entry, so the same IP can appear several times.
                    ArrayList ips = new ArrayList(CollectionUtils.sizeOrDefault(addresses));
                    Iterator it = addresses.iterator();
                    while (it.hasNext()) {
                        ips.add(((IfaceIp) it.next()).ip);
                    }
                    // Removes IPs that are bound to more than one interface, keeping first-seen
                    // order, so each address yields at most one endpoint below.
                    List uniqueIps = CollectionUtils2.toList(CollectionUtils2.distinct(ips));
                    status.put("running", true);
                    status.put("port", port);
                    status.put("wsPath", "/logs");
                    status.put("httpLocal", "http://127.0.0.1:" + port + "/");
                    status.put("wsLocal", "ws://127.0.0.1:" + port + "/logs");
                    // If no primary IP is picked, the LAN URLs and primaryIp are left out, and the
                    // client sees only the loopback URLs and otherEndpoints.
                    if (primaryIp != null) {
                        Iterator it2 = addresses.iterator();
                        Object match = null;
                        while (it2.hasNext()) {
                            Object candidate = it2.next();
                            if (Intrinsics.areEqual(((IfaceIp) candidate).ip, primaryIp)) {
                                match = candidate;
                                break;
                            }
                        }
                        IfaceIp primary = (IfaceIp) match;
                        String primaryIface = primary != null ? primary.iface : null;
                        // The first address entry carrying the primary IP supplies the interface
                        // name. An empty or missing name drops the primaryIface key instead of
                        // writing an empty string.
                        if (primaryIface == null) {
                            primaryIface = "";
                        }
                        status.put("primaryIp", primaryIp);
                        if (primaryIface.length() > 0) {
                            status.put("primaryIface", primaryIface);
                        }
                        status.put("httpLan", "http://" + primaryIp + ":" + port + "/");
                        status.put("wsLan", "ws://" + primaryIp + ":" + port + "/logs");
                    }
                    JSONArray otherEndpoints = new JSONArray();
                    Iterator it3 = uniqueIps.iterator();
                    while (it3.hasNext()) {
                        String ip = (String) it3.next();
                        if (!Intrinsics.areEqual(ip, primaryIp)) {
                            ArrayList matching = new ArrayList();
                            for (Object address : addresses) {
                                if (Intrinsics.areEqual(((IfaceIp) address).ip, ip)) {
                                    matching.add(address);
                                }
                            }
                            // The iface field joins, with commas, every address entry sharing this
                            // IP, mapped through MapperFunction.INSTANCE.
                            otherEndpoints.put(new JSONObject().put("ip", ip).put("iface", CollectionUtils2.joinToString(matching, ",", null, null, MapperFunction.INSTANCE, 30)).put("http", "http://" + ip + ":" + port + "/").put("ws", "ws://" + ip + ":" + port + "/logs"));
                        }
                    }
                    status.put("otherEndpoints", otherEndpoints);
                    // The hint uses the same port on both sides, so a host that forwards with adb
                    // can open the loopback URLs unchanged.
                    status.put("adbReverseHint", "adb reverse tcp:" + port + " tcp:" + port);
                }
                String body = status.toString();
                Intrinsics.checkNotNullExpressionValue(body, "toString(...)");
                response.headers.set("Content-Type", "application/json; charset=utf-8");
                response.headers.set("Cache-Control", "no-store");
                response.send(body);
                return;
            }
            case 4: {
                RemoteLogViewer remoteLogViewer = RemoteLogViewer.INSTANCE;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                // Refuses with 503 and a small JSON error while the server is stopped, so logging
                // is never switched on through a dead viewer.
                if (!RemoteLogViewer.running) {
                    response.statusCode = 503;
                    response.send("{\"ok\":false,\"message\":\"service stopped\"}");
                    return;
                }
                String body;
                try {
                    // Logging is enabled first. The confirmation line is then both broadcast to
                    // connected viewers and written to the device log.
                    AppLogInitializer.initLogging(LogPublisher.INSTANCE);
                    RemoteLogViewer.broadcastLine(RemoteLogViewer.formatLine(remoteLogViewer, InfoLevel.INFO, "RemoteLogViewer", "已通过 InitHelper.enableGlobalLog 开启全局日志 (isOutLog=true)"));
                    Log.i("RemoteLogViewer", "已通过 InitHelper.enableGlobalLog 开启全局日志 (isOutLog=true)");
                    JSONObject result = new JSONObject().put("ok", true).put("message", "已通过 InitHelper.enableGlobalLog 开启全局日志 (isOutLog=true)");
                    ProviderApplicationInfo providerApplicationInfo = ProviderApplicationInfo.INSTANCE;
                    // Success and failure both report isOutLog and isDebug, so the page can show
                    // the real current flags even after an error.
                    String resultText = result.put("isOutLog", providerApplicationInfo.isOutLog()).put("isDebug", providerApplicationInfo.isDebug()).toString();
                    Intrinsics.checkNotNull(resultText);
                    body = resultText;
                } catch (Exception e) {
                    Log.e("RemoteLogViewer", "enableGlobalLog from viewer failed", e);
                    // Exceptions without a message fall back to their simple class name, so the
                    // JSON message and the broadcast line are never null.
                    String message = e.getMessage();
                    if (message == null) {
                        message = e.getClass().getSimpleName();
                    }
                    RemoteLogViewer.broadcastLine(RemoteLogViewer.formatLine(remoteLogViewer, ErrorLevel.ERROR, "RemoteLogViewer", "开启全局日志失败: ".concat(message)));
                    JSONObject result = new JSONObject().put("ok", false).put("message", message);
                    ProviderApplicationInfo providerApplicationInfo = ProviderApplicationInfo.INSTANCE;
                    String resultText = result.put("isOutLog", providerApplicationInfo.isOutLog()).put("isDebug", providerApplicationInfo.isDebug()).toString();
                    Intrinsics.checkNotNull(resultText);
                    body = resultText;
                }
                response.headers.set("Content-Type", "application/json; charset=utf-8");
                response.headers.set("Cache-Control", "no-store");
                response.send(body);
                return;
            }
            case 5: {
                RemoteLogViewer remoteLogViewer = RemoteLogViewer.INSTANCE;
                Intrinsics.checkNotNullParameter(request, "request");
                if (!RemoteLogViewer.running) {
                    response.statusCode = 503;
                    response.send("{\"err\":\"service stopped\"}");
                    return;
                }
                // Activity time is recorded and the pump job refreshed before the cursor is
                // parsed, so even a poll with a bad query counts as activity.
                RemoteLogViewer.lastActivityMs = SystemClock.elapsedRealtime();
                RemoteLogViewer.refreshPumpJob();
                // Reads the "since" query parameter, falling back to scanning the raw URI.
                long since;
                parseSince:
                {
                    try {
                        // The limit of 2 splits only at the first question mark, so any later
                        // question marks stay inside the query text.
                        String[] parts = ((ServerRequestImpl) request).path.split("\\?", 2);
                        QueryParams queryParams = parts.length < 2 ? new QueryParams() : QueryParams.parse(parts[1], "&", false, QueryParams.DEFAULT);
                        String sinceParam = queryParams.get("since");
                        String sinceText = sinceParam != null ? StringUtils2.trim(sinceParam).toString() : null;
                        if (sinceText == null) {
                            sinceText = "";
                        }
                        // A blank, missing or non-numeric value does not end the search. It falls
                        // through to the raw URI scan below, as does any exception thrown while
                        // parsing the path.
                        if (sinceText.length() > 0) {
                            Long parsed = LongParser.parseLongOrNull(sinceText);
                            if (parsed != null) {
                                since = parsed;
                                break parseSince;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    String uri = ((ServerRequestImpl) request).uri;
                    if (uri != null) {
                        // A question mark must exist and have at least one character after it. A
                        // URI ending in a bare question mark is treated as having no query.
                        int queryStart = StringUtils2.indexOf(uri, '?', 0, false, 6);
                        if (queryStart >= 0 && queryStart < uri.length() - 1) {
                            String query = uri.substring(queryStart + 1);
                            Intrinsics.checkNotNullExpressionValue(query, "substring(...)");
                            for (String pair : (List<String>) StringUtils2.split(query, new char[]{'&'})) {
                                int separator = StringUtils2.indexOf(pair, '=', 0, false, 6);
                                // Pairs with no equals sign, or with an empty key such as "=5",
                                // are skipped.
                                if (separator > 0) {
                                    String key = pair.substring(0, separator);
                                    Intrinsics.checkNotNullExpressionValue(key, "substring(...)");
                                    if (Intrinsics.areEqual(key, "since")) {
                                        String value = "";
                                        // "since=" with nothing after the equals sign leaves the
                                        // value empty, which parses to null.
                                        if (separator < pair.length() - 1) {
                                            value = pair.substring(separator + 1);
                                            Intrinsics.checkNotNullExpressionValue(value, "substring(...)");
                                        }
                                        Long parsed = LongParser.parseLongOrNull(value);
                                        if (parsed != null) {
                                            since = parsed;
                                            break parseSince;
                                        }
                                        // The scan stops at the first since key even when its
                                        // value does not parse. For example, "?since=x&since=7"
                                        // ends with since = 0, not 7.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Zero is the default cursor when neither route yields a number, so the client
                    // receives every buffered line.
                    since = 0L;
                }
                JSONArray lines = new JSONArray();
                long next;
                // The buffer is read under logLock. The returned batch is therefore a consistent
                // view taken while holding that lock.
                synchronized (RemoteLogViewer.logLock) {
                    Iterator iterator = RemoteLogViewer.sequencedLogs.iterator();
                    next = since;
                    while (iterator.hasNext()) {
                        NamedValue namedValue = (NamedValue) iterator.next();
                        long id = ((Number) namedValue.id).longValue();
                        String line = (String) namedValue.line;
                        // Only ids strictly above the cursor are returned, and next becomes the
                        // highest id sent. For example, since=10 with ids 9, 11 and 12 returns 11
                        // and 12 with next=12. If nothing is newer, next stays 10 and the client
                        // can resend it unchanged.
                        if (id > since) {
                            JSONObject lineObject = new JSONObject();
                            lineObject.put("id", id);
                            lineObject.put("line", line);
                            lines.put(lineObject);
                            if (id > next) {
                                next = id;
                            }
                        }
                    }
                }
                JSONObject result = new JSONObject();
                result.put("next", next);
                result.put("lines", lines);
                response.headers.set("Content-Type", "application/json; charset=utf-8");
                response.headers.set("Cache-Control", "no-store");
                response.send(result.toString());
                return;
            }
            // Any unrecognised code serves the HTML page. The file is loaded from assets on first
            // use and cached in RemoteLogViewer.viewerHtml for later requests.
            default: {
                RemoteLogViewer remoteLogViewer = RemoteLogViewer.INSTANCE;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                response.headers.set("Content-Type", "text/html; charset=utf-8");
                response.headers.set("Cache-Control", "no-store");
                String html = RemoteLogViewer.viewerHtml;
                // The first check skips locking once the page is cached. The second check, made
                // inside the lock, stops two concurrent first requests from both reading the
                // asset.
                if (html == null) {
                    synchronized (remoteLogViewer) {
                        html = RemoteLogViewer.viewerHtml;
                        if (html == null) {
                            Context context = RemoteLogViewer.appContext;
                            if (context != null) {
                                try {
                                    InputStream inputStream = context.getAssets().open("debug/remote_log_viewer.html");
                                    Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
                                    Charset charset = TextCharsets.DEFAULT;
                                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                                    BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                                    String text;
                                    try {
                                        text = com.bumptech.glide.f_2.z0(bufferedReader);
                                    } catch (Throwable th) {
                                        ResourceUtils.closeWithCause(bufferedReader, th);
                                        throw th;
                                    }
                                    ResourceUtils.closeWithCause(bufferedReader, null);
                                    RemoteLogViewer.viewerHtml = text;
                                    html = text;
                                } catch (Exception e) {
                                    // A failed read leaves the cache null, so the next request
                                    // tries the asset again rather than remembering the failure.
                                    Log.e("RemoteLogViewer", "读取 assets/debug/remote_log_viewer.html 失败", e);
                                }
                            }
                        }
                    }
                }
                if (html != null) {
                    response.send(html);
                    return;
                } else {
                    // A missing page is reported as 500 with a small HTML error body. This differs
                    // from the script route, which answers 404.
                    response.statusCode = 500;
                    response.send("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/></head><body><p>无法加载 assets/debug/remote_log_viewer.html ，请确认文件已打包进 APK。</p></body></html>");
                    return;
                }
            }
        }
    }

    @Override // androidx.core.util.Predicate
    public boolean test(Object obj) {
        return Predicate.e(obj);
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.b(cornerSize);
    }

    @Override
    public void accept(Object obj) {
        // The value is cast to Throwable, so a value of any other type fails with
        // ClassCastException here.
        RxBusEventHandler.onError((Throwable) obj);
    }

    @Override
    public void g() {
        int initialValue = LogOff3CodeFragment.initialValue;
    }

    @Override
    public Dialog k(Context context, String content, ImageFetcher imageFetcher) {
        Activity topActivity = ActivityUtils.getTopActivity();
        // Prefers the foreground activity as the dialog context and uses the passed context only
        // when no activity is on top.
        Context dialogContext = topActivity != null ? topActivity : context;
        // Any earlier prompt is dismissed first, so at most one is tracked. A failure while
        // dismissing is captured and does not stop the new dialog from being shown.
        try {
            Dialog dialog = BaseRecordWindow.activeDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable th) {
            ResourceUtils.captureFailure(th);
        }
        // The field is cleared before the new dialog is built, so if building fails, no stale
        // reference to the dismissed dialog is kept.
        BaseRecordWindow.activeDialog = null;
        int initialValue = ConfirmDialog.initialValue;
        Intrinsics.checkNotNull(dialogContext);
        // The confirm dialog uses the floating-window permission title, the given content, and
        // ignore and continue buttons. Its action wraps imageFetcher.
        BaseDialog confirmDialog = BluetoothUiHelper.createConfirmDialog$default(dialogContext, CompatUtils.getStringRes(R.string.request_permission_using_floating_window_c85f82), content, CompatUtils.getStringRes(R.string.ignore), CompatUtils.getStringRes(R.string.go_on_5e213d), new ActionLambda(imageFetcher, 25), 32);
        confirmDialog.show();
        // Stores the shown dialog so the next call can dismiss it before opening another.
        BaseRecordWindow.activeDialog = confirmDialog;
        return confirmDialog;
    }

    @Override // com.alibaba.sdk.android.oss.callback.OSSProgressCallback
    public void onProgress(Object obj, long currentSize, long totalSize) {
        PutObjectRequest putObjectRequest = (PutObjectRequest) obj;
        // The ratio is rounded half-up to two decimals. For example, 512 of 1024 gives 0.5, and
        // 1000 of 1024 (0.9765625) gives 0.98. A totalSize of zero or less reports 0 instead of
        // dividing by zero.
        float progress = totalSize > 0 ? new BigDecimal((double) currentSize / totalSize).setScale(2, RoundingMode.HALF_UP).floatValue() : 0f;
        DispatchRunnable dispatchRunnable = OssManager.progressHolder;
        // Because progress is rounded, repeated callbacks within the same hundredth are dropped.
        // Only changes are logged and forwarded.
        if (dispatchRunnable.position != progress) {
            Log.d("OssManger", StringHelper.builder("currentSize: ", currentSize, " totalSize: ").append(totalSize).append(" ").append(progress).toString());
            dispatchRunnable.position = progress;
            // At 0.98 or above, the callback is invoked directly on the calling thread with an
            // Uploading value. The target is then cleared, so later progress values, such as 0.99
            // or 1.0, find no callback and fire nothing.
            if (progress >= 0.98f) {
                UnaryCallback callback = (UnaryCallback) dispatchRunnable.target;
                if (callback != null) {
                    callback.invoke(new Uploading(progress));
                }
                dispatchRunnable.target = null;
                return;
            }
            // Removing the pending post before reposting with a 50 ms delay means a burst of
            // changes runs the shared runnable once, after the last change.
            ThreadUtils.getMainHandler().removeCallbacks(dispatchRunnable);
            ThreadUtils.runOnUiThreadDelayed(dispatchRunnable, 50L);
        }
    }

    @Override // com.dalsaria.dbadapter.adapter.ClassLinker
    public Class index(int i, Object obj) {
        switch (a) {
            case 9: {
                ChatVm chatVm = (ChatVm) obj;
                int defaultValue = ChatRecyclerView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(chatVm, "t");
                return chatVm.getMessage().getMsgType() == 1 ? ChatAskBinder.class : ChatAnswerBinder.class;
            }
            default: {
                ChatVm chatVm = (ChatVm) obj;
                int initialIndex = AiChatSceneRecyclerView.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(chatVm, "t");
                return chatVm.getMessage().getMsgType() == 1 ? SceneAskBinder.class : SceneAnswerBinder.class;
            }
        }
    }

    @Override // com.zenderex.atmosphere.router.link.RouterGoAfterCallback
    public void onRouterGoAfter() {
        // After navigation, code 12 finishes the other activities, and every other code finishes
        // the login flow.
        switch (a) {
            case 12:
                LogOff4SuccessFragment.finishOtherActivities();
                return;
            default:
                LogOff4SuccessFragment.finishLoginFlow();
                return;
        }
    }
}
