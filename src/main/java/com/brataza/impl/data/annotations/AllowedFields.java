package com.brataza.impl.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines allowed data values in request for the annotated service.
 * <ul>
 * <li>{@code value} - Entity classes which can be filtered</li>
 * <li>{@code rows} - Entity classes which can be filtered, when the root data
 * holds a {@link java.util.Collection}</li>
 * <li>{@code override} - Defines the direction of the fields filter</li>
 * </ul>
 * <p>
 * The attribute {@code value} applies when the result of your request is a
 * single Bean.
 * </p>
 * <p>
 * If the result is a {@link java.util.Collection} of entities, the attribute
 * {@code rows} applies.
 * </p>
 */
@Target(value = {ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllowedFields {

  /**
   * Defines which fields are allowed when your result hold a single Bean.
   *
   * @return An array which has to contain the entity classes with the permitted
   * fields.
   */
  Class<?>[] value() default {};

  /**
   * Defines which fields are allowed when your result hold collections. This
   * operations will be performed for each element separately.
   *
   * @return An array which has to contain the entity classes with the permitted
   * fields.
   */
  Class<?>[] rows() default {};

  /**
   * Defines if filters will be inverted
   *
   * @return true, when the filter direction should be inverted.
   */
  boolean override() default false;

}
