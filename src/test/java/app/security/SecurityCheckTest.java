/*
 * Runs each of the start's device checks on its own: a SecurityCheck is built on the checker
 * singleton, and the type of its constructor argument picks which check runs. passes reports
 * whether the check called its next step, and dialog takes the single message a failing check
 * queued, requiring it to be non-cancelable. Each test sets one input the check reads, such as a
 * Global setting, the APK path, a memory-mapped file or an installed package, and restores it
 * where it would reach later tests.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.camera.core.impl.utils.executor.f_2;

import app.dialog.DialogButtons;
import com.google.android.datatransport.runtime.a_2;
import com.valtevia.library.core.base.BaseApplication;
import com.velrolix.ehr.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's device checks, one SecurityCheck each, with the input each one reads set by the
 * test: a pass calls the chain's next step, a failure shows its dialog and stops the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckTest {
    /**
     * One shared checker instance, on which every SecurityCheck here is built.
     */
    private final DeviceIntegrityChecker checker = DeviceIntegrityChecker.getInstance();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void noQueuedDialogs() {
        // Cleared before and after each test so that one test's queued entry is never counted by
        // another test's dialog.
        f_2.f.queue = null;
        f_2.f.pendingTask = null;
    }

    /** Runs the check; true when it handed on to the next step. */
    private static boolean passes(SecurityCheck check) {
        // The one-slot array lets the lambda record the hand-on; idling the main looper lets a
        // check that posts its result finish before the flag is read.
        boolean[] next = {false};
        check.checkSecurity(() -> next[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        return next[0];
    }

    /** The text of the one dialog the checks queued, or "" when none. */
    private String dialog() {
        if (f_2.f.queue == null || f_2.f.queue.isEmpty()) {
            return "";
        }
        // A failure must queue exactly one entry, and it must not be cancelable; its message is
        // what the tests compare.
        assertEquals(1, f_2.f.queue.size());
        DialogButtons shown = (DialogButtons) f_2.f.queue.poll();
        assertFalse(shown.cancelable);
        return shown.message;
    }

    @Test
    public void fridaAdbHookingAndEmulatorChecksPassOnACleanDevice() {
        // A null cast to a parameter type selects that constructor overload and so the check,
        // without passing any data.
        assertTrue(passes(new SecurityCheck(checker, (FridaCheckType) null)));
        assertTrue(passes(new SecurityCheck(checker)));
        assertTrue(passes(new SecurityCheck(checker, (HookingCheckType) null)));
        assertTrue(passes(new SecurityCheck(checker, (a_2) null)));
        assertEquals("", dialog());
    }

    @Test
    public void usbOrWirelessDebuggingStopsTheStart() {
        ContentResolver settings = app.getContentResolver();
        String adb = app.getString(R.string.SECURITY_FIND_ADB);
        // With ADB_ENABLED at 1 the check fails with the debugging message.
        Settings.Global.putInt(settings, Settings.Global.ADB_ENABLED, 1);
        assertFalse(passes(new SecurityCheck(checker)));
        assertEquals(adb, dialog());

        // Wireless debugging is a Global setting too.
        Settings.Global.putInt(settings, Settings.Global.ADB_ENABLED, 0);
        // USB debugging is switched off first, so this failure comes from the wireless key alone.
        Settings.Global.putInt(settings, "adb_wifi_enabled", 1);
        assertFalse(passes(new SecurityCheck(checker)));
        assertEquals(adb, dialog());
    }

    @Test
    public void tamperCheckComparesTheApksDexCrcWithTheBuildsValue() throws Exception {
        // Robolectric's package holds no classes.dex: the check value can't be made.
        String e0004 = app.getString(R.string.SECURITY_FIND_ERROR, "E0004");
        // Robolectric's package has no classes.dex, so no CRC can be computed and the check fails
        // with E0004.
        assertFalse(passes(new SecurityCheck(checker, new Object())));
        assertEquals(e0004, dialog());

        // The code path lives in the base context's package info; it is swapped for a test APK and
        // put back in finally so later tests see the real path.
        Object loadedApk = ReflectionHelpers.getField(BaseApplication.getInstance().getBaseContext(), "mPackageInfo");
        String codePath = ReflectionHelpers.getField(loadedApk, "mAppDir");
        // The build expects the CRC of an empty classes.dex.
        assertEquals(0L, Long.parseLong(app.getString(R.string.RESOURCE_CRC)));
        try {
            // An APK whose classes.dex has the CRC the build expects passes, another one fails.
            ReflectionHelpers.setField(loadedApk, "mAppDir", apkWithDex(new byte[0]));
            assertTrue(passes(new SecurityCheck(checker, new Object())));
            ReflectionHelpers.setField(loadedApk, "mAppDir", apkWithDex(new byte[]{'d', 'e', 'x'}));
            assertFalse(passes(new SecurityCheck(checker, new Object())));
            assertEquals(e0004, dialog());
        } finally {
            ReflectionHelpers.setField(loadedApk, "mAppDir", codePath);
        }
    }

    private String apkWithDex(byte[] dex) throws Exception {
        // deleteOnExit is used because the returned path is still read after this method ends; the
        // zip holds only a classes.dex entry with the given bytes.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(dex);
            zip.closeEntry();
        }
        return apk.getPath();
    }

    @Test
    public void fridaInTheProcessMemoryStopsTheStart() throws Exception {
        // A file named after Frida mapped into this process shows in /proc/self/maps.
        File agent = Files.createTempFile("frida-agent", ".so").toFile();
        Files.write(agent.toPath(), new byte[4096]);
        try (RandomAccessFile file = new RandomAccessFile(agent, "r")) {
            // The mapping has to stay live while the check runs, since only mapped files show in
            // the process's map list.
            MappedByteBuffer mapped = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, 4096);
            try {
                assertFalse(passes(new SecurityCheck(checker, (FridaCheckType) null)));
                assertEquals(app.getString(R.string.SECURITY_FIND_HOOKING), dialog());
            } finally {
                // A MappedByteBuffer stays mapped until it is collected; invokeCleaner unmaps it
                // at once, so the check at the end no longer finds the file.
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                unsafeClass.getMethod("invokeCleaner", java.nio.ByteBuffer.class).invoke(theUnsafe.get(null), mapped);
            }
        } finally {
            agent.delete();
        }
        // Once the file is unmapped and deleted, the same check passes again.
        assertTrue(passes(new SecurityCheck(checker, (FridaCheckType) null)));
    }

    @Test
    public void aRootManagerAppStopsTheStart() {
        // A package of this name installed in the shadow package manager is enough to make the
        // no-argument check fail with the root message.
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(app.getPackageManager()).installPackage(magisk);
        // The chain's root check is the no-argument one.
        assertFalse(passes(new SecurityCheck()));
        assertEquals(app.getString(R.string.SECURITY_FIND_ROOTING), dialog());
    }
}
