// Stand-in for the host (game): the outcome of using an item or a block.
package net.minecraft.world;

public final class InteractionResult {
    /** Done (client side: swing the hand). */
    public static final InteractionResult SUCCESS = new InteractionResult("SUCCESS", true);
    /** Done on the server. */
    public static final InteractionResult SUCCESS_SERVER = new InteractionResult("SUCCESS_SERVER", true);
    /** Done without swinging. */
    public static final InteractionResult CONSUME = new InteractionResult("CONSUME", true);
    /** Refused; nothing else is tried. */
    public static final InteractionResult FAIL = new InteractionResult("FAIL", false);
    /** Nothing happened; the next step is tried. */
    public static final InteractionResult PASS = new InteractionResult("PASS", false);
    /** From useItemOn: try the block's empty-hand use next. */
    public static final InteractionResult TRY_WITH_EMPTY_HAND = new InteractionResult("TRY_WITH_EMPTY_HAND", false);

    private final String name;
    private final boolean consumesAction;

    private InteractionResult(String name, boolean consumesAction) {
        this.name = name;
        this.consumesAction = consumesAction;
    }

    /** Whether the interaction did something (SUCCESS, SUCCESS_SERVER, CONSUME). */
    public boolean consumesAction() {
        return consumesAction;
    }

    @Override
    public String toString() {
        return name;
    }
}
