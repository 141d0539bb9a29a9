/*
 * Runtime retention lets SquirePlugin read name() by reflection after a task acts. The annotation
 * is only allowed on types.
 */
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a task; the name becomes the plugin's status while that task acts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{

    String name();

}
