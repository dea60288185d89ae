// Stand-in for the host (game): data a level keeps and saves (through its SavedDataType's codec).
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    /** Marks the data as changed since it was last saved. */
    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
