/*
 * Decides whether a reminder is due and schedules NotifyJobService through JobScheduler. Both use
 * a two-day interval, and the check measures it from the last app-open time kept by
 * LatestOpenAppStore.
 */
package app.notify;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.push.notify.NotifyJobService;

import java.util.concurrent.TimeUnit;

public class NotifyScheduler {
    private static final int JOB_ID = 0;
    private static final long INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(2);

    public static boolean hasMediaPermission(Context context) {
        // Android 13 (API 33) and later check READ_MEDIA_IMAGES; older versions check
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldNotify() {
        long latestOpenTime = LatestOpenAppStore.getLatestOpenTime();
        // Zero means no open time was ever stored, so no reminder is due.
        if (latestOpenTime == 0) {
            return false;
        }
        // Example: a last open at time T gives true once the current time reaches T plus 172800000
        // ms, which is two days.
        return System.currentTimeMillis() - latestOpenTime >= INTERVAL_MILLIS;
    }

    public static void scheduleNotifyJob(Context context) {
        ComponentName componentName = new ComponentName(context, NotifyJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
        // From API 24 the job runs once, after at least two days; older versions get a job that
        // repeats every two days. Because the id is always 0, a new schedule call replaces the
        // pending job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(INTERVAL_MILLIS);
        } else {
            builder.setPeriodic(INTERVAL_MILLIS);
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }
}
