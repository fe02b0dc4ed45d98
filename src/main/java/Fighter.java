/*
 * Parses one sheet's animation table from a byte array into act, an array of actions in which each
 * holds rows of sixteen shorts indexed by the constants below. Fighter2 reads those rows by action
 * and frame.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Animation data of one sheet: a list of actions, each a list of frames. A frame is 16 shorts:
 * img sx sy w h ox oy dur, then the body box bx by bw bh and the attack box ax ay aw ah.
 */
public class Fighter {
    /**
     * Column indexes into a frame row, in the order the rows are stored.
     */
    public static final int IMG = 0, SX = 1, SY = 2, W = 3, H = 4, OX = 5, OY = 6, DUR = 7;
    public static final int BX = 8, BY = 9, BW = 10, BH = 11, AX = 12, AY = 13, AW = 14, AH = 15;

    /** act[action][frame] holds the frame's 16 values. */
    public short[][][] act = new short[0][][];

    /**
     * Reads the big-endian table: u16 action count, then per action a u16 frame count and that
     * many frames of 16 s16 values.
     */
    public void load(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // Counts are read unsigned, so each lies from 0 to 65535, while the frame values
        // themselves are signed.
        short[][][] actions = new short[in.readUnsignedShort()][][];
        for (int a = 0; a < actions.length; a++) {
            actions[a] = new short[in.readUnsignedShort()][16];
            for (int f = 0; f < actions[a].length; f++)
                for (int i = 0; i < 16; i++)
                    actions[a][f][i] = in.readShort();
        }
        in.close();
        // The table is built in a local array and assigned only after every value has been read. A
        // short input therefore throws EOFException and leaves the previous act in place.
        act = actions;
    }
}
