/*
 * Runs a three-lane train game on a MIDP game canvas. The player's engine stays near the bottom
 * while the track, an oncoming engine, a second train, turn arrows, signals, a platform and
 * weather layers scroll past it. init builds every sprite and a LayerManager and starts a Timer.
 * drawGame moves and paints one frame, and checkCollision either ends the run on a hit or raises
 * the level when the platform arrives. keyPressInGame changes lane only while the engine overlaps
 * a visible arrow, and the record-store methods save or restore the level. State shared across
 * these methods includes lane, speed, the inherited count and level, and the inherited bsuspend
 * flag, which freezes the foreground.
 */
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Reads and writes many ECanvas1 fields directly through super, including level, state, bsuspend,
 * soundVal, fireSprite and rmsStore, so both classes share this game state.
 */
public class ECanvas extends ECanvas1 {

	EMidlet emidlet;

	private Thread thread = null;

	protected Font FONT_LARGE = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	protected Font FONT_SMALL = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public final int STATE_BOMB = 0x00010;

	public boolean makeMove = false;

	/**
	 * True while a lane-change animation runs; drawGame then moves the arrows a fixed 8 pixels per
	 * frame instead of speed + 3.
	 */
	public boolean animBool = false;

	public int frameIncr = 1;

	public long timeTaken = 0;

	public int animVal = 0;

	private ECanvas1.GameTimerTask task;

	public int totalTime;

	private Image trackImg;

	private Image engineImg;

	private Image dummyImg;

	private Image engineImg1;

	private Image platformImg;

	private Image turnImg;

	private Image turnImg1;

	private Image rainImg;

	private Image signalImg;

	private Image redImg;

	private Image flyImg;

	private Image fogImg;

	private Image yesImg;

	private Image noImg;

	private Image tryImg;

	private Image timeoutImg;

	private Image exitRight;

	private Image vol1;

	private Image vol2;

	private Image fireImg;

	private Image arrowImg;

	private Image levelImg;

	private Image exitImg;

	private Sprite trackSprite;

	private Sprite trackSprite1;

	private Sprite engineSprite;

	private Sprite engineSprite1;

	private Sprite dummyEngineSprite;

	private Sprite arrowLeftSprite;

	private Sprite arrowRightSprite;

	private Sprite platformSprite;

	private Sprite signalSprite;

	private Sprite orSignalSprite;

	private Sprite rainSprite1;

	private Sprite rainSprite2;

	private Sprite flySprite;

	private Sprite fogSprite;

	private boolean exitBool;

	private boolean mainThread;

	private boolean soundBool;

	private boolean levelCompBool;

	private Timer timer;

	private int voLevel = 5;

	private int sound;

	/**
	 * Per-frame scroll step in pixels. drawGame raises it by one per frame up to 10 + 3 * level,
	 * so at level 2 it tops out at 16.
	 */
	private int speed;

	private int ranNum;

	/**
	 * Holds 0..2 and is drawn only when both engines share a column; a 0, one draw in three, moves
	 * the oncoming engine into the arrow's lane instead of placing the signal there.
	 */
	private int trackNum;

	/**
	 * Lane x positions, indexed 0..2; lane and pos index into this array, so both must stay within
	 * 0..2.
	 */
	private int[] xPosition = { 54, 142, 235 };

	/**
	 * The player's lane, 0..2, used as an index into xPosition; only keyPressInGame changes it,
	 * and clamps it at both ends.
	 */
	private int lane;

	/**
	 * Signal x positions per lane, parallel to xPosition, so pos ± 1 indexes both arrays alike.
	 */
	int[] signalPos = { 34, 122, 214 };

	/**
	 * clearScreen empties this and sets it to null, but only when it holds elements.
	 */
	public Vector vec;

	Player sound1;

	VolumeControl control;

	/**
	 * Reseeded from the clock before each respawn in drawGame.
	 */
	Random randomPos;

	public LayerManager manager;
	
	/**
	 * Filled with string settings in exitMidlet.
	 */
	static Hashtable configHashTable;

