/*
 * Static helpers that tell which of the app's processes the code runs in and whether a uid belongs
 * to this app. The process name comes from matching the current pid against ActivityManager's
 * running-process list. The checks then compare that name with the package name or with a name
 * held in a string resource.
 */
package app.vpn;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                    manager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Returned when there is no manager, no list or no entry for this pid, so callers always
        // get a non-null name.
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        return context.getPackageName().equals(processName);
    }

    public static boolean isOwnUid(Context context, int uid) {
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
        // A null result from getPackagesForUid means no package is known for the uid, which counts
        // as not ours.
        if (packagesForUid == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (String pkg : packagesForUid) {
            if (pkg.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVpnProcess(Context context) {
        String processName = ProcessUtils.getProcessName(context);
        // The resource is looked up by name at runtime; if it does not exist, getIdentifier yields
        // 0 and getString throws.
        String vpnExtProcessName = context.getResources().
                getString(context.getResources().getIdentifier("vpn_process_name", "string",
                        context.getPackageName()));

        // The configured name may be a suffix of the package name or a full process name.
        if ((context.getPackageName() + vpnExtProcessName).equals(processName)) {
            // Example: package a.b with resource value :vpn matches a process named a.b:vpn.
            return true;
        } else {
            return vpnExtProcessName.equals(processName);
        }
    }
}
