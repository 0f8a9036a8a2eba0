package time;

import android.os.SystemClock;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Clock whose time source is chosen once at construction by type.
 */
public final class DeviceClock implements Clock {

    // 0 reads the time since boot, any other value reads wall-clock time
    public final int type;

    public DeviceClock(int type) {
        this.type = type;
    }

    @Override // com.google.android.datatransport.runtime.time.Clock
    public final long getTime() {
        // Time since boot keeps counting through sleep and ignores wall-clock changes, so type 0
        // suits measuring intervals.
        switch (this.type) {
            case 0:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }
}