	/**
	 * Reads any saved level records into rms_Vec, sets the menu origin from the screen size and
	 * loads the images; the sprites are not built until init runs.
	 */
	public ECanvas(EMidlet emidlet) {
		super(false);
		this.emidlet = emidlet;
		super.rmsStore.openRecStore("RajdhaniExp");
		super.rms_Vec = super.rmsStore.readRecords();
		super.rmsStore.closeRecStore();
		super.menuStartY = getHeight() / 6;
		super.menuStartX = (getWidth() / 2) - 20;
		vec = new Vector();
		randomPos = new Random();
		setFullScreenMode(true);
		mainThread = true;
		animBool = false;
		loadImages();
		soundBool = true;
		sound = 0;
	}

	/**
	 * menuChanges starts player 1, runGame starts player 2 and a collision starts player 3,
	 * matching the order in which these are created here.
	 */
	public void sound() {
		createSound1("Menubgsound.mid");
		createSound2("bgsound.mid");
		createSound3("collision.mid");
	}

	/**
	 * Plays one frame: respawns the oncoming engine once it leaves the bottom, advances every
	 * layer, wraps the track, rain and fog, then paints. The lane-change loops and the crash
	 * sequence also call it, so every call moves the scene forward.
	 */
	public void drawGame(Graphics g) {

		// Arrows that have passed the bottom are hidden, so keyPressInGame no longer accepts a
		// turn on them.
		if (arrowLeftSprite.getY() > getHeight()) {
			arrowLeftSprite.setVisible(false);

		}

		if (arrowRightSprite.getY() > getHeight()) {
			arrowRightSprite.setVisible(false);
		}

		// Moving the engine back above the screen makes this branch fire once per pass.
		if (engineSprite1.getY() > getHeight()) {
			randomPos.setSeed(System.currentTimeMillis());

			// No engine is sent while count is 0 or in the last stretch before the platform; with
			// totalCount 7, respawns happen only for count 1 to 5.
			if ((count >= 1) && (count < totalCount - 1)) {
				// Draws 0..11 and keeps it only if it is a lane index; 9 in 12 draws fall back to
				// the player's current lane, so most engines come head-on.
				int pos = Math.abs(randomPos.nextInt() % 12);

				if (pos > 2) {
					pos = lane;
				}

				// The start position sits two engine heights plus 5 per level above the top; with
				// a 40-pixel engine at level 3 that is y = -95.
				engineSprite1.setPosition(xPosition[pos], -engineImg.getHeight()
						- engineImg.getHeight() - (5 * super.level));

				// The arrow puzzle is set up only when the oncoming engine lands in the player's
				// column, which is compared by x.
				if (engineSprite.getX() == engineSprite1.getX()) {

					trackNum = Math.abs(randomPos.nextInt() % 3);

					// Each case points the arrow to a lane that exists: lane 0 can only go right,
					// lane 2 only left, and lane 1 chooses a side, so pos + 1 and pos - 1 stay
					// within 0..2.
					switch (pos) {
					case 0:
						arrowRightSprite.setPosition(engineSprite.getX(),
								-engineImg.getHeight());
						arrowRightSprite.setVisible(true);

						if (trackNum > 0) {
							signalSprite.setPosition(signalPos[pos + 1], 0);
						} else {
							// With trackNum 0 the oncoming engine itself moves into the arrow's
							// lane, offset upward by the player's y. With the player at y 280 and
							// a 40-pixel engine, it starts at y -320.
							engineSprite1.setPosition(xPosition[pos + 1],
									-engineImg.getHeight()
											- engineSprite.getY());
							signalSprite.setFrame(1);

							// A second signal is shown only from level 2 onward.
							if (super.level > 1) {
								orSignalSprite.setPosition(signalPos[pos + 1],
										0);
								orSignalSprite.setVisible(true);
							}
						}

						ranNum = 0;

						break;

					case 1:
						randomPos.setSeed(System.currentTimeMillis());

						// side picks the escape side for the middle lane.
						int side = Math.abs(randomPos.nextInt() % 2);

						if (side == 0) {
							arrowRightSprite.setPosition(engineSprite.getX(),
									-engineImg.getHeight());
							arrowRightSprite.setVisible(true);

							// From level 3 both arrows appear, so the player must choose.
							if (super.level > 2) {
								arrowLeftSprite.setPosition(
										xPosition[pos - 1], -engineImg
												.getHeight());
								arrowLeftSprite.setVisible(true);
							}

							if (trackNum > 0) {
								signalSprite.setPosition(signalPos[pos + 1], 0);

								if (super.level > 2) {
									// From level 3 a second train also occupies the other side
									// lane.
									dummyEngineSprite.setPosition(
											xPosition[pos - 1], -engineImg
													.getHeight()
													- engineSprite.getY());
									dummyEngineSprite.setVisible(true);
									dummyEngineSprite.setFrame(Math
											.abs(randomPos.nextInt() % 2));
								}
							}

							else {
								engineSprite1.setPosition(xPosition[pos + 1],
										-engineImg.getHeight()
												- engineSprite.getY());
								signalSprite.setFrame(1);

								if (super.level > 2) {

									dummyEngineSprite.setPosition(
											xPosition[pos - 1], -engineImg
													.getHeight()
													- engineSprite.getY());
									dummyEngineSprite.setVisible(true);
									dummyEngineSprite.setFrame(Math
											.abs(randomPos.nextInt() % 2));
								}

								if (super.level > 1) {
									orSignalSprite.setPosition(
											signalPos[pos + 1], 0);
									orSignalSprite.setVisible(true);
								}

							}
						}

						// Mirrors the side 0 branch, with the escape lane on the left.
						if (side == 1) {

							arrowLeftSprite.setPosition(xPosition[pos - 1],
									-engineImg.getHeight());
							arrowLeftSprite.setVisible(true);

							if (super.level > 2) {
								arrowRightSprite.setPosition(
										engineSprite.getX(), -engineImg
												.getHeight());

								arrowRightSprite.setVisible(true);
							}

							if (trackNum > 0) {
								signalSprite.setPosition(signalPos[pos - 1], 0);

								if (super.level > 2) {
									dummyEngineSprite.setPosition(
											xPosition[pos + 1], -engineImg
													.getHeight()
													- engineSprite.getY());
									dummyEngineSprite.setVisible(true);
									dummyEngineSprite.setFrame(Math
											.abs(randomPos.nextInt() % 3));
								}
							}

							else {
								engineSprite1.setPosition(xPosition[pos - 1],
										-engineImg.getHeight()
												- engineSprite.getY());
								signalSprite.setFrame(1);

								if (super.level > 2) {

									dummyEngineSprite.setPosition(
											xPosition[pos + 1], -engineImg
													.getHeight()
													- engineSprite.getY());
									dummyEngineSprite.setVisible(true);
									dummyEngineSprite.setFrame(Math
											.abs(randomPos.nextInt() % 2));
								}

								if (super.level > 1) {
									orSignalSprite.setPosition(
											signalPos[pos - 1], 0);
									orSignalSprite.setVisible(true);
								}
							}
						}

						ranNum = 0;

						break;

					case 2:
						arrowLeftSprite.setPosition(xPosition[pos - 1],
								-engineImg.getHeight());
						arrowLeftSprite.setVisible(true);

						if (trackNum > 0) {
							signalSprite.setPosition(signalPos[pos - 1], 0);
						} else {
							engineSprite1.setPosition(xPosition[pos - 1],
									-engineImg.getHeight()
											- engineSprite.getY());
							signalSprite.setFrame(1);

							if (super.level > 1) {
								orSignalSprite.setPosition(signalPos[pos - 1],
										0);
								orSignalSprite.setVisible(true);
							}
						}

						ranNum = 0;

						break;
					}
				}
			}
		}

		// When count reaches totalCount, the platform and flyover enter just above the top edge.
		// The isVisible test keeps this from repeating every frame.
		if (platformSprite != null && count == totalCount
				&& !platformSprite.isVisible()) {
			speed = 8;
			platformSprite.setVisible(true);
			platformSprite.setPosition(0, -platformImg.getHeight());
			flySprite.setPosition(0, -flyImg.getHeight());
			flySprite.setVisible(true);
		}

		// While the platform is on screen, this decrement and the increment below cancel, so speed
		// holds steady until checkCollision ends the level.
		if (count > totalCount - 1 && speed > 0
				&& platformSprite.getY() > 0) {
			speed--;

		}

		// For example, at level 1 speed climbs to 13 and then stays there.
		if (speed < (10 + (3 * super.level))) {
			speed++;
		}

		// While suspended, the trains, arrows, track and platform stay still, but the rain and fog
		// below still drift.
		if (!super.bsuspend) {
			// The oncoming engine moves 3 pixels per frame faster than the track, so it closes on
			// the player; the second train moves with the track.
			engineSprite1.move(0, speed + 3);
			dummyEngineSprite.move(0, speed);

			if (!animBool) {
				arrowLeftSprite.move(0, speed + 3);
				arrowRightSprite.move(0, speed + 3);
			} else {
				arrowLeftSprite.move(0, 8);
				arrowRightSprite.move(0, 8);
			}

			trackSprite.move(0, speed);
			trackSprite1.move(0, speed);

			if (platformSprite != null && platformSprite.isVisible()) {
				platformSprite.move(0, speed);
				flySprite.move(0, speed);
			}

		}

		// Rain moves left by speed + 120 each frame.
		rainSprite1.move(-speed - 120, 0);
		rainSprite2.move(-speed - 120, 0);
		fogSprite.move(-5, 0);

		// The two track copies leapfrog: whichever passes the bottom is placed one screen height
		// above the other. count grows by one for each wrap of trackSprite1, about one per screen
		// height scrolled.
		if (trackSprite.getY() > getHeight()) {
			trackSprite.setPosition(trackSprite.getX(), trackSprite1.getY()
					- getHeight());
		}

		if (trackSprite1.getY() > getHeight()) {
			trackSprite1.setPosition(trackSprite1.getX(), trackSprite.getY()
					- getHeight());
			count++;

		}

		// The rain pair wraps the same way horizontally, each sprite rejoining one screen width to
		// the right of the other.
		if ((rainSprite1 != null) && rainSprite1.getX() < -getWidth()) {
			rainSprite1.setPosition(rainSprite2.getX() + getWidth(),
					rainSprite1.getY());
		}

		// nextInt() % width falls between -(width - 1) and width - 1, so fog reappears somewhere
		// between 1 and 2 * width - 1; with width 240 that is x 1 to 479.
		if ((fogSprite != null) && fogSprite.getX() < -getWidth()) {
			fogSprite.setPosition(getWidth() + randomPos.nextInt()
					% getWidth(), -(fogSprite.getHeight()) / 4);
		}

		if ((rainSprite1 != null) && rainSprite2.getX() < -getWidth()) {
			rainSprite2.setPosition(rainSprite1.getX() + getWidth(),
					rainSprite2.getY());
		}

		// The second signal is hidden once the oncoming engine's bottom edge comes onto the
		// screen.
		if (orSignalSprite.isVisible()
				&& engineSprite1.getY() > -engineSprite1.getHeight()) {
			orSignalSprite.setVisible(false);

		}

		// In a LayerManager the first appended layer is drawn on top, so the player's engine
		// covers the track. redImg and the sprites painted after it are not in the manager and are
		// drawn over all its layers.
		manager.paint(g, 0, 0);
		g.drawImage(redImg, 0, 0, Graphics.TOP | Graphics.LEFT);
		signalSprite.paint(g);
		orSignalSprite.paint(g);
		flySprite.paint(g);
		rainSprite1.paint(g);
		rainSprite2.paint(g);
		fogSprite.paint(g);
	}

