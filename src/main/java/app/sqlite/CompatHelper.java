/*
 * Bundles unrelated library callbacks behind one int mode fixed at construction. These are Glide
 * file opening, encoding, model-loader building, pooling and uncaught-throwable handling, threeten
 * temporal queries, and migrations of WorkSpec rows. Each override switches on mode independently,
 * so one instance answers every interface at once, and values no switch names fall to that
 * method's default. queryFrom hands some modes to queryZone and queryOffset, which switch on the
 * same mode again, and queryZone also runs the shared AppComponents.ZONE_QUERY instance. Static
 * helpers build a line Path and keep a FrameworkDatabase wrapper for an SQLiteDatabase.
 */
package app.sqlite;

import buffer.BufferFiles;
import calendar.CalendarRules;
import app.common.CommonUtils;
import framework.FrameworkDatabase;

import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Path;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.appcompat.app.r_2;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.e0_2;
import com.bumptech.glide.load.engine.executor.GlideExecutor$UncaughtThrowableStrategy;
import com.bumptech.glide.load.model.FileLoader$FileOpener;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.g_2;
import com.bumptech.glide.util.pool.FactoryPools$Factory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import core.AppComponents;

import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.TemporalUnit;

import time.CalendarDate;
import time.CalendarSystem;
import time.DateTimeValue;
import time.OffsetZone;
import time.TimeOfDay;
import time.Toaster;
import time.ZoneIdentifier;
import time.ZonedValue;

import timefield.TimeField;

import retrofit2.o_2;

