/*
 * Declares a runtime-retained javax.inject scope annotation usable only on types and methods, and
 * not marked Documented.
 */
package com.alvetia.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Scope;

@Scope
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ScopeFragment {
}
