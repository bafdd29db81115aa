/*
 * Runs a full-screen game loop on its own thread. Each pass clears the canvas, advances logic for
 * gameState unless isPaused, polls held keys to steer the finger cursor, then renderFrame draws
 * the state and flushGraphics shows it. The states run from logo (0) and menu (1) through staged
 * loading (2, 6, 5) and mode and sub-mode choice (3, 4) to play (7); keyPressed and the loading
 * counters move between them. Play has a floor variant, where taps leave squashed marks and misses
 * fill an hp bar, and a glass variant, where every tap spends a shot. resetLevel sets each round's
 * targets.
 */
package GarlaTro;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Implements Runnable so the constructor can hand this object to gameThread. The loop in run() has
 * no exit, so the thread keeps updating and drawing for the life of the canvas.
 */
public final class GameScreen2 extends GameCanvas implements Runnable {

    private Thread gameThread;

    /**
     * Copied from GameConfig once per instance. Several draws read GameConfig.screenWidth and
     * screenHeight directly instead, so both sources have to agree.
     */
    private int screenWidth = GameConfig.screenWidth;
    private int screenHeight = GameConfig.screenHeight;

    /**
     * Swaps the roles of key codes -6 and -7. Every handler that uses them tests one key with this
     * flag set and the other with it clear, so for a given setting exactly one of the two pauses
     * or backs out.
     */
    private static boolean softKeysSwapped = false;
    /**
     * Phase selector shared by run, renderFrame, keyPressed and keyReleased: 0 logo, 1 menu, 2
     * first asset load, 3 mode choice, 4 sub-mode choice, 5 sub-mode load, 6 level load, 7 play.
     * It is public and static, so code outside this class can change it as well.
     */
    public static int gameState = 0;

    /**
     * Images are static and filled in by the loading stages. Every state that draws one relies on
     * the stage that loads it having already run, so each stays null until then.
     */
    private static Image titleImage;
    private static Image wallpaperImage;
    private static Image zzzImage;
    private static Image gameMenuImage;
    private static Image taskbarImage;
    /**
     * Holds two panels side by side. drawLoadingScreen clips to half its width and shows the left
     * panel for subModeIndex 0 and the right one for 1.
     */
    private static Image twoLoadImage;
    /**
     * Drawn under half-width clips: one marker shows the image's left half to the left of a menu
     * row, and the other shows its right half to the right of the row.
     */
    private static Image beakImage;
    /**
     * Two half-width cells: the left one while fireFlag is clear, the right one while it is set.
     * fingerX and fingerY are the left and top of the visible cell.
     */
    private static Image fingerImage;
    /**
     * Eleven equal cells in a row. drawTimer shows cells 0 to 9 as digits and cell 10 between the
     * minutes and the seconds.
     */
    private static Image timeNumImage;
    private static Image timeFrameImage;
    private static Image glassImage;
    private static Image brokenGlass1Image;
    private static Image brokenGlass2Image;
    private static Image brokenGlass3Image;
    /**
     * Its width is the full scale for hpBarWidth, so the bar counts as full once hpBarWidth
     * reaches getWidth().
     */
    private static Image hpImage;
    /**
     * Ten equal cells. Digit d is shown by clipping to one cell and drawing the image d cell
     * widths to the left.
     */
    private static Image underNumImage;
    private static Image gameFaceImage;
    private static Image flooringImage;
    private static Image fliesImage;
    /**
     * Three cells in a row, picked by hitEffect.
     */
    private static Image expressionImage;
    private static Image cockroachImage;
    /**
     * Two stacked halves. The upper half labels the level number at the top of the screen; the
     * lower half sits to the left of the kill counter in the taskbar.
     */
    private static Image pStateImage;
    /**
     * Three stacked bands, shown through a one-third-height clip. Band 0 appears when the hp bar
     * fills, the glass shatters or 20 marks pile up; band 1 when time runs out; band 2 when
     * killTarget is reached.
     */
    private static Image clearImage;
    /**
     * Two halves side by side; blinkPhase 0 shows the left half and 1 the right.
     */
    private static Image victoryImage;
    /**
     * Only its lower half is shown, in the bottom-left corner during play.
     */
    private static Image softLeftImage;
    private static Image softRightImage;
    /**
     * Three cells, shown one after another on a black screen while a cleared round counts up
     * stageTimer.
     */
    private static Image numImage;
    /**
     * Sheet shared by spraySprite and bonusSprite through the sprayFrames and bonusFrames tables.
     */
    private static Image propsImage;

    /**
     * Created in state 0 when the logo animation reaches level 20. States 1, 3, 4 and 7 call into
     * it, so none of them can run before that point.
     */
    private GameScreen menu = null;
    /**
     * Shared generator. nextInt() % n keeps the sign of nextInt(), so results range from -(n - 1)
     * to n - 1, and each use below either flips negatives or relies on that sign.
     */
    private Random random = new Random();
    private Graphics graphics;
    /**
     * Used only by state 0. States 2 and 6 set it to null so its memory can be reclaimed.
     */
    private LogoAnimation introScreen = new LogoAnimation();

    /**
     * Rebuilt by resetLevel every round. It starts hidden and renderFrame reveals it for a short
     * window once killCount reaches sprayTrigger.
     */
    private Sprite spraySprite;
    /**
     * Re-created by resetLevel only for floor play, and revealed once killCount reaches
     * bonusTrigger in the later rounds.
     */
    private Sprite bonusSprite;
    /**
     * One row per frame cell of propsImage. propSequence, the frame sequence used by both props,
     * plays the first row twice and then the second twice.
     */
    private int[][] sprayFrames = {{0, 0, 23, 44}, {23, 0, 23, 44}};
    /**
     * Same layout as sprayFrames, for the two bonus cells.
     */
    private int[][] bonusFrames = {{46, 14, 23, 25}, {69, 14, 23, 25},};
    private int[] propSequence = {0, 0, 1, 1};
    /**
     * Re-rolled by resetLevel inside the middle half of the screen.
     */
    private int sprayX, sprayY;
    private int bonusX, bonusY;
    /**
     * Kill count at which the spray starts its timed appearance; resetLevel keeps it between 1 and
     * 9.
     */
    private int sprayTrigger;
    /**
     * Kill count at which the bonus starts its timed appearance, also 1 to 9.
     */
    private int bonusTrigger;
    /**
     * Frames counted since the spray trigger was reached. The spray is visible only while this is
     * between 11 and 39, and a value of 100 set after a hit keeps it hidden until resetLevel.
     */
    private int sprayTimer;
    private int bonusTimer;

    /**
     * One row per cell of cockroachImage, indexed by the sequences in cockroachAnims.
     */
    private static int[][] cockroachFrameTable = {{6, 0, 27, 40}, {5, 41, 31, 40}, {46, 0, 27, 40}, {46, 40, 31, 40}, {86, 1, 28, 37}, {85, 40, 34, 38}, {126, 3, 31, 32}, {123, 40, 37, 35}, {162, 6, 37, 28}, {163, 41, 37, 33}, {201, 7, 40, 27}, {201, 43, 39, 32}, {240, 6, 39, 27}, {240, 44, 39, 30}, {124, 84, 33, 32}, {4, 81, 31, 39}, {44, 81, 31, 39}, {85, 82, 30, 37}, {124, 84, 33, 32}, {163, 84, 36, 32}, {201, 84, 39, 32}, {240, 84, 39, 33},};
    /**
     * Sequences 0 to 6 alternate two cells (rows 0 to 13) and sequences 7 to 13 hold one cell each
     * (rows 14 to 20). A moving sprite uses frameIndex 0 to 6, and adding 7 gives its still
     * counterpart after a kill.
     */
    private int[][] cockroachAnims = {{0, 1}, {2, 3}, {4, 5}, {6, 7}, {8, 9}, {10, 11}, {12, 13}, {14}, {15}, {16}, {17}, {18}, {19}, {20},};
    private static AnimatedSprite[] cockroaches;
    /**
     * One row per cell of fliesImage, indexed the same way by fliesAnims.
     */
    private int[][] fliesFrameTable = {{0, 0, 22, 21}, {0, 21, 22, 23}, {22, 0, 21, 22}, {22, 22, 22, 22}, {43, 0, 23, 22}, {44, 22, 22, 22}, {66, 0, 22, 22}, {66, 22, 22, 18}, {88, 0, 21, 22}, {90, 22, 19, 21}, {109, 0, 23, 21}, {112, 21, 18, 23}, {132, 0, 21, 20}, {134, 21, 18, 23}, {2, 46, 19, 20}, {24, 45, 19, 21}, {44, 45, 21, 21}, {66, 45, 22, 21}, {88, 45, 22, 21}, {110, 45, 22, 21}, {132, 46, 20, 19},};
    /**
     * Holds the same values as cockroachAnims, so the play loop can index fliesAnims for sprites
     * of either sheet and get the same sequence numbers.
     */
    private int[][] fliesAnims = {{0, 1}, {2, 3}, {4, 5}, {6, 7}, {8, 9}, {10, 11}, {12, 13}, {14}, {15}, {16}, {17}, {18}, {19}, {20},};
    /**
     * Per-sprite step per tick, each axis from -maxSpeed to maxSpeed. Every assignment is followed
     * by a check that turns 0,0 into 3,0, so a sprite always moves.
     */
    private static int[] moveDirX;
    private static int[] moveDirY;
    /**
     * Floor-play destination, drawn from 0 to the screen size minus one. Approaching sprites steer
     * toward it.
     */
    private static int[] targetX;
    private static int[] targetY;
    /**
     * Where a sprite was last placed. Glass play measures from this point how far a fly has flown.
     */
    private static int[] spawnX;
    private static int[] spawnY;
    /**
     * Start as copies of moveDirX/Y and act as the snap tolerance around the target. The approach
     * code then overwrites them with ±2 and passes them to move() as the step.
     */
    private static int[] rangeX;
    private static int[] rangeY;
    /**
     * Incremented on each play tick; the sprite loop resets it to 0 once it passes 1, so frame
     * sequences are reapplied on every other tick.
     */
    private int animStep = 0;
    /**
     * Per-sprite cell choice: 0 to 6 while moving, raised by 7 when the sprite is killed.
     */
    private static int[] frameIndex;
    /**
     * Two half-width cells. glassHitKind 0, a miss, shows the left cell; 1, a fly hit, shows the
     * right one.
     */
    private Image byGlassImage = null;
    /**
     * Marks left on the glass, one slot per tap, with the cell kind in glassHitKind. Slots not yet
     * used sit at -100 so they draw off-screen.
     */
    private static int[] glassHitX;
    private static int[] glassHitY;
    private static int[] glassHitKind;
    /**
     * Next free slot in the 20-entry glass-mark arrays; reset each round.
     */
    private int glassHitCount = 0;
    /**
     * Marks left on the floor by kills. During floor play each slot is redrawn every frame at
     * squashedX/Y with the still cell held in squashedFrame.
     */
    private static Sprite[] squashedSprites = null;
    private int[] squashedX;
    private int[] squashedY;
    private static int[] squashedFrame;
    /**
     * Next free squashed slot. Reaching 20 shows clear band 0.
     */
    private int squashedCount = 0;
    /**
     * One counter shared by all squashed marks. It advances only while a visible mark is being
     * processed, so several visible marks make it run faster.
     */
    private int blinkCounter = 0;
    /**
     * Kills this round. It drives the spray and bonus triggers, the counter in the taskbar and the
     * round clear.
     */
    private int killCount = 0;
    /**
     * In glass play every tap raises it. Once it reaches shotLimit, renderFrame keeps adding one
     * per frame and uses it to time the shattering panes.
     */
    private int shotCount = 0;
    /**
     * Set on each fire press and cleared on release. renderFrame shows the right finger cell while
     * it is set.
     */
    private boolean fireFlag = false;
    /**
     * Downward offsets of the three glass pieces during the shatter. Each one grows 10 px per
     * frame once its threshold is passed.
     */
    private int glassSlide1 = 0;
    private int glassSlide2 = 0;
    private int glassSlide3 = 0;
    /**
     * Filled width of the hp bar, from 0 to hpImage.getWidth(). Reaching the full width blocks
     * both firing and cursor movement.
     */
    private int hpBarWidth = 0;
    /**
     * Top-left of the finger's visible cell. Held keys in run move it, resetLevel re-centres it,
     * and firing builds hit boxes from it.
     */
    private int fingerX, fingerY;
    /**
     * Set when a press kills a sprite and cleared on release, so the miss branch does not also run
     * for that same press.
     */
    private boolean wasPressed = false;
    /**
     * Cell of expressionImage: 1 after a kill, 2 after a miss. renderFrame puts it back to 0 after
     * 6 frames.
     */
    private int hitEffect = 0;
    private int hitEffectTimer = 0;

    /**
     * Multipliers for the zzz clip in states 2 and 6. X counts how many thirds of the image width
     * are revealed (0 to 3); Y is 0 to hide the image and 1 or more to show its full height.
     */
    private int loadProgressX = 0;
    private int loadProgressY = 0;
    /**
     * Frame counter for the loading states. Each stage fires at fixed values, and the last step of
     * a stage puts it back to 0.
     */
    private int loadTick;

    /**
     * 0 runs the level sequence from resetLevel's table; 1 runs the sub-mode chosen by
     * subModeIndex with fixed level parameters. Keys -1 and -2 cycle it in state 3.
     */
    private int modeIndex = 0;
    /**
     * 0 selects floor play (level 5 values) and 1 selects glass play (level 6 values); when
     * modeIndex is 1, resetLevel forces levelNumber to match.
     */
    private int subModeIndex = 0;
    /**
     * Three images that drawLoadingScreen draws side by side as a progress strip.
     */
    private static Image[] loadingFrames = new Image[3];

    /**
     * How many loading cells drawLoadingScreen shows: 1 from tick 5, 2 from tick 12, 3 from tick
     * 19.
     */
    private int loadingFrameCount = 0;

    /**
     * Current level. resetLevel maps levels 1 to 16 to a levelType and targets.
     */
    private static int levelNumber = 1;

    /**
     * Kills needed to clear a round, from 9 to 17 across the levels.
     */
    private int killTarget = 0;
    /**
     * Taps allowed in glass play before the glass shatters.
     */
    private int shotLimit = 0;
    /**
     * Misses allowed in floor play. Each miss adds hpImage width / angryLimit to the bar, so this
     * must be nonzero wherever it divides. It starts at 0, is first set when a level loads, and
     * glass levels keep the last floor value.
     */
    private int angryLimit = 0;

    /**
     * Rounds cleared in modeIndex 1. From 3 on the bonus can appear, and once it reaches 9 a
     * finished round shows the victory sequence instead of the countdown.
     */
    private int specialCounter = 0;
    /**
     * Frame counter for the end-of-round sequences; resetLevel clears it.
     */
    private int stageTimer = 0;

    /**
     * 0 or 1, flipped every 5 frames during the victory sequence.
     */
    private int blinkPhase = 0;

    /**
     * Round length in seconds; drawTimer derives timeLeft from it.
     */
    private int maxTime = 60;
    private int timeLeft = 60;
    /**
     * Wall-clock start of the round in milliseconds. drawTimer subtracts it and pausedDuration
     * from the current time.
     */
    private long startTime = 0;

    /**
     * Scroll offsets for drawTiledBackground, each wrapping at the wallpaper's size.
     */
    private int bgOffsetX = 0;
    private int bgOffsetY = 0;

