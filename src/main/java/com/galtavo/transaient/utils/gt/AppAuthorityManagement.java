/*
 * Wraps Android permission and settings requests in static helpers: notification, device-admin,
 * storage-picker and battery-optimization screens are opened through system intents, and runtime
 * permissions are requested through a headless fragment. A runtime request needs init first, which
 * stores the permission list and fragment manager on one shared Permission instance; permissions
 * then adds a PermissionFragment on a cached pool thread. The fragment checks the permissions,
 * lets the caller explain them through a PermissionDescription, polls that description off the
 * main thread until it is closed, then asks the system and reports once through
 * OnPermissionListener.request.
 */
package com.galtavo.transaient.utils.gt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.LogExtKt;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public final class AppAuthorityManagement {

    /**
     * Request code passed to startActivityForResult in checkStorageFile, so the picked file comes
     * back to the activity's result handler with code 100.
     */
    private final static int operation_intent_store_file_permission = 100 ;

    /**
     * 打开应用的通知设置页
     *
     * @param context Context
     */
    public static void openNotificationSettingsForApp(Context context) {
        // The package name goes under the platform extra and again under the plain keys
        // app_package and app_uid, together with the app's uid, so the intent carries the app
        // under both sets of keys.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE,context.getPackageName());
        intent.putExtra("app_package",context.getPackageName());
        intent.putExtra("app_uid",context.getApplicationInfo().uid);
        context.startActivity(intent);
    }

    /**
     * 请求激活设备管理器
     *
     * @param context Context
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static void activation(Context context, Class<?> aClass, String explanatoryText){
        // The admin component is built from the given context's package and aClass;
        // explanatoryText is shown on the system confirmation screen.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        //设备管理器组件
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(context, aClass));
        //描述(additional explanation)
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,explanatoryText);
        context.startActivity(intent);
    }

    /**
     * 检查app的通知权限是否开启
     *
     * @param context Context
     */
    public static boolean areNotificationsEnabled(Context context) {
        @SuppressLint("ServiceCast")
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null service lookup returns false, so a missing manager reads as notifications
        // disabled.
        if (manager != null) {
            return manager.areNotificationsEnabled();
        }
        return false;
    }

    /**
     * 权限管理
     *
     * @see Permission.OnPermissionListener
     * @see Permission#init(FragmentActivity, String...)
     * @see Permission#permissions(Permission.OnPermissionListener)
     */
    public static class Permission {
        /**
         * Tag the fragment is added under in permissions.
         */
        private static final String TAG_PERMISSION = "TAG_PERMISSION";

        /**
         * Tag init searches for an existing fragment; the result, including null when none is
         * found, replaces the cached fragment.
         */
        private static final String TAG_EACH_PERMISSION = "TAG_EACH_PERMISSION";

        /**
         * Single shared instance, created lazily with double-checked locking in init; each
         * successful init overwrites its permissionArray, so the latest caller's list is the one
         * requested.
         */
        private static Permission permission;
        //权限集合
        private String[] permissionArray;
        //描述
        private PermissionDescription permissionDescription;

        /**
         * Holds the fragment manager of the activity from the latest init; permissions reads it on
         * a background thread and skips the transaction once it has been cleared.
         */
        private static SoftReference<FragmentManager> softReference;

        /**
         * Shared across calls; permissions builds a new fragment only while this is null, so a
         * found fragment is reused with the listener and description it was built with.
         */
        private static PermissionFragment fragment;

        /** 初始化 */
        public static Permission init(FragmentActivity activity, String... permission) {
            if (Permission.permission == null) {
                synchronized (Permission.class) {
                    if (Permission.permission == null) {
                        Permission.permission = new Permission();
                    }
                }
            }
            // For a null or empty list the error is logged and the previous array, fragment
            // manager and fragment stay as they were.
            if ((permission == null) || (permission.length == 0)) {
                LogExtKt.logE("Permission list is empty. Application failed!");
                return Permission.permission;
            }
            Permission.permission.permissionArray = permission;

            softReference = new SoftReference<>(activity.getSupportFragmentManager());

            // Any fragment found here is reused by permissions instead of building a new one.
            fragment = (PermissionFragment) softReference.get().findFragmentByTag(TAG_EACH_PERMISSION);

            return Permission.permission;
        }

        /** 设置回调 */
        public Permission permissions(OnPermissionListener onPermissionListener) {
            // The work runs on a cached pool thread and the method returns the shared instance at
            // once for chaining.
            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    // Invalidating the earlier description ends any wait still running in an older
                    // fragment, and that fragment's UI step then returns without calling its
                    // listener.
                    if (permissionDescription != null) permissionDescription.invalidClose();
                    permissionDescription = new PermissionDescription();
                    if (fragment == null) {
                        fragment = PermissionFragment.newInstance(permissionArray, onPermissionListener, permission, permissionDescription);
                    }
                    if (softReference.get() != null) {
                        // commitAllowingStateLoss lets the add go through after the activity saved
                        // state; executePendingTransactions runs it immediately so the fragment's
                        // onCreate starts the check, and an IllegalStateException there is only
                        // logged.
                        softReference.get().beginTransaction().add(fragment, TAG_PERMISSION).commitAllowingStateLoss();
                        try {
                            softReference.get().executePendingTransactions();
                        } catch (IllegalStateException e) {
                            LogExtKt.logD("进入异常:" + e);
                        }
                    }
                    return "";
                }

                @Override
                public void onSuccess(String result) {

                }
            });
            return permission;
        }

        /**
         * 权限说明的状态,用于控制请求流程的等待与关闭
         */
        public static class PermissionDescription {

            /**
             * Read by the fragment only after the wait is closed: true leads to
             * onForwardToSettings, false to a rejection result.
             */
            private boolean acceptAdvice;

            /**
             * Polled every 300 ms by the fragment's background loop; the wait ends as soon as this
             * becomes true.
             */
            private boolean closeAcceptAdvice;

            private int waitingTime;

            //关闭是否有效
            private boolean isValidClose;

            /**
             * A fresh description is open, not accepted and valid, so the fragment keeps waiting
             * until the caller answers.
             */
            public PermissionDescription() {
                acceptAdvice = false;
                closeAcceptAdvice = false;
                isValidClose = true;
                waitingTime = 0;
            }

            public int getWaitingTime() {
                return waitingTime;
            }

            public void setWaitingTime(int waitingTime) {
                this.waitingTime = waitingTime;
            }

            public boolean isAcceptAdvice() {
                return acceptAdvice;
            }

            /**
             * 接受建议
             */
            public void setAcceptAdvice(boolean acceptAdvice) {
                // One call both records the answer and closes the wait.
                this.acceptAdvice = acceptAdvice;
                this.closeAcceptAdvice = true;
            }

            public boolean isCloseAcceptAdvice() {
                return closeAcceptAdvice;
            }

            /**
             * 关闭取消建议
             */
            public void setCloseAcceptAdvice(boolean closeAcceptAdvice) {
                // Passing false reopens the wait; passing true closes it and keeps whatever
                // acceptAdvice already holds.
                this.closeAcceptAdvice = closeAcceptAdvice;
            }

            /**
             * 请使用setAcceptAdvice方法
             */
            public void close() {
                // Closing without an answer leaves acceptAdvice false unless setAcceptAdvice(true)
                // was called earlier, so the fragment reports "The user rejected the
                // authorization".
                this.closeAcceptAdvice = true;
            }

            public boolean isValidClose() {
                return isValidClose;
            }

            public void invalidClose() {
                // Closes the wait but marks it invalid, so the UI step returns without calling the
                // listener or requesting permissions; nothing in this class sets it valid again.
                this.isValidClose = false;
                this.closeAcceptAdvice = true;
            }
        }

        /**
         * Calls arrive either as request alone, when the list is empty or all permissions are
         * already granted, or as onExplainRequestReason, then after the answer onForwardToSettings
         * or request; each fragment clears its listener reference after calling request.
         */
        public interface OnPermissionListener {
            /**
             * 当存在未授权的权限时调用,可在此解释为什么需要这些权限
             *
             * @param permissionDescription 用于告知是否接受建议
             */
            void onExplainRequestReason(PermissionDescription permissionDescription);

            /**
             * 接受建议后调用,决定是否继续请求权限
             */
            void onForwardToSettings(OnPermissionContinueListener permissionListener);

            /**
             * 请求权限
             *
             * @param isAllGranted  isAllGranted=true 表示所有权限均被授权
             * @param grantedList   授权了的权限
             * @param deniedList    没被授权的权限
             * @param failexception 结果描述
             */
            void request(boolean isAllGranted, String[] grantedList, String[] deniedList, String failexception);
        }

        /**
         * Handed to onForwardToSettings: true asks the system with request code 1, false reports
         * "Stop the authorization".
         */
        public interface OnPermissionContinueListener {
            /**
             * 是否继续
             *
             * @param isContinue Boolean
             */
            void onContinue(Boolean isContinue);
        }

        /**
         * 代理类
         */
        public static class PermissionFragment extends Fragment {

            /**
             * Captured in onAttach, which runs before onCreate, and used for every permission
             * check.
             */
            private FragmentActivity mActivity;
            // 授权了的权限 | Approved permission
            private List<String> grantedList = new ArrayList<>();
            //未授权的权限 | Unauthorized permissions
            private List<String> deniedList = new ArrayList<>();

            private String[] permission;

            private OnPermissionListener onPermissionListener;

            /**
             * Reset to true in onCreate and cleared by any permission still denied.
             */
            private boolean isAllGranted = true;

            private Permission parentPermission;

            private PermissionDescription permissionDescription;

            /**
             * An instance built through this constructor has null permission, listener and
             * description, so onCreate takes the empty-list branch and reports nothing.
             */
            public PermissionFragment(){

            }

            public PermissionFragment(String[] permission,
                                      OnPermissionListener onPermissionListener,
                                      Permission parentPermission,
                                      PermissionDescription permissionDescription) {
                this.permission = permission;
                this.onPermissionListener = onPermissionListener;
                this.parentPermission = parentPermission;
                this.permissionDescription = permissionDescription;
            }

            public static PermissionFragment newInstance(String[] permission,
                                                         OnPermissionListener onPermissionListener,
                                                         Permission parentPermission,
                                                         PermissionDescription permissionDescription) {

                return new PermissionFragment(permission, onPermissionListener, parentPermission, permissionDescription);
            }

            @Override
            public void onAttach(@NonNull Context context) {
                super.onAttach(context);
                mActivity = getActivity();
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                //配置变化时保留实例
                this.setRetainInstance(true);
                isAllGranted = true;
                // With no list the denied array passed to request is the same null or empty array,
                // and the listener is dropped so nothing else is reported.
                if ((permission == null) || (permission.length == 0)) {
                    if (onPermissionListener != null)
                        onPermissionListener.request(false,
                                new String[]{},
                                permission,
                                "Add the authorization information in the Permissions method");
                    onPermissionListener = null;
                    return;
                }
                // Every permission is checked with no early exit; one denied entry is enough to go
                // on to the explanation step.
                for (int i = 0; i < permission.length; i++) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission[i]) == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = false;
                    }
                }

                if (isAllGranted) {
                    if (onPermissionListener != null)
                        onPermissionListener.request(true, permission, new String[]{}, "All permissions approved");
                    onPermissionListener = null;
                    return;
                }

                // The caller shows its explanation here and later answers through the description;
                // the fragment waits off the main thread so the UI stays free meanwhile.
                if (onPermissionListener != null)
                    onPermissionListener.onExplainRequestReason(permissionDescription);

                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        // 等待调用方关闭说明
                        while (!permissionDescription.isCloseAcceptAdvice()) {
                            Thread.sleep(300);
                        }

                        // The answer is handled on the main thread, where the listener may show
                        // its UI and requestPermissions is called.
                        ThreadUtils.runOnUiThread(() -> {
                            if (!permissionDescription.isValidClose()) return;

                            if (permissionDescription.isAcceptAdvice()) {
                                if ((permission != null) && ((permission.length != 0)))
                                    if (onPermissionListener != null)
                                        onPermissionListener.onForwardToSettings(new OnPermissionContinueListener() {
                                            @Override
                                            public void onContinue(Boolean isContinue) {
                                                if (isContinue) {
                                                    // The system answer comes back to this fragment's
                                                    // onRequestPermissionsResult with request code 1.
                                                    requestPermissions(permission, 1);
                                                } else {
                                                    if (onPermissionListener != null)
                                                        onPermissionListener.request(false,
                                                                new String[]{}, permission,
                                                                "Stop the authorization");
                                                    // Dropping the listener after request keeps later
                                                    // steps of this fragment from reporting a second
                                                    // result.
                                                    onPermissionListener = null;
                                                }

                                            }
                                        });
                            } else {
                                if (onPermissionListener != null)
                                    onPermissionListener.request(false,
                                            new String[]{},
                                            permission,
                                            "The user rejected the authorization");
                                onPermissionListener = null;
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // Stops a background loop that is still waiting, so no listener is called after
                // the fragment is gone. A fragment the system restored through the empty
                // constructor has no description.
                if (permissionDescription != null) permissionDescription.invalidClose();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // The lists are fields, so entries from an earlier result are cleared before this
                // one is collected.
                if ((deniedList.size() != 0) || (grantedList.size() != 0)) {
                    deniedList.clear();
                    grantedList.clear();
                }
                int checkResult;
                // Each permission's current state is read again through checkSelfPermission
                // instead of grantResults; -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED.
                // For example, asking for CAMERA and RECORD_AUDIO with only the camera allowed
                // gives granted [CAMERA] and denied [RECORD_AUDIO], reported as false with "All
                // permissions are not approved".
                for (int i = 0; i < permissions.length; i++) {
                    checkResult = ContextCompat.checkSelfPermission(mActivity, permissions[i]);
                    if (checkResult == -1) {
                        deniedList.add(permissions[i]);
                    } else if (checkResult == 0) {
                        grantedList.add(permissions[i]);
                    }
                }
                // The lists are copied into arrays in check order because the listener takes
                // String arrays.
                String[] grantedPermissions = new String[grantedList.size()];
                for (int i = 0; i < grantedList.size(); i++) {
                    grantedPermissions[i] = grantedList.get(i);
                }

                String[] notGrantedPermissions = new String[deniedList.size()];
                for (int i = 0; i < deniedList.size(); i++) {
                    notGrantedPermissions[i] = deniedList.get(i);
                }

                // An empty permissions array is an interrupted request and is reported as not
                // approved.
                if (deniedList.size() == 0 && permissions.length > 0) {
                    if (onPermissionListener != null)
                        onPermissionListener.request(true,
                                grantedPermissions,
                                notGrantedPermissions,
                                "All permissions approved");
                    onPermissionListener = null;
                    return;
                }
                if (onPermissionListener != null)
                    onPermissionListener.request(false,
                            grantedPermissions,
                            notGrantedPermissions,
                            "All permissions are not approved");
                onPermissionListener = null;
            }
        }
    }

    /**
     * 检查写文件权限是否开启
     */
    public static boolean checkStoragePermission(Activity activity) {
        //检查权限（READ_EXTERNAL_STORAGE 、WRITE_EXTERNAL_STORAGE都要检查）
        int permission_write = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE is checked first and WRITE_EXTERNAL_STORAGE only when that is
        // granted, so true needs both.
        if (permission_write == PackageManager.PERMISSION_GRANTED) {
            int permission_read = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return permission_read == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * 选择存储文件(Android 13 及以上)
     */
    public static void checkStorageFile(Activity activity, Boolean checkImg, Boolean checkAudio) {
        // Below API 33 nothing is started and the caller gets no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent( MediaStore.ACTION_PICK_IMAGES);
            // The photo picker takes only image and video types, so audio is picked through
            // GET_CONTENT; mp3 files carry the type audio/mpeg.
            if (checkAudio) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/mpeg");
            }
            if (checkImg) {
                intent.setType("image/*");
            }
            // The pick result arrives in the activity's onActivityResult with request code 100.
            activity.startActivityForResult(intent, operation_intent_store_file_permission);
        }
    }

    /**
     * 请求通知权限
     *
     * @param context context
     */
    public static void requestNotificationsPermission(Context context) {
        int versionCode = Build.VERSION.SDK_INT;
        // Settings open only while notifications are off; FLAG_ACTIVITY_NEW_TASK lets the start
        // succeed from a non-activity context.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (versionCode >= Build.VERSION_CODES.O) {
                // The package extra is added only from API 26 on; earlier versions get the bare
                // settings action.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
            context.startActivity(intent);
        }
    }

    /**
     * 请求忽略电池优化
     */
    public static void whiteList(Activity context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The system request dialog is shown only when the app is not already exempt; the package:
        // URI names this app as the one to exempt.
        if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
