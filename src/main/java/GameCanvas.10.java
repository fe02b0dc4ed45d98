import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameCanvas extends FullCanvas implements Runnable
{
    public static final int[] frameDurations = new int[] { 200, 200, 200, 200, 200 };

    public static final int[] comboWindow = new int[] { 8, 14, 5, 7, 18 };

    // 游戏主要变量-------------------------
    public static Graphics graphics;

    public static Random random;

    public static boolean paused;

    public static int screenState;

    public static int mode;

    public static boolean inMenu;

    public static int roundNumber;

    public static int frozen;

    public static int difficulty;

    public static int animFrame;

    public static int animState;

    public static int cameraX;

    public static int[] characterIndex;

    public static int[] comboCount;

    public static int[] hitCount;

    public static int[] hitCounts;

    public static int[] blockCounts;

    public static boolean[] facingLeft;

    public static boolean[] charged;

    public static int[] actionTypes;

    public static int attackerIndex;

    public static int[] health;

    public static int[] energy;

    public static int roundTimer;

    public static int[] roundWins;

    public static Fighter2[] fighters;

    public static Fighter2[] effectSprites;

    public static Fighter2 fontSprite;

    public static int columnWidth;

    public static int gImageHeight;

    public static int bImageWidth;

    public static int bImageHeight;

    public static int columnHeight;

    public static int baseY;

    public static int centerX;

    public static int lastFps;

    public static int step;

    public static int pixelX;

    public static int bgScroll;

    public static int bgSpeed;

    public static Image background;

    public static Image frameImage;

    public static int currentSound;

    public static Sound[] sounds;

    /**
     * 绘制法喝，判断状态
     */
    private static final void drawEffects()
    {
        // Both the animState 1 banner and the charged banner advance animFrame, so if both run in
        // one call the timeline moves two frames.
        if (animState > 0)
        {
            if (animState == 1)
            {
                fontSprite.setFrame(18);
                // The banner slides in at 12 px per frame for 5 frames, holds for 10, slides out
                // for 5, and at frame 20 resets animState and animFrame.
                if (animFrame < 5)
                {
                    if (facingLeft[0]) // 判断方向
                    {
                        fontSprite.draw(-32 + 12 * animFrame, 72);
                    }
                    else
                    {
                        fontSprite.draw(240 - 12 * animFrame, 72);
                    }
                }
                else if (animFrame < 15)
                {
                    if (facingLeft[0])
                    {
                        fontSprite.draw(28, 72);
                    }
                    else
                    {
                        fontSprite.draw(180, 72);
                    }
                }
                else if (animFrame < 20)
                {
                    if (facingLeft[0])
                    {
                        // The slide-out starts at the hold position: at frame 15, 208 - 180 = 28,
                        // and on the other side 12 * 15 = 180.
                        fontSprite.draw(208 - 12 * animFrame, 72);
                    }
                    else
                    {
                        fontSprite.draw(12 * animFrame, 72);
                    }
                }
                else
                {
                    animState = 0;
                    animFrame = 0;
                }
                animFrame++;
            }
            // Reached only while animState is above 0; charged[0] takes precedence over
            // charged[1].
            if (charged[0])
            {
                fontSprite.setFrame(19);
                if (animFrame < 5)
                {
                    fontSprite.draw(-32 + 12 * animFrame, 72);
                }
                else if (animFrame < 15)
                {
                    fontSprite.draw(28, 72);
                }
                else if (animFrame < 20)
                {
                    fontSprite.draw(208 - 12 * animFrame, 72);
                }
                else
                {
                    charged[0] = false;
                    animState = 0;
                    animFrame = 0;
                }
                animFrame++;
            }
            else if (charged[1])
            {
                fontSprite.setFrame(19);
                if (animFrame < 5)
                {
                    fontSprite.draw(240 - 12 * animFrame, 72);
                }
                else if (animFrame < 15)
                {
                    fontSprite.draw(180, 72);
                }
                else if (animFrame < 20)
                {
                    fontSprite.draw(12 * animFrame, 72);
                }
                else
                {
                    charged[1] = false;
                    animState = 0;
                    animFrame = 0;
                }
                animFrame++;
            }
        }
        // Combo counters show only from 2 hits, as tens and units digit frames counted from 21, so
        // the layout holds two digits.
        if (hitCounts[0] >= 2)
        {
            fontSprite.setFrame(21 + hitCounts[0] / 10);
            fontSprite.draw(10, 55);
            fontSprite.setFrame(21 + hitCounts[0] % 10);
            fontSprite.draw(22, 55);
            fontSprite.setFrame(20);
            fontSprite.draw(38, 58);
        }
        if (hitCounts[1] >= 2)
        {
            fontSprite.setFrame(21 + hitCounts[1] / 10);
            fontSprite.draw(170, 55);
            fontSprite.setFrame(21 + hitCounts[1] % 10);
            fontSprite.draw(182, 55);
            fontSprite.setFrame(20);
            fontSprite.draw(198, 58);
        }
    }

    /**
     * 绘制人物阴影、人物和特效
     */
    private static final void drawTanks()
    {
        for (int i = 0; i < 2; i++)
        {
            graphics.setColor(0);
            graphics.setClip(0, 0, 208, 208);
            // Shadows are drawn first, under both fighters; each ellipse is centred on its
            // fighter, scales with columnHeight / gImageHeight and is never narrower than 22 px.
            graphics.fillArc(104 + fighters[i].posX - cameraX - Math.max(22, fighters[i].width * columnHeight / gImageHeight) / 2, 208 - columnHeight / 3 - 2, Math.max(22, fighters[i].width * columnHeight / gImageHeight), 5 * columnHeight / gImageHeight, 0, 360);
        }
        // The fighter drawn last ends up on top: with attackerIndex 0 fighter 0 is drawn last,
        // otherwise fighter 1 is.
        if (attackerIndex == 0)
        {
            for (int i = 1; i >= 0; i--)
            {
                fighters[i].draw(104 + fighters[i].posX - cameraX, 208 - columnHeight / 3 - fighters[i].posY);
            }
        }
        else
        {
            for (int i = 0; i < 2; i++)
            {
                fighters[i].draw(104 + fighters[i].posX - cameraX, 208 - columnHeight / 3 - fighters[i].posY);
            }
        }
        for (int i = 0; i < 2; i++)
        {
            switch (actionTypes[i])
            {
                // Action type 2 draws the effect twice, one pixel above and one below, thickening
                // it vertically.
                case 2:
                    effectSprites[i].draw(104 + effectSprites[i].posX - cameraX, 208 - columnHeight / 3 - effectSprites[i].posY - 1);
                    effectSprites[i].draw(104 + effectSprites[i].posX - cameraX, 208 - columnHeight / 3 - effectSprites[i].posY + 1);
                    break;
                default:
                    effectSprites[i].draw(104 + effectSprites[i].posX - cameraX, 208 - columnHeight / 3 - effectSprites[i].posY);
                    break;
            }
        }
    }

    /**
     * 绘制HUD
     */
    private static final void drawHud()
    {

        drawSegment(30, 16, 1, 0, 0, 88, 31, false);
        drawSegment(30, 192, 1, 0, 0, 88, 31, true);
        // Energy is held at 300 or less: three levels of 100, shown as pips above 100 and above
        // 200.
        if (energy[0] > 300)
        {
            energy[0] = 300;
        }
        if (energy[1] > 300)
        {
            energy[1] = 300;
        }
        // The clamps write back to the shared arrays and must come before the widths below, which
        // would go negative for negative health.
        if (health[0] < 0)
        {
            health[0] = 0;
        }
        if (health[1] < 0)
        {
            health[1] = 0;
        }
        if (health[0] <= frameDurations[characterIndex[0]] / 2)
        {
            // Full health is this character's frameDurations entry and maps to 146 pixels; at or
            // below half, one piece grows leftward from x 92, so health 80 of 200 gives 146 * 80 /
            // 200 = 58 px starting at x 34.
            drawSegment(30, 92 - 146 * health[0] / frameDurations[characterIndex[0]], 14, 161 - 146 * health[0] / frameDurations[characterIndex[0]], 9, 146 * health[0] / frameDurations[characterIndex[0]], 9, false);
        }
        else
        {
            // Above half the bar is a full 73-pixel half plus a second piece from another source
            // row; health 150 of 200 gives 109 px, so the second piece is 109 - 73 = 36 px.
            drawSegment(30, 19, 14, 88, 9, 73, 9, false);
            drawSegment(30, 165 - 146 * health[0] / frameDurations[characterIndex[0]], 14, 234 - 146 * health[0] / frameDurations[characterIndex[0]], 0, 146 * health[0] / frameDurations[characterIndex[0]] - 73, 9, false);
        }
        if (health[1] <= frameDurations[characterIndex[1]] / 2)
        {
            drawSegment(30, 116 + 146 * health[1] / frameDurations[characterIndex[1]], 14, 161 - 146 * health[1] / frameDurations[characterIndex[1]], 9, 146 * health[1] / frameDurations[characterIndex[1]], 9, true);
        }
        else
        {
            drawSegment(30, 189, 14, 88, 9, 73, 9, true);
            drawSegment(30, 43 + 146 * health[1] / frameDurations[characterIndex[1]], 14, 234 - 146 * health[1] / frameDurations[characterIndex[1]], 0, 146 * health[1] / frameDurations[characterIndex[1]] - 73, 9, true);
        }
        // The gauge shows progress inside the current level through energy % 101; energy 150 gives
        // 49, and 39 * 49 / 100 = 19 px growing leftward from x 95.
        drawSegment(30, 95 - 39 * (energy[0] % 101) / 100, 19, 127 - 39 * (energy[0] % 101) / 100, 18, 39 * (energy[0] % 101) / 100, 2, false);
        drawSegment(30, 113 + 39 * (energy[1] % 101) / 100, 19, 127 - 39 * (energy[1] % 101) / 100, 18, 39 * (energy[1] % 101) / 100, 2, true);
        if (energy[0] > 100)
        {
            drawSegment(30, 52, 20, 127, 18, 3, 1, false);
        }
        if (energy[0] > 200)
        {
            drawSegment(30, 48, 20, 127, 18, 3, 1, false);
        }
        if (energy[1] > 100)
        {
            drawSegment(30, 153, 20, 127, 18, 3, 1, false);
        }
        if (energy[1] > 200)
        {
            drawSegment(30, 157, 20, 127, 18, 3, 1, false);
        }
        // At 150 or below in mode 2 the digits are skipped when roundTimer % 3 is 2, so they
        // blink; in other modes they always show.
        if (roundTimer <= 150)
        {
            if (roundTimer % 3 == 0 || roundTimer % 3 == 1 || mode != 2)
            {
                // Two 6-pixel digit glyphs are cut from source x 88; roundTimer 150 shows 1 and 5,
                // so the display has room only for roundTimer below 1000.
                drawSegment(30, 97, 4, 88 + 6 * (roundTimer / 100), 20, 6, 12, false);
                drawSegment(30, 105, 4, 88 + 6 * (roundTimer / 10 % 10), 20, 6, 12, false);
            }
        }
        else
        {
            drawSegment(30, 97, 4, 88 + 6 * (roundTimer / 100), 20, 6, 12, false);
            drawSegment(30, 105, 4, 88 + 6 * (roundTimer / 10 % 10), 20, 6, 12, false);
        }
        // Portrait frames start at 31, one per characterIndex value.
        fontSprite.setFrame(31 + characterIndex[0]);
        fontSprite.draw(38, 5);
        fontSprite.setFrame(31 + characterIndex[1]);
        fontSprite.draw(170, 5);
        if (roundWins[0] >= 1)
        {
            fontSprite.setFrame(36);
            fontSprite.draw(55, 25);
        }
        if (roundWins[1] >= 1)
        {
            fontSprite.setFrame(36);
            fontSprite.draw(138, 25);
        }
        if (roundWins[0] >= 2)
        {
            fontSprite.setFrame(36);
            fontSprite.draw(71, 25);
        }
        if (roundWins[1] >= 2)
        {
            fontSprite.setFrame(36);
            fontSprite.draw(121, 25);
        }
    }

    /**
     * 绘制背影，以每一个管状的方式绘制背影
     */
    private static final void drawPillar(int offsetX, int offsetY)
    {
        // offsetX,offsetY对管道的高度，位置做影响
        columnHeight = Math.max(gImageHeight - offsetY, 1);
        baseY = 208 - columnHeight;
        // step is at least 1 so the row loop always advances; columnHeight is kept at least 1
        // above so the division inside the loop never divides by zero.
        step = Math.max(columnHeight / gImageHeight, 1);
        // lastFps holds the horizontal shift per image row in 1/64 units; with gImageHeight 64 and
        // offsetX 32 it is 2048 / 64 = 32, and centerX below becomes 104 - (320 >> 6) = 99.
        lastFps = (offsetX << 6) / gImageHeight;
        centerX = 104 - (10 * lastFps >> 6);
        graphics.setClip(0, 0, 208, 208);
        // The background goes down before the slices so the column paints over it.
        graphics.drawImage(background, centerX - bImageWidth / 2, baseY - bImageHeight, 0);
        for (int y = 0; y < columnHeight; y += step)
        {
            bgSpeed = step;
            // Maps each screen row of the column back to a source row of frameImage; with
            // columnHeight 32 and gImageHeight 64, y 10 reads source row 20.
            bgScroll = y * gImageHeight / columnHeight;
            pixelX = centerX - (bgScroll * lastFps >> 6);
            // The last slice is trimmed so the clip never reaches past the bottom of frameImage.
            if (bgScroll + bgSpeed > gImageHeight)
            {
                bgSpeed = gImageHeight - bgScroll;
            }
            graphics.setClip(pixelX - columnWidth / 2, baseY + y, columnWidth, bgSpeed);
            // Anchor 17 is HCENTER | TOP; drawing at baseY + y - bgScroll puts source row bgScroll
            // on screen row baseY + y, and the clip lets only that strip show.
            graphics.drawImage(frameImage, pixelX, baseY + y - bgScroll, 17);
        }
    }
 
    /**
     * 显示字母训，控制显示状态
     */
    private static final void drawFlash(int roundIndex)
    {
        // Round intro: frames 0 to 14 show three glyphs with roundIndex + 3 in the middle, then
        // single frames 0, 1 and 2 until frame 28; from frame 29 nothing is drawn.
        if (animFrame < 15)
        {
            fontSprite.setFrame(3);
            fontSprite.draw(80, 79);
            fontSprite.setFrame(roundIndex + 3);
            fontSprite.draw(104, 79);
            fontSprite.setFrame(10);
            fontSprite.draw(128, 79);
            return;
        }
        if (animFrame < 17)
        {
            fontSprite.setFrame(0);
            fontSprite.draw(104, 79);
            return;
        }
        if (animFrame < 19)
        {
            fontSprite.setFrame(1);
            fontSprite.draw(104, 79);
            return;
        }
        if (animFrame < 29)
        {
            fontSprite.setFrame(2);
            fontSprite.draw(104, 79);
        }
    }

    /**
     * 绘制加载过程中的文字
     */
    private static final void drawLoadingScreen()
    {
        graphics.setColor(0);
        graphics.setClip(0, 0, 208, 208);
        graphics.fillRect(0, 0, 208, 208);
        // Face 0, style 0 and size 8 are FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
        graphics.setFont(Font.getFont(0, 0, 8));
        // The first colour is the outline, the second the text.
        drawOutlinedText("\u8d44\u6599\u8f7d\u5165\u4e2d,\u8bf7\u7a0d\u5019...", 16777180, 3353129, 27, 174, 0);
    }

    /**
     * 需要描边的文字绘制，封装一个接口方便来调用
     * style 为 0 时四周描边，否则只在右下方绘制阴影
     */
    private static final void drawOutlinedText(String text, int outlineColor, int color, int x, int y, int style)
    {
        // The outline colour goes down in four one-pixel offsets before the main colour so the
        // text sits on top.
        if (style == 0)
        {
            graphics.setColor(outlineColor);
            graphics.drawString(text, x - 1, y, 0);
            graphics.drawString(text, x + 1, y, 0);
            graphics.drawString(text, x, y - 1, 0);
            graphics.drawString(text, x, y + 1, 0);
            graphics.setColor(color);
            graphics.drawString(text, x, y, 0);
            return;
        }
        graphics.setColor(outlineColor);
        graphics.drawString(text, x + 1, y + 1, 0);
        graphics.setColor(color);
        graphics.drawString(text, x, y, 0);
    }

    /**
     * 绘制图片区域的封装接口
     */
    private static final void drawSegment(int imageId, int x, int y, int srcX, int srcY, int width, int height, boolean flip)
    {
        Dice.drawRegion(x, y, 0, 0, srcX, srcY, width, height, 0, imageId, flip);
    }

    /**
     * 音频播放
     */
    public final void playSound(int index,int loopCount){  
        // currentSound is set even when nothing plays, so stopSound and resumeSound act on the
        // last requested index.
        currentSound=index;   
        if(!paused && inMenu){   
         // State 0 is SOUND_PLAYING in the Nokia sound API, so a sound already playing is not
         // restarted.
         if((sounds[index]).getState() == 0)   
                return;    
        (sounds[index]).play(loopCount);}}
    /**
     * 停止全部音频
     */
    public final void stopAllSounds(){   
        for(int i=0,len=sounds.length;i<len;i++){   
            if(sounds[i]!=null){   
                (sounds[i]).stop();}   }}
    /**
     * 停止播放当前音频
     */
    public final void stopSound(){  
        // A negative currentSound means no sound has been chosen.
        if(currentSound<0){
            return;  
           }
        (sounds[currentSound]).stop();}
    /**
     * 恢复当前音频
     */
    public final void resumeSound(){
        if(currentSound<0){
            return;
           }
        (sounds[currentSound]).resume();}
    /**
     * 保存游戏状态
     */
    private static final void saveGame(){
    	ByteArrayOutputStream byteOutput=new ByteArrayOutputStream();
        DataOutputStream dataOutput=new DataOutputStream(byteOutput);
        // The record is three ints in this order; loadGame reads them in the same order, so both
        // must change together.
        try{dataOutput.writeInt(roundNumber);
           dataOutput.writeInt(frozen);
           dataOutput.writeInt(difficulty);}
        catch(IOException e){e.printStackTrace();}
        // The bytes are taken before the streams are closed.
        byte[] data=byteOutput.toByteArray();
        try{byteOutput.close();dataOutput.close();}
        catch(IOException e){e.printStackTrace();}
        RecordStore store=null;
        try{
            store=RecordStore.openRecordStore("save",true);
            // The first record added to a new store gets ID 1, which setRecord and loadGame rely
            // on.
            if(store.getNumRecords()==0){store.addRecord(data,0,data.length);}
            else{store.setRecord(1,data,0,data.length);}}
        catch(RecordStoreFullException e){e.printStackTrace();}
        catch(RecordStoreNotFoundException e){e.printStackTrace();}  
        catch(RecordStoreException e){e.printStackTrace();}
        try{store.closeRecordStore();}
        catch(RecordStoreNotOpenException e){e.printStackTrace();}
        catch(RecordStoreException e){e.printStackTrace();}
    }
    /**
     * 获取游戏状态
     */
    private static final void loadGame(){
    	ByteArrayInputStream byteinput=null;
    	DataInputStream datainput=null;
        byte[] data=null;
        RecordStore recordstore=null;
        try{ recordstore=RecordStore.openRecordStore("save",true);
            // With no saved record the current values are kept.
            if(recordstore.getNumRecords()==0){return;}
            data=recordstore.getRecord(1);}
        catch(RecordStoreFullException e){e.printStackTrace();}
        catch(RecordStoreNotFoundException e){e.printStackTrace();}
        catch(RecordStoreException e){e.printStackTrace();}
        try{recordstore.closeRecordStore();}
        catch(RecordStoreNotOpenException e){e.printStackTrace();}
        catch(RecordStoreException e){e.printStackTrace();}
        byteinput=new ByteArrayInputStream(data);
        datainput=new DataInputStream(byteinput);
        try{roundNumber=datainput.readInt();
        frozen=datainput.readInt();
        difficulty=datainput.readInt();}
        catch(IOException e){e.printStackTrace();}
        try{datainput.close();byteinput.close();}
        catch(IOException e){e.printStackTrace();}
    }

	

}
