import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameCanvas - 游戏主画布类
 * 
 * 功能说明：
 * 1. 继承com.nokia.mid.ui.FullCanvas，实现Runnable接口
 * 2. 管理游戏状态切换（状态栈保存与恢复）
 * 3. 管理游戏资源加载（图片、数据文件）
 * 4. 负责画面绘制
 */
public final class GameCanvas extends FullCanvas implements Runnable {

	// ===== 角色属性配置数组（每个角色一项，共5个角色） =====
	// 角色颜色
	public static final int[] colors = { 0xbdf700, 0xff5e00, 0xae56ff, 0xff73a8, 0x6e97ff };
	
	// 角色初始生命值
	public static final int[] frameDurations = { 200, 200, 200, 200, 200 };
	
	/**
	 * Each array in this group has one entry per character and is read with characterIndex values
	 * 0 to 4.
	 */
	public static final int[] attackDamage = { 7, 6, 6, 6, 8 };
	
	public static final int[] attackRange = { 9, 9, 7, 8, 10 };
	
	public static final int[] charAdvances = { 14, 12, 11, 10, 16 };
	
	public static final int[] charPadX = { 14, 14, 18, 15, 12 };
	
	public static final int[] charPadY = { 12, 12, 15, 12, 9 };
	
	public static final int[] charOffsetX = { 5, 5, 6, 6, 5 };
	
	public static final int[] charOffsetY = { 22, 24, 28, 26, 20 };

	// ===== 游戏状态变量 =====
	public static boolean gameActive;
	
	// 图形对象（用于绘制画面）
	public static Graphics graphics;
	
	// 随机数生成器
	public static Random random;

	// 当前屏幕状态（6:切换中）
	public static int screenState;
	
	// 当前屏幕的子模式
	public static int mode;

	// 状态栈（最多3项）
	public static int[] stageOffsets;
	
	// 状态栈栈顶索引
	public static int selectedMenu;
	
	public static int animFrame;
	public static int animState;
	// 当前关卡编号
	public static int lastSlot;
	public static int cameraX;
	public static int animCounter;
	public static int[] characterIndex; // 角色索引（0=玩家1, 1=玩家2）
	/**
	 * These arrays hold one entry per fighter, indexed 0 or 1.
	 */
	public static int[] attackIds;
	public static int[] jumpScale;
	public static int[] gravity;
	public static int[] comboCount;


	// ===== 战斗状态变量 =====
	public static int[] hitCount;
	
	public static boolean[] attackStarted;

	public static int[] hitCounts;
	public static int[] blockCounts;
	public static boolean[] facingLeft;
	public static boolean[] airborneFlags;
	public static boolean[] blocking;
	public static boolean[] charged;
	public static int[] actionTypes;
	public static int[] health;
	public static int[] energy;
	public static int roundTimer;
	
	// 角色绘图数据 (Fighter类，存储角色图形资源)
	public static Fighter[] p1Moves;
	
	// 角色绘图组件 (Fighter2类，实际绘制角色)
	public static Fighter2[] fighters;
	
	// 特效绘图数据 (Fighter类，存储特效图形资源)
	public static Fighter effectData;
	
	// 特效绘图组件 (Fighter2类，实际绘制特效)
	public static Fighter2[] effectSprites;
	
	// 字体绘图数据 (Fighter类，存储字体图形资源)
	public static Fighter fontData;
	
	// 字体绘图组件 (Fighter2类，实际绘制文字)
	public static Fighter2 fontSprite;
	
	// 菜单绘图数据 (Fighter类，存储菜单图形资源)
	public static Fighter menuData;
	
	// 菜单绘图组件 (Fighter2类，实际绘制菜单)
	public static Fighter2 bgLayer;
	
	// 选择画面绘图数据 (Fighter类，存储选择画面图形资源)
	public static Fighter p2Hit;
	
	// 选择画面绘图组件 (Fighter2类，实际绘制选择画面)
	public static Fighter2 fgLayer;

	// ===== 画面布局变量 =====
	// 框架图像宽度
	public static int columnWidth;
	
	// 框架图像高度
	public static int gImageHeight;
	
	// 背景图像宽度
	public static int bImageWidth;
	
	// 背景图像高度
	public static int bImageHeight;
	
	// 边框X偏移
	public static int boardX;

	// ===== 场景绘制变量 =====
	public static int cloudY;
	
	public static int leafX;
	
	public static int layout;
	
	public static int direction;
	
	public static int columnShift;

	// ===== 图像资源 =====
	// 封面图像
	public static Image continueImage;
	
