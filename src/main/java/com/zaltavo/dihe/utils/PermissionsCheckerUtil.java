/*
 * Turns Android runtime-permission results into either a success path or an explanatory dialog
 * that offers the app's settings screen. startPermissionsActivity asks PermissionsUtil whether any
 * configured permission is missing and, if so, requests them all with request code 0. The
 * permissionsResult overloads take the arrays the system returns for such a request and collect
 * the denied permissions. They reduce those to one state code by a fixed priority over the
 * PERMISSIONS array, then either report success or open a dialog for that state. Instance
 * overloads use the constructor's activity, while static overloads take the activity as an
 * argument and build a themed dialog.
 */
package com.zaltavo.dihe.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理器
 */

public class PermissionsCheckerUtil {
    // 设置
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * State codes picked by permissionsResult. PERMISSIONS_GRANTED (0) means no denial of storage,
     * location, camera or audio was found, and every dialog method returns without showing
     * anything for it or for any other code it does not recognise.
     */
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_All = 10;
    public static final int PERMISSIONS_LOCATION = 11;
    public static final int PERMISSIONS_SD = 12;
    public static final int PERMISSIONS_CAMERA = 13;
    public static final int PERMISSIONS_RECORD_AUDIO = 14;

    private static final int PERMISSION_REQUEST_CODE = 0; // 申请权限的请求码

    /**
     * The order matters: permissionsResult tests index 0 (storage), 1 (coarse location), 2
     * (camera) and 3 (audio), so reordering or inserting entries changes which dialog appears.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Permissions that startPermissionsActivity checks and requests; the permissionsResult
     * overloads ignore this field and use the arrays passed to them.
     */
    private String[] permissions;
    /**
     * Host for the instance dialogs, for the exit buttons' finish() and for the settings intent;
     * the static overloads take their own activity instead.
     */
    private Activity activity;
    /**
     * Read only in startPermissionsActivity, to test the current grant state before requesting.
     */
    private PermissionsUtil mPermissionsChecker;

    /**
     * Stores the three references as given without checking them, so a null fails only when a
     * method that needs it runs.
     */
    public PermissionsCheckerUtil(Activity activity,
                              PermissionsUtil mPermissionsChecker, String[] permissions) {
        this.activity = activity;
        this.mPermissionsChecker = mPermissionsChecker;
        this.permissions = permissions;
    }

    /**
     * 判断权限集合
     * permissions 权限数组
     * grantResults  请求权限结果数组
     * return 没有授权的权限
     */
    private static List<String> lacksPermissionsGranted(@NonNull String[] permissions,
                                                 @NonNull int[] grantResults){
        // Returns the denied entries in result order. permissions must be index-aligned with
        // grantResults and at least as long, or permissions[i] throws. Example: permissions
        // {STORAGE, CAMERA} with results {DENIED, GRANTED} gives [STORAGE], and an empty results
        // array gives an empty list.
        List<String> lacksPermissionGranted = new ArrayList<>();

        for (int i = 0;i < grantResults.length; i ++){
            if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                lacksPermissionGranted.add(permissions[i]);
            }
        }

