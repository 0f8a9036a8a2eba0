/*
 * Runs one device-integrity check, chosen by checkType when the object is built, against a
 * DeviceIntegrityChecker whose flags can let some checks pass. Each branch first dispatches a
 * LogEvent naming the check. A passing check calls the callback's onSecurityCheckComplete; a
 * failing one shows a dialog through MessageDialogHelper and never calls the callback. Type 0
 * checks ADB, 1 the app's CRC, 2 for an emulator, 3 for Frida, 4 for hooking tools, and 5 and
 * every other value check for root against one of two file lists.
 */
package app.security;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import components.AppComponents;
import app.filechooser.ServiceHolder;
import events.LogEvent;
import app.update.ErrorCode;
import androidx.camera.core.impl.utils.executor.f_2;
import androidx.work.impl.d0_2;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.interfaces.security.SecurityBroken;
import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;
import com.velrolix.ehr.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class SecurityCheck implements SecurityBroken {
    public final DeviceIntegrityChecker env;
    /**
     * Stays 0 when a constructor does not set it, which selects the ADB check.
     */
    public int checkType;
    /**
     * Uses the shared checker from AppComponents and selects the root check with the su-binary
     * list.
     */
    public SecurityCheck() {
        this(AppComponents.checker);
        checkType = 5;
    }

    /**
     * The argument is ignored; type 6 reaches the root branch with the second file list.
     */
    public SecurityCheck(int p){
        this(AppComponents.checker);
        checkType = 6;
    }

    /**
     * Leaves checkType at 0, so this object runs the ADB check.
     */
    public SecurityCheck(DeviceIntegrityChecker env) {
        this.env = env;
    }

    /**
     * Values 0 to 5 pick a branch directly; any other value runs the root check with the second
     * file list.
     */
    public SecurityCheck(DeviceIntegrityChecker env, int checkType) {
        this.checkType = checkType;
        this.env = env;
    }

    /**
     * The second argument only selects the overload and is never read; this one selects the
     * file-integrity check, and the next three select types 2, 3 and 4.
     */
    public SecurityCheck(DeviceIntegrityChecker env, Object p) {
        this.env = env;
        checkType = 1;
    }

    public SecurityCheck(DeviceIntegrityChecker env, com.google.android.datatransport.runtime.a_2 p){
        this.env = env;
        checkType = 2;
    }

    public SecurityCheck(DeviceIntegrityChecker env, FridaCheckType p){
        this.env = env;
        checkType = 3;
    }

    public SecurityCheck(DeviceIntegrityChecker env, HookingCheckType p){
        this.env = env;
        checkType = 4;
    }



    /**
     * Reads the event logger and the dialog helper from their static holders once, before the
     * branch runs.
     */
    @Override
    public final void checkSecurity(SecurityCheckCallback callback) {
        ServiceHolder events = d0_2.e;
        MessageDialogHelper dialogHelper = f_2.f;
        switch (checkType) {
            case 1: {
                LogEvent event = new LogEvent();
                event.setName("앱 파일 변조");
                ServiceHolder.getInstance().dispatchEvent(event);
                try {
                    BaseApplication baseapplication = BaseApplication.getInstance();

                    // When skipCrcCheck is set, the CRC comparison is skipped and the check
                    // passes.
                    boolean skipCrc = env.skipCrcCheck;

                    if (!skipCrc) {

                        // Compares the CRC computed by the application with the RESOURCE_CRC
                        // string resource parsed as a long.
                        long crc = baseapplication.getCRC();
                        long expectedCrc = Long.parseLong(baseapplication.getString(R.string.RESOURCE_CRC));
                        if (expectedCrc != crc) {
                            MessageDialogHelper.initInstance();
                            dialogHelper.showError(ErrorCode.ERROR_FAILED_MAKE_HASH, false);
                            return;
                        }
                    }
                    // The callback runs inside the try, so an exception thrown by it also ends in
                    // the hash error dialog.
                    callback.onSecurityCheckComplete();
                } catch (Exception ignored) {
                    // An unparsable RESOURCE_CRC or a failed CRC computation shows the same error
                    // as a mismatch.
                    MessageDialogHelper.initInstance();
                    dialogHelper.showError(ErrorCode.ERROR_FAILED_MAKE_HASH, false);
                    return;
                }
                return;
            }
            case 2: {
                LogEvent event = new LogEvent();
                event.setName("에뮬레이터");
                ServiceHolder.getInstance().dispatchEvent(event);
                boolean allowEmulator = env.emulatorAllowed;
                DeviceIntegrityChecker checker = this.env;
                // The check passes on a real device, or on an emulator when emulatorAllowed is set.
                if (!DeviceIntegrityChecker.isEmulator() || allowEmulator) {
                    callback.onSecurityCheckComplete();
                    return;
                }
                MessageDialogHelper.initInstance();
                dialogHelper.showMessage(checker.getContext().getString(R.string.SECURITY_FIND_EMULATOR));
                return;
            }
            case 4: {

                LogEvent event = new LogEvent();
                event.setName("메모리 후킹");
                ServiceHolder.getInstance().dispatchEvent(event);
                PackageManager pm = env.getContext().getPackageManager();
                List<ApplicationInfo> installedApplicationList;
                // Chooses the form of the installed-applications query by SDK level, with API 33
                // as the dividing line.
                if (Build.VERSION.SDK_INT < 33){
                    installedApplicationList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                }else{
                    installedApplicationList = pm.getInstalledApplications(androidx.activity.PackageFlags.b());
                }
                Iterator iterator = installedApplicationList.iterator();
                boolean detected = false;
                // Stops at the first package named as the Xposed installer or Substrate.
                while (true) {
                    if (iterator.hasNext()) {
                        ApplicationInfo applicationInfo = (ApplicationInfo) iterator.next();
                        if (applicationInfo.packageName.equals("de.robv.android.xposed.installer") || applicationInfo.packageName.equals("com.saurik.substrate")) {
                            detected = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!detected) {
                    // 설치된 앱에서 찾지 못하면 로드된 라이브러리 목록에서 후킹 프레임워크를 찾는다
                    boolean found = false;
                    try {
                        HashSet libSet = new HashSet();
                        // Keeps the path after the last space of each mapping that ends in .so or
                        // .jar; "7f00 r-xp 00000000 fd:01 12 /system/lib64/libc.so" yields
                        // "/system/lib64/libc.so". The set removes repeated mappings.
                        String mapsPath = "/proc/" + Process.myPid() + "/maps";

                        String filePath;

                        BufferedReader reader = new BufferedReader(new FileReader(mapsPath));
                        while ((filePath = reader.readLine()) != null) {
                            if ((filePath.endsWith(".so") || filePath.endsWith(".jar"))) {
                                int n = filePath.lastIndexOf(" ") + 1;
                                String path = filePath.substring(n);
                                libSet.add(path);
                            }
                        }
                        reader.close();

                        Iterator<String> it = libSet.iterator();
                        while (it.hasNext()) {
                            String libName = it.next();
                            if (libName.contains("com.saurik.substrate")) {
                                found = true;
                                break;
                            }
                            if (libName.contains("XposedBridge.jar")) {
                                found = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                    detected = found || DeviceIntegrityChecker.isHookingDetected();
                }
                // True only when isHookingDetected() also returns true, so a package or maps hit
                // alone lets the check pass.
                boolean hookFound = detected && DeviceIntegrityChecker.isHookingDetected();
                String.valueOf(hookFound);
                if (hookFound) {
                    // Logs detect_hooking with hooker set to true before showing the hooking
                    // message.
                    HashMap params = new HashMap();
                    params.put("hooker", Boolean.TRUE);
                    ServiceHolder.ensureSecondary();
                    events.logEvent("detect_hooking", params);
                    MessageDialogHelper.initInstance();
                    dialogHelper.showMessage(this.env.getContext().getString(R.string.SECURITY_FIND_HOOKING));
                } else {
                    callback.onSecurityCheckComplete();
                }
                return;
            }
            case 3: {
                LogEvent event = new LogEvent();
                event.setName("Frida 사용");
                ServiceHolder.getInstance().dispatchEvent(event);

                final boolean[] fridaFound = {false};
                String dirPath = "/data/local/tmp";
                File dirFile = new File(dirPath);

                // Any entry in /data/local/tmp whose path contains "frida" fails the check;
                // listFiles returns null for an unreadable directory, and that case is skipped.
                if (dirFile.isDirectory()) {
                    File[] files = dirFile.listFiles();

                    if (files != null) {
                        for (File file : files) {
                            if (file.getPath().contains("frida")) {
                                fridaFound[0] = true;
                                break;
                            }
                        }
                    }
                }

                if (!fridaFound[0]) {
                    // 프로세스 메모리 맵에 frida 흔적이 있는지 확인
                    boolean contains;
                    try {
                        // Reads the whole maps file into one string and searches it for "frida";
                        // an IOException mid-read keeps the lines read so far, and a missing file
                        // counts as not found.
                        FileInputStream stream = new FileInputStream(new File("/proc/self/maps"));
                        StringBuilder builder = new StringBuilder();
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                                builder.append("\n");
                            }
                            stream.close();
                        } catch (IOException ignored) {
                        }
                        contains = builder.toString().contains("frida");
                    } catch (FileNotFoundException ignored) {
                        contains = false;
                    }
                    // Only reached when the directory scan found nothing.
                    fridaFound[0] = contains;
                }

                boolean fridaDetected = fridaFound[0];

                if (fridaDetected) {
                    HashMap params = new HashMap();
                    params.put("frida", Boolean.TRUE);
                    ServiceHolder.ensureSecondary();
                    events.logEvent("detect_frida", params);
                    MessageDialogHelper.initInstance();
                    // Frida uses the same message as the hooking check.
                    dialogHelper.showMessage(this.env.getContext().getString(R.string.SECURITY_FIND_HOOKING));
                } else {
                    callback.onSecurityCheckComplete();
                }
                return;
            }
            case 0: {
                LogEvent event = new LogEvent();
                event.setName("ADB 연결");
                ServiceHolder.getInstance().dispatchEvent(event);
                // 일반 ADB 및 무선 ADB(API 30 이상) 사용 여부 확인
                boolean skipCheck = env.adbAllowed;
                // A missing ADB_ENABLED setting reads as 0, meaning off.
                boolean adbFound = Settings.Global.getInt(BaseApplication.getInstance().getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0 ? true : false;
                boolean wifiAdbFound = false;
                // The wireless ADB setting is read only from API 30 on and stays false below it.
                if (Build.VERSION.SDK_INT >= 30) {
                    wifiAdbFound = Settings.Global.getInt(BaseApplication.getInstance().getContentResolver(), "adb_wifi_enabled", 0) != 0;
                }
                if (skipCheck) {
                    wifiAdbFound = false;
                }
                // When adbAllowed is set, the check passes regardless of either ADB setting.
                if (skipCheck || ((adbFound != true) && (wifiAdbFound != true))) {
                    callback.onSecurityCheckComplete();
                } else {
                    MessageDialogHelper.initInstance();
                    dialogHelper.showMessage(this.env.getContext().getString(R.string.SECURITY_FIND_ADB));
                }
                return;
            }
            case 5:
            default: {
                LogEvent event = new LogEvent();
                event.setName("루팅");
                ServiceHolder.getInstance().dispatchEvent(event);
                String[] suPaths = null;

                String suPath = "";

                // Type 5 probes su binary locations; any other value that reaches here probes the
                // superuser app, daemon and busybox paths.
                if (checkType == 5) {
                    suPaths = new String[]{"/system/bin/su", "/sbin/su", "/system/bin/failsafe/su", "/system/xbin/su", "/system/sd/xbin/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
                } else {
                    suPaths = new String[]{"/system/app/Superuser.apk", "/system/etc/init.d/99SuperSUDaemon", "/dev/com.koushikdutta.superuser.daemon/", "/system/xbin/busybox", "/system/xbin/daemonsu"};
                }
                boolean exists = false;
                // Stops at the first path that exists and keeps it in suPath, which stays "" when
                // none exists.
                for (int index = 0; index < suPaths.length; ++index) {
                    String candidate = suPaths[index];
                    exists = (new File(candidate).exists());
                    if (exists) {
                        suPath = candidate;
                        break;
                    }
                }
                boolean suFound = exists;
                // isDeviceRooted() is called even when rootAllowed is set.
                boolean rooted = this.env.isDeviceRooted();
                DeviceIntegrityChecker checker = this.env;
                boolean onlyBasicCheck = false;
                // rootAllowed overrides both the file probe and isDeviceRooted(), so the check
                // always passes.
                if (checker.rootAllowed) {
                    rooted = false;
                    onlyBasicCheck = false;
                } else {
                    // True when one of the listed paths exists.
                    onlyBasicCheck = suFound;
                }
                // Passes only when no listed path exists and isDeviceRooted() is false.
                if (!onlyBasicCheck && !rooted) {
                    callback.onSecurityCheckComplete();
                } else {
                    // Reports the found path (or ""), the file result and the rooted result before
                    // the rooting message is shown.
                    DeviceIntegrityChecker.reportCheckResult(this.env, suPath, suFound, rooted);
                    MessageDialogHelper.initInstance();
                    dialogHelper.showMessage(this.env.getContext().getString(R.string.SECURITY_FIND_ROOTING));
                }
                return;
            }
        }
    }
}
