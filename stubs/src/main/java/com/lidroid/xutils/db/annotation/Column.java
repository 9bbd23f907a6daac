/*
 * Stands in for xUtils 2's @Column (com.lidroid.xutils, not served by any registry): the column a
 * bean field is stored in, and the column's default. Own code written from its callers. A field
 * without @Column is stored too, in a column named like the field.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column();

    String defaultValue() default "";
}
