/*
 * Tests YHApplication.loadLibrary's fallback. It writes a fake APK containing
 * lib/<abi>/libzentest.so entries whose bytes are their ABI names, and points the app's sourceDir
 * at it. None of these copies can be loaded, so the copy left in filesDir shows which entry was
 * extracted last.
 */
package com.welsarex.zen.framework.app;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class YHApplicationTest {

    @Test
    public void loadLibraryTriesEachOtherAbiInTheApkUntilOneLoads() throws Exception {
        YHApplication app = (YHApplication) RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String abi : new String[]{Build.CPU_ABI, "mips64", "mips"}) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libzentest.so"));
                // Each entry's content is its ABI name, so the extracted file identifies its
                // source.
                zip.write(abi.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        // Redirects the APK path so loadLibrary reads this zip instead of the real package.
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Neither the system nor the first other ABI's copy loads it, so the next one is tried.
        YHApplication.loadLibrary("zentest");
        // Every attempt writes the same file, so ending with "mips" shows that the mips64 copy was
        // written, replaced and the next ABI tried.
        File copy = new File(app.getFilesDir(), "libzentest.so");
        assertEquals("mips", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }
}