    /**
     * 1 selects glass play and 2 floor play. resetLevel sets it from levelNumber: odd levels are
     * floor, even levels glass.
     */
    private int levelType = 2;

    /**
     * While set, run skips all per-tick logic and key polling. Rendering continues and draws the
     * pause menu on top.
     */
    private static boolean isPaused = false;
    /**
     * Settings overlay flag. While it is set, play keys -4 and -3 change menu.volumeLevel.
     */
    static boolean settingsOpen = false;
    /**
     * Help overlay flag. While it is set, keys -1 and -2 drive menu.scrollUp and menu.scrollDown.
     */
    static boolean helpOpen = false;

    /**
     * Highlighted pause row, 0 to 3, wrapping in both directions.
     */
    private int menuSelection = 0;

    /**
     * Every update has the form now - pausedDuration, so its meaning flips each time. While the
     * timer runs it holds the total paused milliseconds; while stopped it holds the stop time
     * minus that total. Example: starting at 0, a stop at 10,000 gives 10,000 and a resume at
     * 13,000 gives 3,000 paused. Stops and resumes must alternate for this to hold.
     */
    private long pausedDuration = 0;
    /**
     * Set when a round ends so drawTimer stops recomputing timeLeft; resetLevel clears it.
     */
    private boolean timeFrozen = false;
    /**
     * Marks a pause that hideNotify made, so showNotify undoes only its own pause and leaves alone
     * one the player chose.
     */
    private boolean pausedByHide = false;

    /**
     * super(false) keeps keyPressed and keyReleased events arriving alongside getKeyStates
     * polling. graphics is fetched once and reused by every draw, and flushGraphics in run sends
     * it to the screen.
     */
    public GameScreen2() {
        super(false);
        setFullScreenMode(true);
        graphics = getGraphics();
        // The thread starts before startTime is stamped. startTime only matters in play, and
        // resetLevel stamps it again there.
        gameThread = new Thread(this);
        gameThread.start();
        startTime = System.currentTimeMillis();
    }