	// 背景图像
	public static Image background;
	
	// 框架图像（边框）
	public static Image frameImage;
   
	// 通用图像数组（35张图片，用于不同场景和角色）
	public static Image images[];

	/**
	 * 生成角色特效动画
	 * 根据角色动作类型设置对应的特效动画
	 * 
	 * @param index 角色索引（0=玩家1, 1=玩家2）
	 */
	private static final void spawnEffect(int index) {
		// 启用特效
		effectSprites[index].active = true;
		
		// 根据角色动作类型选择对应的特效动画
		switch (actionTypes[index]) {
			case 1:
			case 2:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 计算特效位置（基于角色攻击区域中心）
				effectSprites[index].x = fighters[index].attackX + fighters[index].attackWidth / 2;
				// y is the negated centre of the attack box. For example, attackY 40 and
				// attackHeight 20 give y = -50.
				effectSprites[index].y = -fighters[index].attackY
						- fighters[index].attackHeight / 2;
				
				// 特效X坐标不在对手身体范围内时，移到对手身体中心
				if (effectSprites[index].x > fighters[1 - index].bodyX + fighters[1 - index].bodyWidth
						|| effectSprites[index].x < fighters[1 - index].bodyX)
					effectSprites[index].x = fighters[1 - index].bodyX
							+ fighters[1 - index].bodyWidth / 2;

				// 设置特效速度为0（静止特效）
				effectSprites[index].velocityX = 0;
				effectSprites[index].accelX = 0;
				effectSprites[index].velocityY = 0;
				effectSprites[index].accelY = 0;

				// 动画0
				effectSprites[index].setAction(0);
				return;

			case 3:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 计算特效位置（确保在有效范围内）
				effectSprites[index].x = fighters[index].attackX + fighters[index].attackWidth / 2;
				effectSprites[index].y = -fighters[index].attackY
						- fighters[index].attackHeight / 2;
				if (effectSprites[index].x > fighters[1 - index].bodyX + fighters[1 - index].bodyWidth
						|| effectSprites[index].x < fighters[1 - index].bodyX)
					effectSprites[index].x = fighters[1 - index].bodyX
							+ fighters[1 - index].bodyWidth / 2;

				// 设置特效速度为0（静止特效）
				effectSprites[index].velocityX = 0;
				effectSprites[index].accelX = 0;
				effectSprites[index].velocityY = 0;
				effectSprites[index].accelY = 0;

				// 动画1
				effectSprites[index].setAction(1);
				return;

			case 4:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 特效位置：在角色前方
				effectSprites[index].x = (fighters[index].x)
						+ ((isTrailing(index)) ? (1 * 30 * 1) : (-1 * 30 * 1));
				effectSprites[index].y = fighters[index].y;
				
				// 水平速度（向前移动）
				effectSprites[index].velocityY = 0;
				// Speed and offset use the same isTrailing test: positive when it is true,
				// negative otherwise.
				effectSprites[index].velocityX = ((isTrailing(index)) ? (1 * 10)
						: (-1 * 10));

				// 动画2
				effectSprites[index].setAction(2);
				return;

			case 5:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 动画3
				effectSprites[index].setAction(3);
				return;

			case 6:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 特效位置
				effectSprites[index].x = (fighters[index].x)
						+ ((isTrailing(index)) ? (1 * 18 * 1) : (-1 * 18 * 1));
				effectSprites[index].y = fighters[index].y + 45 * 1;

				// 水平速度
				effectSprites[index].velocityY = 0;
				effectSprites[index].velocityX = ((isTrailing(index)) ? (1 * 12)
						: (-1 * 12));

				// 动画4
				effectSprites[index].setAction(4);
				return;

			case 7:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 特效位置
				effectSprites[index].x = (fighters[index].x)
						+ ((isTrailing(index)) ? (1 * 30 * 1) : (-1 * 30 * 1));
				effectSprites[index].y = fighters[index].y + 45 * 1;

				// 水平速度
				effectSprites[index].velocityY = 0;
				effectSprites[index].velocityX = ((isTrailing(index)) ? (1 * 16)
						: (-1 * 16));

				// 动画5
				effectSprites[index].setAction(5);
				return;

			case 8:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 特效位置：在对手上方
				effectSprites[index].x = fighters[1 - index].x;
				effectSprites[index].y = fighters[1 - index].y + 60 * 1;

				// 垂直速度（向下移动）
				effectSprites[index].velocityY = -20;
				effectSprites[index].velocityX = 0;

				// 动画6
				effectSprites[index].setAction(6);
				// break has the same effect as the return used in the other cases.
				break;

			case 10:
				effectSprites[index].mirrored = fighters[index].mirrored;

				// 设置特效速度为0
				effectSprites[index]
						.velocityX = 0;
				effectSprites[index].accelX = 0;
				effectSprites[index].velocityY = 0;
				effectSprites[index].accelY = 0;

				// 动画1
				effectSprites[index].setAction(1);
				return;

			default:
				// 默认：不生成特效
				break;
		}
	}