        return lacksPermissionGranted;
    }

    /**
     * 没有授权的权限处理
     * 注意：方法中调用了 finish()方法退出应用，调用时要注意。
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void permissionsResult(int requestCode,
                                  @NonNull String[] permissions,
                                  @NonNull int[] grantResults){

        // Stays PERMISSIONS_GRANTED when nothing was denied, or when only permissions outside
        // PERMISSIONS were denied; in that second case the dialog method below returns without
        // showing.
        int permissionsState = PERMISSIONS_GRANTED;

        List<String> lacksPermissionGranted = lacksPermissionsGranted(permissions, grantResults);

        if (lacksPermissionGranted.size() > 0){
            // Only one state is chosen, in this priority: storage and location together, then
            // storage, location, camera, audio. Example: storage and camera denied gives
            // PERMISSIONS_SD, so no camera message appears in that call. Location and audio denied
            // gives PERMISSIONS_LOCATION. Duplicates in the list change nothing, since only
            // presence is tested.
            if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1 &&
                    lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_All;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1){
                permissionsState = PERMISSIONS_SD;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_LOCATION;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[2]) != -1){
                permissionsState = PERMISSIONS_CAMERA;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[3]) != -1){
                permissionsState = PERMISSIONS_RECORD_AUDIO;
            }
        }

        // An empty grantResults counts as a cancellation. A denial, or any other request code, goes
        // to the dialog even when the state is still 0.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            showMissingPermissionDialog(permissionsState);
        }

    }

    /**
     * 没有授权的权限处理
     * 注意：禁止按钮扩大了它的功能
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void permissionsResult(int requestCode,
                                  @NonNull String[] permissions,
                                  @NonNull int[] grantResults,
                                  DialogInterface.OnClickListener listener,
                                  PermissionsGranted permissionsGranted){

        // Same classification as the overload above; only the outcome differs, since success goes
        // to the caller's callback and the listener goes on to the dialog.
        int permissionsState = PERMISSIONS_GRANTED;

        List<String> lacksPermissionGranted = lacksPermissionsGranted(permissions, grantResults);

        if (lacksPermissionGranted.size() > 0){
            if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1 &&
                    lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_All;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1){
                permissionsState = PERMISSIONS_SD;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_LOCATION;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[2]) != -1){
                permissionsState = PERMISSIONS_CAMERA;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[3]) != -1){
                permissionsState = PERMISSIONS_RECORD_AUDIO;
            }
        }

        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            // Runs only for request code 0 with a non-empty result array that holds no denial;
            // permissionsGranted is dereferenced only here and is left untouched on the dialog
            // path.
            permissionsGranted.allPermissionsGranted();
        } else {
            // The listener is bound only to the cancel button of the location, camera and audio
            // dialogs; the storage and combined dialogs still finish the activity.
            showMissingPermissionDialog(permissionsState, listener);
        }

    }

    // 申请权限结果授权事件
    public interface PermissionsGranted{
        /**
         * Called by the callback-taking permissionsResult overloads when every result for request
         * code 0 was a grant.
         */
        void allPermissionsGranted();
    }

    /**
     * Requests the whole permissions array, including entries already granted, as soon as any one
     * of them is missing. The answer arrives through the activity's permission-result callback
     * with request code 0, the only code the permissionsResult overloads accept as success.
     */
    public void startPermissionsActivity(){

        if(mPermissionsChecker.lacksPermissions(permissions)){
            requestPermissions(permissions);
        }else{
            allPermissionsGranted();
        }

    }

    /**
     * 显示没有被授权的权限
     * @param state
     */
    private void showMissingPermissionDialog(int state) {
        // Instance dialog for a state code, built with the activity's default dialog theme. The
        // storage-related states (combined, and storage alone) get an exit button that finishes
        // the activity. Location, camera and audio get a cancel button that only dismisses, and
        // every shown state offers a settings button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_title);
        if (state == PERMISSIONS_All){
            builder.setMessage(R.string.permission_all_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() runs only when the user presses exit; nothing closes the activity
                    // while the dialog is merely open.
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_LOCATION){
            builder.setMessage(R.string.permission_location_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, new DialogInterface.OnClickListener() {
                // An empty listener still closes the dialog, because AlertDialog buttons dismiss
                // after their listener runs.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_SD){
            builder.setMessage(R.string.permission_sd_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_CAMERA){
            builder.setMessage(R.string.permission_camera_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_RECORD_AUDIO){
            builder.setMessage(R.string.permission_record_audio_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else {
            // Reached for PERMISSIONS_GRANTED and for unknown codes; no dialog is built, so
            // nothing is shown for a denial outside the four tracked permissions.
            return;
        }

        AlertDialog dialog = builder.create();
        // Taps outside no longer dismiss the dialog, but the back key can still cancel it because
        // setCancelable keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Buttons and the message view are looked up after show(), once the dialog has built its
        // views. Both buttons exist here because every branch that reaches this point set a
        // positive and a negative button.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Colors and sizes are set directly on the shown views, overriding whatever the dialog
        // theme gave the buttons and message.
        button.setTextColor(Color.parseColor("#37ac68"));
        button.setTextSize(16);
        Button buttonNe = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNe.setTextColor(Color.parseColor("#999999"));
        buttonNe.setTextSize(16);

        // The message is found by the platform id android.R.id.message; the cast expects a
        // TextView, and every branch that reaches here set a message.
        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        messageTextView.setTextColor(Color.parseColor("#666666"));
        messageTextView.setTextSize(16);
    }

    /**
     * 显示没有被授权的权限
     * 注意：禁止按钮扩大了它的功能
     * @param state
     */
    private void showMissingPermissionDialog(int state, DialogInterface.OnClickListener negativeClick) {
        // Like the single-argument dialog, except that the cancel button of the location, camera
        // and audio dialogs runs negativeClick. A null negativeClick leaves that button only
        // dismissing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_title);
        if (state == PERMISSIONS_All){
            builder.setMessage(R.string.permission_all_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_LOCATION){
            builder.setMessage(R.string.permission_location_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, negativeClick);
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_SD){
            builder.setMessage(R.string.permission_sd_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_CAMERA){
            builder.setMessage(R.string.permission_camera_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, negativeClick);
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else if (state == PERMISSIONS_RECORD_AUDIO){
            builder.setMessage(R.string.permission_record_audio_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, negativeClick);
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });
        } else {
            // Same early exit as the other dialog methods, for PERMISSIONS_GRANTED and
            // unrecognised codes.
            return;
        }

        // Styling below matches the single-argument instance dialog: 16sp for both buttons and for
        // the message.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(Color.parseColor("#37ac68"));
        button.setTextSize(16);
        Button buttonNe = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNe.setTextColor(Color.parseColor("#999999"));
        buttonNe.setTextSize(16);

        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        messageTextView.setTextColor(Color.parseColor("#666666"));
        messageTextView.setTextSize(16);
    }

    /**
     * 判断是否所有申请的权限都已被授权
     * grantResults 所有权限的授权检查结果
     * return 是否所有权限都已被授权
     */
    private static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Only PERMISSION_DENIED counts as a denial; an empty array means an interrupted request
        // and returns false.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Success target for startPermissionsActivity and for the permissionsResult overloads that
     * take no PermissionsGranted. Because it is private and static, callers cannot hook into it;
     * the overloads taking PermissionsGranted report success to the caller instead.
     */
    private static void allPermissionsGranted() {
    }

    /**
     * 启动应用的设置
     *
     */
    private void startAppSettings() {
        // Opens the system details screen for this app through a package: URI built from the
        // activity's package name; the activity's onActivityResult later receives request code 5
        // when that screen returns.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivityForResult(intent, 5);
    }

    /**
     * 静态
     * 启动应用的设置
     *
     */
    private static void startAppSettings(Activity activity) {
        // Static twin of startAppSettings() for the static dialogs, which have no activity field
        // to use.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivityForResult(intent, 5);
    }

    // 申请权限
    private void requestPermissions(String... permissions) {
        // Uses the support-library call with request code 0, the only code the permissionsResult
        // overloads treat as eligible for success.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 没有授权的权限处理
     * 注意：方法中调用了 finish()方法退出应用，调用时要注意。
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void permissionsResult(int requestCode,
                                  @NonNull String[] permissions,
                                  @NonNull int[] grantResults,
                                  Activity activity){

        // Static form of the finishing overload: the same classification, with the dialog shown on
        // the given activity instead of a stored one, so no instance is needed.
        int permissionsState = PERMISSIONS_GRANTED;

        List<String> lacksPermissionGranted = lacksPermissionsGranted(permissions, grantResults);

        if (lacksPermissionGranted.size() > 0){
            if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1 &&
                    lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_All;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1){
                permissionsState = PERMISSIONS_SD;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_LOCATION;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[2]) != -1){
                permissionsState = PERMISSIONS_CAMERA;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[3]) != -1){
                permissionsState = PERMISSIONS_RECORD_AUDIO;
            }
        }

        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            // Goes to the themed static dialog, whose exit buttons finish the activity argument.
            showMissingPermissionDialog(permissionsState, activity);
        }

    }

    /**
     * 没有授权的权限处理
     * 注意：禁止按钮扩大了它的功能
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void permissionsResult(int requestCode,
                                  @NonNull String[] permissions,
                                  @NonNull int[] grantResults,
                                  Activity activity,
                                  DialogInterface.OnClickListener listener,
                                  PermissionsGranted permissionsGranted){

        int permissionsState = PERMISSIONS_GRANTED;

        List<String> lacksPermissionGranted = lacksPermissionsGranted(permissions, grantResults);

        if (lacksPermissionGranted.size() > 0){
            if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1 &&
                    lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_All;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[0]) != -1){
                permissionsState = PERMISSIONS_SD;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[1]) != -1){
                permissionsState = PERMISSIONS_LOCATION;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[2]) != -1){
                permissionsState = PERMISSIONS_CAMERA;
            } else if (lacksPermissionGranted.indexOf(PERMISSIONS[3]) != -1){
                permissionsState = PERMISSIONS_RECORD_AUDIO;
            }
        }

        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            // As in the instance callback overload, success skips the dialog entirely and the
            // listener is never used.
            permissionsGranted.allPermissionsGranted();
        } else {
            showMissingPermissionDialog(permissionsState, activity, listener);
        }

    }

    /**
     * 显示没有被授权的权限
     * 注意：禁止按钮扩大了它的功能
     * @param state
     */
    private static void showMissingPermissionDialog(int state,
                                                    Activity activity,
                                                    DialogInterface.OnClickListener negativeClick) {

        // Static dialogs are built with the common_dialog_title style, so they can look different
        // from the instance dialogs, which use the activity's default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.common_dialog_title);

        builder.setTitle(R.string.permission_title);
        if (state == PERMISSIONS_All){
            builder.setMessage(R.string.permission_all_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_LOCATION){
            builder.setMessage(R.string.permission_location_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, negativeClick);
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_SD){
            builder.setMessage(R.string.permission_sd_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_CAMERA){
            builder.setMessage(R.string.permission_camera_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, negativeClick);
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_RECORD_AUDIO){
            builder.setMessage(R.string.permission_record_audio_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, negativeClick);
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else {
            // Early exit for PERMISSIONS_GRANTED and unknown codes, before any dialog is created.
            return;
        }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(Color.parseColor("#37ac68"));
        button.setTextSize(16);
        Button buttonNe = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNe.setTextColor(Color.parseColor("#999999"));
        buttonNe.setTextSize(16);

        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        messageTextView.setTextColor(Color.parseColor("#666666"));
        messageTextView.setTextSize(16);
    }

    /**
     * 显示没有被授权的权限
     * 注意：方法中调用了 finish()方法退出应用，调用时要注意。
     * @param state
     */
    private static void showMissingPermissionDialog(int state, Activity activity) {

        // Static dialog without a listener: the location, camera and audio cancel buttons only
        // dismiss, while the storage states finish the activity. Apart from the larger
        // positive-button text below, it behaves like the instance single-argument dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.common_dialog_title);

        builder.setTitle(R.string.permission_title);
        if (state == PERMISSIONS_All){
            builder.setMessage(R.string.permission_all_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_LOCATION){
            builder.setMessage(R.string.permission_location_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_SD){
            builder.setMessage(R.string.permission_sd_message);
            // 退出
            builder.setNegativeButton(R.string.permission_negative_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_CAMERA){
            builder.setMessage(R.string.permission_camera_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else if (state == PERMISSIONS_RECORD_AUDIO){
            builder.setMessage(R.string.permission_record_audio_message);
            // 取消
            builder.setNegativeButton(R.string.permission_negative_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // 设置
            builder.setPositiveButton(R.string.permission_positive_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings(activity);
                }
            });
        } else {
            return;
        }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(Color.parseColor("#37ac68"));
        // 18sp here against 16sp in the other three dialog methods; the negative button and the
        // message stay at 16sp.
        button.setTextSize(18);
        Button buttonNe = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNe.setTextColor(Color.parseColor("#999999"));
        buttonNe.setTextSize(16);

        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        messageTextView.setTextColor(Color.parseColor("#666666"));
        messageTextView.setTextSize(16);
    }
}
