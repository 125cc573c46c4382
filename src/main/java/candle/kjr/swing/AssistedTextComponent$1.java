package candle.kjr.swing;

/**
 * Empty class with no members.
 */
class AssistedTextComponent$1 {}