	/**
	 * 改变游戏状态（切换界面）
	 * 根据newState加载对应的游戏资源，并切换到newState状态
	 * 
	 * @param newState 新状态
	 * @param newMode 新状态的子模式
	 */
	private final void changeState(int newState, int newMode) {
		// This collection runs even when the call returns early because the state is unchanged.
		System.gc();

		if (newState == screenState)
			return;

		pushState(screenState);
		// Setting 6 before loading means the helpers below push and pop 6 and restore it. The real
		// new state is only set by the final assignment.
		screenState = 6; // 设置当前状态为切换中
		
		switch (newState) {
			case 2: // 封面菜单
				initTitle();
				loadGame(); // 加载绘图数据
				continueImage = Dice.loadImage("/img/cover.png"); // 加载封面图像
				loadImagesForState(newState);
				mode = newMode;
				break;

			case 3:
				cloudY = 0;
				leafX = 0;
				layout = 1;
				direction = 0;
				columnShift = 10;
				loadImagesForState(newState);
				mode = newMode;
				break;

			case 4:
				animFrame = 0;
				loadImagesForState(newState); // 加载图片
				mode = newMode;
				break;

			case 5: // 游戏中状态
				// This call must come before initGame. It clears background, and initGame then
				// loads the stage background and frame. Swapping the two calls would leave
				// background null when initGame reads its width.
				loadImagesForState(newState); // 加载图片
				initGame();
				playSound(1, 0);
				mode = newMode;
				break;
			default:
				break;
		}

		screenState = newState;
	}

	/**
	 * 立即重绘并服务repaint队列
	 * 强制立即刷新画面，不等待队列
	 */
	private final void repaintNow() {
		repaint();
		// serviceRepaints blocks until the pending paint has run, so the frame is drawn when this
		// returns.
		serviceRepaints();
	}

	/**
	 * 初始化游戏
	 * 设置游戏初始状态和资源
	 */
	private final void initGame() {
		// 保存当前状态
		pushState(screenState);
		System.gc();

		// 加载关卡图像
		loadStageImages();

		// 获取图像尺寸
		columnWidth = frameImage.getWidth();
		gImageHeight = frameImage.getHeight();
		bImageWidth = background.getWidth();
		bImageHeight = background.getHeight();

		// 计算边框位置
		boardX = (columnWidth - 208) / 2 - 52;
		
		// 设置相机初始X坐标
		cameraX = 0;
		animCounter = 0;
		
		// 设置战斗计时器初始值
		roundTimer = 999;
		animState = 0;

		System.gc();

		// 初始化角色
		initFighters(true);

		System.gc();

		// 恢复之前状态
		screenState = popState();

	}

	/**
	 * 加载舞台图像
	 * 根据当前关卡加载背景和框架图像
	 */
	private final void loadStageImages() {
		// 释放之前的图像
		background = null;
		frameImage = null;

		// 加载新关卡图像
		background = Dice.loadImage("/img/B" + lastSlot + ".png");
		frameImage = Dice.loadImage("/img/G" + lastSlot + ".png");
	}

