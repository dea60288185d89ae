package tech.renvorio.rootway.travel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * Where a crossing ends: the position, whether it is at a gateway, an optional yaw, and an optional bark face
 * to land against.
 */
public record Landing(Vec3 position, boolean inGateway, Optional<Float> yaw, Optional<Direction> bark) {
    /**
     * in_gateway defaults to false when absent. Missing yaw and bark decode as empty.
     */
    public static final Codec<Landing> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3.CODEC.fieldOf("position").forGetter(Landing::position),
            Codec.BOOL.optionalFieldOf("in_gateway", false).forGetter(Landing::inGateway),
            Codec.FLOAT.optionalFieldOf("yaw").forGetter(Landing::yaw),
            Direction.CODEC.optionalFieldOf("bark").forGetter(Landing::bark)
    ).apply(instance, Landing::new));

    /**
     * Builds a landing with no bark face.
     */
    public Landing(Vec3 position, boolean inGateway, Optional<Float> yaw) {
        this(position, inGateway, yaw, Optional.empty());
    }

    public static Landing onGround(Vec3 position) {
        return new Landing(position, false, Optional.empty(), Optional.empty());
    }

    /** A ground landing that records the bark face and faces opposite to its direction. */
    public static Landing againstBark(Vec3 position, Direction bark) {
        // Facing away from the bark's direction means looking back toward the bark block.
        return new Landing(position, false, Optional.of(bark.getOpposite().toYRot()), Optional.of(bark));
    }

    public static Landing atGate(Vec3 position, float yaw) {
        return new Landing(position, true, Optional.of(yaw));
    }
}
