/*
 * Runs one of several small tasks chosen by taskId. 0 shows a toast from a string resource; 1
 * clears the cache, closes every activity and routes to a login address; 2 and 3 do nothing. Any
 * other id reports the PAG SDK version once per version and calendar month. That report records
 * Reported or Unreported in PagReporter.reportState. It stores the version and month in shared
 * preferences only after the server accepts the upload, so any failure is retried on a later run.
 */
package chat.note;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import manifest.ManifestInfo;
import pagreport.PagReporter;
import pagreport.ReportState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.libpag.PAG;

public final class PagReportRunnable implements Runnable {
    public final int taskId;

    public PagReportRunnable(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final String toString() {
        // Only taskId 2 has its own name; every other id keeps Object's default toString.
        switch (this.taskId) {
            case 2:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        int i = this.taskId;
        switch (i) {
            case 0:
                ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.selvevio_agent_config_failed));
                return;
            case 1:
                // The cache is cleared before activities are finished and the launcher is started,
                // so the clear is done before the login screen opens.
                ServiceHub.getCacheInterface().clearCache();
                ActivityUtils.finishAllActivities();
                RouterInterceptor router = ServiceHub.getRouter();
                Application application = Utils.getApp();
                String url = "transaient://app.example/login";
                router.startLauncher(application, url);
                return;
            case 2:
                return;
            case 3:
                // RxJava's pool registry (SchedulerPoolFactory.POOLS) is package-private in the
                // served RxJava 2.2, and its own purge task already drops shut-down pools.
                return;
            default:
                // Report the PAG SDK version once per version and month
                Context context = Utils.getApp();
                ReportState unreported = ReportState.Unreported;
                AtomicReference atomicReference = PagReporter.reportState;
                // Each early exit sets Unreported and stores nothing, so the whole check runs
                // again on the next execution.
                if (context == null) {
                    atomicReference.set(unreported);
                    return;
                }
                String sdkVersion = PAG.SDKVersion();
                if (TextUtils.isEmpty(sdkVersion)) {
                    atomicReference.set(unreported);
                    return;
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("pag_reporter", 0);
                String lastVersion = sharedPreferences.getString("last_pag_version", "");
                String lastReportTime = sharedPreferences.getString("pag_report_time", "");
                // The month key is year and month in the device's default time zone.
                String currentMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
                boolean equals = sdkVersion.equals(lastVersion);
                ReportState reported = ReportState.Reported;
                // Both stored values must match to skip. The same version from an earlier month,
                // or a new version within the same month, leads to a new upload.
                if (equals && currentMonth.equals(lastReportTime)) {
                    atomicReference.set(reported);
                    return;
                }
                String packageName = context.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    atomicReference.set(unreported);
                    return;
                }
                PackageManager packageManager = context.getPackageManager();
                String appName = "";
                try {
                    // If the label cannot be loaded the name stays empty and the report still goes
                    // ahead.
                    appName = packageManager.getPackageInfo(packageName, 0).applicationInfo.loadLabel(packageManager).toString();
                } catch (Throwable ignored) {
                }
                // checkPermission returns 0 when granted; without the internet permission no
                // upload is attempted.
                if (packageManager.checkPermission("android.permission.INTERNET", packageName) != 0) {
                    atomicReference.set(unreported);
                    return;
                }
                ManifestInfo manifestInfo = new ManifestInfo(1);
                manifestInfo.packageName = packageName;
                manifestInfo.appName = appName;
                manifestInfo.sdkVersion = sdkVersion;
                manifestInfo.lastSdkVersion = lastVersion;
                manifestInfo.osVersion = Build.VERSION.RELEASE;
                manifestInfo.deviceModel = Build.MODEL;
                // The map gets the GPU strings only if every EGL step below succeeds; otherwise
                // both gpu fields end up null and the report is still sent.
                HashMap hashMap = new HashMap();
                // Query the GPU renderer and vendor through a temporary 1x1 pbuffer context
                EGLDisplay display = EGL14.eglGetDisplay(0);
                if (display != EGL14.EGL_NO_DISPLAY) {
                    int[] version = new int[2];
                    // eglInitialize writes the EGL major and minor version into version[0] and
                    // version[1]; on failure the display is terminated and GPU info is skipped.
                    if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                        EGL14.eglTerminate(display);
                    } else {
                        int[] configAttributes = {12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12344};
                        EGLConfig[] configs = new EGLConfig[1];
                        // Only one matching config is requested, and that first entry serves for
                        // both the context and the surface.
                        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, new int[1], 0)) {
                            EGL14.eglTerminate(display);
                        } else {
                            int[] contextAttributes = {12440, 2, 12344};
                            EGLContext eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
                            // Each failure branch releases the EGL objects made so far, in reverse
                            // order of creation, then terminates the display.
                            if (eglContext == EGL14.EGL_NO_CONTEXT) {
                                EGL14.eglTerminate(display);
                            } else {
                                int[] surfaceAttributes = {12375, 1, 12374, 1, 12344};
                                EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttributes, 0);
                                if (surface == EGL14.EGL_NO_SURFACE) {
                                    EGL14.eglDestroyContext(display, eglContext);
                                    EGL14.eglTerminate(display);
                                } else if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                                    EGL14.eglDestroySurface(display, surface);
                                    EGL14.eglDestroyContext(display, eglContext);
                                    EGL14.eglTerminate(display);
                                } else {
                                    // The strings are read only while the temporary context is
                                    // current, since GL queries need a current context on the
                                    // calling thread.
                                    String gpuVersion = GLES20.glGetString(7938);
                                    String gpuVendor = GLES20.glGetString(7936);
                                    hashMap.put("gpuVersion", gpuVersion);
                                    hashMap.put("gpuVendor", gpuVendor);
                                    EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
                                    // The context is unbound from this thread before the surface
                                    // and context are destroyed and the display terminated.
                                    EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
                                    EGL14.eglDestroySurface(display, surface);
                                    EGL14.eglDestroyContext(display, eglContext);
                                    EGL14.eglTerminate(display);
                                }
                            }
                        }
                    }
                }
                manifestInfo.gpuVersion = (String) hashMap.get("gpuVersion");
                manifestInfo.gpuVendor = (String) hashMap.get("gpuVendor");
                // success stays true only if the HTTP status is 200 and the JSON body's result
                // field is also 200.
                boolean success = true;
                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) new URL("https://otheve.beacon.qq.com/analytics/v2_upload").openConnection();
                    // Timeouts of 2 s to connect and 5 s to read bound how long this runnable
                    // blocks its thread.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                    // The body is PagReporter.toJson of the collected ManifestInfo, fully written
                    // and closed before the response code is read.
                    bufferedWriter.write(PagReporter.toJson(manifestInfo));
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStreamWriter.close();
                    connection.connect();
                    if (connection.getResponseCode() == 200) {
                        StringBuilder sb = new StringBuilder();
                        InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                        bufferedReader.close();
                        inputStreamReader.close();
                        // optInt gives 0 when result is missing, so a 200 response without result
                        // 200 still counts as failure. A body that is not JSON throws and lands in
                        // the catch.
                        if (new JSONObject(sb.toString()).optInt("result") != 200) {
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                } catch (Throwable e) {
                    // Any exception during the exchange disconnects and sets Unreported without
                    // touching preferences.
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Throwable ignored) {
                    }
                    atomicReference.set(unreported);
                    return;
                }
                try {
                    // On the normal path the connection is disconnected whatever the outcome, and
                    // an error while doing so is ignored.
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
                if (success) {
                    // Version and month are stored only on success, which is what lets the early
                    // skip trigger on later runs in the same month.
                    sharedPreferences.edit().putString("last_pag_version", sdkVersion).apply();
                    sharedPreferences.edit().putString("pag_report_time", currentMonth).apply();
                    atomicReference.set(reported);
                } else {
                    // A non-200 status or result leaves the stored preferences as they were.
                    atomicReference.set(unreported);
                }
                return;
        }
    }
}