public class CompatHelper implements AutoMigrationSpec, FactoryPools$Factory, GlideExecutor$UncaughtThrowableStrategy,
        ModelLoaderFactory, Encoder, FileLoader$FileOpener, TemporalQuery {
    // Selects which of the merged behaviours this instance provides
    public final int mode;

    /**
     * Any int is accepted, and the meaning of one value differs per method; for example, 26 only
     * changes open, close and getDataClass, while the queryFrom, queryZone and queryOffset
     * switches send it to their defaults.
     */
    public CompatHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 5 makes queryFrom return CalendarRules.from(temporal) and puts every other switch on
     * its default: InputStream file handling, the AssetFileDescriptor loader in build, a rethrown
     * RuntimeException in handle and the single WorkSpec update in migrate.
     */
    public CompatHelper() {
        this.mode = 5;
    }

    public static Path createLine(float x, float y, float x1, float y1) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x1, y1);
        return path;
    }

    /**
     * When refHolder already holds a wrapper whose delegate equals sqLiteDatabase, that wrapper is
     * reused, so repeated calls return the same object. A null holder value or a different
     * database creates a new wrapper and stores it back, replacing the old one.
     */
    public static FrameworkDatabase wrapDatabase(r_2 refHolder, SQLiteDatabase sqLiteDatabase) {
        CommonUtils.checkNotNullParameter(refHolder, "refHolder");
        CommonUtils.checkNotNullParameter(sqLiteDatabase, "sqLiteDatabase");
        Object result = refHolder.Q;
        // refHolder must hold null or a FrameworkDatabase; anything else throws ClassCastException
        // here.
        FrameworkDatabase wrapper = (FrameworkDatabase) result;
        if (wrapper == null || !CommonUtils.areEqual(wrapper.delegate, sqLiteDatabase)) {
            wrapper = new FrameworkDatabase(sqLiteDatabase);
            refHolder.Q = wrapper;
        }

        return wrapper;
    }

    @Override
    public Class getDataClass() {
        // Must agree with open and close: mode 26 uses ParcelFileDescriptor in all three, and
        // every other mode uses InputStream.
        switch (mode) {
            case 26:
                return ParcelFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public void close(Object data) throws IOException {
        // data must come from open on an instance of the same mode, or the cast throws
        // ClassCastException.
        switch (mode) {
            case 26:
                ((ParcelFileDescriptor) data).close();
                return;
            default:
                ((InputStream) data).close();
                return;
        }
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // Modes 22 and 23 build the same loader types and differ only in the int passed with this
        // instance; mode 25 does not use multiFactory.
        switch (mode) {
            case 22:
                return new com.bumptech.glide.load.model.e_2(new com.bumptech.glide.load.model.c_2(this, 0), 0);
            case 23:
                return new com.bumptech.glide.load.model.e_2(new com.bumptech.glide.load.model.c_2(this, 1), 0);
            case 25:
                return new g_2(0);
            default:
                return new com.bumptech.glide.load.model.e_2(multiFactory.b(Uri.class, AssetFileDescriptor.class), 4);

        }
    }

    @Override
    public Object queryFrom(TemporalAccessor temporal) {
        // Modes 0 to 7 and 14 answer directly. Modes 8, 9 and 12 go through queryZone and 13
        // through queryOffset, each keeping this mode, so 12 and 13 reach those methods' default
        // branches. Any other value, including negatives, reads NANO_OF_DAY.
        switch (this.mode) {
            case 0:
                return DateTimeValue.from(temporal);
            case 1:
                return Toaster.from(temporal);
            case 2:
                return ZoneIdentifier.zoneFrom(temporal);
            case 3:
                return OffsetZone.offsetFrom(temporal);
            case 4:
                return ZonedValue.from(temporal);
            case 5:
                return CalendarRules.from(temporal);
            case 6:
                return CalendarSystem.INSTANCE;
            case 7:
                return Boolean.FALSE;
            case 8:
                return queryZone(temporal);
            case 9:
                return queryZone(temporal);
            case 10:
                return (CalendarRules) temporal.query(this);
            case 11:
                return (TemporalUnit) temporal.query(this);
            case 12:
                return queryZone(temporal);
            case 13:
                return queryOffset(temporal);
            case 14: {
                TimeField field = TimeField.EPOCH_DAY;
                // Returns null whenever temporal.e(EPOCH_DAY) is false, so callers must handle a
                // missing date.
                return temporal.e(field) ? CalendarDate.ofEpochDay(temporal.i(field)) : null;
            }
            default: {
                TimeField field = TimeField.NANO_OF_DAY;
                return temporal.e(field) ? TimeOfDay.ofNanoOfDay(temporal.i(field)) : null;
            }
        }
    }

    @Override
    public void handle(Throwable throwable) {
        // Modes 19 and 20 return normally without rethrowing; every other mode throws a
        // RuntimeException that keeps the throwable as its cause.
        switch (mode) {
            case 19:
                break;
            case 20:
                Log.isLoggable("GlideExecutor", Log.ERROR);
                break;
            default:
                throw new RuntimeException("Request threw uncaught throwable", throwable);
        }
    }

    @Override
    public Closeable open(File file) throws FileNotFoundException {
        // Mode 26 opens the file read-only; either branch throws FileNotFoundException when the
        // file cannot be opened.
        switch (mode) {
            case 26:
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            default:
                return new FileInputStream(file);
        }
    }

    public List createCallAdapters(Executor executor) {
        // Collections.singletonList gives an immutable one-element list, so callers cannot add
        // further entries.
        List singleton = Collections.singletonList(new o_2(executor));
        return singleton;
    }

    public List getEmptyList() {
        // The shared immutable empty list; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    public boolean isIgnored(Method method) {
        return false;
    }

    public String getParameterName(Method method, int position) {
        // position is zero-based and shown one-based: position 0 gives "parameter #1".
        return "parameter #" + (position + 1);
    }

    public Object invokeUnsupported(Method method, Class definingClass, Object proxy, Object[] args) throws Throwable {
        throw new AssertionError();
    }

    @Override
    public Object create() {
        // Each call returns a fresh instance; nothing is cached between calls.
        return new e0_2();
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        // The cast sits outside the try, so data that is not a ByteBuffer throws
        // ClassCastException instead of returning false.
        ByteBuffer byteBuffer = (ByteBuffer) data;
        try {
            BufferFiles.write(byteBuffer, file);
            return true;
        } catch (IOException e) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG);
            return false;
        }
    }

    public void migrate(SupportSQLiteDatabase database) {
        switch (mode) {
            case 10:
                // database must be a FrameworkDatabase, or the cast throws ClassCastException.
                FrameworkDatabase v8Database = (FrameworkDatabase) database;
                // Must run before the update below. That update turns a zero last_enqueue_time
                // into the current time, so running it first would make those rows match
                // last_enqueue_time <> 0 here and also get period_count = 1.
                v8Database.execSql("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
                ContentValues values = new ContentValues(1);
                values.put("last_enqueue_time", System.currentTimeMillis());
                // Rows with a zero enqueue time and a nonzero interval get the current wall-clock
                // time in milliseconds; rows with a zero interval are left alone by both
                // statements.
                v8Database.update("WorkSpec", 3, values, "last_enqueue_time = 0 AND interval_duration <> 0 ", new Object[0]);
                return;
            default:
                FrameworkDatabase v10Database = (FrameworkDatabase) database;
                // Every zero last_enqueue_time becomes -1; rows holding any other value are
                // untouched.
                v10Database.execSql("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
                return;
        }
    }

    public ZoneIdentifier queryZone(TemporalAccessor temporal) {
        CompatHelper zoneQuery = AppComponents.ZONE_QUERY;
        switch (mode) {
            case 2:
                return ZoneIdentifier.zoneFrom(temporal);
            case 8: {
                // Only region zones are accepted here, fixed offsets are rejected
                ZoneIdentifier zone = (ZoneIdentifier) temporal.query(zoneQuery);
                return zone == null || zone instanceof OffsetZone ? null : zone;
            }
            case 9:
                return (ZoneIdentifier) temporal.query(this);
            // queryFrom mode 12 reaches this branch. ZONE_QUERY is tried first and
            // FALLBACK_ZONE_QUERY only when it yields null, so unlike mode 8 a fixed offset found
            // first is returned as is.
            default: {
                ZoneIdentifier zone = (ZoneIdentifier) temporal.query(zoneQuery);
                return zone == null ? (ZoneIdentifier) temporal.query(AppComponents.FALLBACK_ZONE_QUERY) : zone;
            }
        }
    }

    /**
     * Mode 3 delegates to OffsetZone.offsetFrom. The default, reached from queryFrom mode 13,
     * builds the offset from OFFSET_SECONDS and returns null when temporal.e(OFFSET_SECONDS) is
     * false.
     */
    public OffsetZone queryOffset(TemporalAccessor temporal) {
        switch (mode) {
            case 3:
                return OffsetZone.offsetFrom(temporal);
            default: {
                TimeField field = TimeField.OFFSET_SECONDS;
                return temporal.e(field) ? OffsetZone.ofSeconds(temporal.g(field)) : null;
            }
        }
    }
}
