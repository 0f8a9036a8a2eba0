package camera2;

import com.valtevia.module.camera.model.CameraOptionDeserializer;
import com.valtevia.module.camera.model.EncodeDataTypeDeserializer;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.i_2;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.sql.b_2;
import com.google.gson.j_2;
import com.google.gson.k_2;
import com.google.gson.r_2;
import com.google.gson.u_2;
import com.google.gson.v_2;

import encoding.ImageFormat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class CameraSettings {
    public final int width;
    public final ImageFormat encodeType;
    public String profile;
    public final int height;
    public final int quality;

    public CameraSettings(int width, ImageFormat encodeType, String profile, int height, int quality) {
        this.width = width;
        this.encodeType = encodeType;
        this.profile = profile;
        this.height = height;
        this.quality = quality;
    }

    /**
     * Registers the custom deserializers for CameraSettings and ImageFormat, builds a parser from
     * the builder, then parses value as CameraSettings.
     */
    public static CameraSettings fromJson(String value) {
        final k_2 gson = new k_2();
        gson.a(new CameraOptionDeserializer(), CameraSettings.class);
        gson.a(new EncodeDataTypeDeserializer(), ImageFormat.class);
        // Builds the parser from the builder's settings; registered factories are added in reverse order
        ArrayList factories = gson.e;
        int factoryCount = factories.size();
        ArrayList extraFactories = gson.f;
        // The three extra slots cover the date factory and the two SQL factories that may be added
        // below.
        ArrayList allFactories = new ArrayList<>(extraFactories.size() + factoryCount + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedExtraFactories = new ArrayList<>(extraFactories);
        Collections.reverse(reversedExtraFactories);
        allFactories.addAll(reversedExtraFactories);
        boolean sqlTypesSupported = b_2.a;
        com.google.gson.internal.bind.b_2 dateType = com.google.gson.internal.bind.b_2.b;
        int dateStyle = gson.g;
        int timeStyle = gson.h;
        // Date factories are added only when the date or time style is not 2. The two SQL
        // factories are added only when SQL types are supported.
        if (dateStyle != 2 || timeStyle != 2) {
            TypeAdapterFactory dateFactory = dateType.a(dateStyle, timeStyle);
            TypeAdapterFactory firstSqlFactory;
            TypeAdapterFactory secondSqlFactory;
            if (sqlTypesSupported) {
                firstSqlFactory = b_2.c.a(dateStyle, timeStyle);
                secondSqlFactory = b_2.b.a(dateStyle, timeStyle);
            } else {
                firstSqlFactory = null;
                secondSqlFactory = null;
            }
            allFactories.add(dateFactory);
            if (sqlTypesSupported) {
                allFactories.add(firstSqlFactory);
                allFactories.add(secondSqlFactory);
            }
        }
        Object defaults = j_2.r;
        Excluder excluder = gson.a;
        com.google.gson.a_2 namingPolicy = gson.c;
        HashMap creators = new HashMap<>(gson.d);
        boolean firstFlag = gson.i;
        i_2 strategy = gson.j;
        boolean secondFlag = gson.k;
        r_2 policy = gson.b;
        // These copies keep the parser's lists apart from the builder's lists.
        ArrayList factoriesCopy = new ArrayList<>(factories);
        ArrayList extraFactoriesCopy = new ArrayList<>(extraFactories);
        u_2 numberStrategy = gson.l;
        v_2 secondNumberStrategy = gson.m;
        ArrayDeque filters = gson.n;
        ArrayList filtersCopy = new ArrayList<>(filters);
        return (CameraSettings) new j_2(excluder, namingPolicy, creators, firstFlag, strategy, secondFlag, policy,
                factoriesCopy, extraFactoriesCopy, allFactories, numberStrategy, secondNumberStrategy, filtersCopy)
                .d(CameraSettings.class, value);
    }

    /**
     * Compares all five fields. Profile is not final, so equality and the hash can change after
     * the object is put in a hash-based collection.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CameraSettings)) {
            return false;
        }
        final CameraSettings other = (CameraSettings) o;
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        if (this.quality != other.quality) {
            return false;
        }
        final Object this$encodeType = this.encodeType;
        final Object other$encodeType = other.encodeType;
        if (this$encodeType == null) {
            if (other$encodeType != null) {
                return false;
            }
        } else if (!this$encodeType.equals(other$encodeType)) {
            return false;
        }
        final Object this$profile = this.profile;
        final Object other$profile = other.profile;
        if (this$profile == null) {
            if (other$profile != null) {
                return false;
            }
        } else if (!this$profile.equals(other$profile)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses 59 as the multiplier and 43 for a null field. It covers the same fields as equals,
        // so equal objects hash alike.
        int result = 1;
        result = result * 59 + this.width;
        result = result * 59 + this.height;
        result = result * 59 + this.quality;
        final Object $encodeType = this.encodeType;
        result = result * 59 + (($encodeType == null) ? 43 : $encodeType.hashCode());
        final Object $profile = this.profile;
        result = result * 59 + (($profile == null) ? 43 : $profile.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // This parser is built without the custom deserializers registered in fromJson.
        final j_2 gson = new j_2();
        return gson.h(this);
    }
}