	/**
	 * On a hit, runs a blocking crash sequence of about 4.3 seconds of sleeps (300 + 1000 + 3000
	 * ms) and returns to the menu. When the platform enters the screen, it ends the level instead.
	 */
	private void checkCollision() {
		try {

			// Pixel-level checks, limited to the player's collision rectangle, which covers only
			// the top tenth of its frame.
			if (engineSprite.collidesWith(engineSprite1, true)
					|| engineSprite.collidesWith(dummyEngineSprite, true)) {
				// Setting bsuspend first stops drawGame moving the foreground and makes the key
				// handlers ignore turns.
				super.bsuspend = true;
				Graphics g = getGraphics();

				soundOff1();
				soundOff2();
				soundOn3();

				// The fire is centred on whichever train was hit.
				if (engineSprite.collidesWith(engineSprite1, true)) {
					super.fireSprite.setPosition(engineSprite1.getX()
							- (super.fireSprite.getWidth() / 2), engineSprite
							.getY()
							- (fireImg.getHeight() / 2));
				}

				else {
					super.fireSprite.setPosition(dummyEngineSprite.getX()
							- (super.fireSprite.getWidth() / 2), engineSprite
							.getY()
							- (fireImg.getHeight() / 2));
				}

				super.fireSprite.setVisible(true);

				// Three fire frames are shown, each followed by a 100 ms pause.
				for (int i = 0; i < 3; i++) {
					drawGame(g);
					super.fireSprite.paint(g);
					super.fireSprite.nextFrame();

					flushGraphics();
					Thread.sleep(100);

				}

				Thread.sleep(1000);

				g.setColor(255, 255, 255);
				g.setFont(FONT_LARGE);

				g.drawImage(Image.createImage("/gameover.png"), getWidth() / 2,
						getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

				flushGraphics();

				Thread.sleep(3000);
				soundOff3();
				super.soundVal = 0;
				// After clearScreen every sprite is null, which is why the platform checks below
				// test for null first.
				timerCancel();
				clearScreen();
				super.bsuspend = false;
				super.level = 1;
				super.menuCount = 2;
				super.state = STATE_MENU;
				repaint();

			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// Requires count > 2, so the level ends only after some scrolling and only once the
		// platform's top is below the screen's top.
		if (platformSprite != null && platformSprite.getY() > 0
				&& count > 2) {

			try {
				Graphics g = getGraphics();
				super.level++;
				// Each level needs 7 more track wraps than the one before; a totalCount of 10
				// becomes 17.
				totalCount = totalCount + 7;
				manager.paint(g, 0, 0);
				g.drawImage(redImg, 0, 0, Graphics.TOP | Graphics.LEFT);
				signalSprite.paint(g);
				orSignalSprite.paint(g);
				flySprite.paint(g);
				rainSprite1.paint(g);
				rainSprite2.paint(g);
				// The stage image is chosen by the new level number, so level 3 loads "/st3.png".
				g.drawImage(Image.createImage("/st" + super.level + ".png"),
						getWidth() / 2, flySprite.getY()
								+ (flySprite.getHeight() / 4),
						Graphics.TOP | Graphics.HCENTER);
				fogSprite.paint(g);
				flushGraphics();
				Thread.sleep(2000);

				// Uses the same weather rule as init: rain on levels 2 and 5, fog above level 3.
				if (super.level == 2 || super.level == 5) {
					rainSprite1.setVisible(true);
					rainSprite2.setVisible(true);
				}

				else {
					rainSprite1.setVisible(false);
					rainSprite2.setVisible(false);
				}

				if (super.level > 3) {
					fogSprite.setVisible(true);
				}

				else {
					fogSprite.setVisible(false);
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}

			// The next level starts from speed 0, and no engine is sent until count reaches 1
			// again.
			count = 0;
			speed = 0;
			ranNum = 0;

			// Finishing level 5 sends the game back to the menu, with level reset to 1.
			if (super.level > 5) {
				soundOff2();
				soundOff3();
				soundOff1();
				timerCancel();
				clearScreen();
				super.bsuspend = false;
				super.level = 1;
				super.menuCount = 2;

				try {
					Thread.sleep(2000);
				}

				catch (Exception e) {
					e.printStackTrace();
				}

				super.state = STATE_MENU;
				repaint();
			}

		}

		// Once fully below the screen, the platform is hidden and parked above the top, so the
		// check in drawGame can show it again when count next equals totalCount.
		if (platformSprite != null
				&& platformSprite.getY() > getHeight()) {
			platformSprite.setVisible(false);
			platformSprite.setPosition(0, -platformImg.getHeight());
			flySprite.setVisible(false);
		}

	}

	/**
	 * Must run after loadImages and before drawGame, which assumes every sprite is non-null. The
	 * timer is started only after all sprites exist.
	 */
	public void init() {
		super.soundVal = 0;
		super.bsuspend = false;
		super.pause_bool = false;
		super.hide_bool = false;

		try {
			
			lane = 1;
			speed = 0;
			count = 0;
			animVal = 0;
			ranNum = 0;
			trackNum = 0;
			System.out.println("The level is " + super.level);
			levelCompBool = false;
			manager = new LayerManager();
			trackSprite = new Sprite(trackImg);
			trackSprite1 = new Sprite(trackImg);
			trackSprite.setPosition(0, 0);
			trackSprite1.setPosition(0, -getHeight());
			// The player's sprite uses three frames and starts on the middle one, in the middle
			// lane.
			engineSprite = new Sprite(engineImg1, engineImg1.getWidth() / 3,
					engineImg1.getHeight());
			// Collisions count only against the top tenth of the player's frame, its leading edge.
			engineSprite.defineCollisionRectangle(0, 0,
					engineImg1.getWidth() / 3, engineImg1.getHeight() / 10);
			engineSprite.setFrame(1);
			engineSprite.setPosition(xPosition[1], getHeight()
					- engineImg1.getHeight());
			engineSprite1 = new Sprite(engineImg);
			// Flipped vertically so the oncoming engine faces down the screen.
			engineSprite1.setTransform(Sprite.TRANS_MIRROR_ROT180);
			engineSprite1.setPosition(xPosition[0], -engineImg.getHeight());
			dummyEngineSprite = new Sprite(dummyImg, dummyImg.getWidth() / 3,
					dummyImg.getHeight());
			dummyEngineSprite.setPosition(xPosition[0], -engineImg.getHeight());
			dummyEngineSprite.setVisible(false);
			arrowLeftSprite = new Sprite(arrowImg);
			arrowLeftSprite.setTransform(Sprite.TRANS_MIRROR);
			arrowRightSprite = new Sprite(arrowImg);
			arrowLeftSprite.setVisible(false);
			arrowRightSprite.setVisible(false);
			platformSprite = new Sprite(platformImg);
			platformSprite.setVisible(false);
			flySprite = new Sprite(flyImg);
			flySprite.setVisible(false);
			fogSprite = new Sprite(fogImg);
			// Fog starts one screen width to the right, off screen.
			fogSprite.setPosition(fogSprite.getX() + getWidth(), -(fogSprite
					.getHeight()) / 4);
			fogSprite.setVisible(false);
			signalSprite = new Sprite(signalImg, signalImg.getWidth() / 3,
					signalImg.getHeight());
			signalSprite.setPosition(signalPos[1], 0);
			signalSprite.setFrame(1);
			orSignalSprite = new Sprite(signalImg, signalImg.getWidth() / 3,
					signalImg.getHeight());
			orSignalSprite.setPosition(signalPos[1], 0);
			orSignalSprite.setFrame(2);
			orSignalSprite.setVisible(false);
			super.fireSprite = new Sprite(fireImg, fireImg.getWidth() / 3,
					fireImg.getHeight());
			super.fireSprite.setVisible(false);
			rainSprite1 = new Sprite(rainImg);
			rainSprite2 = new Sprite(rainImg);
			rainSprite1.setPosition(0, 0);
			rainSprite2.setPosition(getWidth(), 0);
			rainSprite1.setVisible(false);
			rainSprite2.setVisible(false);
			// The append order sets the z-order: the player's engine is on top and the two track
			// sprites are at the bottom.
			manager.append(engineSprite);
			manager.append(engineSprite1);
			manager.append(dummyEngineSprite);
			manager.append(arrowLeftSprite);
			manager.append(arrowRightSprite);
			manager.append(platformSprite);
			manager.append(trackSprite);
			manager.append(trackSprite1);

			if (super.level == 2 || super.level == 5) {
				rainSprite1.setVisible(true);
				rainSprite2.setVisible(true);
			}

			else {
				rainSprite1.setVisible(false);
				rainSprite2.setVisible(false);
			}

			if (super.level > 3) {
				fogSprite.setVisible(true);
			}

			else {
				fogSprite.setVisible(false);
			}

			timerStart();

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * All images load in one try block, so a missing file stops the loading and leaves that image
	 * and every later one null.
	 */
	public void loadImages() {
		try {
			trackImg = Image.createImage("/track.png");
			engineImg = Image.createImage("/engine.png");
			engineImg1 = Image.createImage("/engine1.png");
			dummyImg = Image.createImage("/loadtrain.png");
			arrowImg = Image.createImage("/arrow.png");
			platformImg = Image.createImage("/platform.png");
			turnImg = Image.createImage("/turn3.png");
			fireImg = Image.createImage("/fire.png");
			System.out.println("Load imag");
			turnImg1 = Image.createImage("/turn2.png");
			signalImg = Image.createImage("/signal.png");
			redImg = Image.createImage("/red.png");
			vol1 = Image.createImage("/vol0.png");
			vol2 = Image.createImage("/vol1.png");
			rainImg = Image.createImage("/rain.png");
			flyImg = Image.createImage("/flyover.png");
			System.out.println("Load images");
			fogImg = Image.createImage("/fog.png");
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets every sprite and the manager to null after stopping the timer; code that runs
	 * afterwards, such as the turn loops and the platform checks, tests for null.
	 */
	public void clearScreen() {
		timerCancel();
		trackSprite = null;
		trackSprite1 = null;
		engineSprite = null;
		engineSprite1 = null;
		dummyEngineSprite = null;
		arrowLeftSprite = null;
		arrowRightSprite = null;
		platformSprite = null;
		rainSprite1 = null;
		rainSprite2 = null;
		orSignalSprite = null;
		signalSprite = null;
		fogSprite = null;
		flySprite = null;
		super.fireSprite = null;

		if (manager != null) {
			manager = null;
		}

		if (vec.size() > 0) {
			vec.removeAllElements();
			vec = null;
			System.out.println("Screen cleared ");
		}
	}

	/**
	 * soundVal 0 triggers one switch to player 2; setting it to 1 stops the switch repeating. The
	 * call then runs checkCollision.
	 */
	public void runGame() {
		if (super.soundVal == 0) {
			soundOff3();
			soundOn2();
			super.soundVal = 1;
		}

		checkCollision();
	}

	/**
	 * Creates a fresh Timer each round, because a cancelled java.util.Timer cannot schedule new
	 * tasks.
	 */
	public void timerStart() {
		System.out.println("timer start");
		timer = new Timer();
		super.timertask = new ECanvas1.GameTimerTask(
				this);
		// Ticks every 100 ms after an initial delay of ticks.
		timer.schedule(super.timertask, super.ticks, 100);
	}

	/**
	 * A second call does nothing, since timer is already null.
	 */
	public void timerCancel() {
		System.out.println("timer stop");

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Starts the menu sound once per reset of soundVal.
	 */
	public void menuChanges() {
		if (super.soundVal == 0) {
			soundOn1();
			super.soundVal = 1;
		}
	}

	/**
	 * A turn happens only when the arrow is visible, overlaps the player, and the player is below
	 * the arrow's mid-height. Raw key codes 4 and 32 are accepted alongside the LEFT and RIGHT
	 * game actions.
	 */
	public void keyPressInGame(int keyCode) {
		int actionKey = getGameAction(keyCode);
		if (!super.bsuspend
				&& (actionKey == Canvas.LEFT || (keyCode == 4))) {
			if (arrowLeftSprite.isVisible()
					&& engineSprite.collidesWith(arrowLeftSprite, true)
					&& engineSprite.getY() > arrowLeftSprite.getY()
							+ (arrowLeftSprite.getHeight() / 2)) {
				System.out.println("Left key pressed");
				animBool = true;
				if (lane > 0) {
					lane--;
				}
				// The single-frame turn image gets the same top-tenth collision rectangle as the
				// straight engine.
				engineSprite.setImage(turnImg1, turnImg1.getWidth(),
						turnImg1.getHeight());
				engineSprite.defineCollisionRectangle(0, 0,
						turnImg1.getWidth(), turnImg1.getHeight() / 10);

				// The left-turn image is shifted left by a fifth of its width and set at the
				// arrow's mid-height.
				engineSprite.setPosition(engineSprite.getX()
						- (turnImg1.getWidth() / 5), arrowLeftSprite.getY()
						+ (arrowLeftSprite.getHeight() / 2));

				// Eight steps of 8 pixels give a 64-pixel slide of about 160 ms, run on the
				// key-event thread. A crash inside checkCollision can clear every sprite, hence
				// the checks on each step.
				for (int i = 0; i < 8; i++) {
					if (!super.bsuspend && engineSprite != null) {
						engineSprite.move(-8, 0);
						drawGame(getGraphics());
						flushGraphics();
						threadSleep(20);
						checkCollision();
					}
				}

				if (!super.bsuspend && engineSprite != null) {
					engineSprite.setImage(engineImg1, engineImg1.getWidth() / 3,
							engineImg1.getHeight());
					engineSprite.defineCollisionRectangle(0, 0,
							engineImg1.getWidth() / 3,
							engineImg1.getHeight() / 10);
					engineSprite.setFrame(1);

					// Snaps to xPosition[lane], so the end position does not depend on the
					// animation offsets.
					engineSprite.setPosition(xPosition[lane], getHeight()
							- engineSprite.getHeight());
				}

				if (arrowLeftSprite != null) {
					arrowLeftSprite.setVisible(false);
				}

				animBool = false;

			}

		}
		if (!super.bsuspend
				&& (actionKey == Canvas.RIGHT || (keyCode == 32)))
		{
			if (arrowRightSprite.isVisible()
					&& engineSprite
							.collidesWith(arrowRightSprite, true)
					&& engineSprite.getY() > arrowRightSprite.getY()
							+ (arrowRightSprite.getHeight() / 2)) {
				animBool = true;

				if (lane < 2) {
					lane++;
				}

				engineSprite.setImage(turnImg, turnImg.getWidth(),
						turnImg.getHeight());
				engineSprite.defineCollisionRectangle(0, 0,
						turnImg.getWidth(), turnImg.getHeight() / 10);

				// The right-turn image is offset left by half its width, where the left turn uses
				// a fifth.
				engineSprite.setPosition(engineSprite.getX()
						- (turnImg.getWidth() / 2), arrowRightSprite.getY()
						+ (arrowRightSprite.getHeight() / 2));

				for (int i = 0; i < 8; i++) {
					if (!super.bsuspend && engineSprite != null) {

						engineSprite.move(8, 0);
						drawGame(getGraphics());
						flushGraphics();
						threadSleep(20);
						checkCollision();
					}
				}

				if (!super.bsuspend && engineSprite != null) {
					engineSprite.setImage(engineImg1, engineImg1.getWidth() / 3,
							engineImg1.getHeight());
					engineSprite.defineCollisionRectangle(0, 0,
							engineImg1.getWidth() / 3,
							engineImg1.getHeight() / 10);
					engineSprite.setFrame(1);

					engineSprite.setPosition(xPosition[lane], getHeight()
							- engineSprite.getHeight());
				}

				if (arrowRightSprite != null) {
					arrowRightSprite.setVisible(false);

				}

				animBool = false;

			}

		}
		// Resetting soundVal makes the next runGame call run its sound switch again.
		if (actionKey == Canvas.FIRE) {
			super.soundVal = 0;
		}

	}

	/**
	 * An interruption is printed and ignored, so the caller continues as if the full delay had
	 * passed.
	 */
	private void threadSleep(int delay) {
		try {
			Thread.sleep(delay);
		}

		catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void keyReleaseInGame(int keyCode) {
	}

	public void keyRepeatInGame(int keyCode) {
	}

	/**
	 * Keeps at most one saved level: it deletes any existing store, then writes the level only
	 * when it is above 1, so a game at level 1 leaves no save.
	 */
	public void writeRms() {
		super.rmsStore.openRecStore("RajdhaniExp");
		super.rms_Vec = super.rmsStore.readRecords();
		super.rmsStore.closeRecStore();

		if (super.rms_Vec.size() > 0) {
			super.rmsStore.deleteRecStore("RajdhaniExp");
			super.rms_Vec.removeAllElements();
		}

		if (super.level > 1) {
			super.rmsStore.openRecStore("RajdhaniExp");
			super.rmsStore.writeRecords(String.valueOf(level));
			super.rmsStore.closeRecStore();
		}

	}

	/**
	 * Takes the first record as the level and deletes the store, so a save can be continued only
	 * once. rms_Vec must be non-empty and numeric, or elementAt or parseInt throws.
	 */
	public void continueRmsRead() {
		super.level = Integer.parseInt(super.rms_Vec.elementAt(0)
				.toString());
		super.rmsStore.deleteRecStore("RajdhaniExp");
		super.rms_Vec.removeAllElements();
		System.out.println("size is----------" + super.rms_Vec.size());
	}

	/**
	 * Writes the level to a separate "HighScore" store; the saved-game store is deleted only if
	 * rms_Vec still has records.
	 */
	public void writeScore() {
		if (super.rms_Vec.size() > 0) {
			super.rmsStore.deleteRecStore("RajdhaniExp");
		}

		super.rmsStore.openRecStore("HighScore");
		super.rmsStore.writeRecords(String.valueOf(level));
		super.rmsStore.closeRecStore();
	}

	/**
	 * Calls destroyApp, then builds the string settings and passes them with the midlet to the
	 * manager created on the last line, whose showAtEnd runs after the app has been told to stop.
	 */
	public void exitMidlet() {
		System.out.println(" drawExit ");
		try {
			emidlet.destroyApp(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("zoneId","YOUR_ZONE_ID");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		// The list is separated by "|", each entry written as width x height.
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		configHashTable.put("showAds","true");
		new VservManager(emidlet, configHashTable).showAtEnd();

	}

}
