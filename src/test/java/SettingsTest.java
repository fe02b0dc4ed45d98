/*
 * Changes the three options through the options menu, then checks both the record written to the
 * save store and that loadSettings reads it back over default values.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class SettingsTest {
    /**
     * Opens the store without creating it, so this throws when nothing was saved. getRecord
     * returns the bytes as an array, so the store can close before they are read. The three ints
     * are difficulty, timer and bonus, in that order.
     */
    static int[] savedRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("save", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        return new int[] {in.readInt(), in.readInt(), in.readInt()};
    }

    @Test
    public void optionsAreSavedAndReadBackAtTheNextStart() throws Exception {
        Game.toMainMenu();
        Game.moveTo(Game.DOWN, 1);
        // Sub-state 3 is the options menu. 5, 6 and 7 are its difficulty, timer and sound lists,
        // and each returns to 3 on confirm.
        Game.open(3);

        // Difficulty: the third level.
        Game.open(5);
        assertEquals("the row starts on the current level", 1, GameCanvas.selection);
        Game.moveTo(Game.DOWN, 2);
        Game.open(3);
        assertEquals(2, GameCanvas.difficulty);

        // The second option: its other value.
        Game.moveTo(Game.DOWN, 1);
        Game.open(6);
        Game.moveTo(Game.DOWN, 1);
        Game.open(3);
        assertEquals(1, GameCanvas.timerSetting);

        // Sound: off stops the music.
        Game.moveTo(Game.DOWN, 2);
        Game.open(7);
        Game.moveTo(Game.DOWN, 1);
        Game.open(3);
        assertEquals(false, GameCanvas.soundOn);
        assertEquals(1, GameCanvas.sounds[GameCanvas.currentSound].getState());

        int[] record = savedRecord();
        assertEquals(2, record[0]);
        assertEquals(1, record[1]);
        assertEquals(0, record[2]);

        // The next start reads the record back over the defaults.
        GameCanvas.difficulty = 1;
        GameCanvas.timerSetting = 0;
        Method loadSettings = GameCanvas.class.getDeclaredMethod("loadSettings");
        loadSettings.setAccessible(true);
        loadSettings.invoke(null);
        assertEquals(2, GameCanvas.difficulty);
        assertEquals(1, GameCanvas.timerSetting);
    }
}