	/**
	 * 根据游戏状态加载图片
	 * 先释放所有图片，再加载新状态需要的图片
	 * 
	 * @param newState 要加载图片的状态
	 */
	private final void loadImagesForState(int newState) {
		// 保存当前状态
		pushState(screenState);

		// 释放之前的图片
		for (int i = 0; i < 35; i++) {
			images[i] = null;
		}
		// background is released too, but frameImage and continueImage keep their images.
		background = null;

		// 根据新状态加载图片
		switch (newState) {
			case 2:
			case 3:
				// 加载图片26-28
				for (int i = 26; i < 29; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");
				// 加载图片17
				images[17] = Dice.loadImage("/img/17.png");
				break;
			case 4:
				// 加载图片17-25
				for (int i = 17; i < 26; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");
				images[28] = Dice.loadImage("/img/28.png");
				break;
			case 5: // 游戏中
				// Each collection between loads requests that released images be reclaimed before
				// the next one is decoded.
				System.gc();
				// 加载第一个玩家角色资源
				switch (characterIndex[0]) {
					case 0:
						images[0] = Dice.loadImage("/img/0.png");
						images[1] = Dice.loadImage("/img/1.png");
						break;
					case 1:
						images[2] = Dice.loadImage("/img/2.png");
						images[3] = Dice.loadImage("/img/3.png");
						images[4] = Dice.loadImage("/img/4.png");
						break;
					case 2:
						images[5] = Dice.loadImage("/img/5.png");
						images[6] = Dice.loadImage("/img/6.png");
						break;
					case 3:
						images[7] = Dice.loadImage("/img/7.png");
						images[8] = Dice.loadImage("/img/8.png");
						break;
					case 4:
						images[9] = Dice.loadImage("/img/9.png");
						images[10] = Dice.loadImage("/img/10.png");
						images[11] = Dice.loadImage("/img/11.png");
						break;
				}
				System.gc();
				// 加载第二个玩家角色资源（如果不同角色）
				if (characterIndex[1] != characterIndex[0]) {
					switch (characterIndex[1]) {
						case 0:
							images[0] = Dice.loadImage("/img/0.png");
							images[1] = Dice.loadImage("/img/1.png");
							break;
						case 1:
							images[2] = Dice.loadImage("/img/2.png");
							images[3] = Dice.loadImage("/img/3.png");
							images[4] = Dice.loadImage("/img/4.png");
							break;
						case 2:
							images[5] = Dice.loadImage("/img/5.png");
							images[6] = Dice.loadImage("/img/6.png");
							break;
						case 3:
							images[7] = Dice.loadImage("/img/7.png");
							images[8] = Dice.loadImage("/img/8.png");
							break;
						case 4:
							images[9] = Dice.loadImage("/img/9.png");
							images[10] = Dice.loadImage("/img/10.png");
							images[11] = Dice.loadImage("/img/11.png");
							break;
					}
				}
				System.gc();
				// 加载通用图片（12-16）
				for (int i = 12; i < 17; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");

				System.gc();
				// 加载图片26-27
				for (int i = 26; i < 28; i++)
					images[i] = Dice.loadImage("/img/" + i + ".png");

				System.gc();
				// 加载图片17, 28, 30
				images[17] = Dice.loadImage("/img/17.png");
				images[28] = Dice.loadImage("/img/28.png");
				images[30] = Dice.loadImage("/img/30.png");

				System.gc();
				break;
		}

		// 恢复之前状态
		screenState = popState();
	}

	/**
	 * 暂停（睡眠）
	 * 使当前线程休眠指定毫秒数
	 * 
	 * @param time 休眠时间（毫秒）
	 */
	public static final void pause(int time) {
		try {
			// An interrupted sleep is printed, and the method returns early.
			Thread.sleep(time);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 加载游戏数据
	 * 加载特效、字体、选择画面和菜单的绘图数据
	 */
	private static final void loadGame() {
		// 加载特效数据
		effectData = new Fighter();
		try {
			// A failed load is only printed. The Fighter stays as constructed, and a Fighter2 is
			// still built over it.
			effectData.load(Dice.loadData("/dat/effect.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建特效（2个，P1和P2）
		for (int i = 0; i < 2; i++) {
			// effectSprites is filled here, and initFighters reads it right away. So the cover
			// state (2) must be entered before the play state (5).
			effectSprites[i] = new Fighter2(effectData);
		}

		pause(100);

		// 加载字体数据
		fontData = new Fighter();
		try {
			fontData.load(Dice.loadData("/dat/font.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建字体
		fontSprite = new Fighter2(fontData);

		pause(100);

		// 加载选择画面数据
		p2Hit = new Fighter();
		try {
			p2Hit.load(Dice.loadData("/dat/select.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建选择画面组件
		fgLayer = new Fighter2(p2Hit);

		pause(100);

		// 加载菜单数据
		menuData = new Fighter();
		try {
			menuData.load(Dice.loadData("/dat/menu.dat"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 新建菜单
		bgLayer = new Fighter2(menuData);
	}

	/**
	 * 初始化角色
	 * 设置角色的初始状态和属性
	 * 
	 * @param resetEnergy 是否同时把能量清零
	 */
	private static final void initFighters(boolean resetEnergy) {
		// 禁用特效
		for (int i = 0; i < 2; i++) {
			effectSprites[i].active = false;
		}

		// 初始化角色数据
		for (int i = 0; i < 2; i++) {
			attackIds[i] = 1;
			jumpScale[i] = 1;
			gravity[i] = 1;
			hitCount[i] = 0;
			attackStarted[i] = false;
			hitCounts[i] = 0;
			blockCounts[i] = 0;
			facingLeft[i] = false;
			airborneFlags[i] = false;
			blocking[i] = false;
			charged[i] = false;
			comboCount[i] = 0;

			// 新建Fighter对象并加载角色数据
			p1Moves[i] = new Fighter();
			// As in loadGame, a failed load is printed and play continues with this Fighter
			// unloaded.
			try {
				p1Moves[i].load(Dice.loadData("/dat/C" + characterIndex[i]
						+ ".dat"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 新建Fighter2对象（实际绘制组件）
			fighters[i] = new Fighter2(p1Moves[i]);

			pause(100);

			updateFighterState(i);

			pause(100);
		}

		// 设置角色初始位置
		fighters[0].x = -58 * 1;
		fighters[0].y = -0;
		fighters[1].x = 58 * 1;
		fighters[1].y = -0;

		// 设置角色朝向
		fighters[0].mirrored = fighters[0].x > fighters[1].x;

		fighters[1].mirrored = fighters[0].x < fighters[1].x;

		// 设置角色初始血量
		for (int i = 0; i < 2; i++) {
			// Starting health is taken from frameDurations for the chosen character, and every
			// entry there is 200.
			health[i] = frameDurations[characterIndex[i]];
			// Passing false keeps each fighter's energy from before.
			if(resetEnergy) {
				energy[i] = 0;
			}
		}

	}

	/**
	 * 将状态加入栈
	 * 用于状态切换时保存当前状态，栈满时忽略
	 * 
	 * @param i 要保存的状态索引
	 */
	private static final void pushState(int i) {
		// The stack holds at most three entries, at indices 0 to 2. A push onto a full stack is
		// dropped without error, so a later pop returns an older state.
		if(selectedMenu >= 2) return;
		stageOffsets[++selectedMenu] = i;
	}

	/**
	 * 弹出状态（从栈中获取状态索引）
	 * 用于恢复之前保存的状态，栈空时返回当前状态
	 * 
	 * @return 状态索引
	 */
	private static final int popState() {
		// An empty stack (top index -1) returns the current screenState, so an unmatched pop
		// leaves the state unchanged.
		if(selectedMenu <= -1) {
			return screenState;
		}
		return stageOffsets[selectedMenu--];
	}

	/**
	 * 将数值连续减半j次，返回原值与减半结果之差
	 * 用于比例计算
	 * 
	 * @param i 数值
	 * @param j 减半次数
	 * @return 原值减去减半后的值
	 */
	private static final int shiftRemainder(int i, int j) {
		// Integer halving truncates toward zero. For example, i = 100 and j = 2 go 100 to 50 to
		// 25, giving 75. A j of zero or less returns 0.
		int k = i;
		for(int l = 0;l < j;l++) {
			k/=2;
		}
		return i-k;
	}

	private static final void paintScreen() {
		switch(mode) {
			case 1:
				graphics.setColor(0x000000);
				// The clip is reset to the full 208 by 208 area before filling, so a clip left by
				// earlier drawing does not cut the fill short.
				graphics.setClip(0, 0, 208, 208);
				graphics.fillRect(0, 0, 208, 208);
				graphics.setFont(Font.getFont(0,0,Font.SIZE_SMALL));
				drawOutlinedText("是否打开音乐?", 0xffffdc, 0x332a29, 0x35, 0xae, 0x0);
				drawOutlinedText("是", 0xffffdc, 0x332a29, 0x2, 0xb7, 0x0);
				drawOutlinedText("否", 0xffffdc, 0x332a29, 0xbd, 0xb7, 0x0);
				return;
			case 2:
				// Every menu element shares bgLayer, so its action must be set again before each
				// draw.
				bgLayer.setAction(0);
				bgLayer.draw(0, 0);
				graphics.drawImage(continueImage, 16, 10, 0x0);
				bgLayer.setAction(1);
				bgLayer.draw(104, 184);
				bgLayer.setAction(43);
				bgLayer.draw(54, 177);
				bgLayer.setAction(44);
				bgLayer.draw(74, 177);
				bgLayer.setAction(46);
				bgLayer.draw(94, 177);
				bgLayer.setAction(41);
				bgLayer.draw(114, 177);
				bgLayer.setAction(42);
				bgLayer.draw(134, 177);
				break;
			default:
				break;
		}
	}

}
