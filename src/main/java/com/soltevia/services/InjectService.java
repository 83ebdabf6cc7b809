package com.soltevia.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * to indicate that I want this object to be injected into this field
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface InjectService {
}
