/*
 * Robolectric tests of the permission, recording-check, system UI and refresh-rate helpers,
 * exercised through a UnityPlayerActivity with RequestPermissionActivity's result callback. Every
 * granted or denied answer is appended to one list, so a single assertion can check a whole
 * sequence of requests. Permission state is set on the shadow application and requests are read
 * back from the shadow activity. tearDown clears the static audio source and destroys the
 * activity.
 */
package com.welsarex.zen.framework.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Display;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * Built in field initializers, so each test instance gets a freshly created and resumed
     * activity.
     */
    private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    private final UnityPlayerActivity activity = controller.get();
    private final List<String> results = new ArrayList<>();
    private final RequestPermissionActivity.OnPermissionResult onPermissionResult = new RequestPermissionActivity.OnPermissionResult() {
        @Override
        public void granted() {
            results.add("granted");
        }

        @Override
        public void denied() {
            results.add("denied");
        }
    };

    @After
    public void tearDown() {
        // The ShadowAudioRecord source is static state, so it is cleared here to keep it from
        // leaking into later tests.
        ShadowAudioRecord.clearSource();
        controller.pause().stop().destroy();
    }

    @Test
    public void permissionsAreGrantedHeldOrAskedForAndAnsweredByCode1024() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // An already granted permission is answered "granted" right away, with no system request.
        activity.checkAndRequestPermission(onPermissionResult, CAMERA);
        assertEquals(Arrays.asList("granted"), results);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.checkIfPermissionGranted(new String[]{CAMERA}));
        // The check is true only when every listed permission is held.
        assertFalse(activity.checkIfPermissionGranted(new String[]{CAMERA, RECORD_AUDIO}));

        activity.checkAndRequestPermission(onPermissionResult, Arrays.asList(CAMERA, RECORD_AUDIO));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the missing permission is requested, under request code 1024.
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(1024, request.requestCode);
        // The system answered that request.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.requestPermission(onPermissionResult, new String[]{CAMERA, RECORD_AUDIO});
        // Unlike checkAndRequestPermission, requestPermission asks for every listed permission,
        // including the CAMERA permission already held.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        int[] grantedAndDenied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        int[] allGranted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        String[] permissions = {CAMERA, RECORD_AUDIO};
        activity.onRequestPermissionsResult(1024, permissions, allGranted);
        activity.onRequestPermissionsResult(1024, permissions, grantedAndDenied);
        activity.onRequestPermissionsResult(7, permissions, allGranted);
        // The dialog was interrupted.
        activity.onRequestPermissionsResult(1024, new String[0], new int[0]);
        // Entries in order: the immediate grant, 1024 with all granted, 1024 with one denied, a
        // foreign code 7, and an empty answer. Only an all-granted answer to code 1024 gives
        // "granted"; anything else gives "denied".
        assertEquals(Arrays.asList("granted", "granted", "denied", "denied", "denied"), results);
    }

    @Test
    public void recordPermissionIsAnsweredFromAnActualRecording() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return sizeInBytes;
            }
        });
        // No RECORD_AUDIO grant is set here, so the answer follows the read: a full read gives
        // "granted" and the zero-byte read below gives "denied".
        activity.realCheckRecordAudioRequestPermission(onPermissionResult);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return 0;
            }
        });
        activity.realCheckRecordAudioRequestPermission(onPermissionResult);
        assertEquals(Arrays.asList("granted", "denied"), results);
    }

    @Test
    public void hiddenAndShownSystemUiReapplyThemselvesOnAChange() {
        View decorView = activity.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.hideSystemUI();
        // The three flags are compared under a mask, so other visibility bits do not affect the
        // check.
        assertEquals(hidden, decorView.getSystemUiVisibility() & hidden);
        decorView.setSystemUiVisibility(0);
        decorView.dispatchSystemUiVisibilityChanged(0);
        // Clearing the flags and dispatching the change must make the activity set them again.
        assertEquals(hidden, decorView.getSystemUiVisibility() & hidden);

        activity.showSystemUI();
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decorView.getSystemUiVisibility());
        decorView.setSystemUiVisibility(hidden);
        decorView.dispatchSystemUiVisibilityChanged(hidden);
        // After showSystemUI only LAYOUT_STABLE is expected, and an outside change to the hidden
        // flags is undone.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decorView.getSystemUiVisibility());
    }

    @Test
    public void highRefreshRatePrefersTheFastestMode() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                new Display.Mode(1, 1080, 1920, 60f),
                new Display.Mode(2, 1080, 1920, 120f),
                new Display.Mode(3, 1080, 1920, 90f));
        activity.setHighRefreshRate();
        // With modes at 60, 120 and 90 Hz, mode 2 wins because it has the highest rate, not
        // because of its position in the list.
        assertEquals(2, activity.getWindow().getAttributes().preferredDisplayModeId);
    }
}
