package com.ralvalor.commonutils;

import android.content.Context;

import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * A settings file under assets/, read into the subclass's fields marked {@link Property}. A field
 * takes the value of the key the annotation names, or of its own name; int and boolean fields are
 * parsed, an ArrayList&lt;String&gt; is split at commas. A missing file or key leaves the field at
 * its default.
 */
public class AssetsProperties {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Property {
        String value() default "";
    }

    public AssetsProperties(Context context, String assetName) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            JXLog.e("AssetsProperties", assetName + ": " + e);
            return;
        }
        for (Class<?> c = getClass(); c != AssetsProperties.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Property property = field.getAnnotation(Property.class);
                if (property == null) {
                    continue;
                }
                String key = property.value().length() > 0 ? property.value() : field.getName();
                String value = properties.getProperty(key);
                if (value != null) {
                    set(field, value.trim());
                }
            }
        }
    }

    private void set(Field field, String value) {
        try {
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(this, Integer.parseInt(value));
            } else if (type == boolean.class) {
                field.setBoolean(this, Boolean.parseBoolean(value));
            } else if (type == ArrayList.class) {
                field.set(this, new ArrayList<String>(Arrays.asList(value.split("\\s*,\\s*"))));
            } else {
                field.set(this, value);
            }
        } catch (Exception e) {
            JXLog.e("AssetsProperties", field.getName() + "=" + value + ": " + e);
        }
    }
}
