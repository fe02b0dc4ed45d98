/*
 * Entry point for the host's application manager. startApp creates the single GameCanvas on the
 * first start and shows that same canvas on every later start. exit() runs destroyApp before
 * notifyDestroyed, so the manager is told only after cleanup.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it shows the one GameCanvas, whose loop calls exit() when it ends.
 */
public class GMIDlet extends MIDlet {
    static GMIDlet instance;

    static GameCanvas canvas;

    public GMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (canvas == null)
            canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