    /**
     * Draws the current gameState into graphics. Besides drawing, it advances per-frame counters
     * (spray, bonus, blink, hit effect, stageTimer, shatter) and performs the round-end steps,
     * including levelNumber++ and resetLevel, so it must run exactly once per loop pass.
     */
    private void renderFrame() {
        switch (gameState) {
            case 0:
                introScreen.draw(graphics);
                break;
            case 1: // 菜单
                menu.paint(graphics);
                break;
            case 2: {
                // Drops the logo animation and asks for garbage collection before the loading
                // images come in.
                introScreen = null;
                System.gc();
                drawTiledBackground();
                // Centres the title; the zzz overlay below is positioned relative to it.
                int titleX = (screenWidth - titleImage.getWidth()) / 2;
                int titleY = (screenHeight - titleImage.getHeight()) / 2;
                graphics.setClip(titleX, titleY, titleImage.getWidth(), titleImage.getHeight());
                graphics.drawImage(titleImage, titleX, titleY, 0);
                introScreen = null;

                // These arrays are reallocated on every frame spent in state 2. The set from the
                // last such frame is the one later loading and play code fill, with 6 moving
                // sprites and 20 mark slots.
                cockroaches = new AnimatedSprite[6];
                moveDirX = new int[6];
                moveDirY = new int[6];
                targetX = new int[6];
                targetY = new int[6];
                spawnX = new int[6];
                spawnY = new int[6];
                rangeX = new int[6];
                rangeY = new int[6];
                frameIndex = new int[6];

                glassHitX = new int[20];
                glassHitY = new int[20];
                glassHitKind = new int[20];
                squashedSprites = new Sprite[20];
                squashedX = new int[20];
                squashedY = new int[20];
                squashedFrame = new int[20];

                // Reveals zzz a third at a time. At X=2 and Y=1 the clip spans two thirds of its
                // width at full height; Y=0 clips it away completely.
                graphics.setClip(
                        titleX + (titleImage.getWidth() - titleImage.getWidth() / 3),
                        titleY + titleImage.getHeight() / 10,
                        zzzImage.getWidth() / 3 * loadProgressX,
                        zzzImage.getHeight() * loadProgressY);
                graphics.drawImage(zzzImage,
                        titleX + (titleImage.getWidth() - titleImage.getWidth() / 3),
                        titleY + titleImage.getHeight() / 10,
                        0);
            }
            break;
            case 3:
            //主菜单
            {
                // Scrolling wallpaper first, then the menu board, so the rows drawn afterwards sit
                // on top.
                drawTiledBackground();
                menu.paintBoard(graphics);


                // gameMenuImage is a sheet: the left half holds plain rows, the right half
                // alternate rows, and each row band is h/8 tall, where h is its height. The rows
                // appear only once menu.boardSlide reaches 0.
                if (menu.boardSlide == 0) {
                        //显示主菜单
                    graphics.setClip(
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                            gameMenuImage.getWidth() / 2,
                            gameMenuImage.getHeight() / 8);
                    // Draw y equals clip y, so the clip shows band 0 of the left half.
                    graphics.drawImage(gameMenuImage,
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                            0);

                    graphics.setClip(
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                            gameMenuImage.getWidth() / 2,
                            gameMenuImage.getHeight() / 8);
                    // The image starts h/8 above the clip (h/2 against h/4 + h/8), so band 1 shows
                    // through.
                    graphics.drawImage(gameMenuImage,
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 4 + gameMenuImage.getHeight() / 8,
                            0);

                    // The chosen row gets a marker on each side and is redrawn from the sheet's
                    // right half.
                    if (modeIndex == 0) {
                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        // Clip and image share the same x, so the marker's left half shows to the
                        // left of the row.
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                0);


                        // The clip starts half a marker to the right of where the image is drawn,
                        // so the marker's right half shows.
                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2 + beakImage.getWidth() / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                0);


                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                gameMenuImage.getWidth() / 2,
                                gameMenuImage.getHeight() / 8);
                        // Shifting the image left by half its width puts right-half band 0 under
                        // the same clip.
                        graphics.drawImage(gameMenuImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - gameMenuImage.getWidth() / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                0);
                    }
                    // Same marker and redraw pattern for the second row, using band 1.
                    if (modeIndex == 1) {
                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2 + beakImage.getWidth() / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                0);

                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                0);

                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + ((gameMenuImage.getHeight() / 4) << 1),
                                gameMenuImage.getWidth() / 2,
                                gameMenuImage.getHeight() / 8);
                        graphics.drawImage(gameMenuImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - gameMenuImage.getWidth() / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 4 + gameMenuImage.getHeight() / 8,
                                0);
                    }

                }

                // Right soft-key label in the bottom-right corner.
                graphics.setClip(
                        GameConfig.screenWidth - softRightImage.getWidth(),
                        GameConfig.screenHeight - softRightImage.getHeight(),
                        softRightImage.getWidth(),
                        softRightImage.getHeight());
                graphics.drawImage(softRightImage,
                        GameConfig.screenWidth - softRightImage.getWidth(),
                        GameConfig.screenHeight - softRightImage.getHeight(),
                        0);
            }
            break;
            case 4: {
                // Only the sub-mode menu is drawn here; keyPressed enters state 4 only when
                // modeIndex is 1.
                if (modeIndex == 1) {
                    //关卡菜单
                    drawTiledBackground();
                    menu.paintBoard(graphics);


                    graphics.setClip(
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                            gameMenuImage.getWidth() / 2,
                            gameMenuImage.getHeight() / 8);
                    // Drawn h/4 above the clip, so band 2 shows.
                    graphics.drawImage(gameMenuImage,
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4 - gameMenuImage.getHeight() / 4,
                            0);
                    graphics.setClip(
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                            gameMenuImage.getWidth() / 2,
                            gameMenuImage.getHeight() / 8);
                    // Drawn 3h/8 above the clip (h/2 against h/4 - h/8), so band 3 shows.
                    graphics.drawImage(gameMenuImage,
                            (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                            (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 4 - gameMenuImage.getHeight() / 8,
                            0);

                    // Markers plus a right-half band 2 redraw mark the first sub-mode row.
                    if (subModeIndex == 0) {
                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                0);


                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2 + beakImage.getWidth() / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                0);
                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4,
                                gameMenuImage.getWidth() / 2,
                                gameMenuImage.getHeight() / 8);
                        graphics.drawImage(gameMenuImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - gameMenuImage.getWidth() / 2,
                                screenHeight - gameMenuImage.getHeight() + gameMenuImage.getHeight() / 4 - gameMenuImage.getHeight() / 4,
                                0);
                    }
                    // Markers plus a right-half band 3 redraw mark the second sub-mode row.
                    if (subModeIndex == 1) {
                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2 + beakImage.getWidth() / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 + gameMenuImage.getWidth() / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                0);

                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                beakImage.getWidth() / 2,
                                beakImage.getHeight());
                        graphics.drawImage(beakImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - beakImage.getWidth(),
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 2,
                                0);

                        graphics.setClip(
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + ((gameMenuImage.getHeight() / 4) << 1),
                                gameMenuImage.getWidth() / 2,
                                gameMenuImage.getHeight() / 8);
                        graphics.drawImage(gameMenuImage,
                                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - gameMenuImage.getWidth() / 2,
                                (screenHeight - gameMenuImage.getHeight()) / 2 + gameMenuImage.getHeight() / 4 - gameMenuImage.getHeight() / 8,
                                0);
                    }

                    graphics.setClip(
                            GameConfig.screenWidth - softRightImage.getWidth(),
                            GameConfig.screenHeight - softRightImage.getHeight(),
                            softRightImage.getWidth(),
                            softRightImage.getHeight());
                    graphics.drawImage(softRightImage,
                            GameConfig.screenWidth - softRightImage.getWidth(),
                            GameConfig.screenHeight - softRightImage.getHeight(),
                            0);
                }
            }
            break;
            case 5:
            // 加载画面
            {

                // State 5 has no logic case in run. drawLoadingScreen both draws and advances this
                // load, once per pass, even while isPaused.
                drawLoadingScreen();
            }
            break;
            case 6: {
                // Level-load screen: the same title and zzz reveal as state 2, driven by run's
                // state-6 counter, but without reallocating the arrays.
                drawTiledBackground();
                int titleX = (screenWidth - titleImage.getWidth()) / 2;
                int titleY = (screenHeight - titleImage.getHeight()) / 2;
                graphics.setClip(titleX, titleY, titleImage.getWidth(), titleImage.getHeight());
                graphics.drawImage(titleImage, titleX, titleY, 0);
                introScreen = null;
                graphics.setClip(
                        titleX + (titleImage.getWidth() - titleImage.getWidth() / 3),
                        titleY + titleImage.getHeight() / 10,
                        zzzImage.getWidth() / 3 * loadProgressX,
                        zzzImage.getHeight() * loadProgressY);
                graphics.drawImage(zzzImage,
                        titleX + (titleImage.getWidth() - titleImage.getWidth() / 3),
                        titleY + titleImage.getHeight() / 10,
                        0);
            }
            break;
            case 7:
            // 游戏内容
            {
                // Floor play: the flooring first, then every squashed slot, hidden ones included.
                if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0 && levelType == 2)) {
                    graphics.drawImage(flooringImage, 0, 0, 0);
                    for (int i = 0; i < squashedSprites.length; i++) {
                        // Each frame resets the slot to the single still cell chosen when the kill
                        // happened.
                        squashedSprites[i].setFrameSequence(fliesAnims[squashedFrame[i]]);
                        squashedSprites[i].nextFrame();
                        squashedSprites[i].setPosition(squashedX[i], squashedY[i]);
                        squashedSprites[i].paint(graphics);
                    }
                }

                if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
                    // Glass play: the glass image, then all 20 marks; marks not yet used sit
                    // off-screen at -100.
                    graphics.drawImage(glassImage, 0, 0, 0);
                    for (int i = 0; i < glassHitX.length; i++) {
                        graphics.setClip(glassHitX[i], glassHitY[i], byGlassImage.getWidth() / 2, byGlassImage.getHeight());
                        // Shifting left by half the image width times glassHitKind selects the
                        // miss cell or the hit cell.
                        graphics.drawImage(byGlassImage, glassHitX[i] - byGlassImage.getWidth() / 2 * glassHitKind[i], glassHitY[i], 0);
                    }
                }

                // Once killCount reaches sprayTrigger, the spray counts frames and is visible from
                // frame 11 to 39, which is 29 frames. A hit sets sprayTimer to 100, so it stays
                // hidden after that.
                if (killCount >= sprayTrigger) {
                    sprayTimer++;
                    // paint runs before visible is updated, so each change to the flag shows from
                    // the next frame.
                    spraySprite.paint(graphics);
                    if (sprayTimer > 10 && sprayTimer < 40) {
                        spraySprite.visible = true;
                    } else {
                        spraySprite.visible = false;
                    }
                    spraySprite.nextFrame();
                }

                if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0 && levelType == 2)) {
                    // The bonus appears only in floor play, and only from level 3 (modeIndex 0) or
                    // after three cleared rounds (modeIndex 1). It uses the same 11-to-39 frame
                    // window as the spray.
                    if ((modeIndex == 0 && killCount >= bonusTrigger && levelNumber >= 3)
                            || (modeIndex == 1 && killCount >= bonusTrigger && specialCounter >= 3)) {
                        bonusTimer++;
                        bonusSprite.paint(graphics);
                        if (bonusTimer > 10 && bonusTimer < 40) {
                            bonusSprite.visible = true;
                        } else {
                            bonusSprite.visible = false;
                        }
                        bonusSprite.nextFrame();
                    }
                }


                // Sprite 4 is forced to mode 3 on every frame before the sprites are drawn.
                cockroaches[4].mode = 3;
                for (int i = 0; i < cockroaches.length; i++) {
                    cockroaches[i].paint(graphics);
                }

                // Left cell normally, right cell while fireFlag is set, both under the same
                // half-width clip.
                if (!fireFlag) {
                    graphics.setClip(fingerX, fingerY, fingerImage.getWidth() / 2, fingerImage.getHeight());
                    graphics.drawImage(fingerImage, fingerX, fingerY, 0);
                } else {
                    graphics.setClip(fingerX, fingerY, fingerImage.getWidth() / 2, fingerImage.getHeight());
                    graphics.drawImage(fingerImage, fingerX - fingerImage.getWidth() / 2, fingerY, 0);
                    fireFlag = true;
                }

                if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
                    // Glass shatter. Once shotCount reaches shotLimit it is bumped each frame and
                    // acts as the sequence clock, the timer is frozen, and the screen goes black
                    // beneath the falling pieces.
                    if (this.shotCount >= shotLimit) {
                        this.shotCount++;
                        timeFrozen = true;
                        // pausedDuration flips on every frame of the shatter. timeFrozen keeps
                        // drawTimer from reading it until resetLevel sets it back to 0.
                        pausedDuration = System.currentTimeMillis() - pausedDuration;
                        // Sprites are moved off-screen every frame, so none shows and none can be
                        // hit during the shatter.
                        for (int i = 0; i < cockroaches.length; i++) {
                            cockroaches[i].x = -100;
                        }
                        graphics.setColor(0);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);

                        graphics.drawImage(brokenGlass3Image, 0, glassImage.getHeight() - brokenGlass3Image.getHeight() + this.glassSlide3, 0);
                        graphics.drawImage(brokenGlass2Image, screenWidth - brokenGlass2Image.getWidth(), this.glassSlide2, 0);
                        graphics.drawImage(brokenGlass1Image, 0, this.glassSlide1, 0);
                        graphics.setClip((screenWidth - clearImage.getWidth()) / 2, (screenHeight - clearImage.getHeight()) / 2, clearImage.getWidth(), clearImage.getHeight() / 3);
                        graphics.drawImage(clearImage, (screenWidth - clearImage.getWidth()) / 2, (screenHeight - clearImage.getHeight()) / 2, 0);

                        // Pieces drop 10 px per frame starting 5, 30 and 55 frames past the limit;
                        // with shotLimit 17 that is shotCount 22, 47 and 72.
                        if (this.shotCount >= this.shotLimit + 5) {
                            this.glassSlide1 += 10;
                        }
                        if (this.shotCount >= this.shotLimit + 30) {
                            this.glassSlide2 += 10;
                        }
                        if (shotCount >= shotLimit + 55) {
                            this.glassSlide3 += 10;
                        }

                    }
                }

                // The HUD is drawn after the play field so it covers the sprites.
                graphics.setClip(0, 0, gameFaceImage.getWidth(), gameFaceImage.getHeight());
                graphics.drawImage(gameFaceImage, 0, 0, 0);
                graphics.setClip(0, screenHeight - taskbarImage.getHeight(), taskbarImage.getWidth(), taskbarImage.getHeight());
                graphics.drawImage(taskbarImage, 0, screenHeight - taskbarImage.getHeight(), 0);

                graphics.setFont(GameConfig.smallFont);
                graphics.setColor(255, 255, 255);

                graphics.setClip(
                        (screenWidth - hpImage.getWidth()) / 2 - underNumImage.getWidth() / 20,
                        screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                        pStateImage.getWidth(),
                        pStateImage.getHeight() / 2);
                // Drawn half its height above the clip, so the lower half of pStateImage shows.
                graphics.drawImage(pStateImage,
                        (screenWidth - hpImage.getWidth()) / 2 - underNumImage.getWidth() / 20,
                        screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4 - pStateImage.getHeight() / 2,
                        0);
                // Two-digit kill counter. Below 10 the first cell shows 0 and the second shows
                // killCount, so killCount 7 draws 0 then 7.
                if (killCount < 10) {

                    graphics.setClip(
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 20,
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            underNumImage.getWidth() / 10,
                            underNumImage.getHeight());
                    graphics.drawImage(underNumImage,
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 20,
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            0);

                    graphics.setClip(
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 20,
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            underNumImage.getWidth() / 10,
                            underNumImage.getHeight());
                    // The second cell sits one cell to the right, and the image moves left by
                    // killCount cells so that digit lines up under the clip.
                    graphics.drawImage(underNumImage,
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 20 + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10 * killCount,
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            0);
                }

                // From 10 on, the first cell shows 1 and the second killCount - 10; 13 draws 1
                // then 3, so the counter covers 0 to 19.
                if (killCount >= 10) {

                    graphics.setClip(
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 20,
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            underNumImage.getWidth() / 10,
                            underNumImage.getHeight());
                    graphics.drawImage(underNumImage,
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 20 - underNumImage.getWidth() / 10,
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            0);

                    graphics.setClip(
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 20,
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            underNumImage.getWidth() / 10,
                            underNumImage.getHeight());
                    graphics.drawImage(underNumImage,
                            (screenWidth - hpImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 20 + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10 * (killCount - 10),
                            screenHeight - taskbarImage.getHeight() + pStateImage.getHeight() / 4,
                            0);
                }


                // Shows cell hitEffect of expressionImage in the top-right corner.
                graphics.setClip(screenWidth - expressionImage.getWidth() / 3, 0, expressionImage.getWidth() / 3, expressionImage.getHeight());
                graphics.drawImage(expressionImage,
                        screenWidth - expressionImage.getWidth() / 3 - expressionImage.getWidth() / 3 * hitEffect,
                        0,
                        0);
                // A kill or miss face lasts 6 frames before going back to cell 0.
                if (hitEffect != 0) {
                    hitEffectTimer++;
                    if (hitEffectTimer >= 6) {
                        hitEffect = 0;
                        hitEffectTimer = 0;
                    }
                }
                // Floor play only: the hp frame plus a red fill hpBarWidth pixels wide.
                if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0 && levelType == 2)) {
                    graphics.setClip((screenWidth - hpImage.getWidth()) / 2, screenHeight - taskbarImage.getHeight() / 2,
                            hpImage.getWidth(), hpImage.getHeight());
                    graphics.drawImage(hpImage, (screenWidth - hpImage.getWidth()) / 2, screenHeight - taskbarImage.getHeight() / 2, 0);
                    graphics.setColor(0xE00024);

                    graphics.fillRect((screenWidth - hpImage.getWidth()) / 2, screenHeight - taskbarImage.getHeight() / 2, hpBarWidth, hpImage.getHeight());
                    // A full bar ends the round: the timer freezes and clear band 0 shows over the
                    // field.
                    if (hpBarWidth >= hpImage.getWidth()) {
                        timeFrozen = true;
                        pausedDuration = System.currentTimeMillis() - pausedDuration;
                        // stageTimer counts up and wraps from 25 back to 0; no level change
                        // happens on this path.
                        stageTimer++;

                        graphics.setClip((screenWidth - clearImage.getWidth()) / 2,
                                (screenHeight - clearImage.getHeight()) / 2,
                                clearImage.getWidth(), clearImage.getHeight() / 3);
                        graphics.drawImage(clearImage,
                                (screenWidth - clearImage.getWidth()) / 2,
                                (screenHeight - clearImage.getHeight()) / 2,
                                0);
                        if (stageTimer == 25) {
                            stageTimer = 0;
                        }
                    }
                    // Twenty squashed marks end the round the same way a full bar does.
                    if (squashedCount >= 20) {
                        stageTimer++;
                        timeFrozen = true;
                        pausedDuration = System.currentTimeMillis() - pausedDuration;
                        graphics.setClip((screenWidth - clearImage.getWidth()) / 2,
                                (screenHeight - clearImage.getHeight()) / 2,
                                clearImage.getWidth(), clearImage.getHeight() / 3);
                        graphics.drawImage(clearImage,
                                (screenWidth - clearImage.getWidth()) / 2,
                                (screenHeight - clearImage.getHeight()) / 2,
                                0);
                        if (stageTimer == 25) {
                            stageTimer = 0;
                        }
                    }
                }


                // Time-out shows band 1. timeLeft changes only in drawTimer, which runs only when
                // modeIndex is 1; otherwise resetLevel leaves it at 60, so this applies to
                // sub-mode rounds.
                if (killCount < killTarget && hpBarWidth < hpImage.getWidth() && timeLeft == 0) {
                    stageTimer++;

                    graphics.setClip((screenWidth - clearImage.getWidth()) / 2,
                            (screenHeight - clearImage.getHeight()) / 2,
                            clearImage.getWidth(), clearImage.getHeight() / 3);
                    // Drawn one third of the image height higher, so band 1 shows.
                    graphics.drawImage(clearImage,
                            (screenWidth - clearImage.getWidth()) / 2,
                            (screenHeight - clearImage.getHeight()) / 2 - clearImage.getHeight() / 3,
                            0);
                    if (stageTimer == 25) {
                        stageTimer = 0;
                    }
                }


                // Level mode shows the level number at the top centre, using the upper half of
                // pStateImage and two underNumImage digits.
                if (modeIndex == 0) {

                    graphics.setClip(
                                    (screenWidth - pStateImage.getWidth()) / 2 - underNumImage.getWidth() / 10,
                                    pStateImage.getHeight() / 4,
                                    pStateImage.getWidth(),
                                    pStateImage.getHeight() / 2);
                    graphics.drawImage(pStateImage,
                            (screenWidth - pStateImage.getWidth()) / 2 - underNumImage.getWidth() / 10,
                            pStateImage.getHeight() / 4,
                            0);


                    // Below 10 the digits are 0 and levelNumber; from 10 on they are 1 and
                    // levelNumber - 10, so level 12 draws 1 then 2.
                    if (levelNumber < 10) {
                        graphics.setClip(
                                (screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 10,
                                pStateImage.getHeight() / 4,
                                underNumImage.getWidth() / 10,
                                underNumImage.getHeight());
                        graphics.drawImage(underNumImage, (screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 10,
                                pStateImage.getHeight() / 4, 0);

                        graphics.setClip(
                                (screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10,
                                pStateImage.getHeight() / 4,
                                underNumImage.getWidth() / 10,
                                underNumImage.getHeight());
                        graphics.drawImage(underNumImage,
                                (screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10 * levelNumber,
                                pStateImage.getHeight() / 4,
                                0);
                    }

                    if (levelNumber >= 10) {
                        graphics.setClip((screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 10,
                                pStateImage.getHeight() / 4,
                                underNumImage.getWidth() / 10,
                                underNumImage.getHeight());
                        graphics.drawImage(underNumImage,
                                (screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() - underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10,
                                pStateImage.getHeight() / 4,
                                0);

                        graphics.setClip((screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10,
                                pStateImage.getHeight() / 4,
                                underNumImage.getWidth() / 10,
                                underNumImage.getHeight());
                        graphics.drawImage(underNumImage,
                                (screenWidth - pStateImage.getWidth()) / 2 + pStateImage.getWidth() + underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10 - underNumImage.getWidth() / 10 * (levelNumber - 10),
                                pStateImage.getHeight() / 4,
                                0);
                    }
                }

                // Sub-mode rounds show the countdown frame and its digits in the top-left corner.
                if(modeIndex == 1){
                    graphics.setClip(
                                    0,
                                    0,
                                    timeFrameImage.getWidth(),
                                    timeFrameImage.getHeight());
                    graphics.drawImage(timeFrameImage,
                            0,
                            0,
                            0);
                    drawTimer();
                }


                // Blink for squashed marks. The shared counter advances only for visible marks;
                // whichever mark is being processed when it hits 3, 7 or 11 is hidden, at 5 or 9
                // it is shown again, and 11 restarts the count. A lone mark is therefore hidden on
                // its third frame.
                if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0 && levelType == 2)) {
                    for (int i = 0; i < squashedSprites.length; i++) {
                        if (squashedSprites[i].visible) {
                            blinkCounter++;

                            if (blinkCounter == 3) {
                                squashedSprites[i].visible = false;
                            }

                            if (blinkCounter == 5) {
                                squashedSprites[i].visible = true;
                            }

                            if (blinkCounter == 7) {
                                squashedSprites[i].visible = false;
                            }

                            if (blinkCounter == 9) {
                                squashedSprites[i].visible = true;
                            }

                            if (blinkCounter == 11) {
                                squashedSprites[i].visible = false;
                                blinkCounter = 0;
                            }
                        }
                    }
                }

                // The clip covers half the label's height at the screen bottom while the image is
                // drawn its full height above, so only the lower half shows.
                graphics.setClip(0, GameConfig.screenHeight - softLeftImage.getHeight() / 2,
                        softLeftImage.getWidth(), softLeftImage.getHeight() / 2);
                graphics.drawImage(softLeftImage,
                        0,
                        GameConfig.screenHeight - softLeftImage.getHeight(),
                        0);

                // The pause overlay is drawn after the HUD so it covers the play field.
                if (isPaused) {
                    drawGameMenu();
                    graphics.setClip(
                            GameConfig.screenWidth - softRightImage.getWidth(),
                            GameConfig.screenHeight - softRightImage.getHeight(),
                            softRightImage.getWidth(),
                            softRightImage.getHeight());
                    graphics.drawImage(softRightImage,
                            GameConfig.screenWidth - softRightImage.getWidth(),
                            GameConfig.screenHeight - softRightImage.getHeight(),
                            0);
                }

                if (settingsOpen) {
                    menu.paint(graphics);
                }

                // The help overlay also advances menu scrolling on each frame.
                if (helpOpen) {
                    menu.paint(graphics);
                    menu.updateScroll();
                }

                // Round cleared, for any round but the final one. The timer freezes and clear band
                // 2 shows; after 20 frames the screen blacks out and numImage cells 0, 1 and 2
                // appear at frames 21-24, 31-34 and 41-44, and the next round starts at 44.
                if (((modeIndex == 0 && levelNumber != 16) || (modeIndex == 1 && specialCounter != 9)) && killCount >= killTarget) {
                    timeFrozen = true;
                    pausedDuration = System.currentTimeMillis() - pausedDuration;
                    stageTimer++;
                    graphics.setClip((screenWidth - clearImage.getWidth()) / 2, (screenHeight - clearImage.getHeight()) / 2,
                            clearImage.getWidth(), clearImage.getHeight() / 3);
                    graphics.drawImage(clearImage,
                            (screenWidth - clearImage.getWidth()) / 2,
                            (screenHeight - clearImage.getHeight()) / 2 - ((clearImage.getHeight() / 3) << 1),
                            0);

                    // From frame 21 on, the whole screen is blacked out, covering the clear band.
                    if (stageTimer > 20) {
                        graphics.setColor(0);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }

                    if (stageTimer > 20 && stageTimer < 25) {
                        graphics.setClip((screenWidth - numImage.getWidth() / 3) / 2, (screenHeight - numImage.getHeight()) / 2,
                                numImage.getWidth() / 3, numImage.getHeight());
                        graphics.drawImage(numImage,
                                (screenWidth - numImage.getWidth() / 3) / 2,
                                (screenHeight - numImage.getHeight()) / 2,
                                0);
                    }
                    if (stageTimer > 30 && stageTimer < 35) {
                        graphics.setClip((screenWidth - numImage.getWidth() / 3) / 2, (screenHeight - numImage.getHeight()) / 2,
                                numImage.getWidth() / 3, numImage.getHeight());
                        graphics.drawImage(numImage,
                                (screenWidth - numImage.getWidth() / 3) / 2 - numImage.getWidth() / 3,
                                (screenHeight - numImage.getHeight()) / 2,
                                0);
                    }
                    if (stageTimer > 40 && stageTimer < 45) {
                        graphics.setClip((screenWidth - numImage.getWidth() / 3) / 2, (screenHeight - numImage.getHeight()) / 2,
                                numImage.getWidth() / 3, numImage.getHeight());
                        graphics.drawImage(numImage,
                                (screenWidth - numImage.getWidth() / 3) / 2 - ((numImage.getWidth() / 3) << 1),
                                (screenHeight - numImage.getHeight()) / 2,
                                0);
                    }
                    // levelNumber++ comes before resetLevel so the new number's targets load. In
                    // modeIndex 1, resetLevel puts levelNumber back to 5 or 6, and specialCounter
                    // carries the round count instead.
                    if (stageTimer == 44) {
                        levelNumber++;

                        if (modeIndex == 1) {
                            specialCounter++;
                        }
                        // resetLevel runs before the rebuild below because it sets levelType,
                        // which picks the branch, and fresh spawnX/Y, which the rebuilt sprites
                        // start at.
                        resetLevel();

                        if (modeIndex == 0 && levelType == 1) {
                            for (int i = 0; i < this.glassHitX.length; i++) {
                                try {
                                    // byGlassImage is reloaded for each of the 20 marks while the
                                    // marks are moved off-screen.
                                    this.byGlassImage = Image.createImage("/byglass.png");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                glassHitX[i] = -100;
                                glassHitY[i] = -100;
                            }
                            // Glass levels get fresh fly sprites at the new spawn points, with
                            // landTimer cleared.
                            for (int i = 0; i < cockroaches.length; i++) {
                                cockroaches[i] = new AnimatedSprite(fliesImage, fliesFrameTable);
                                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                cockroaches[i].setFrameSequence(fliesAnims[0]);
                                cockroaches[i].landTimer = 0;
                            }
                        }

                        // Floor levels get fresh cockroach sprites starting on sequence 5.
                        if (modeIndex == 0 && levelType == 2) {
                            for (int i = 0; i < cockroaches.length; i++) {
                                cockroaches[i] = new AnimatedSprite(cockroachImage, cockroachFrameTable);
                                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                cockroaches[i].setFrameSequence(cockroachAnims[5]);
                            }
                        }
                        if (modeIndex == 1 && subModeIndex == 1) {
                            for (int i = 0; i < cockroaches.length; i++) {
                                cockroaches[i] = new AnimatedSprite(fliesImage, fliesFrameTable);
                                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                cockroaches[i].setFrameSequence(fliesAnims[0]);
                                cockroaches[i].landTimer = 0;
                            }
                        }
                        if (modeIndex == 1 && subModeIndex == 0) {
                            for (int i = 0; i < cockroaches.length; i++) {
                                cockroaches[i] = new AnimatedSprite(cockroachImage, cockroachFrameTable);
                                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                cockroaches[i].setFrameSequence(cockroachAnims[5]);
                            }

                            // Sub-mode floor rounds also re-create the squashed slots, hidden
                            // off-screen at -100.
                            for (int i = 0; i < squashedSprites.length; i++) {
                                squashedSprites[i] = new Sprite(cockroachImage, cockroachFrameTable);
                                squashedSprites[i].setPosition(-100, -100);
                                squashedSprites[i].setFrameSequence(cockroachAnims[5]);
                                squashedSprites[i].visible = false;
                            }
                        }

                        if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
                            for (int i = 0; i < cockroaches.length; i++) {
                                cockroaches[i].landTimer = 0;

                                // Landing delay from 0 to 29 ticks: % 30 gives -29 to 29, and
                                // negatives are flipped.
                                cockroaches[i].landDelay = random.nextInt() % 30;
                                if (cockroaches[i].landDelay < 0) {
                                    cockroaches[i].landDelay = -cockroaches[i].landDelay;
                                }
                            }
                        }

                        System.out.println("points" + levelNumber);

                        stageTimer = 0;
                    }
                }
                // Final round (level 16, or specialCounter at 9) with killTarget reached: the
                // victory image blinks instead of the numbered countdown.
                if ((levelNumber == 16 || specialCounter == 9) && killCount >= killTarget) {
                    timeFrozen = true;
                    pausedDuration = System.currentTimeMillis() - pausedDuration;
                    stageTimer++;
                    // blinkPhase toggles every 5 frames from frame 5 to frame 30, six flips in
                    // all.
                    if (stageTimer == 5) {
                        blinkPhase = 1;
                    }

                    if (stageTimer == 10) {
                        blinkPhase = 0;
                    }
                    if (stageTimer == 15) {
                        blinkPhase = 1;
                    }
                    if (stageTimer == 20) {
                        blinkPhase = 0;
                    }
                    if (stageTimer == 25) {
                        blinkPhase = 1;
                    }
                    if (stageTimer == 30) {
                        blinkPhase = 0;
                    }
                    graphics.setClip((screenWidth - victoryImage.getWidth() / 2) / 2,
                            (screenHeight - taskbarImage.getHeight() - victoryImage.getHeight()) / 2,
                            victoryImage.getWidth() / 2,
                            victoryImage.getHeight());
                    // Shifting left by half the image width when blinkPhase is 1 changes which
                    // half the clip shows.
                    graphics.drawImage(victoryImage,
                            (screenWidth - victoryImage.getWidth() / 2) / 2 - victoryImage.getWidth() / 2 * blinkPhase,
                            (screenHeight - taskbarImage.getHeight() - victoryImage.getHeight()) / 2,
                            0);
                    graphics.setClip((screenWidth - clearImage.getWidth()) / 2,
                            (screenHeight - clearImage.getHeight()) / 2,
                            clearImage.getWidth(),
                            clearImage.getHeight() / 3);
                    graphics.drawImage(clearImage,
                            (screenWidth - clearImage.getWidth()) / 2,
                            (screenHeight - clearImage.getHeight()) / 2 - ((clearImage.getHeight() / 3) << 1),
                            0);

                    // After 35 frames the level counter advances and the round restarts.
                    if (stageTimer == 35) {
                        levelNumber++;
                        resetLevel();
                        System.out.println("points" + levelNumber);
                        stageTimer = 0;
                    }
                }

            }
            break;
        }
    }

    /**
     * Draws timeLeft as mm:ss from timeNumImage cells. While the round runs it also recomputes
     * timeLeft from the clock, so this call is what makes the countdown move.
     */
    private void drawTimer() {
        int digitWidth = timeNumImage.getWidth() / 11;
        int digitHeight = timeNumImage.getHeight();
        // Starts a twentieth of the digit strip's width from the left edge; each following cell
        // moves right by one digit width.
        int timerX = timeNumImage.getWidth() / 20;
        int timerY = GameConfig.timerY;
        // Skipped while paused or after a round end, so the displayed time holds still.
        if (!isPaused && !timeFrozen) {
            long currentTime = System.currentTimeMillis();
            // The cast applies before the division, so elapsed milliseconds become whole seconds.
            // Example: 12,500 ms since start with 3,000 ms paused leaves 9,500 ms, which is 9 s,
            // so timeLeft is 51.
            timeLeft = maxTime - (int) (currentTime - (startTime + pausedDuration)) / 1000;
        }
        // Clamped at 0. Both firing and the time-out screen test for exactly 0.
        if (timeLeft < 0) {
            timeLeft = 0;
        }

        // For 51 the cells are 0 and 0 for minutes, cell 10, then 5 and 1.
        int timeLeftMinutes10 = timeLeft / 60 / 10;
        graphics.setClip(timerX, timerY, digitWidth, digitHeight);
        graphics.drawImage(timeNumImage, timerX - digitWidth * timeLeftMinutes10, timerY, 0);
        timerX += digitWidth;

        int timeLeftMinutes = timeLeft / 60 % 10;
        graphics.setClip(timerX, timerY, digitWidth, digitHeight);
        graphics.drawImage(timeNumImage, timerX - digitWidth * timeLeftMinutes, timerY, 0);
        timerX += digitWidth;

        // Cell 10 sits between the minutes and the seconds.
        int timeLeftSeparator = 10;
        graphics.setClip(timerX, timerY, digitWidth, digitHeight);
        graphics.drawImage(timeNumImage, timerX - digitWidth * timeLeftSeparator, timerY, 0);
        timerX += digitWidth;

        int timeLeftSeconds10 = timeLeft % 60 / 10;
        graphics.setClip(timerX, timerY, digitWidth, digitHeight);
        graphics.drawImage(timeNumImage, timerX - digitWidth * timeLeftSeconds10, timerY, 0);
        timerX += digitWidth;

        // timeLeft % 10 equals timeLeft % 60 % 10 because 60 is a multiple of 10.
        int timeLeftSeconds = timeLeft % 10;
        graphics.setClip(timerX, timerY, digitWidth, digitHeight);
        graphics.drawImage(timeNumImage, timerX - digitWidth * timeLeftSeconds, timerY, 0);
    }

    /**
     * Pause menu. It draws the lower half of gameMenuImage (sheet bands 4 to 7) as four rows,
     * fills the menuSelection row, then redraws that row from the sheet's right half.
     */
    private void drawGameMenu() {
        drawTiledBackground();
        menu.paintBoard(graphics);

        graphics.setClip((screenWidth - gameMenuImage.getWidth() / 2) / 2,
                (screenHeight - gameMenuImage.getHeight() / 2) / 2,
                gameMenuImage.getWidth() / 2, gameMenuImage.getHeight() / 2);
        // The image is drawn h/2 above the half-height clip, so bands 4 to 7 of the left half
        // show.
        graphics.drawImage(gameMenuImage,
                (screenWidth - gameMenuImage.getWidth() / 2) / 2,
                (screenHeight - gameMenuImage.getHeight() / 2) / 2 - gameMenuImage.getHeight() / 2,
                0);

        // Row menuSelection is h/8 tall. The fill uses whatever colour was last set.
        graphics.setClip((screenWidth - gameMenuImage.getWidth() / 2) / 2,
                (screenHeight - gameMenuImage.getHeight() / 2) / 2 + (gameMenuImage.getHeight() / 8) * menuSelection,
                gameMenuImage.getWidth() / 2, gameMenuImage.getHeight() / 8);
        graphics.fillRect((screenWidth - gameMenuImage.getWidth() / 2) / 2,
                (screenHeight - gameMenuImage.getHeight() / 2) / 2 + (gameMenuImage.getHeight() / 8) * menuSelection,
                gameMenuImage.getWidth() / 2, gameMenuImage.getHeight() / 8);

        graphics.setClip((screenWidth - gameMenuImage.getWidth() / 2) / 2,
                (screenHeight - gameMenuImage.getHeight() / 2) / 2 + (gameMenuImage.getHeight() / 8) * menuSelection,
                gameMenuImage.getWidth() / 2, gameMenuImage.getHeight() / 8);
        // The same offsets, shifted left by half the width, bring the right-half row into the
        // one-row clip.
        graphics.drawImage(gameMenuImage,
                (screenWidth - gameMenuImage.getWidth() / 2) / 2 - gameMenuImage.getWidth() / 2,
                (screenHeight - gameMenuImage.getHeight() / 2) / 2 - gameMenuImage.getHeight() / 2,
                0);
    }

    /**
     * Drives the sub-mode load (state 5) from renderFrame. It shows the chosen panel of
     * twoLoadImage and a growing loading strip; at ticks 8, 15 and 20 it loads images, builds
     * sprites, picks movement and finally starts play.
     */
    private void drawLoadingScreen() {
        drawTiledBackground();

        // Left panel for subModeIndex 0.
        if (subModeIndex == 0) {
            graphics.setClip((screenWidth - twoLoadImage.getWidth() / 2) / 2,
                    (screenHeight - twoLoadImage.getHeight()) / 2,
                    twoLoadImage.getWidth() / 2,
                    twoLoadImage.getHeight());
            graphics.drawImage(twoLoadImage,
                    (screenWidth - twoLoadImage.getWidth() / 2) / 2,
                    (screenHeight - twoLoadImage.getHeight()) / 2,
                    0);
        }

        // Right panel for subModeIndex 1, shown by shifting the image left by half its width.
        if (subModeIndex == 1) {
            graphics.setClip((screenWidth - twoLoadImage.getWidth() / 2) / 2,
                    (screenHeight - twoLoadImage.getHeight()) / 2,
                    twoLoadImage.getWidth() / 2, twoLoadImage.getHeight());
            graphics.drawImage(twoLoadImage,
                    (screenWidth - twoLoadImage.getWidth() / 2) / 2 - twoLoadImage.getWidth() / 2,
                    (screenHeight - twoLoadImage.getHeight()) / 2,
                    0);
        }
        try {
            // Ticks come from frames, so with the 77 ms sleep in run this stage takes at least
            // about 20 × 77 = 1,540 ms.
            loadTick++;
            if (loadTick == 5) {
                loadingFrameCount = 1;
            }

            if (loadTick == 12) {
                loadingFrameCount = 2;
            }

            if (loadTick == 19) {
                loadingFrameCount = 3;
            }

            // All three entries are loaded from the same resource on each call.
            for (int i = 0; i < loadingFrames.length; i++) {
                loadingFrames[i] = Image.createImage("/loading.png");
            }
            if (subModeIndex == 0) {
                for (int i = 0; i < loadingFrameCount; i++) {

                    // Cell i is placed i half-widths to the right and bottom-aligned inside the
                    // panel: its y adds the panel height minus the loading image height.
                    graphics.setClip((screenWidth - twoLoadImage.getWidth() / 2) / 2 + loadingFrames[i].getWidth() / 2 * i,
                            (screenHeight - twoLoadImage.getHeight()) / 2 + (twoLoadImage.getHeight() - loadingFrames[i].getHeight()),
                            loadingFrames[i].getWidth() / 2,
                            loadingFrames[i].getHeight());
                    graphics.drawImage(loadingFrames[i],
                            (screenWidth - twoLoadImage.getWidth() / 2) / 2 + loadingFrames[i].getWidth() / 2 * i,
                            (screenHeight - twoLoadImage.getHeight()) / 2 + (twoLoadImage.getHeight() - loadingFrames[i].getHeight()),
                            0);
                }
            }

            if (subModeIndex == 1) {
                for (int i = 0; i < loadingFrameCount; i++) {

                    graphics.setClip((screenWidth - twoLoadImage.getWidth() / 2) / 2 + loadingFrames[i].getWidth() / 2 * i,
                            (screenHeight - twoLoadImage.getHeight()) / 2 + (twoLoadImage.getHeight() - loadingFrames[i].getHeight()),
                            loadingFrames[i].getWidth() / 2,
                            loadingFrames[i].getHeight());
                    // Sub-mode 1 shows the right half of each loading image.
                    graphics.drawImage(loadingFrames[i],
                            (screenWidth - twoLoadImage.getWidth() / 2) / 2 - loadingFrames[i].getWidth() / 2 + loadingFrames[i].getWidth() / 2 * i,
                            (screenHeight - twoLoadImage.getHeight()) / 2 + (twoLoadImage.getHeight() - loadingFrames[i].getHeight()),
                            0);
                }
            }
            // Tick 8: spawn points, plus the sub-mode's own sheets and sprites.
            if (loadTick == 8) {
                for (int i = 0; i < cockroaches.length; i++) {
                    // Values from -99 to 99. Positive ones are pushed past the right or bottom
                    // edge (40 becomes screenWidth + 40); the rest stay at or beyond the top or
                    // left edge, so every sprite starts outside or on the screen border.
                    spawnX[i] = random.nextInt() % 100;
                    spawnY[i] = random.nextInt() % 100;

                    if (spawnX[i] > 0) {
                        spawnX[i] = spawnX[i] + screenWidth;
                    }

                    if (spawnY[i] > 0) {
                        spawnY[i] = spawnY[i] + screenHeight;
                    }
                }


                // Floor sub-mode: flooring, the cockroach sheet, six sprites and 20 squashed
                // slots.
                if (subModeIndex == 0) {
                    flooringImage = Image.createImage("/flooring.png");
                    cockroachImage = Image.createImage("/cockroaches.png");
                    for (int i = 0; i < cockroaches.length; i++) {
                        cockroaches[i] = new AnimatedSprite(cockroachImage, cockroachFrameTable);
                        cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                        cockroaches[i].setFrameSequence(cockroachAnims[5]);
                    }
                    for (int i = 0; i < squashedSprites.length; i++) {
                        squashedSprites[i] = new Sprite(cockroachImage, cockroachFrameTable);
                        squashedSprites[i].setPosition(-100, -100);
                        squashedSprites[i].setFrameSequence(cockroachAnims[5]);
                    }
                }
                // Glass sub-mode: the glass pieces, the fly sheet, six fly sprites and marks
                // parked at -100.
                if (subModeIndex == 1) {
                    glassImage = Image.createImage("/glass.png");
                    brokenGlass1Image = Image.createImage("/brokenglass1.png");
                    brokenGlass2Image = Image.createImage("/brokenglass2.png");
                    brokenGlass3Image = Image.createImage("/brokenglass3.png");

                    fliesImage = Image.createImage("/flies.png");

                    for (int i = 0; i < glassHitX.length; i++) {
                        this.byGlassImage = Image.createImage("/byglass.png");
                        glassHitX[i] = -100;
                        glassHitY[i] = -100;
                    }
                    for (int i = 0; i < cockroaches.length; i++) {
                        cockroaches[i] = new AnimatedSprite(fliesImage, fliesFrameTable);
                        cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                        cockroaches[i].setFrameSequence(fliesAnims[0]);
                    }
                }
            }

            // Tick 15: HUD images, a centred finger and fresh movement for each sprite.
            if (loadTick == 15) {
                fingerImage = Image.createImage("/finger.png");
                timeNumImage = Image.createImage("/timeNum.png");
                timeFrameImage = Image.createImage("/timeframe.png");
                underNumImage = Image.createImage("/underNum.png");
                gameFaceImage = Image.createImage("/gameFace.png");
                expressionImage = Image.createImage("/expression.png");
                hpImage = Image.createImage("/hp.png");


                // The finger shows one half-width cell, so it is centred using half the image
                // width.
                fingerX = (screenWidth - fingerImage.getWidth() / 2) / 2;
                fingerY = (screenHeight - fingerImage.getHeight()) / 2;

                // Directions run from -max to max on each axis, with 0,0 replaced by 3,0. rangeX/Y
                // start as copies of them, and targets are flipped into 0 to size - 1.
                for (int i = 0; i < moveDirX.length; i++) {
                    moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                    moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                    if (moveDirX[i] == moveDirY[i]) {
                        if (moveDirX[i] == 0) {
                            moveDirX[i] = 3;
                        }
                    }

                    rangeX[i] = moveDirX[i];
                    rangeY[i] = moveDirY[i];

                    targetX[i] = random.nextInt() % screenWidth;
                    targetY[i] = random.nextInt() % screenHeight;

                    if (targetX[i] < 0) {
                        targetX[i] = -targetX[i];
                    }

                    if (targetY[i] < 0) {
                        targetY[i] = -targetY[i];
                    }

                    System.out.println("siteX" + i + ": " + spawnX[i]);
                    System.out.println("siteY" + i + ": " + spawnY[i]);
                }
            }

            // Tick 20 sets level 1 values and switches to state 7. Because modeIndex is always 1
            // on this path, resetLevel then replaces those values with level 5 or level 6 values.
            if (loadTick == 20) {
                levelNumber = 1;

                killTarget = 9;
                shotLimit = 17;
                angryLimit = 7;

                loadTick = 0;
                shotCount = 0;
                // startTime is stamped here and again inside resetLevel.
                startTime = System.currentTimeMillis();

                gameState = 7;
                resetLevel();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a round: sets levelType and targets from levelNumber, clears every counter and
     * overlay flag, restarts the clock, re-rolls spawns, directions, targets and prop positions,
     * and rebuilds the sprites for the current play type. cockroaches, squashedSprites,
     * fingerImage, propsImage and, for floor play, cockroachImage must already exist.
     */
    private void resetLevel() {
        timeFrozen = false;
        // Sub-mode rounds reuse one fixed level: subModeIndex 0 maps to level 5 (floor, 11 kills,
        // 5 misses), 1 maps to level 6 (glass, 11 kills, 15 shots).
        if (modeIndex == 1) {
            if (subModeIndex == 0) {
                levelNumber = 5;
            }
            if (subModeIndex == 1) {
                levelNumber = 6;
            }
        }

        // Odd levels are floor levels with angryLimit shrinking from 7 to 1; even levels are glass
        // levels with a shotLimit. Each branch sets only its own type's limit, so the other limit
        // keeps its previous value.
        if (levelNumber == 1) {
            levelType = 2;
            killTarget = 9;
            angryLimit = 7;
        }
        // Example: level 2 is glass play, with 9 kills needed within 17 taps.
        if (levelNumber == 2) {
            levelType = 1;
            killTarget = 9;
            shotLimit = 17;
        }
        if (levelNumber == 3) {
            levelType = 2;
            killTarget = 10;
            angryLimit = 6;
        }
        if (levelNumber == 4) {
            levelType = 1;
            killTarget = 10;
            shotLimit = 16;
        }

        if (levelNumber == 5) {
            levelType = 2;
            killTarget = 11;
            angryLimit = 5;
        }

        if (levelNumber == 6) {
            levelType = 1;
            killTarget = 11;
            shotLimit = 15;
        }

        if (levelNumber == 7) {
            levelType = 2;
            killTarget = 13;
            angryLimit = 5;
        }

        if (levelNumber == 8) {
            levelType = 1;
            killTarget = 13;
            shotLimit = 15;
        }

        if (levelNumber == 9) {
            levelType = 2;
            killTarget = 14;
            angryLimit = 4;
        }

        if (levelNumber == 10) {
            levelType = 1;
            killTarget = 14;
            shotLimit = 16;
        }

        if (levelNumber == 11) {
            levelType = 2;
            killTarget = 15;
            angryLimit = 3;
        }
        if (levelNumber == 12) {
            levelType = 1;
            killTarget = 15;
            shotLimit = 17;
        }
        if (levelNumber == 13) {
            levelType = 2;
            killTarget = 16;
            angryLimit = 2;
        }
        if (levelNumber == 14) {
            levelType = 1;
            killTarget = 16;
            shotLimit = 18;
        }
        if (levelNumber == 15) {
            levelType = 2;
            killTarget = 17;
            angryLimit = 1;
        }
        // Level 16 is the last entry; renderFrame's final-round sequence triggers on it.
        if (levelNumber == 16) {
            levelType = 1;
            killTarget = 17;
            shotLimit = 18;
        }

        // Every per-round counter and overlay flag is cleared here, which also unpauses the game.
        stageTimer = 0;
        glassHitCount = 0;
        menuSelection = 0;
        squashedCount = 0;
        killCount = 0;
        this.shotCount = 0;
        fireFlag = false;
        isPaused = false;
        settingsOpen = false;
        helpOpen = false;
        glassSlide1 = 0;
        glassSlide2 = 0;
        glassSlide3 = 0;
        hpBarWidth = 0;
        wasPressed = false;
        hitEffect = 0;
        hitEffectTimer = 0;
        loadProgressX = 0;
        loadProgressY = 0;
        loadTick = 0;
        loadingFrameCount = 0;
        sprayTimer = 0;
        bonusTimer = 0;
        // A fresh 60-second clock. Setting pausedDuration to 0 puts it back in its running
        // meaning.
        maxTime = 60;
        timeLeft = 60;
        startTime = System.currentTimeMillis();
        pausedDuration = 0;

        // Re-rolls spawn points, pushing positive values past the far edge, and moves every
        // current sprite there.
        for (int i = 0; i < cockroaches.length; i++) {
            spawnX[i] = random.nextInt() % 100;
            spawnY[i] = random.nextInt() % 100;

            if (spawnX[i] > 0) {
                spawnX[i] = spawnX[i] + screenWidth;
            }

            if (spawnY[i] > 0) {
                spawnY[i] = spawnY[i] + screenHeight;
            }

            cockroaches[i].setPosition(spawnX[i], spawnY[i]);
            cockroaches[i].landTimer = 0;
        }

        // Finger back to the centre of the screen.
        fingerX = (screenWidth - fingerImage.getWidth() / 2) / 2;
        fingerY = (screenHeight - fingerImage.getHeight()) / 2;

        // Same direction and target draw as at load time.
        for (int i = 0; i < moveDirX.length; i++) {
            moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
            moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

            if (moveDirX[i] == moveDirY[i]) {
                if (moveDirX[i] == 0) {
                    moveDirX[i] = 3;
                }
            }

            rangeX[i] = moveDirX[i];
            rangeY[i] = moveDirY[i];

            targetX[i] = random.nextInt() % screenWidth;
            targetY[i] = random.nextInt() % screenHeight;

            if (targetX[i] < 0) {
                targetX[i] = -targetX[i];
            }

            if (targetY[i] < 0) {
                targetY[i] = -targetY[i];
            }
        }

        // Floor play rebuilds all squashed slots, hidden at -100, and all six cockroach sprites on
        // sequence 5.
        if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0 && levelType == 2)) {
            for (int i = 0; i < squashedSprites.length; i++) {
                squashedSprites[i] = new Sprite(cockroachImage, cockroachFrameTable);
                squashedSprites[i].setPosition(-100, -100);
                squashedSprites[i].setFrameSequence(cockroachAnims[5]);
                squashedSprites[i].visible = false;
            }
            for (int i = 0; i < cockroaches.length; i++) {
                cockroaches[i] = new AnimatedSprite(cockroachImage, cockroachFrameTable);
                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                cockroaches[i].setFrameSequence(cockroachAnims[5]);
            }
        }
        // Glass play parks all 20 marks off-screen.
        if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
            for (int i = 0; i < glassHitX.length; i++) {
                glassHitX[i] = -100;
                glassHitY[i] = -100;
            }
        }

        // Landing delays of 0 to 29 ticks for each fly.
        if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
            for (int i = 0; i < cockroaches.length; i++) {
                cockroaches[i].landTimer = 0;

                cockroaches[i].landDelay = random.nextInt() % 30;
                if (cockroaches[i].landDelay < 0) {
                    cockroaches[i].landDelay = -cockroaches[i].landDelay;
                }
            }
        }

        // sprayTrigger is |nextInt % 10| with 0 replaced by 5, so it ranges 1 to 9; -7 gives 7.
        sprayTrigger = random.nextInt() % 10;
        if (sprayTrigger < 0) {
            sprayTrigger = -sprayTrigger;
        }
        if (sprayTrigger == 0) {
            sprayTrigger = 5;
        }


        // % and / share precedence, so this is (nextInt % width) / 2. After negatives are flipped
        // and a quarter of the width is added, a 240-wide screen gives x from 60 to 179.
        sprayX = random.nextInt() % screenWidth / 2;
        sprayY = random.nextInt() % screenHeight / 2;

        if (sprayX < 0) {
            sprayX = -sprayX;
        }
        if (sprayY < 0) {
            sprayY = -sprayY;
        }

        sprayX = sprayX + screenWidth / 4;
        sprayY = sprayY + screenHeight / 4;

        // Both props are re-created every round and stay hidden until their trigger is reached.
        spraySprite = new Sprite(propsImage, sprayFrames);
        spraySprite.visible = false;
        spraySprite.setPosition(sprayX, sprayY);
        spraySprite.setFrameSequence(propSequence);

        // The bonus is re-rolled only for floor play; glass rounds keep the previous bonusSprite.
        if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0 && levelType == 2)) {
            bonusTrigger = random.nextInt() % 10;
            if (bonusTrigger < 0) {
                bonusTrigger = -bonusTrigger;
            }
            if (bonusTrigger == 0) {
                bonusTrigger = 5;
            }


            bonusX = random.nextInt() % screenWidth / 2;
            bonusY = random.nextInt() % screenHeight / 2;

            if (bonusX < 0) {
                bonusX = -bonusX;
            }
            if (bonusY < 0) {
                bonusY = -bonusY;
            }

            bonusX = bonusX + screenWidth / 4;
            bonusY = bonusY + screenHeight / 4;

            bonusSprite = new Sprite(propsImage, bonusFrames);
            bonusSprite.visible = false;
            bonusSprite.setPosition(bonusX, bonusY);
            bonusSprite.setFrameSequence(propSequence);
        }
    }

    /**
     * Tiles the wallpaper with a one-tile margin and shifts it one pixel right and up per call.
     * The offsets wrap at the tile size, so the scroll is seamless.
     */
    private void drawTiledBackground() {
        // i steps the rows (y) and j the columns (x). x starts one tile left of 0 plus bgOffsetX,
        // so the left edge stays covered as the tiles slide right.
        for (int i = 0; i <= GameConfig.screenWidth / wallpaperImage.getWidth() + 2; i++) {
            for (int j = 0; j < GameConfig.screenHeight / wallpaperImage.getHeight() + 2; j++) {
                graphics.setClip(wallpaperImage.getWidth() * j - wallpaperImage.getWidth() + bgOffsetX,
                        wallpaperImage.getHeight() * i - bgOffsetY,
                        wallpaperImage.getWidth(),
                        wallpaperImage.getHeight());
                graphics.drawImage(wallpaperImage,
                        wallpaperImage.getWidth() * j - wallpaperImage.getWidth() + bgOffsetX,
                        wallpaperImage.getHeight() * i - bgOffsetY,
                        0);
            }
        }
        // The offsets grow one pixel per call and return to 0 on reaching the tile size; a
        // 32-pixel tile, for instance, repeats every 32 frames.
        bgOffsetX++;
        bgOffsetY++;
        if (bgOffsetX == wallpaperImage.getWidth()) {
            bgOffsetX = 0;
        }
        if (bgOffsetY == wallpaperImage.getHeight()) {
            bgOffsetY = 0;
        }
    }
    /**
     * Game loop: clear to white, update the current state and poll keys unless paused, draw,
     * flush, then sleep. The loop has no exit.
     */
    public final void run() {
        while (true) {
            // The full clip is set first because earlier draws leave small clips behind.
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // While paused, nothing inside here runs, cursor keys included; renderFrame still
            // draws.
            if (!isPaused) {
                switch (gameState) {
                case 0:
                // LogoAnimation
                introScreen.update();
                // When the logo animation reports state 0 and level 20, the menu object and the
                // first images are created. This repeats on every tick where both conditions hold.
                if (LogoAnimation.state == 0) {
                    if (introScreen.level == 20) {
                        menu = new GameScreen();
                        try {
                            titleImage = Image.createImage("/oneloadpic.png");
                            wallpaperImage = Image.createImage("/Wallpaper.png");
                            zzzImage = Image.createImage("/zzz.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Menu state: only scrolling is advanced here; key events go to menu.handleKey.
                case 1:
                //进入主菜单
                menu.updateScroll();
                break;
                case 2:
                try {
                    // One step per loop pass. At ticks 6, 9 and 12 a group of images loads and the
                    // zzz reveal grows; at tick 18 the mode menu opens.
                    loadTick++;
                    if (loadTick == 3) {
                        loadProgressX = 0;
                        loadProgressY = 0;
                    }
            
                    if (loadTick == 6) {
                        loadProgressX = 1;
                        loadProgressY = 1;
                        Image.createImage("/board.png");
                        Image.createImage("/menuStr.png");
                        clearImage = Image.createImage("/clear.png");
                        victoryImage = Image.createImage("/victory.png");
                        softLeftImage = Image.createImage("/softL.png");
                        softRightImage = Image.createImage("/softR.png");
                        pStateImage = Image.createImage("/PState.png");
                        numImage = Image.createImage("/num.png");
                    }
            
                    if (loadTick == 9) {
                        loadProgressX = 2;
                        loadProgressY = 1;
                        propsImage = Image.createImage("/props.png");
                        gameMenuImage = Image.createImage("/gamemenu.png");
                        beakImage = Image.createImage("/Beak.png");
                        // Props are parked at -100 until resetLevel places them and shows them.
                        spraySprite = new Sprite(propsImage, sprayFrames);
                        spraySprite.visible = false;
                        spraySprite.setPosition(-100, -100);
                        bonusSprite = new Sprite(propsImage, bonusFrames);
                        bonusSprite.visible = false;
                        bonusSprite.setPosition(-100, -100);
                    }
            
                    if (loadTick == 12) {
                        loadProgressX = 2;
                        loadProgressY = 2;
                        taskbarImage = Image.createImage("/taskbar.png");
                        twoLoadImage = Image.createImage("/twoload.png");
                    }
            
                    if (loadTick == 15) {
                        loadProgressX = 3;
                        loadProgressY = 2;
                    }
            
                    // The counters are cleared before switching, so the next loading stage starts
                    // from tick 0.
                    if (loadTick == 18) {
                        loadTick = 0;
                        loadProgressX = 0;
                        loadProgressY = 0;
                        stageTimer = 0;
            
                        gameState = 3;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
                // Level load, entered from state 3 with levelNumber 1 and levelType 2. It follows
                // the same tick schedule as state 2 but loads play images, then calls resetLevel
                // and starts play at tick 18.
                case 6:
                loadTick++;
                    
                try {
                    if (loadTick == 3) {
                        loadProgressX = 0;
                        loadProgressY = 0;
                    }
            
                    if (loadTick == 6) {
                        loadProgressX = 1;
                        loadProgressY = 1;
                        flooringImage = Image.createImage("/flooring.png");
                        cockroachImage = Image.createImage("/cockroaches.png");
                        // Only floor levels build cockroach sprites here; levelType is 2 on entry,
                        // so this branch runs.
                        if (modeIndex == 0 && levelType == 2) {
                            for (int i = 0; i < cockroaches.length; i++) {
                                cockroaches[i] = new AnimatedSprite(cockroachImage, cockroachFrameTable);
                                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                cockroaches[i].setFrameSequence(cockroachAnims[5]);
                            }
            
                            for (int i = 0; i < squashedSprites.length; i++) {
                                squashedSprites[i] = new Sprite(cockroachImage, cockroachFrameTable);
                                squashedSprites[i].setPosition(-100, -100);
                                squashedSprites[i].setFrameSequence(cockroachAnims[5]);
                            }
                        }
                    }
            
                    if (loadTick == 9) {
                        loadProgressX = 2;
                        loadProgressY = 1;
                        glassImage = Image.createImage("/glass.png");
                        brokenGlass1Image = Image.createImage("/brokenglass1.png");
                        brokenGlass2Image = Image.createImage("/brokenglass2.png");
                        brokenGlass3Image = Image.createImage("/brokenglass3.png");
            
                        fliesImage = Image.createImage("/flies.png");
            
                        if (modeIndex == 0 && levelType == 1) {
                            for (int i = 0; i < glassHitX.length; i++) {
                                byGlassImage = Image.createImage("/byglass.png");
                                glassHitX[i] = -100;
                                glassHitY[i] = -100;
                            }
                            for (int i = 0; i < cockroaches.length; i++) {
                                cockroaches[i] = new AnimatedSprite(fliesImage, fliesFrameTable);
                                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                cockroaches[i].setFrameSequence(fliesAnims[0]);
                            }
                        }
                    }
            
                    // HUD images, a centred finger and movement draws, as in the sub-mode load.
                    if (loadTick == 12) {
                        loadProgressX = 2;
                        loadProgressY = 2;
                        fingerImage = Image.createImage("/finger.png");
                        timeNumImage = Image.createImage("/timeNum.png");
                        timeFrameImage = Image.createImage("/timeframe.png");
                        underNumImage = Image.createImage("/underNum.png");
                            
                        gameFaceImage = Image.createImage("/gameFace.png");
                        expressionImage = Image.createImage("/expression.png");
                        hpImage = Image.createImage("/hp.png");
                        if (modeIndex == 0) {
                            pStateImage = Image.createImage("/PState.png");
                        }
            
                        fingerX = (screenWidth - fingerImage.getWidth() / 2) / 2;
                        fingerY = (screenHeight - fingerImage.getHeight()) / 2;
            
                        for (int i = 0; i < moveDirX.length; i++) {
                            moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                            moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);
            
                            if (moveDirX[i] == moveDirY[i]) {
                                if (moveDirX[i] == 0) {
                                    moveDirX[i] = 3;
                                }
                            }
            
                            rangeX[i] = moveDirX[i];
                            rangeY[i] = moveDirY[i];
            
                            targetX[i] = random.nextInt() % screenWidth;
                            targetY[i] = random.nextInt() % screenHeight;
            
                            if (targetX[i] < 0) {
                                targetX[i] = -targetX[i];
                            }
            
                            if (targetY[i] < 0) {
                                targetY[i] = -targetY[i];
                            }
            
                            System.out.println("siteX" + i + ": " + spawnX[i]);
                            System.out.println("siteY" + i + ": " + spawnY[i]);
                        }
                    }
            
                    if (loadTick == 15) {
                        loadProgressX = 3;
                        loadProgressY = 2;
                    }
            
                    // resetLevel needs every image loaded above, so it waits for the last tick.
                    if (loadTick == 18) {
            
                        resetLevel();
                        System.out.println("angry    " + angryLimit);
                        loadTick = 0;
                        gameState = 7;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Play tick: animates and moves each sprite and handles landing, approach, respawn and
            // falling.
            case 7: // 游戏
                    animStep++;

                    for (int i = 0; i < cockroaches.length; i++) {
                        // On the first tick of each pair, the sprite's sequence is reset from its
                        // frameIndex.
                        if (animStep == 1) {
                            cockroaches[i].setFrameSequence(fliesAnims[frameIndex[i]]);
                        }
                        cockroaches[i].nextFrame();
                        // Live sprites move here; killed ones take the respawn or falling path in
                        // the else branch.
                        if (cockroaches[i].active) {
                            // Glass play: each fly counts landTimer up to its landDelay, then
                            // lands at a random point in the middle half of the screen, stops
                            // approaching and starts moving from there.
                            if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
                                cockroaches[i].landTimer++;


                                if (cockroaches[i].landDelay == cockroaches[i].landTimer) {
                                    cockroaches[i].setFrameSequence(fliesAnims[5]);
                                    // Example: on a 240-wide screen the x drawn here is -119 to
                                    // 119, which becomes 60 to 179 after flipping and the
                                    // quarter-width offset.
                                    spawnX[i] = random.nextInt() % screenWidth / 2;
                                    spawnY[i] = random.nextInt() % screenHeight / 2;
                                    if (spawnX[i] < 0) {
                                        spawnX[i] = -spawnX[i];
                                    }
                                    if (spawnY[i] < 0) {
                                        spawnY[i] = -spawnY[i];
                                    }
                                    // Adding a quarter of the screen keeps landings between one
                                    // quarter and about three quarters of each dimension.
                                    spawnX[i] = spawnX[i] + screenWidth / 4;
                                    spawnY[i] = spawnY[i] + screenHeight / 4;
                                    cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                    cockroaches[i].approaching = false;
                                }
                            }

                            // Not approaching: normal movement by moveDirX/Y, with the sprite's
                            // pose worked out from its direction.
                            if (!cockroaches[i].approaching) {
                                // moves only once the per-sprite delay counter has run out
                                cockroaches[i].waitTicks++;
                                if (cockroaches[i].waitTicks >= GameConfig.moveDelay) {
                                    cockroaches[i].move(moveDirX[i], moveDirY[i]);
                                }
                                // In glass play sprites take an extra step on every tick, even
                                // before the delay runs out, and sprite 4 is parked at -100 each
                                // tick.
                                if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
                                    if (i == 4) {
                                        cockroaches[4].x = -100;
                                        cockroaches[4].y = -100;
                                    }
                                    cockroaches[i].move(moveDirX[i], moveDirY[i]);
                                }

                                // Picks mode and frameIndex from the direction; in the four
                                // quadrant branches both components are nonzero, so the divisions
                                // are defined. frameIndex comes from comparing the integer ratio
                                // |dx|/|dy| with k/j for every j and k, and the last match wins:
                                // steep motion ends on low cells, flat motion on high ones. With
                                // both maxima at 3, (3,3) gives 3, (1,3) gives 1 and (3,1) gives
                                // 4.
                                if (moveDirX[i] < 0 && moveDirY[i] < 0) {
                                    cockroaches[i].mode = 1;
                                    // j runs up through the y range and k runs down through the x
                                    // range, which sets which match comes last.
                                    for (int j = 1; j <= GameConfig.maxSpeedY; j++) {
                                        for (int k = GameConfig.maxSpeedX; k > 0; k--) {
                                            if (-moveDirX[i] / -moveDirY[i] == k / j) {
                                                if (j == 1) {
                                                    frameIndex[i] = k / 2 + 3;
                                                }
                                                if (k == 1) {
                                                    frameIndex[i] = j / 2;
                                                }
                                                if (j == k) {
                                                    frameIndex[i] = 3;
                                                }

                                                if (k == 2 && j == 1) {
                                                    frameIndex[i] = 5;
                                                }
                                                if (k == 2 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 2 && j == 4) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 2 && j == 5) {
                                                    frameIndex[i] = 1;
                                                }
                                                if (k == 3 && j == 2) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 3 && j == 4) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 3 && j == 5) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 4 && j == 2) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 4 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 4 && j == 5) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 5 && j == 2) {
                                                    frameIndex[i] = 5;
                                                }
                                                if (k == 5 && j == 3) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 5 && j == 4) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (animStep == 1) {
                                                    cockroaches[i].setFrameSequence(fliesAnims[frameIndex[i]]);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Left and down: mode 3, using the same ratio search.
                                if (moveDirX[i] < 0 && moveDirY[i] > 0) {
                                    cockroaches[i].mode = 3;
                                    for (int j = 1; j <= GameConfig.maxSpeedY; j++) {
                                        for (int k = GameConfig.maxSpeedX; k > 0; k--) {
                                            if (-moveDirX[i] / moveDirY[i] == k / j) {
                                                if (j == 1) {
                                                    frameIndex[i] = k / 2 + 3;
                                                }
                                                if (k == 1) {
                                                    frameIndex[i] = j / 2;
                                                }
                                                if (j == k) {
                                                    frameIndex[i] = 3;
                                                }

                                                if (k == 2 && j == 1) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 2 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 2 && j == 4) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 2 && j == 5) {
                                                    frameIndex[i] = 1;
                                                }
                                                if (k == 3 && j == 2) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 3 && j == 4) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 3 && j == 5) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 4 && j == 2) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 4 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 4 && j == 5) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 5 && j == 2) {
                                                    frameIndex[i] = 5;
                                                }
                                                if (k == 5 && j == 3) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 5 && j == 4) {
                                                    frameIndex[i] = 3;
                                                }

                                                if (animStep == 1) {
                                                    cockroaches[i].setFrameSequence(fliesAnims[frameIndex[i]]);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Right and down: mode 2, using the same ratio search.
                                if (moveDirX[i] > 0 && moveDirY[i] > 0) {
                                    cockroaches[i].mode = 2;
                                    for (int j = 1; j <= GameConfig.maxSpeedY; j++) {
                                        for (int k = GameConfig.maxSpeedX; k > 0; k--) {
                                            if (moveDirX[i] / moveDirY[i] == k / j) {
                                                if (j == 1) {
                                                    frameIndex[i] = k / 2 + 3;
                                                }
                                                if (k == 1) {
                                                    frameIndex[i] = j / 2;
                                                }
                                                if (j == k) {
                                                    frameIndex[i] = 3;
                                                }

                                                if (k == 2 && j == 1) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 2 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 2 && j == 4) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 2 && j == 5) {
                                                    frameIndex[i] = 1;
                                                }
                                                if (k == 3 && j == 2) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 3 && j == 4) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 3 && j == 5) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 4 && j == 2) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 4 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 4 && j == 5) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 5 && j == 2) {
                                                    frameIndex[i] = 5;
                                                }
                                                if (k == 5 && j == 3) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 5 && j == 4) {
                                                    frameIndex[i] = 3;
                                                }

                                                if (animStep == 1) {
                                                    cockroaches[i].setFrameSequence(fliesAnims[frameIndex[i]]);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Right and up: mode 0, using the same ratio search.
                                if (moveDirX[i] > 0 && moveDirY[i] < 0) {
                                    cockroaches[i].mode = 0;
                                    for (int j = 1; j <= GameConfig.maxSpeedY; j++) {
                                        for (int k = GameConfig.maxSpeedX; k > 0; k--) {
                                            if (moveDirX[i] / -moveDirY[i] == k / j) {
                                                if (j == 1) {
                                                    frameIndex[i] = k / 2 + 3;
                                                }
                                                if (k == 1) {
                                                    frameIndex[i] = j / 2;
                                                }
                                                if (j == k) {
                                                    frameIndex[i] = 3;
                                                }

                                                if (k == 2 && j == 1) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 2 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 2 && j == 4) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 2 && j == 5) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 3 && j == 2) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 3 && j == 4) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 3 && j == 5) {
                                                    frameIndex[i] = 2;
                                                }
                                                if (k == 4 && j == 2) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 4 && j == 3) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 4 && j == 5) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (k == 5 && j == 2) {
                                                    frameIndex[i] = 5;
                                                }
                                                if (k == 5 && j == 3) {
                                                    frameIndex[i] = 4;
                                                }
                                                if (k == 5 && j == 4) {
                                                    frameIndex[i] = 3;
                                                }
                                                if (animStep == 1) {
                                                    cockroaches[i].setFrameSequence(fliesAnims[frameIndex[i]]);
                                                }
                                            }
                                        }
                                    }
                                }


                                // Straight vertical motion takes cell 0, with mode 2 going down
                                // and 0 going up.
                                if (moveDirX[i] == 0) {
                                    if (moveDirY[i] > 0) {
                                        cockroaches[i].mode = 2;
                                        frameIndex[i] = 0;
                                    }

                                    if (moveDirY[i] < 0) {
                                        cockroaches[i].mode = 0;
                                        frameIndex[i] = 0;
                                    }
                                }

                                // Straight horizontal motion takes cell 6, with mode 0 going right
                                // and 1 going left.
                                if (moveDirY[i] == 0) {
                                    if (moveDirX[i] > 0) {
                                        cockroaches[i].mode = 0;
                                        frameIndex[i] = 6;
                                    }

                                    if (moveDirX[i] < 0) {
                                        cockroaches[i].mode = 1;
                                        frameIndex[i] = 6;
                                    }
                                }
                                // Sprites that leave the screen re-enter: spawn is forced to
                                // -99..0 on both axes, at or beyond the top-left, with a fresh
                                // direction, cleared counters and approaching set.
                                if ((cockroaches[i].x < 0) || (cockroaches[i].y < 0) || (cockroaches[i].x > screenWidth) || (cockroaches[i].y > screenHeight)) {
                                    spawnX[i] = random.nextInt() % 100;
                                    spawnY[i] = random.nextInt() % 100;

                                    moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                                    moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                                    if (moveDirX[i] == moveDirY[i]) {
                                        if (moveDirX[i] == 0) {
                                            moveDirX[i] = 3;
                                        }
                                    }

                                    if (spawnX[i] > 0) {
                                        spawnX[i] = -spawnX[i];
                                    }

                                    if (spawnY[i] > 0) {
                                        spawnY[i] = -spawnY[i];
                                    }

                                    cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                    cockroaches[i].waitTicks = 0;
                                    cockroaches[i].landTimer = 0;
                                    cockroaches[i].approaching = true;
                                }

                                // Glass play: a fly that has flown more than a third of the screen
                                // from its landing point along its x or y direction is sent
                                // off-screen with a new direction, to land again after its delay.
                                if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0 && levelType == 1)) {
                                    // Example: on a 240-wide screen, a fly that landed at x 100
                                    // and moves right is reset once x exceeds 180.
                                    if ((moveDirX[i] > 0) && (cockroaches[i].x - spawnX[i] > screenWidth / 3)) {
                                        cockroaches[i].setFrameSequence(fliesAnims[5]);
                                        spawnX[i] = random.nextInt() % 100;
                                        spawnY[i] = random.nextInt() % 100;
                                        moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                                        moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                                        if (moveDirX[i] == moveDirY[i]) {
                                            if (moveDirX[i] == 0) {
                                                moveDirX[i] = 3;
                                            }
                                        }

                                        if (spawnX[i] > 0) {
                                            spawnX[i] = spawnX[i] + screenWidth;
                                        }

                                        if (spawnY[i] > 0) {
                                            spawnY[i] = spawnY[i] + screenHeight;
                                        }

                                        cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                        cockroaches[i].waitTicks = 0;
                                        cockroaches[i].approaching = true;
                                        cockroaches[i].active = true;
                                        cockroaches[i].landTimer = 0;
                                    }
                                    if ((moveDirY[i] > 0) && (cockroaches[i].y - spawnY[i] > screenHeight / 3)) {
                                        cockroaches[i].setFrameSequence(fliesAnims[5]);
                                        spawnX[i] = random.nextInt() % 100;
                                        spawnY[i] = random.nextInt() % 100;
                                        moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                                        moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                                        if (moveDirX[i] == moveDirY[i]) {
                                            if (moveDirX[i] == 0) {
                                                moveDirX[i] = 3;
                                            }
                                        }

                                        if (spawnX[i] > 0) {
                                            spawnX[i] = spawnX[i] + screenWidth;
                                        }

                                        if (spawnY[i] > 0) {
                                            spawnY[i] = spawnY[i] + screenHeight;
                                        }

                                        cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                        cockroaches[i].waitTicks = 0;
                                        cockroaches[i].approaching = true;
                                        cockroaches[i].active = true;
                                        cockroaches[i].landTimer = 0;
                                    }

                                    if ((moveDirX[i] < 0) && (spawnX[i] - cockroaches[i].x > screenWidth / 3)) {
                                        cockroaches[i].setFrameSequence(fliesAnims[5]);
                                        spawnX[i] = random.nextInt() % 100;
                                        spawnY[i] = random.nextInt() % 100;
                                        moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                                        moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                                        if (moveDirX[i] == moveDirY[i]) {
                                            if (moveDirX[i] == 0) {
                                                moveDirX[i] = 3;
                                            }
                                        }

                                        if (spawnX[i] > 0) {
                                            spawnX[i] = spawnX[i] + screenWidth;
                                        }

                                        if (spawnY[i] > 0) {
                                            spawnY[i] = spawnY[i] + screenHeight;
                                        }

                                        cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                        cockroaches[i].waitTicks = 0;
                                        cockroaches[i].approaching = true;
                                        cockroaches[i].active = true;
                                        cockroaches[i].landTimer = 0;
                                    }
                                    if ((moveDirY[i] < 0) && (spawnY[i] - cockroaches[i].y > screenHeight / 3)) {
                                        cockroaches[i].setFrameSequence(fliesAnims[5]);
                                        spawnX[i] = random.nextInt() % 100;
                                        spawnY[i] = random.nextInt() % 100;
                                        moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                                        moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                                        if (moveDirX[i] == moveDirY[i]) {
                                            if (moveDirX[i] == 0) {
                                                moveDirX[i] = 3;
                                            }
                                        }

                                        if (spawnX[i] > 0) {
                                            spawnX[i] = spawnX[i] + screenWidth;
                                        }

                                        if (spawnY[i] > 0) {
                                            spawnY[i] = spawnY[i] + screenHeight;
                                        }

                                        cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                        cockroaches[i].waitTicks = 0;
                                        cockroaches[i].approaching = true;
                                        cockroaches[i].active = true;
                                        cockroaches[i].landTimer = 0;
                                    }
                                }
                            }
                            // Completes animStep's every-other-tick cycle once it has passed 1.
                            if (animStep > 1) {
                                animStep = 0;
                            }


                            // Floor-play approach: the sprite heads toward targetX/Y in ±2 steps.
                            // Sprite 4 is parked at -100 first.
                            if (((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0
                                                                    && levelType == 2)) && cockroaches[i].approaching) {
                                if (i == 4) {
                                    cockroaches[4].x = -100;
                                    cockroaches[4].y = -100;
                                }
                                // Target to the right and above: step (2, -2), mode 0, cell 3.
                                // Either coordinate snaps to the target when it comes within
                                // rangeX/Y of it.
                                if ((cockroaches[i].x < targetX[i]) && (cockroaches[i].y > targetY[i])) {
                                    if ((cockroaches[i].x > (targetX[i] - rangeX[i]))
                                            && (cockroaches[i].x < (targetX[i] + rangeX[i]))) {
                                        cockroaches[i].x = targetX[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 0;
                                        frameIndex[i] = 3;

                                        rangeX[i] = 2;
                                        rangeY[i] = -2;
                                    }
                                    if ((cockroaches[i].y < (targetY[i] + rangeY[i]))
                                            && (cockroaches[i].y > (targetY[i] - rangeY[i]))) {
                                        cockroaches[i].y = targetY[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 0;
                                        frameIndex[i] = 3;

                                        rangeX[i] = 2;
                                        rangeY[i] = -2;
                                    }
                                }

                                // Target to the right and below: step (2, 2), mode 2.
                                if ((cockroaches[i].x < targetX[i]) && (cockroaches[i].y < targetY[i])) {
                                    if ((cockroaches[i].x > (targetX[i] - rangeX[i]))
                                            && (cockroaches[i].x < (targetX[i] + rangeY[i]))) {
                                        cockroaches[i].x = targetX[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 2;
                                        frameIndex[i] = 3;

                                        rangeX[i] = 2;
                                        rangeY[i] = 2;
                                    }
                                    if ((cockroaches[i].y > (targetY[i] - rangeY[i]))
                                            && (cockroaches[i].y < (targetY[i] + rangeY[i]))) {
                                        cockroaches[i].y = targetY[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 2;
                                        frameIndex[i] = 3;

                                        rangeX[i] = 2;
                                        rangeY[i] = 2;
                                    }
                                }

                                // Target to the left and above: step (-2, -2), mode 1.
                                if ((cockroaches[i].x > targetX[i]) && (cockroaches[i].y > targetY[i])) {
                                    if ((cockroaches[i].x < (targetX[i] + rangeX[i]))
                                            && (cockroaches[i].x > (targetX[i] - rangeX[i]))) {
                                        cockroaches[i].x = targetX[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 1;
                                        frameIndex[i] = 3;

                                        rangeX[i] = -2;
                                        rangeY[i] = -2;
                                    }
                                    if ((cockroaches[i].y < (targetY[i] + rangeY[i]))
                                            && (cockroaches[i].y > (targetY[i] - rangeY[i]))) {
                                        cockroaches[i].y = targetY[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 1;
                                        frameIndex[i] = 3;

                                        rangeX[i] = -2;
                                        rangeY[i] = -2;
                                    }
                                }

                                // Target to the left and below: step (-2, 2), mode 3.
                                if ((cockroaches[i].x > targetX[i]) && (cockroaches[i].y < targetY[i])) {
                                    if ((cockroaches[i].x < (targetX[i] + rangeX[i]))
                                            && (cockroaches[i].x > (targetX[i] - rangeX[i]))) {
                                        cockroaches[i].x = targetX[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 3;
                                        frameIndex[i] = 3;

                                        rangeX[i] = -2;
                                        rangeY[i] = 2;
                                    }
                                    if ((cockroaches[i].y > (targetY[i] - rangeY[i]))
                                            && (cockroaches[i].y < (targetY[i] + rangeY[i]))) {
                                        cockroaches[i].y = targetY[i];
                                        cockroaches[i].approaching = false;
                                    } else {
                                        cockroaches[i].mode = 3;
                                        frameIndex[i] = 3;

                                        rangeX[i] = -2;
                                        rangeY[i] = 2;
                                    }
                                }
                                // Applies the chosen ±2 step.
                                cockroaches[i].move(rangeX[i], rangeY[i]);
                                // The approach ends inside the range box, or once either
                                // coordinate equals the target; the sprite then moves by
                                // moveDirX/Y.
                                if ((cockroaches[i].x < (targetX[i] + rangeX[i]))
                                        && (cockroaches[i].x > (targetX[i] - rangeX[i]))
                                        && (cockroaches[i].y > (targetY[i] - rangeY[i]))
                                        && (cockroaches[i].y < (targetY[i] + rangeY[i]))) {
                                    cockroaches[i].approaching = false;
                                }
                                if ((cockroaches[i].x == targetX[i]) || (cockroaches[i].y == targetY[i])) {
                                    cockroaches[i].approaching = false;
                                }
                            }
                        } else {
                            // Killed floor sprite: re-rolled at once to a spawn outside the
                            // screen, with positive values pushed beyond the far edge, and made
                            // live and approaching again. Its squashed mark stays on the floor.
                            if (((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0
                                                                && levelType == 2))) {
                                spawnX[i] = random.nextInt() % 100;
                                spawnY[i] = random.nextInt() % 100;

                                moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                                moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                                if (moveDirX[i] == moveDirY[i]) {
                                    if (moveDirX[i] == 0) {
                                        moveDirX[i] = 3;
                                    }
                                }

                                if (spawnX[i] > 0) {
                                    spawnX[i] = spawnX[i] + screenWidth;
                                }

                                if (spawnY[i] > 0) {
                                    spawnY[i] = spawnY[i] + screenHeight;
                                }

                                cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                cockroaches[i].waitTicks = 0;
                                cockroaches[i].approaching = true;
                                cockroaches[i].active = true;
                            }
                            // A killed fly falls 10 px per tick showing its +7 still cell. Once it
                            // is below the screen it respawns outside the screen like a fresh fly.
                            if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0
                                                                    && levelType == 1)) {
                                cockroaches[i].move(0, 10);
                                cockroaches[i].setFrameSequence(fliesAnims[frameIndex[i]]);
                                if (cockroaches[i].y > screenHeight) {
                                    cockroaches[i].setFrameSequence(fliesAnims[5]);
                                    spawnX[i] = random.nextInt() % 100;
                                    spawnY[i] = random.nextInt() % 100;
                                    moveDirX[i] = random.nextInt() % (GameConfig.maxSpeedX + 1);
                                    moveDirY[i] = random.nextInt() % (GameConfig.maxSpeedY + 1);

                                    if (moveDirX[i] == moveDirY[i]) {
                                        if (moveDirX[i] == 0) {
                                            moveDirX[i] = 3;
                                        }
                                    }

                                    if (spawnX[i] > 0) {
                                        spawnX[i] = spawnX[i] + screenWidth;
                                    }
                                    if (spawnY[i] > 0) {
                                        spawnY[i] = spawnY[i] + screenHeight;
                                    }
                                    cockroaches[i].setPosition(spawnX[i], spawnY[i]);
                                    cockroaches[i].waitTicks = 0;
                                    cockroaches[i].approaching = true;
                                    cockroaches[i].active = true;
                                    cockroaches[i].landTimer = 0;
                                }
                            }
                        }
                    }
            break;
        }
                // Held-key polling moves the finger only in play while the round is still open:
                // kills below the target and the hp bar not full.
                int state = getKeyStates();
                if (gameState == 7 && killCount < killTarget) {
                    if (gameState == 7 && hpBarWidth < hpImage.getWidth()) {
                        // Diagonals move 8 px on both axes. The bound is tested before the step,
                        // so from fingerY 1 an up step lands at -7.
                        if ((state & GameCanvas.UP_PRESSED) != 0 && (state & GameCanvas.RIGHT_PRESSED) != 0) {
                            if (fingerY > 0 && fingerX + fingerImage.getWidth() / 2 < screenWidth) {
                                fingerY -= 8;
                                fingerX += 8;
                            }
                        }
                        if ((state & GameCanvas.UP_PRESSED) != 0 && (state & GameCanvas.LEFT_PRESSED) != 0) {
                            if (fingerY > 0 && fingerX > 0) {
                                fingerY -= 8;
                                fingerX -= 8;
                            }
                        }
                        if ((state & GameCanvas.DOWN_PRESSED) != 0 && (state & GameCanvas.RIGHT_PRESSED) != 0) {
                            if (fingerY < screenHeight - taskbarImage.getHeight() && fingerX + fingerImage.getWidth() / 2 < screenWidth) {
                                fingerY += 8;
                                fingerX += 8;
                            }
                        }
                        if ((state & GameCanvas.DOWN_PRESSED) != 0 && (state & GameCanvas.LEFT_PRESSED) != 0) {
                            if (fingerY < screenHeight - taskbarImage.getHeight() && fingerX > 0) {
                                fingerY += 8;
                                fingerX -= 8;
                            }
                        }
                        // Single directions move 9 px and apply only when no other arrow is held,
                        // so holding two opposite arrows does nothing.
                        if ((state & GameCanvas.UP_PRESSED) != 0 && (state & GameCanvas.DOWN_PRESSED) == 0 && (state & GameCanvas.LEFT_PRESSED) == 0
                                && (state & GameCanvas.RIGHT_PRESSED) == 0) {
                            if (fingerY > 0) {
                                fingerY -= 9;
                            }
                        }
                        if ((state & GameCanvas.DOWN_PRESSED) != 0 && (state & GameCanvas.UP_PRESSED) == 0 && (state & GameCanvas.LEFT_PRESSED) == 0
                                && (state & GameCanvas.RIGHT_PRESSED) == 0) {
                            if (fingerY < screenHeight - taskbarImage.getHeight()) {
                                fingerY += 9;
                            }
                        }
                        if ((state & GameCanvas.LEFT_PRESSED) != 0 && (state & GameCanvas.UP_PRESSED) == 0 && (state & GameCanvas.DOWN_PRESSED) == 0
                                && (state & GameCanvas.RIGHT_PRESSED) == 0) {
                            if (fingerX > 0) {
                                fingerX -= 9;
                            }
                        }
                        if ((state & GameCanvas.RIGHT_PRESSED) != 0 && (state & GameCanvas.UP_PRESSED) == 0 && (state & GameCanvas.DOWN_PRESSED) == 0
                                && (state & GameCanvas.LEFT_PRESSED) == 0) {
                            if (fingerX + fingerImage.getWidth() / 2 < screenWidth) {
                                fingerX += 9;
                            }
                        }
                    }
                }

            }

            // Drawing runs on every pass, paused or not.
            renderFrame();
            flushGraphics();
            try {
                // 40 ms between passes while the logo shows with GameScreen.state 0, and 77 ms
                // otherwise.
                if (gameState == 0 && GameScreen.state == 0) {
                    //logo
                    Util.sleep(40);
                }else{
                    //game
                    Util.sleep(77);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Event key handling per state: delegation to the menu in 1, mode choice in 3, sub-mode choice
     * in 4, and in play pause control, firing, pause-menu choice, volume and help scrolling.
     * States 2, 5 and 6 ignore keys.
     */
    protected final void keyPressed(int keyCode) {

        switch (gameState) {
            // The menu state passes every press to menu.handleKey.
            case 1:
            //主菜单进行事件的处理
            menu.handleKey(keyCode);
            break;
            case 2:

            break;
            case 3: {
                switch (keyCode) {
                    // Confirm works only once menu.boardSlide is 0: mode 0 starts the level load
                    // from level 1, and mode 1 opens the sub-mode menu.
                    case -5:
                        if (menu.boardSlide == 0) {
                            if (modeIndex == 0) {
                                levelNumber = 1;
                                levelType = 2;
                                gameState = 6;
                            }

                            if (modeIndex == 1) {
                                gameState = 4;
                            }
                        }
                    break;
                    // -2 and -1 step modeIndex forward and back, wrapping between 0 and 1.
                    case -2:
                        if (menu.boardSlide == 0) {
                            modeIndex++;
                            if (modeIndex > 1) {
                                modeIndex = 0;
                            }
                        }
                    break;
                    case -1:
                        if (menu.boardSlide == 0) {
                            modeIndex--;
                            if (modeIndex < 0) {
                                modeIndex = 1;
                            }
                        }
                    break;
                    // Goes back to the menu state using whichever key softKeysSwapped selects.
                    case -6:
                        if (softKeysSwapped) {
                            gameState = 1;
                        }
                    break;
                    case -7:
                        if (!softKeysSwapped) {
                            gameState = 1;
                        }
                    break;
                }
            }

            break;
            case 4: {
                switch (keyCode) {
                    // Starting the sub-mode load also resets its round counter.
                    case -5:
                        specialCounter = 0;
                        gameState = 5;
                    break;
                    // -2 and -1 cycle subModeIndex between 0 and 1 in either direction.
                    case -2:
                        subModeIndex++;
                        if (subModeIndex > 1) {
                            subModeIndex = 0;
                        }
                    break;
                    case -1:
                        subModeIndex--;
                        if (subModeIndex < 0) {
                            subModeIndex = 1;
                        }
                    break;
                    case -6:
                        if (softKeysSwapped) {
                            gameState = 3;
                        }
                    break;

                    case -7:
                        if (!softKeysSwapped) {
                            gameState = 3;
                        }
                    break;
                }
            }

            break;
            case 5:
            break;
            case 7: {
                switch (keyCode) {
                    // Pause and back handling. The tests run in order on the same press, and the
                    // pause test and the resume test need opposite softKeysSwapped values, so one
                    // press never does both.
                    case -6:
                        // 检查是否可以暂停
                        if (!isPaused && !softKeysSwapped) {
                            // pausedDuration flips to its stopped meaning as isPaused is set.
                            pausedDuration = System.currentTimeMillis() - pausedDuration;
                            isPaused = true;
                        }

                        //确定返回
                        if (isPaused && !helpOpen && !settingsOpen && softKeysSwapped) {
                            pausedDuration = System.currentTimeMillis() - pausedDuration;
                            isPaused = false;
                        }
                        // Closes the settings overlay and sets GameScreen.state back to 0.
                        if (settingsOpen && !softKeysSwapped) {
                            GameScreen.state = 0;
                            settingsOpen = false;
                        }
                        if (helpOpen && softKeysSwapped) {
                            GameScreen.state = 0;
                            helpOpen = false;
                        }
                    break;
                    // Mirror of -6 with the softKeysSwapped tests reversed.
                    case -7:
                        if (!isPaused && softKeysSwapped) {
                            pausedDuration = System.currentTimeMillis() - pausedDuration;
                            isPaused = true;
                        }
                        if (isPaused && !helpOpen && !settingsOpen && !softKeysSwapped) {
                            pausedDuration = System.currentTimeMillis() - pausedDuration;
                            isPaused = false;
                        }
                        if (helpOpen && !softKeysSwapped) {
                            GameScreen.state = 0;
                            helpOpen = false;
                        }
                        if (settingsOpen && softKeysSwapped) {
                            GameScreen.state = 0;
                            settingsOpen = false;
                        }
                    break;
                    // The two fire keys share one handler.
                    case -5:
                    case KEY_NUM5:
                    //发射事件
                    require:{
                        // While paused, fire picks the highlighted pause row unless settings are
                        // open; the labelled break then skips all shooting.
                        if(isPaused){
                            //如果暂停了
                            if(!settingsOpen){
                                // Row 0 opens settings and row 1 opens help.
                                if(menuSelection == 0){
                                    GameScreen.state = 2;
                                    settingsOpen = true;
                                }
                                if(menuSelection == 1){
                                    menu.openHelp();
                                    helpOpen = true;
                                }
                                // Row 2 leaves to the menu state with the level and round counters
                                // back at their starting values.
                                if(menuSelection == 2){
                                    isPaused = false;
                                    settingsOpen = false;
                                    helpOpen = false;
                                    GameScreen.state = 0;
                                    levelType = 2;
                                    specialCounter = 0;
                                    levelNumber = 1;
                                    gameState = 1;
                                }
                                // Row 3 restarts from level 1, or from the sub-mode's fixed level;
                                // resetLevel also unpauses and zeroes pausedDuration.
                                if(menuSelection == 3){
                                    pausedDuration =
                                    System.currentTimeMillis() - pausedDuration;
                                    specialCounter = 0;
                                    levelType = 2;
                                    levelNumber = 1;
                                    resetLevel();
                                }
                            }

                            break require;
                        }

                        // Firing needs an open round, time left and an unspent limit for the play
                        // type. Glass play checks shotCount against shotLimit and floor play
                        // checks it against angryLimit; shotCount rises only in glass play.
                        if ((killCount < killTarget && hpBarWidth < hpImage.getWidth() && levelType == 1
                                && shotCount < shotLimit && timeLeft != 0)
                                || (killCount < killTarget && hpBarWidth < hpImage.getWidth() && levelType == 2
                                && shotCount < angryLimit && timeLeft != 0)) {
                            // Tests live sprites in index order and stops at the first hit, so one
                            // press kills at most one sprite.
                            int i = 0;
                            fireFlag = true;

                            while (i < cockroaches.length) {
                                if (cockroaches[i].active) {
                                    // The hit box starts a sixth of the finger image width to the
                                    // right of fingerX and measures GameConfig.hitWidth by
                                    // hitHeight.
                                    if (cockroaches[i].collides(fingerX + fingerImage.getWidth() / 6, fingerY, GameConfig.hitWidth, GameConfig.hitHeight)) {
                                        System.out.println("捏死第 " + i + "个苍蝇");
                                        if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0
                                                                                && levelType == 2)) {
                                            menu.playSoundEffect(3);
                                            // Floor kill: the next squashed slot copies the
                                            // sprite's position and mode and takes its still cell,
                                            // frameIndex + 7.
                                            squashedSprites[squashedCount].visible = true;
                                            squashedSprites[squashedCount].mode = cockroaches[i].mode;
                                            squashedFrame[squashedCount] = (frameIndex[i] + 7);
                                            squashedX[squashedCount] = cockroaches[i].x;
                                            squashedY[squashedCount] = cockroaches[i].y;
                                            squashedCount++;
                                        }

                                        if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0
                                                                                    && levelType == 1)) {
                                            menu.playSoundEffect(1);
                                            // Glass kill: a hit mark of kind 1 at the finger, and
                                            // one shot spent.
                                            glassHitX[glassHitCount] = fingerX;
                                            glassHitY[glassHitCount] = fingerY;
                                            glassHitKind[glassHitCount] = 1;
                                            glassHitCount++;
                                            shotCount++;

                                            if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0
                                                                                    && levelType == 1)) {
                                                // Marked approaching so the spray count below, which
                                                // skips approaching glass sprites, does not count
                                                // this one again.
                                                cockroaches[i].approaching = true;
                                            }
                                        }

                                        if (cockroaches[i].active) {
                                            // Switches the sprite to its still cell for the
                                            // falling or respawn path in run.
                                            frameIndex[i] = frameIndex[i] + 7;
                                        }

                                        // Kill bookkeeping: face cell 1, and wasPressed blocks the
                                        // miss branch for this press.
                                        killCount++;
                                        hitEffect = 1;
                                        wasPressed = true;
                                        cockroaches[i].active = false;

                                        break;
                                    }
                                }
                                i++;
                            }

                            // The bonus hit box starts a fifth of the finger image width in.
                            if (bonusSprite.visible && bonusSprite.collides(fingerX + fingerImage.getWidth() / 5, fingerY, GameConfig.hitWidth, GameConfig.hitHeight)) {
                                // Moves the bar by half its width minus one miss step: with width
                                // 60 and angryLimit 5 that is 30 - 12 = 18 px.
                                hpBarWidth = hpBarWidth + hpImage.getWidth() / 2 - hpImage.getWidth() / angryLimit;
                                menu.playSoundEffect(3);
                                // A timer of 100 keeps the bonus outside its 11-to-39 window for
                                // the rest of the round.
                                bonusTimer = 100;
                                bonusSprite.visible = false;
                            }

                            // A spray hit kills every sprite. Floor sprites leave marks in slots 0
                            // to 5 by index, without advancing squashedCount, and count only if
                            // live and strictly inside the screen. Glass sprites count if they are
                            // not approaching.
                            if (spraySprite.visible && spraySprite.collides(fingerX + fingerImage.getWidth() / 5, fingerY, GameConfig.hitWidth, GameConfig.hitHeight)) {
                                System.out.println("dsdfsdfsdf");
                                for (int j = 0; j < cockroaches.length; j++) {
                                    if ((modeIndex == 1 && subModeIndex == 0)
                                            || (modeIndex == 0 && levelType == 2)) {
                                        menu.playSoundEffect(3);
                                        squashedSprites[j].visible = true;
                                        squashedSprites[j].mode = cockroaches[j].mode;
                                        // This reads the sprite object's own frameIndex field, not
                                        // the frameIndex array.
                                        squashedFrame[j] = (cockroaches[j].frameIndex + 7);
                                        squashedX[j] = cockroaches[j].x;
                                        squashedY[j] = cockroaches[j].y;
                                        // The bounds are strict, so a sprite sitting exactly on an
                                        // edge is not counted.
                                        if (cockroaches[j].active && cockroaches[j].x > 0
                                                && cockroaches[j].x < screenWidth
                                                && cockroaches[j].y > 0
                                                && cockroaches[j].y < screenHeight) {
                                            killCount++;
                                        }

                                        cockroaches[j].active = false;
                                    }
                                    if ((modeIndex == 1 && subModeIndex == 1)
                                            || (modeIndex == 0 && levelType == 1)) {
                                        menu.playSoundEffect(1);
                                        frameIndex[j] = (cockroaches[j].frameIndex + 7);

                                        if (!cockroaches[j].approaching) {
                                            killCount++;
                                        }
                                        cockroaches[j].active = false;
                                    }
                                }

                                // A spray timer of 100 keeps it hidden for the rest of the round.
                                sprayTimer = 100;
                                spraySprite.visible = false;

                                // Leaves the switch, so the miss branch does not run for this
                                // press.
                                break;
                            } else {
                                // No kill this press: glass play leaves a miss mark of kind 0 and
                                // spends a shot, and floor play grows the hp bar.
                                if (!wasPressed) {
                                    if ((modeIndex == 1 && subModeIndex == 1) || (modeIndex == 0
                                                                            && levelType == 1)) {
                                        menu.playSoundEffect(2);
                                        glassHitX[glassHitCount] = fingerX;
                                        glassHitY[glassHitCount] = fingerY;
                                        glassHitKind[glassHitCount] = 0;
                                        glassHitCount++;
                                        shotCount++;
                                    }

                                    hitEffect = 2;

                                    if ((modeIndex == 1 && subModeIndex == 0) || (modeIndex == 0
                                                                            && levelType == 2)) {
                                        System.out.println("angry " + angryLimit);
                                        menu.playSoundEffect(4);
                                        // Each miss adds width / angryLimit, and when less than
                                        // one step remains the bar is filled. Width 60 with
                                        // angryLimit 7 gives a step of 8: six misses reach 48 and
                                        // the seventh 56 with 4 left, which snaps to 60.
                                        hpBarWidth = hpBarWidth + hpImage.getWidth() / angryLimit;
                                        if (hpImage.getWidth() - hpBarWidth < hpImage.getWidth() / angryLimit) {
                                            hpBarWidth = hpImage.getWidth();
                                        }
                                        if (hpBarWidth >= hpImage.getWidth()) {
                                            hpBarWidth = hpImage.getWidth();
                                        }
                                    }
                                }
                            }
                        }
                    }


                    break;
                    case -4:

                        // Volume changes only while settings are open, up to 6 and down to 0.
                        if (settingsOpen) {
                            if (menu.volumeLevel < 6) {
                                menu.volumeLevel++;
                            }
                        }
                    break;
                    case -3:
                        if (settingsOpen) {
                            if (menu.volumeLevel > 0) {
                                menu.volumeLevel--;
                            }
                        }
                    break;
                    // Cycles the pause row 0 to 3 unless an overlay is open. With help open it
                    // starts scrolling down until the key is released.
                    case -2:

                        if (isPaused) {
                            if (!helpOpen && !settingsOpen) {
                                menuSelection++;
                                if (menuSelection > 3) {
                                    menuSelection = 0;
                                }
                            }
                        }
                        // The scroll flag stays set until keyReleased clears it.
                        if (helpOpen) {
                            menu.scrollDown = true;
                        }
                        break;
                        case -1:

                        if (isPaused) {
                            if (!helpOpen && !settingsOpen) {
                                menuSelection--;
                                if (menuSelection < 0) {
                                    menuSelection = 3;
                                }
                            }
                        }
                        if (helpOpen) {
                            menu.scrollUp = true;
                        }
                    break;

                }
            }
            break;
            case 6:
            break;
        }
    }

    /**
     * Release handling: delegation to the menu in state 1; in play it stops help scrolling and
     * ends a fire press.
     */
    protected final void keyReleased(int keyCode) {
        switch (gameState) {
            case 1: {
                menu.handleKeyRelease(keyCode);
            }
            break;
            case 7: {
                {
                    switch (keyCode) {
                        case -2:
                        if (helpOpen) {
                            menu.scrollDown = false;
                        }
                        break;
                        case -1:
                        if (helpOpen) {
                            menu.scrollUp = false;
                        }
                        break;
                        case -4:
                        break;
                    case -3:
                        break;
                        case -5:
                        case KEY_NUM5:
                        // Clearing wasPressed and fireFlag readies the next press and restores the
                        // normal finger cell; GameScreen.soundEnabled is set on every fire
                        // release.
                        GameScreen.soundEnabled = true;
                        wasPressed = false;
                        fireFlag = false;

                    }
                }
            }
            break;
        }
    }

    /**
     * Undoes only a pause that hideNotify made, flipping pausedDuration back to the total paused
     * time.
     */
    public final void showNotify() {
        if (pausedByHide) {
            pausedByHide = false;
            isPaused = false;
            pausedDuration = System.currentTimeMillis() - pausedDuration;
        }
    }

    /**
     * Pauses when the canvas is hidden unless it is already paused, and records that it did so.
     */
    public final void hideNotify() {
        if (!isPaused) {
            pausedByHide = true;
            isPaused = true;
            pausedDuration = System.currentTimeMillis() - pausedDuration;
        }
    }
}
