// Stand-in for the host (game): the note block instrument a block gives.
package net.minecraft.world.level.block.state.properties;

/**
 * Only three of the game's instruments (it has SNARE and HAT between BASEDRUM and BASS), so
 * ordinals differ from the game's.
 */
public enum NoteBlockInstrument {
	HARP,
	BASEDRUM,
	BASS
}
