package app.initializer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.threeten.bp.zone.ZoneRulesInitializer;

/**
 * The two guards of threetenbp's ZoneRulesInitializer, which BaseApplication.onCreate sets by hand
 * (the body of ZoneRulesInitializer.setInitializer): the very objects the library reads, so the
 * initializer placed here is the one it runs on the first zone lookup.
 */
public final class InitializerHolder {
    public static final AtomicBoolean initialized = (AtomicBoolean) guard("INITIALIZED");

    public static final AtomicReference<ZoneRulesInitializer> initializer = (AtomicReference<ZoneRulesInitializer>) guard("INITIALIZER");

    private InitializerHolder() {
    }

    private static Object guard(String name) {
        try {
            Field field = ZoneRulesInitializer.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("threetenbp ZoneRulesInitializer has no field " + name, e);
        }
    }
}
