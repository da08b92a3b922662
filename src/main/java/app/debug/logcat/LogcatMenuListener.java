/*
 * Handles the button clicks of the logcat debug screen, one listener per button, with the action
 * picked by kind. Kind 0 flips the output-log flag and pushes it to the router, LogUtils and the
 * agreement updater. Kind 1 flips detailed wire logging across three policies and saves it. Kind 2
 * starts the LAN log viewer on the parsed port, kind 3 stops it, and any other kind restarts it on
 * a new port. Each branch asks the activity to refresh its labels before the toast, so the screen
 * shows the state just written.
 */
package app.debug.logcat;

import kotlinx.coroutines.Job;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.proider.net.websockt.WallSocketLogPolicy;
import com.galtavo.transaient.ui.test.TestLogcatActivity;
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy;
import com.zenderex.atmosphere.router.RouterController;

import agreement.AgreementUpdater;
import app.insets.ViewExtensionsKt;
import app.loader.LogPublisher;
import app.loader.RemoteLogViewer;

import wuqi.tool.android.sdk.SppWireLogPolicy;

/**
 * Button actions of {@link TestLogcatActivity}, selected by {@code kind}: the output-log switch,
 * the detailed wire-logging switch, and starting, stopping or re-porting the LAN log server.
 */
public final class LogcatMenuListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick; 0 to 3 name fixed actions and every other value falls to the
     * port re-apply branch.
     */
    public final int kind;
    /**
     * Screen whose labels are refreshed after each action; it also supplies the port text and is
     * passed to the viewer's start.
     */
    public final TestLogcatActivity activity;

    public LogcatMenuListener(TestLogcatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                TestLogcatActivity.Companion companion = TestLogcatActivity.Companion;
                TestLogcatActivity this_ = activity;
                ProviderApplicationInfo provider = ProviderApplicationInfo.INSTANCE;
                // The new value is the negation of the stored flag, so each click flips it. The
                // four consumers below all receive the same value, keeping router debug, LogUtils
                // log and console output, and the agreement updater in step.
                boolean newOutLog = !provider.isOutLog();
                provider.setOutLog(newOutLog);
                RouterController.setDebug(newOutLog);
                LogUtils.getConfig()
                        .setLogSwitch(newOutLog)
                        .setConsoleSwitch(newOutLog);
                AgreementUpdater.getInstance().applyOutLogEnabled(newOutLog);
                this_.syncAppLogLabel();
                // Reads the flag back from the provider after setting it, so the toast reports the
                // stored state.
                ViewExtensionsKt.showToast(provider.isOutLog() ? "isOutLog 已开启" : "isOutLog 已关闭");
                return;
            case 1:
                companion = TestLogcatActivity.Companion;
                this_ = activity;
                HeadsetTtsDownlinkLogPolicy downlinkPolicy = HeadsetTtsDownlinkLogPolicy.INSTANCE;
                // Only the downlink policy's current state is read. Its negation is forced onto
                // all three policies, so after one click they agree even if they differed before.
                boolean wireTapEnable = downlinkPolicy.getDetailedLoggingEnabled();
                boolean newWireTapEnable = !wireTapEnable;
                WallSocketLogPolicy.INSTANCE.setForceDetailedLogging(newWireTapEnable);
                downlinkPolicy.setForceDetailedLogging(newWireTapEnable);
                SppWireLogPolicy.INSTANCE.setForceDetailedLogging(newWireTapEnable);
                // Persists the new switch value through the cache interface alongside the
                // in-memory policies.
                ServiceHub.getCacheInterface().saveHeadsetTtsDownlinkDetailedLogEnabled(newWireTapEnable);
                this_.syncDiagLabels();
                ViewExtensionsKt.showToast(newWireTapEnable ? "WS到TWS细日志已开启" : "WS到TWS细日志已关闭");
                return;
            case 2:
                companion = TestLogcatActivity.Companion;
                this_ = activity;
                // A null port leaves the server untouched and this branch shows no toast.
                Integer port = this_.parsePort();
                if (port != null) {
                    int port2 = port;
                    RemoteLogViewer.INSTANCE.start(port2, this_);
                    // After start, LogPublisher is added as an output of Log; it is the same
                    // object that the stop and restart branches remove.
                    Log.addOutput(LogPublisher.INSTANCE);
                    com.bumptech.glide.c.q();
                    // The enabled flag is saved only on this path, after start has returned.
                    ServiceHub.getCacheInterface().saveRemoteLogViewerEnabled(true);
                    this_.syncLanServer();
                    ViewExtensionsKt.showToast("已启动，完整 HTTP/WS 地址见下方文本");
                }
                return;
            case 3:
                this_ = activity;
                companion = TestLogcatActivity.Companion;
                RemoteLogViewer 远程日志查看器 = RemoteLogViewer.INSTANCE;
                // Reads the static running flag without the lock first; a server that is not
                // running only refreshes the label and says so.
                if (!RemoteLogViewer.running) {
                    this_.syncLanServer();
                    ViewExtensionsKt.showToast("服务未在运行");
                } else {
                    stopServer:
                    {
                        // Only non-debug builds tear the server down. When isDebug is true the
                        // block runs on to its end, which logs and keeps the server running.
                        if (!ProviderApplicationInfo.INSTANCE.isDebug()) {
                            Object remoteLogViewer = 远程日志查看器;
                            // Locks on the viewer singleton and checks running again, so two stops
                            // through this path cannot both tear down. The one that finds it
                            // already stopped breaks out to the refresh and debug toast, skipping
                            // the output removal and the saved flag below.
                            synchronized (remoteLogViewer) {
                                // 已被其他线程停止时，与调试包一样只刷新并提示
                                if (!RemoteLogViewer.running) {
                                    break stopServer;
                                }
                                RemoteLogViewer.unregisterNetworkCallbackSafely();
                                // Cleared before the scope, routes, clients and jobs are torn
                                // down, so checks made after this point see the server as stopped.
                                RemoteLogViewer.running = false;
                                RemoteLogViewer.resetLogScope();
                                RemoteLogViewer.routes.reset();
                                RemoteLogViewer.clients.clear();
                                Job coroutineJob = RemoteLogViewer.pumpJob;
                                if (coroutineJob != null) {
                                    // The pump job may be absent, so it is cancelled only when set
                                    // and then dropped.
                                    coroutineJob.cancel(null);
                                }
                                RemoteLogViewer.pumpJob = null;
                                // A cancelled Job cannot run new children. appJob is therefore
                                // replaced by a fresh SupervisorJob and appScope is rebuilt on it
                                // with the IO dispatcher, so a later start can launch work again.
                                RemoteLogViewer.appJob.cancel(null);
                                RemoteLogViewer.appJob = kotlinx.coroutines.SupervisorKt.SupervisorJob(null);
                                RemoteLogViewer.appScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(RemoteLogViewer.appJob.plus(kotlinx.coroutines.Dispatchers.getIO()));
                                RemoteLogViewer.lastActivityMs = 0;
                                RemoteLogViewer.appContext = null;
                                RemoteLogViewer.primaryIp = null;
                                RemoteLogViewer.port = 18080;
                            }
                            // Done outside the lock: stops publishing to the viewer, saves the
                            // server as disabled, then refreshes the label.
                            Log.removeOutput(LogPublisher.INSTANCE);
                            ServiceHub.getCacheInterface().saveRemoteLogViewerEnabled(false);
                            this_.syncLanServer();
                            ViewExtensionsKt.showToast("已关闭局域网日志服务");
                            return;
                        }
                        Log.i("RemoteLogViewer", "ProviderApplicationInfo.isDebug=true，局域网日志服务保持运行");
                    }
                    this_.syncLanServer();
                    ViewExtensionsKt.showToast("调试包 isDebug=true：服务保持运行，无法关闭（可改 ProviderApplicationInfo 或换包名）");
                }
                return;
            default:
                companion = TestLogcatActivity.Companion;
                this_ = activity;
                Integer port3 = this_.parsePort();
                if (port3 != null) {
                    int portNumber = port3;
                    try {
                        RemoteLogViewer remoteLogViewer = RemoteLogViewer.INSTANCE;
                        // The running server is stopped and LogPublisher removed before the start
                        // on the new port, so this path removes and re-adds the output once around
                        // the restart.
                        remoteLogViewer.stop();
                        LogPublisher obj = LogPublisher.INSTANCE;
                        Log.removeOutput(obj);
                        remoteLogViewer.start(portNumber, this_);
                        Log.addOutput(obj);
                        com.bumptech.glide.c.q();
                        ServiceHub.getCacheInterface().saveRemoteLogViewerEnabled(true);
                        this_.syncLanServer();
                        // Only the enabled flag is saved; the port itself is not stored, as the
                        // toast says.
                        ViewExtensionsKt.showToast("已应用端口 " + portNumber + "（未持久化）");
                    } catch (Exception e) {
                        this_.syncLanServer();
                        ViewExtensionsKt.showToast("端口应用失败: " + e.getMessage());
                    }
                }
                return;
        }
    }
}
