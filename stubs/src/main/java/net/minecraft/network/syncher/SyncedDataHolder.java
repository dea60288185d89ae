// Stand-in for the host (game): what owns a SynchedEntityData and hears about changed values.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
	void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
