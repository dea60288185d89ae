/*
 * Registers the mod's sound events under the "rootway" namespace, with dotted names grouped by
 * block, item, entity and ambient use. Every field goes through the same helper, so all events are
 * variable-range, and each name is both the registry path and the sound id.
 */
package tech.renvorio.rootway.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RootwaySounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "rootway");

    /**
     * Each name needs a matching entry in the resource pack's sound definitions, or playing the
     * event produces no audio.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GAPING_HEART_FEED = register("block.gaping_heart.feed");
    public static final DeferredHolder<SoundEvent, SoundEvent> RESIN_KEY_TURN = register("item.resin_key.turn");
    public static final DeferredHolder<SoundEvent, SoundEvent> GAPING_HEART_REFUSE = register("block.gaping_heart.refuse");

    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_OPEN = register("entity.rift.open");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_AMBIENT = register("entity.rift.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_CLOSE = register("entity.rift.close");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT_PULL = register("entity.rift.pull");
    public static final DeferredHolder<SoundEvent, SoundEvent> TRAVEL = register("entity.rift.travel");

    public static final DeferredHolder<SoundEvent, SoundEvent> HEART_AWAKEN = register("block.ancient_heart.awaken");
    public static final DeferredHolder<SoundEvent, SoundEvent> HEART_SEVER = register("block.ancient_heart.sever");

    public static final DeferredHolder<SoundEvent, SoundEvent> ROOTWAY_MOOD = register("ambient.rootway.mood");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROOTWAY_ADDITIONS = register("ambient.rootway.additions");

    /**
     * Registers a variable-range sound event, whose audible distance follows the volume it is played at.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        // This register overload passes the full resource location built from "rootway" and the
        // name to the factory, so the event's id always equals its registry name, for example
        // rootway:entity.rift.open.
        return SOUND_EVENTS.register(name, SoundEvent::createVariableRangeEvent);
    }

    private RootwaySounds() {}
}
