// Stand-in for the host (NeoForge): the physical side a class or subscriber belongs to.
package net.neoforged.api.distmarker;

/** The physical side: the game client or a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isDedicatedServer() {
        return this == DEDICATED_SERVER;
    }
}
