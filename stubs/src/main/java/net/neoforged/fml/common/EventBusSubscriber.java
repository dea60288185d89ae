// Stand-in for the host (NeoForge FML): the @EventBusSubscriber annotation for automatic subscription.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/**
 * Marks a class whose static {@code @SubscribeEvent} methods the loader registers: to the mod bus
 * when the method's event is a mod-bus event, else to the game bus.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /** The owning mod's id; empty means the mod whose classpath entry holds the class. */
    String modid() default "";

    /** The sides on which the class is subscribed (both by default). */
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
