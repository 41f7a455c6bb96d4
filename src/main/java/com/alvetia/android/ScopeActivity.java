/*
 * Declares a documented, runtime-retained javax.inject scope annotation with no target
 * restriction.
 */
package com.alvetia.android;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ScopeActivity { }
