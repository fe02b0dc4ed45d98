/**
 * The two tunes as Nokia tone data: FIRST for the menus and results, SECOND for the fight. Blank
 * placeholders: there is no music to ship.
 */
public class SoundData {
    /**
     * Both arrays have length zero, so they hold no notes.
     */
    public static final byte[] FIRST = {};

    public static final byte[] SECOND = {};
}
