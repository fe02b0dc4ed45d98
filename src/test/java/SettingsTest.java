import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class SettingsTest {
    static int[] savedRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("save", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        return new int[] {in.readInt(), in.readInt(), in.readInt()};
    }

    @Test
    public void optionsAreSavedAndReadBackAtTheNextStart() throws Exception {
        Game.toMainMenu();
        Game.press(Game.DOWN);
        Game.waitFor("options row", () -> GameCanvas.selection == 1 && GameCanvas.menuAnim <= 1);
        Game.press(Game.FIRE);
        Game.waitFor("the options menu", () -> GameCanvas.subState == 3 && GameCanvas.menuPhase == 0);

        // Difficulty: the third level.
        Game.press(Game.FIRE);
        Game.waitFor("the difficulty menu", () -> GameCanvas.subState == 5 && GameCanvas.menuPhase == 0);
        assertEquals("the row starts on the current level", 1, GameCanvas.selection);
        Game.press(Game.DOWN);
        Game.waitFor("third level", () -> GameCanvas.selection == 2 && GameCanvas.menuAnim <= 1);
        Game.press(Game.FIRE);
        Game.waitFor("back in options", () -> GameCanvas.subState == 3 && GameCanvas.menuPhase == 0);
        assertEquals(2, GameCanvas.difficulty);

        // The second option: its other value.
        Game.press(Game.DOWN);
        Game.waitFor("second option row", () -> GameCanvas.selection == 1 && GameCanvas.menuAnim <= 1);
        Game.press(Game.FIRE);
        Game.waitFor("the second option menu", () -> GameCanvas.subState == 6 && GameCanvas.menuPhase == 0);
        Game.press(Game.DOWN);
        Game.waitFor("value 1", () -> GameCanvas.selection == 1 && GameCanvas.menuAnim <= 1);
        Game.press(Game.FIRE);
        Game.waitFor("back in options", () -> GameCanvas.subState == 3 && GameCanvas.menuPhase == 0);
        assertEquals(1, GameCanvas.secondSetting);

        // Sound: off stops the music.
        Game.press(Game.DOWN);
        Game.waitFor("sound row", () -> GameCanvas.selection == 2 && GameCanvas.menuAnim <= 1);
        Game.press(Game.FIRE);
        Game.waitFor("the sound menu", () -> GameCanvas.subState == 7 && GameCanvas.menuPhase == 0);
        Game.press(Game.DOWN);
        Game.waitFor("off row", () -> GameCanvas.selection == 1 && GameCanvas.menuAnim <= 1);
        Game.press(Game.FIRE);
        Game.waitFor("back in options", () -> GameCanvas.subState == 3 && GameCanvas.menuPhase == 0);
        assertEquals(false, GameCanvas.soundOn);
        assertEquals(1, GameCanvas.sounds[GameCanvas.currentSound].getState());

        int[] record = savedRecord();
        assertEquals(2, record[0]);
        assertEquals(1, record[1]);
        assertEquals(0, record[2]);

        // The next start reads the record back over the defaults.
        GameCanvas.difficulty = 1;
        GameCanvas.secondSetting = 0;
        Method initTitle = GameCanvas.class.getDeclaredMethod("initTitle");
        initTitle.setAccessible(true);
        initTitle.invoke(null);
        assertEquals(2, GameCanvas.difficulty);
        assertEquals(1, GameCanvas.secondSetting);
    }
}
