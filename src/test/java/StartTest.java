import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void gmidletShowsTheMusicPrompt() {
        Game.start();
        Game.waitFor("the music prompt", () -> GameCanvas.screenState == 2 && GameCanvas.subState == 1);
        assertEquals(2, GameCanvas.screenState);
        assertEquals(1, GameCanvas.subState);
    }
}
