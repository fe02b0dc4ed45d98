import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    public static final int[] colors={12449536,16735744,11425535,16741288,7247871};
    public static Graphics graphics;
    public static int mode;
    public static int roundNumber;
    public static int difficulty;
    public static int animFrame;
    public static int[] airTime;
    public static int[] characterIndex;
    public static int[] roundWins;
    public static int activeIndex;
    public static Fighter2 bgLayer;
    public static Fighter2 fgLayer;
    public static int animIndex;
    public static int currentSlot;
    public static int endTimer;
    public static Image continueImage;

    /**
     * Draws at most `columns` lines from `startIndex`, 19 px apart, stopping at the array end. An
     * index at or past the end draws nothing.
     */
    private static final void drawTextLines(String[] lines, int x, int y, int columns, int startIndex){
        int lineY=y;
        for(int i=startIndex;i<Math.min(lines.length,startIndex+columns);i++){
            graphics.setFont(Font.getFont(0,0,8));
            drawOutlinedText(lines[i],8158310,3353129,x,lineY,1);
            lineY+=19;
        }
    }

    /**
     * Corner pieces 5, 6, 7 and 10 sit at the four corners. The edge bars start 9 px in from each
     * corner, so each bar is the span minus 18. For drawFrame(2,166,206,206) the fill is 200x36
     * and the top bar is 186 wide. Spans under 18 give non-positive sizes, which `fillRect` draws
     * nothing for.
     */
    private static final void drawFrame(int left, int top, int right, int bottom) {
        fgLayer.select(5);
        fgLayer.setPoint(left,top);
        fgLayer.select(6);
        fgLayer.setPoint(right,top);
        fgLayer.select(7);
        fgLayer.setPoint(left,bottom);
        fgLayer.select(10);
        fgLayer.setPoint(right,bottom);
        graphics.setClip(0,0,208,208);
        graphics.setColor(11974026);
        graphics.fillRect(left+2,top+2,right-left-4,bottom-top-4);
        graphics.setColor(16775424);
        graphics.fillRect(left+9,top,right-left-18,2);
        graphics.fillRect(left+9,bottom-2,right-left-18,2);
        graphics.fillRect(left,top+9,2,bottom-top-18);
        graphics.fillRect(right-2,top+9,2,bottom-top-18);
    }

    /**
     * Draws five 32x32 tiles 34 px apart from x=4 at y=172, then repaints tile `slot` in its own
     * colour so it stands out. `slot` must be 0..4, since `colors` has five entries.
     */
    private static final void drawSlotRow(int top, int x, int progress, int slot){
        fgLayer.select(12+slot);
        fgLayer.setPoint(top,208);
        fgLayer.select(slot);
        fgLayer.setPoint(x,4);
        for(int k=0;k<5;k++){
            fgLayer.select(9);
            fgLayer.setPoint(2+34*k,170);
            graphics.setColor(11974026);
            graphics.setClip(0,0,208,208);
            graphics.fillRect(4+34*k,172,32,32);
            // On difficulty 0 the fifth tile uses image 32 instead of 27+4.
            if(k==4&&difficulty==0){
                fgLayer.select(32);
                fgLayer.setPoint(2+34*k,170);
            }else{
                fgLayer.select(27+k);
                fgLayer.setPoint(6+34*k,172);
            }
        }
        graphics.setColor(colors[slot]);
        graphics.setClip(0,0,208,208);
        graphics.fillRect(4+34*slot,172,32,32);
        fgLayer.select(27+slot);
        fgLayer.setPoint(6+34*slot,172);
        fgLayer.select(8);
        // Cursor x is interpolated between `currentSlot` and `endTimer`: with currentSlot=1,
        // endTimer=3 and progress=14 it lands at 34+2*14=62.
        fgLayer.setPoint(34*currentSlot+(endTimer-currentSlot)*progress,168);
    }

    /**
     * Each fill first resets the clip to the full 208x208 area, so a clip narrowed earlier cannot
     * cut it off. A `mode` outside 1..5 paints nothing.
     */
    private static final void paintScreen2(){
        switch(mode){
            case 1:
                bgLayer.select(0);
                bgLayer.setPoint(0,0);
                graphics.setColor(colors[currentSlot]);
                graphics.setClip(0,0,208,208);
                graphics.fillRect(0,0,126,106);
                bgLayer.select(51);
                bgLayer.setPoint(0,0);
                // Frames 5 and 6 pass `endTimer` as the highlighted slot; every other frame passes
                // `currentSlot`.
                switch(animFrame){
                    case 0: drawSlotRow(0,208,0,currentSlot); break;
                    case 1: drawSlotRow(-2,208,0,currentSlot); break;
                    case 2: drawSlotRow(-13,211,0,currentSlot); break;
                    case 3: drawSlotRow(-33,216,0,currentSlot); break;
                    case 4: drawSlotRow(-61,225,0,currentSlot); break;
                    case 5: drawSlotRow(-106,238,33,endTimer); break;
                    case 6: drawSlotRow(-176,290,29,endTimer); break;
                    case 7: drawSlotRow(-120,242,23,currentSlot); break;
                    case 8: drawSlotRow(-60,225,14,currentSlot); break;
                }
                return;
            case 2:
                // Mode 2 is a frame timeline. 0-2 background only, 3-7 first panel, 8-12 second
                // panel, 13-18 both portraits slide in. Then 24-28 first sprite, 34-38 second
                // sprite, 49-58 image 11 at (104,104). The gaps and frames from 59 on add nothing.
                if(animFrame<3){
                    bgLayer.select(0);
                    bgLayer.setPoint(0,0);
                    return;
                }
                if(animFrame<8){
                    switch(animFrame){
                        case 3: graphics.setClip(0,0,14,208); break;
                        case 4: graphics.setClip(0,0,29,208); break;
                        case 5: graphics.setClip(0,0,47,208); break;
                        case 6: graphics.setClip(0,0,71,208); break;
                        case 7: graphics.setClip(0,0,128,208); break;
                    }
                    graphics.setColor(colors[characterIndex[0]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(0,0,126,106);
                    bgLayer.select(51);
                    bgLayer.setPoint(0,0);
                    return;
                }
                if(animFrame<13){
                    switch(animFrame){
                        case 8: graphics.setClip(194,0,46,208); break;
                        case 9: graphics.setClip(179,0,61,208); break;
                        case 10: graphics.setClip(161,0,79,208); break;
                        case 11: graphics.setClip(137,0,103,208); break;
                        case 12: graphics.setClip(80,0,160,208); break;
                    }
                    graphics.setColor(colors[characterIndex[1]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(83,102,126,106);
                    bgLayer.select(52);
                    bgLayer.setPoint(207,208);
                    return;
                }
                if(animFrame<19){
                    graphics.setColor(colors[characterIndex[0]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(0,0,126,106);
                    graphics.setColor(colors[characterIndex[1]]);
                    graphics.setClip(0,0,208,208);
                    graphics.fillRect(83,102,126,106);
                    switch(animFrame){
                        // The offsets mirror each other about 208: -73/281, -42/250, ... 0/208.
                        // Both portraits therefore settle together at frame 18.
                        case 13:
                            // Image blocks are five wide, one per character: 12+c, 17+c for the
                            // first side, 22+c for the second. `characterIndex` values must stay
                            // 0..4.
                            fgLayer.select(17+characterIndex[0]);
                            fgLayer.setPoint(-73,0);
                            fgLayer.select(22+characterIndex[1]);
                            fgLayer.setPoint(281,208);
                            break;
                        case 14:
                            fgLayer.select(17+characterIndex[0]);
                            fgLayer.setPoint(-42,0);
                            fgLayer.select(22+characterIndex[1]);
                            fgLayer.setPoint(250,208);
                            break;
                        case 15:
                            fgLayer.select(17+characterIndex[0]);
                            fgLayer.setPoint(-24,0);
                            fgLayer.select(22+characterIndex[1]);
                            fgLayer.setPoint(232,208);
                            break;
                        case 16:
                            fgLayer.select(17+characterIndex[0]);
                            fgLayer.setPoint(-12,0);
                            fgLayer.select(22+characterIndex[1]);
                            fgLayer.setPoint(220,208);
                            break;
                        case 17:
                            fgLayer.select(17+characterIndex[0]);
                            fgLayer.setPoint(-5,0);
                            fgLayer.select(22+characterIndex[1]);
                            fgLayer.setPoint(213,208);
                            break;
                        case 18:
                            fgLayer.select(17+characterIndex[0]);
                            fgLayer.setPoint(0,0);
                            fgLayer.select(22+characterIndex[1]);
                            fgLayer.setPoint(208,208);
                            break;
                    }
                    bgLayer.select(51);
                    bgLayer.setPoint(0,0);
                    bgLayer.select(52);
                    bgLayer.setPoint(207,208);
                    return;
                }
                if(animFrame<24){
                    return;
                }
                if(animFrame<29){
                    fgLayer.select(characterIndex[0]);
                    // Character 3 is placed 18 px higher than the others here and at the second
                    // sprite.
                    if(characterIndex[0]==3){
                        fgLayer.setPoint(210,0);
                    } else {
                        fgLayer.setPoint(210,18);
                    }
                    return;
                }
                if(animFrame<34){
                    return;
                }
                if(animFrame<39){
                    fgLayer.select(characterIndex[1]);
                    if(characterIndex[1]==3){
                        fgLayer.setPoint(59,80);
                    } else {
                        fgLayer.setPoint(59,98);
                    }
                    return;
                }
                if(animFrame<49){
                    return;
                }
                if(animFrame<59){
                    fgLayer.select(11);
                    fgLayer.setPoint(104,104);
                }
                return;
            case 3:
                bgLayer.select(0);
                bgLayer.setPoint(0,0);
                // `activeIndex` must be 0 or 1, since `1-activeIndex` indexes the opponent.
                graphics.setColor(colors[characterIndex[activeIndex]]);
                graphics.setClip(0,0,208,208);
                graphics.fillRect(0,0,126,106);
                bgLayer.select(51);
                bgLayer.setPoint(0,0);
                fgLayer.select(12+characterIndex[activeIndex]);
                fgLayer.setPoint(0,208);
                drawFrame(2,166,206,206);
                graphics.setFont(Font.getFont(0,0,8));
                // Lines longer than 10 characters are split over two rows
                if(roundWins[1-activeIndex]==0){
                    if(taunts[characterIndex[activeIndex]+5].length()>10){
                        drawOutlinedText(taunts[characterIndex[activeIndex]+5].substring(0,10),8158310,3353129,19,166,1);
                        drawOutlinedText(taunts[characterIndex[activeIndex]+5].substring(10),8158310,3353129,19,185,1);
                    } else {
                        drawOutlinedText(taunts[characterIndex[activeIndex]+5],8158310,3353129,19,175,1);
                    }
                } else if(taunts[characterIndex[activeIndex]].length()>10){
                    drawOutlinedText(taunts[characterIndex[activeIndex]].substring(0,10),8158310,3353129,19,166,1);
                    drawOutlinedText(taunts[characterIndex[activeIndex]].substring(10),8158310,3353129,19,185,1);
                } else {
                    drawOutlinedText(taunts[characterIndex[activeIndex]],8158310,3353129,19,175,1);
                }
                // Image 33 appears only from frame 40 on.
                if(animFrame<40){
                    return;
                }
                fgLayer.select(33);
                fgLayer.setPoint(208,4);
                return;
            case 4:
                bgLayer.select(0);
                bgLayer.setPoint(0,0);
                graphics.drawImage(continueImage,23,60,0);
                graphics.setFont(Font.getFont(0,0,8));
                drawOutlinedText("按５键继续",16777180,3353129,61,174,0);
                return;
            case 5:
                bgLayer.select(0);
                bgLayer.setPoint(0,0);
                drawFrame(8,8,200,200);
                drawTextLines(creditLines,12,12,8,animIndex);
                graphics.setFont(Font.getFont(0,0,8));
                // The closing line depends on difficulty 0 and, within it, on whether
                // `roundNumber` is 0.
                if(difficulty==0){
                    if(roundNumber==0){
                        drawOutlinedText("向更高难度挑战吧！",8158310,3353129,27,176,0);
                        return;
                    }
                    drawOutlinedText("现在您可以使用项羽了",8158310,3353129,19,176,0);
                    return;
                }
                drawOutlinedText("谢谢赏玩！",8158310,3353129,61,176,0);
        }
    }
}
