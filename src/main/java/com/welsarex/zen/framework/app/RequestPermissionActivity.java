/*
 * Adds runtime permission helpers and window display helpers on top of the splash base activity.
 * Each permission entry point stores the caller's callback and permission list in fields. On API
 * 23 and above it asks the system, and onRequestPermissionsResult later reports granted or denied
 * through whichever callback was stored last. Below API 23 the entry points report granted at
 * once. Record permission is instead probed by briefly recording. The remaining methods set system
 * UI flags, bar colours, the preferred display mode and the cutout mode.
 */
package com.welsarex.zen.framework.app;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class RequestPermissionActivity extends BaseSplashActivity {
    /**
     * Overwritten by every entry point. If a second call arrives before the system answers, only
     * the newer callback hears the result.
     */
    private String[] requestPermissions;
    private OnPermissionResult onPermissionResult;

    public static final String TAG = "@@@";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 校验权限，缺少的权限向系统申请
     *
     * @param permissions 校验权限的参数集合
     */
    public void checkAndRequestPermission(OnPermissionResult onPermissionResult, String... permissions) {
        // The callback is stored before the check, because the system answer arrives later in
        // onRequestPermissionsResult and reads this field.
        this.onPermissionResult = onPermissionResult;
        requestPermissions = permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            // 低于 23 直接回调获取权限成功
            if (onPermissionResult != null) {
                onPermissionResult.granted();
            }
        }
    }

    /**
     * 校验权限列表，缺少的权限向系统申请
     */
    public void checkAndRequestPermission(OnPermissionResult onPermissionResult, List<String> permissionArrayList) {
        // Copies the list into an array and then follows the same path as the varargs overload.
        String[] permissions = new String[permissionArrayList.size()];
        permissionArrayList.toArray(permissions);
        requestPermissions = permissions;
        this.onPermissionResult = onPermissionResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            // 低于 23 直接回调获取权限成功
            if (onPermissionResult != null) {
                onPermissionResult.granted();
            }
        }
    }

    /**
     * 通过实际录音检测录音权限,不向用户询问
     */
    public void realCheckRecordAudioRequestPermission(OnPermissionResult onPermissionResult) {
        // Never shows a dialog. The callback is invoked synchronously, before this method returns,
        // with the result of a real recording attempt.
        this.onPermissionResult = onPermissionResult;
        if (hasRecordPermission()) {
            if (onPermissionResult != null) {
                onPermissionResult.granted();
            }
        } else {
            if (onPermissionResult != null) {
                onPermissionResult.denied();
            }
        }

    }

    /**
     * 检测权限，如果缺少权限返回false
     */
    public boolean checkIfPermissionGranted(String[] checkPermissions) {
        // A null or empty array leaves the list empty, so the method returns true.
        List<String> lackedPermission = new ArrayList<>();
        if (checkPermissions != null) {
            for (String permission : checkPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    lackedPermission.add(permission);
                }
            }
        }
        return lackedPermission.size() == 0;
    }

    /**
     * Unlike checkAndRequestPermission, this sends every given permission to the system, including
     * ones already held. It uses the same request code, so the same result handler applies.
     */
    public void requestPermission(OnPermissionResult onPermissionResult, String[] requestPermissions) {
        this.requestPermissions = requestPermissions;
        this.onPermissionResult = onPermissionResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, requestPermissions, 1024);
        } else {
            // 低于 23 直接回调获取权限成功
            if (onPermissionResult != null) {
                onPermissionResult.granted();
            }
        }
    }

    /**
     * 校验权限，缺少的权限向系统申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        Log.d(TAG, "checkAndRequestPermission: ");
        List<String> lackedPermission = new ArrayList<>();
        if (requestPermissions != null) {
            for (String permission : requestPermissions) {
                Log.e(TAG, "requestPermission: " + permission);
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    lackedPermission.add(permission);
                }
            }
        }
        // When everything is already held, granted is reported synchronously and no system dialog
        // or result callback follows.
        if (lackedPermission.size() == 0) {
            Log.e(TAG, "lackedPermission.size: " + lackedPermission.size());
            // 全部允许
            if (onPermissionResult != null) {
                onPermissionResult.granted();
            }
        } else {
            // 只要有一个没有允许
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // For example, with CAMERA and RECORD_AUDIO requested and CAMERA already held, only
            // RECORD_AUDIO is sent. The answer comes back with code 1024.
            ActivityCompat.requestPermissions(this, requestPermissions, 1024);
        }
    }

    /**
     * 检测所有的权限都已经授权
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Returns false at the first DENIED entry. For example, {GRANTED, DENIED} gives false, and
        // {GRANTED, GRANTED} falls through to the length check and gives true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // An interrupted request delivers empty results, which count as not granted.
        return grantResults.length > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        Log.e(TAG, "onRequestPermissionsResult permissions: " + Arrays.toString(permissions));
        Log.e(TAG, "onRequestPermissionsResult grantResults: " + Arrays.toString(grantResults));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, any single denial, or an empty result takes the denied branch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            Log.e(TAG, "onRequestPermissionsResult: hasAllPermissionsGranted");
            if (onPermissionResult != null) {
                onPermissionResult.granted();
            }
        } else {
            // 只要有一个权限未被授予，都认为失败
            Log.e(TAG, "onRequestPermissionsResult: Permissions Denied");
            if (onPermissionResult != null) {
                onPermissionResult.denied();
            }
        }
    }

    /**
     * Opens an 8 kHz mono 16-bit PCM recorder with the minimum buffer size and starts it. It
     * reports true only if recording starts and a read returns a positive byte count. The 640-byte
     * buffer holds 320 samples, or 40 ms at 8 kHz. Any exception from construction or recording
     * leaves the result false.
     */
    private static boolean hasRecordPermission() {
        boolean hasRecordPermission = false;
        int sampleRateInHz = 8000;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] audioBuff = new byte[640];
        AudioRecord record = null;
        try {
            record = new AudioRecord(
                    MediaRecorder.AudioSource.DEFAULT,
                    sampleRateInHz,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            // An uninitialized recorder is never started, and the method returns false.
            if (record.getState() != AudioRecord.STATE_UNINITIALIZED) {
                record.startRecording();
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                        && record.read(audioBuff, 0, audioBuff.length) > 0) {
                    record.stop();
                    hasRecordPermission = true;
                } else {
                    record.stop();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (record != null) {
                // Release runs on every path, including after exceptions, so the native recorder
                // is freed.
                record.release();
            }
        }
        return hasRecordPermission;
    }

    /**
     * Only acts on API 30 and above. It sorts the supported modes so the highest refresh rate
     * comes first, then sets that mode's id as preferred. For example, rates 60, 120 and 90 sort
     * to 120, 90, 60, and the 120 Hz mode is chosen.
     */
    public void setHighRefreshRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();

            Display.Mode[] supportedModes = defaultDisplay.getSupportedModes();
            Arrays.sort(supportedModes, new Comparator<Display.Mode>() {
                @Override
                public int compare(Display.Mode first, Display.Mode second) {
                    if (first.getRefreshRate() - second.getRefreshRate() > 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });

            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.preferredDisplayModeId = supportedModes[0].getModeId();
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * visible keeps the status bar shown, and visibleNavigation keeps the navigation bar shown.
     * The layout flags are always set, so content is laid out behind both bars either way. For
     * example, (false, false) adds both FULLSCREEN and HIDE_NAVIGATION.
     */
    public void setFullscreen(boolean visible, boolean visibleNavigation) {
        int flag;
        if (!visible) {
            flag = View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //防止点击屏幕，切换状态栏显示
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //防止点击屏幕，切换状态栏显示
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        if (!visibleNavigation) {
            flag = flag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        //设置系统UI元素的可见性
        getWindow().getDecorView().setSystemUiVisibility(flag);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();//隐藏ActionBar
        }
        // Transparent bars let the content laid out behind them show through.
        setNavigationStatusColor(Color.TRANSPARENT);
    }

    /**
     * Gives both the status bar and the navigation bar the same colour. The draws-backgrounds flag
     * is what makes the colour setters take effect. Below API 21 nothing changes.
     */
    public void setNavigationStatusColor(int navigationColor) {
        //android 21 即android5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 添加Flag把系统栏设为可绘制模式，这样setStatusBarColor才可以设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(navigationColor);
            getWindow().setStatusBarColor(navigationColor);
        }
    }

    public void hideSystemUI() {
        int systemUiVisibility;
        // IMMERSIVE_STICKY exists only from API 19, so older versions get LOW_PROFILE with the
        // same hiding and layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        // Re-applies the hidden state whenever the system changes bar visibility, for example
        // after a swipe reveals the bars. It replaces any listener set earlier, including the one
        // from showSystemUI.
        View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 系统栏状态变化时重新隐藏
                hideSystemUI();
            }
        };
        window.getDecorView().setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChangeListener);
        // Short-edges mode, available from API 28, lets the window extend into a display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public void showSystemUI() {
        // Only LAYOUT_STABLE is kept, which clears the hide and fullscreen flags set by the other
        // helpers.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 系统栏状态变化时重新显示
                showSystemUI();
            }
        };
        // Replaces the listener installed by hideSystemUI, so later visibility changes keep the
        // bars shown instead of hiding them.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChangeListener);
    }

    /**
     * 权限回调结果
     */
    public interface OnPermissionResult {
        /**
         * In the shown paths, each check calls at most one of these two methods, and neither is
         * called when the stored callback is null.
         */
        void granted();

        void denied();
    }
}
