/*
 * Defines a class-level annotation retained at runtime; subclasses inherit it, and its one string
 * value is read reflectively.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
/** 签名相关的类级别标注，运行时可读取其值 */
public @interface SignatureTag {
	
	/**
	 * Used as the value when the annotation is written without an argument.
	 */
	String value() default "YOUR_SIGN_KEY_1" ;

}
