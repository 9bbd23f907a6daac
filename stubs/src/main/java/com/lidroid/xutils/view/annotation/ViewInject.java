/*
 * Stands in for xUtils 2's @ViewInject (com.lidroid.xutils, not served by any registry): the view
 * id that ViewUtils.inject looks up for the field. Own code written from its callers.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
