/*
 * Base activity that checks runtime permissions, requests the missing ones and routes each result
 * back to the listener registered for its request code. requestPermissions drops permissions
 * already held; below Android 6.0 it shows a dialog leading to the app settings page, otherwise it
 * stores the listener in pendingCallbacks and asks the system, and onRequestPermissionsResult
 * later removes that listener and reports all granted, denied or denied with never ask.
 * showPermissionDialog records requestType, callback and dialogType, which the dialog builder, the
 * confirm handler and sendStatistics read afterwards. A broadcast receiver registered in onCreate
 * and unregistered in onDestroy reports a home key press while the dialog is visible.
 */
package com.zalratec.popcollage;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.PermissionUtils;
import com.zalratec.popcollage.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PermissionActivity extends BaseActivity {

    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * showPermissionDialog compares against this set to choose the combined camera-and-storage
     * message.
     */
    public static final String[] ALL_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by showPermissionDialog before the dialog is built, since createDialog uses it for the
     * confirm text and sendStatistics uses it to pick slots.
     */
    private RequestType requestType;
    private PermissionCallback callback;
    /**
     * Maps each pending request code to its listener; SparseArray keeps keys sorted, which the
     * request code calculation relies on.
     */
    private SparseArray<PermissionResultListener> pendingCallbacks = new SparseArray<>();

    private ConfirmDialog tipDialog;
    /**
     * Time of the last permission result; starts at 0 so the first request always passes the 300
     * ms check.
     */
    private long lastRequestTime = 0;

    /**
     * 0 for camera plus storage, 1 for camera, 2 otherwise; while still -1, sendStatistics matches
     * no case and records nothing.
     */
    private int dialogType = -1;

    //动态申请权限的结果回调接口
    public interface PermissionResultListener {
        //权限均被授予
        void onAllGranted();

        //权限被拒绝是的回调函数
        void onDenied(List<String> deniedPermissions);

        //用记选择了不在询问后的回调函数
        void onDeniedNeverAsk(List<String> deniedPermissions);
    }

    /**
     * 申请权限:已全部授予时直接回调,否则动态申请(Android6.0以下弹出引导到设置页的对话框)
     */
    public void requestPermissions(String[] permissions, PermissionResultListener listener) {

        Logger.i("PermissionActivity", "需要申请权限 " + Arrays.asList(permissions).toString());
        // An empty array counts as all granted and is answered before the 300 ms check.
        if (permissions.length == 0) {
            if (listener != null) {
                listener.onAllGranted();
            }
            return;
        }
        // 距上次权限结果回调不足300ms时忽略本次申请
        long currentTime = System.currentTimeMillis();
        // Example: a result arrived at t=1000 and a call comes at t=1200, so 200 < 300 and the
        // call returns without ever calling the listener.
        if (currentTime - lastRequestTime < 300) {
            return;
        }

        List<String> unApprovedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            //判断app是否以被授权,false表示未授权
            if (!PermissionUtils.hasPermission(this, permission)) {
                unApprovedPermissions.add(permission);
            }
        }

        if (unApprovedPermissions.isEmpty()) {
            //都已经被授权了
            Logger.i("PermissionActivity", "权限被授予" + Arrays.asList(permissions).toString());
            if (listener != null) {
                listener.onAllGranted();
            }
        } else {
            // Below Android 6.0 there is no runtime request, so the listener is never called on
            // this path; only the settings dialog appears.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Logger.i("PermissionActivity", "系统在Android6.0以下时,直接弹出权限引导页" + unApprovedPermissions.toString());
                guideToSettings(unApprovedPermissions);
            } else {
                // The request code is one above the highest code still pending, and the result is
                // matched back to its listener by that code. With a null listener nothing is
                // stored, so the result is dropped at the lookup below.
                int requestCode = pendingCallbacks.size() == 0 ? 0 : pendingCallbacks.keyAt(pendingCallbacks.size() - 1) + 1;
                // With codes 0 and 2 pending, size is 2 and keyAt(1) is 2, so the new code is 3;
                // with nothing pending it is 0.
                if (listener != null) {
                    pendingCallbacks.put(requestCode, listener);
                }
                // Only the permissions still missing are passed to the system, so the result
                // arrays hold just those.
                Logger.i("PermissionActivity", "需要动态申请权限 " + unApprovedPermissions.toString());
                //缺少的权限,动态申请
                ActivityCompat.requestPermissions(this, unApprovedPermissions.toArray(new String[unApprovedPermissions.size()]), requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stamped before the listener lookup, so even a result with no stored listener starts the
        // 300 ms window.
        lastRequestTime = System.currentTimeMillis();
        PermissionResultListener listener = pendingCallbacks.get(requestCode);
        if (listener == null) {
            return;
        } else {
            // Removed before the callbacks run, so each request code is answered at most once and
            // can be reused.
            pendingCallbacks.remove(requestCode);
        }
        // The platform returns empty arrays when the request is interrupted; the listener is
        // already removed, so it gets no callback then.
        if (grantResults.length > 0) {
            //需要检查是否存在用户选择了不再询问的情况!!!
            List<String> unApprovedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                // Grant state is read again through PermissionUtils rather than from
                // grantResults[i].
                if (!PermissionUtils.hasPermission(this, permission)) {
                    unApprovedPermissions.add(permission);
                }
            }

            if (!unApprovedPermissions.isEmpty()) {
                //所有被拒绝的权限都不再显示说明时,视为选择了永久拒绝
                boolean neverAsk = true;
                //判断是否勾选了Never ask again
                for (String permission : unApprovedPermissions) {
                    // This returns false after the user chose never ask again; one denied
                    // permission that still shows a rationale makes the whole result onDenied.
                    // Example: camera never ask and storage plainly denied gives onDenied with
                    // both.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        neverAsk = false;
                        break;
                    }
                }
                if (neverAsk) {
                    listener.onDeniedNeverAsk(unApprovedPermissions);
                } else {
                    listener.onDenied(unApprovedPermissions);
                }
            } else {
                listener.onAllGranted();
            }
        }
    }


    /**
     * 弹出引导用户到应用设置页(appSettings)开启权限的对话框
     */
    public void guideToSettings(List<String> unApprovedPermissions) {
        // The callback is null because confirming this dialog only opens the app settings page.
        showPermissionDialog(unApprovedPermissions, null, RequestType.SETTING);
    }

    public void showPermissionDialog(List<String> permissions, PermissionCallback callback, RequestType type) {
        this.callback = callback;
        this.requestType = type;
        // Order does not matter here: all three gives type 0 with the camera icon, a list with
        // CAMERA alone gives type 1, and storage only gives type 2 with no icon.
        if (permissions.containsAll(Arrays.asList(ALL_PERMISSIONS))) {
            dialogType = 0;
            showDialog(getString(R.string.permission_dialog_desp), R.drawable.camera);
        } else if (permissions.contains(Manifest.permission.CAMERA)) {
            dialogType = 1;
            showDialog(getString(R.string.permission_dialog_desp_camera), R.drawable.camera);
        } else {
            dialogType = 2;
            showDialog(getString(R.string.permission_dialog_desp_storage), null);
        }
    }

    public void showDialog(String desp, Integer icon) {
        // createDialog reads requestType, so it must already be set, as showPermissionDialog does
        // before calling here.
        tipDialog = createDialog(desp, icon).create();
        tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of a back press that is not a repeat is counted, so one press
                // records (2,1) once; returning false leaves the key to the dialog's normal
                // handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        sendStatistics(2, 1);
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });
        tipDialog.show();
        // Checked right after show() so that a dialog that failed to appear is recorded as (1,0)
        // instead of (0,0).
        if (tipDialog.isShowing()) {
            sendStatistics(0, 0);//展示
        } else {
            sendStatistics(1, 0);//未展示
        }
    }


    /**
     * value/valueSet pairs used are: (0,0) shown, (1,0) not shown, (1,1) confirm clicked, (2,1) back
     * key, (3,1) home key. Even slots hold event keys. Odd slots hold the value name chosen by
     * valueSet. dialogType k selects slots 2k and 2k+1 for REQUEST_PERMISSION, and 2k+6 and 2k+7
     * otherwise.
     */
    private void sendStatistics(int value, int valueSet) {
        String[] stats = new String[12];
        stats[0] = "psrk";
        stats[2] = "psrkc";
        stats[4] = "psrks";
        stats[6] = "ptrk";
        stats[8] = "srck";
        stats[10] = "stsk";
        // A valueSet other than 0 or 1 leaves the odd slots null.
        if (valueSet == 0) {
            stats[1] = "psrr";
            stats[3] = "psrrc";
            stats[5] = "psrrs";
            stats[7] = "ptrr";
            stats[9] = "srcs";
            stats[11] = "srsr";
        } else if (valueSet == 1) {
            stats[1] = "psra";
            stats[3] = "psrac";
            stats[5] = "psras";
            stats[7] = "ptra";
            stats[9] = "srca";
            stats[11] = "srsa";
        }
        // Example: dialogType 1 with SETTING and a confirm click (1,1) records key "srck", value
        // name "srca" and value 1.
        if (requestType == RequestType.REQUEST_PERMISSION) {
            switch (dialogType) {
                case 0:
                    recordStatistic(stats[0], stats[1], value);
                    break;
                case 1:
                    recordStatistic(stats[2], stats[3], value);
                    break;
                case 2:
                    recordStatistic(stats[4], stats[5], value);
                    break;
            }
        } else {
            switch (dialogType) {
                case 0:
                    recordStatistic(stats[6], stats[7], value);
                    break;
                case 1:
                    recordStatistic(stats[8], stats[9], value);
                    break;
                case 2:
                    recordStatistic(stats[10], stats[11], value);
                    break;
            }
        }
    }

    /**
     * Confirm runs onDialogConfirmed and then dismisses; cancel only dismisses and records no
     * statistic.
     */
    private ConfirmDialog.Builder createDialog(String desp, Integer icon) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(desp)
                .setIcon(icon)
                .setCancelable(false)
                .setButtonListener(new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        onDialogConfirmed();
                        // Dismisses through the field assigned in showDialog.
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        tipDialog.dismiss();
                    }
                });
        // For REQUEST_PERMISSION the builder keeps its own default confirm text.
        if (requestType == RequestType.SETTING) {
            builder.setConfirmText(R.string.permission_dialog_btn_goto);
        }
        return builder;
    }

    public enum RequestType {
        SETTING, REQUEST_PERMISSION
    }

    public interface PermissionCallback {
        void onGranted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
    }

    /**
     * The callback runs on the confirm click itself; it does not receive a system grant result, so
     * the caller still has to request the permission.
     */
    private void onDialogConfirmed() {
        if (requestType == RequestType.REQUEST_PERMISSION) {
            if (callback != null) {
                callback.onGranted();
            }
        }
        if (requestType == RequestType.SETTING) {
            openAppSettings();
        }
        sendStatistics(1, 1); // 点击
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI with this app's package name opens the app's own details page in
        // system settings.
        intent.setData(Uri.fromParts("package", this.getApplicationContext().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Home and recent apps presses broadcast ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra; only
     * the home key reason is used here.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKeyValue = "homekey";
        String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyValue)) {
                    // Records (3,1) only while a dialog is on screen, so home presses at other
                    // times are ignored.
                    if (tipDialog != null && tipDialog.isShowing()) {
                        sendStatistics(3, 1);
                    }
                }
            }
        }
    };



    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, so each registration is paired with one
        // unregistration.
        unRegisterHomeKeyReceiver();
        if (tipDialog != null) {
            // Cancels any dialog still attached so it does not outlive the activity window.
            tipDialog.cancel();
            tipDialog = null;
        }
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
            pendingCallbacks = null;
        }
        super.onDestroy();
    }

    private void registerHomeKeyReceiver() {
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter);
    }

    private void unRegisterHomeKeyReceiver() {
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }


    /**
     * Builds a one-field JSON object {valueKey: value} and reports it under key; a JSONException
     * is only printed.
     */
    private void recordStatistic(String key, String valueKey, int value) {
        try {
            JSONObject json = new JSONObject();
            json.put(valueKey, value);
            StatsReporter.reportJson(key, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
