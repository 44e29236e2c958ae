package textbase;

/**
 * Stand-in for the HTextView library's character match (not served): a character that is in both
 * the old and the new text.
 */
public class CharPosition {
    /** Index in the old text. */
    public int charIndex;
    /** Index of the same character in the new text. */
    public int position;

    public CharPosition(int charIndex, int position) {
        this.charIndex = charIndex;
        this.position = position;
    }
}
