/*
 * An abstract full-screen game canvas that drives everything from the state field: paint picks the
 * screen to draw by state, and keyPressed picks how a key acts by state. A thread started in the
 * constructor moves from logo to splash to menu after fixed delays. While a game is played, that
 * thread calls runGame each time GameTimerTask has raised ticks. Three MIDI players (menu,
 * in-game, collision) are built lazily, started or stopped by sound_bool and released on pause,
 * hide and exit, with volume following voLevel. The flags bsuspend, pause_bool and hide_bool are
 * shared by paint, keyPressed, hideNotify, the timer task and the run loop, while subclasses
 * supply game drawing, input, timer control and saving.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public abstract class ECanvas1 extends GameCanvas implements Runnable {

	/**
	 * Values 1 to 6 double as menu positions, because keyPressed assigns the selected menuCount
	 * straight to state. They must match menuItems order plus one: continue=1, newgame=2, help=3,
	 * sound=4, about=5, exit=6.
	 */
	public final int STATE_CONTINUE = 1;
	public final int STATE_PLAY = 2;
	public final int STATE_SOUND = 4;
	public final int STATE_HIGHSCORE = 7;
	public final int STATE_HELP = 3;
	public final int STATE_ABOUT = 5;
	public final int STATE_EXIT = 6;
	public final int STATE_LOGO = 8;
	public final int STATE_MENU = 9;
	public final int STATE_SPLASH = 10;

	/**
	 * Current screen, written by the run thread, keyPressed and paint, and read by the timer task.
	 */
	public int state;

	EMidlet emidlet;
	Player menusound = null;
	Player IngameSound =null;
	Player collisionSound = null;

	RmsStorage rmsStore;
	Vector rms_Vec;
	Vector scoreVec;
	PlayerListener pl;
	Timer timer;

	TimerTask timertask;

	int soundVal;
	String[] menuItems = { "continue", "newgame", "help", "sound", "about",
			"exit" };

	Image yesImg, noImg;
	Image vol_off, vol_on;

	int menuStartY, menuStartX;

	/**
	 * Reset to 1 whenever a new game is chosen from the menu.
	 */
	int level = 1;
	/**
	 * Highlighted menu row, 1 to 6. It starts at 2 (new game) because row 1 (continue) is hidden
	 * until a game is suspended or saved data exists.
	 */
	int menuCount;
	/**
	 * Vertical pixel step between menu rows.
	 */
	int mGap = 30;
	/**
	 * Volatile because the timer thread increments it while the run thread reads and resets it.
	 */
	volatile int ticks;
	/**
	 * voLevel runs 0 to 5, and every player gets voLevel*20, so 5 gives 100 and 3 gives 60.
	 */
	int count = 0, totalCount = 12, voLevel = 5;
	Graphics g;

	/**
	 * bsuspend halts game logic (pause, hide or leaving to the menu), pause_bool marks a star-key
	 * pause, hide_bool shows the exit question after hiding, and mainThread keeps the run loop
	 * alive.
	 */
	volatile boolean sound_bool, pause_bool, bsuspend, hide_bool, mainThread;

	public Font FONT_LARGE, FONT_SMALL;

	/**
	 * Its visibility decides whether hideNotify saves the game and whether a suspended game paints
	 * the game-over image, so it must be set before play is hidden or suspended.
	 */
	Sprite fireSprite;

	/**
	 * Volume controls of the three players, used only while the matching player field is non-null.
	 */
	VolumeControl control1, control2, control3;

	/**
	 * The argument is not read. sound() and start() run from here, before any subclass constructor
	 * body, so the run thread can begin while the subclass is still being built.
	 */
	public ECanvas1(boolean x) {
		super(false);
		g = getGraphics();
		sound_bool = true;
		mainThread = true;
		FONT_LARGE = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);

		FONT_SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		setFullScreenMode(true);
		state = STATE_LOGO;
		rmsStore = new RmsStorage();
		rms_Vec = new Vector();
		loadLogo();
		// Start on new game, since the continue row is not shown at launch.
		menuCount = 2;
		sound();
		start();

	}

	/**
	 * Loading menu images
	 */
	public void loadLogo() {
		try {
			// A failed load is only printed and leaves that image null, so later draws of it fail
			// inside their own try blocks.
			yesImg = Image.createImage("/yes.png");
			noImg = Image.createImage("/no.png");
			vol_off = Image.createImage("/vol0.png");
			vol_on = Image.createImage("/vol1.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sounds for the MainMenu
	 * 
	 * @param soundName Sound name
	 */
	public void createSound1(String soundName) {
		// The player is built only once; while one exists, further calls do nothing until
		// soundOff1 clears it.
		if (menusound == null) {
			InputStream inputstream = getClass().getResourceAsStream(
					"/sound/" + soundName);
			try {
				menusound = Manager.createPlayer(inputstream, "audio/midi");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			// The listener ignores every event.
			pl = new PlayerListener() {

				public void playerUpdate(Player player, String event, Object eventData) {

				}
			};
			menusound.addPlayerListener(pl);
			try {
				menusound.realize();
				// A loop count of -1 repeats the menu music until stopped.
				menusound.setLoopCount(-1);
				control1 = (VolumeControl) menusound
						.getControl("VolumeControl");
				// Maps the 0 to 5 volume scale to 0 to 100, for example 4 gives 80.
				control1.setLevel(voLevel * 20);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}
	/**
	 * sounds for the Game
	 * @param soundName Sound name
	 */

	public void createSound2(String soundName) {
		System.out.println(soundName);
		if(IngameSound == null){
		InputStream is = getClass().getResourceAsStream(
				"/sound/" + soundName);
		try {
			IngameSound = Manager
					.createPlayer(is, "audio/midi");
			IngameSound.realize();
			// In-game music loops without end, like the menu music.
			IngameSound.setLoopCount(-1);
			control2 = (VolumeControl)IngameSound.getControl("VolumeControl");
			control2.setLevel(voLevel * 20);
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		}
	}
	/**
	 * sounds for the Collision
	 * @param soundName Sound name
	 */
	public void createSound3(String soundName) {
		System.out.println(soundName);
		if(collisionSound == null){
		InputStream ist = getClass().getResourceAsStream(
				"/sound/" + soundName);
		try {
			collisionSound = Manager
					.createPlayer(ist, "audio/midi");
			// No loop count is set, so the collision sound plays once per start.
			collisionSound.realize();
			control3 = (VolumeControl)collisionSound.getControl("VolumeControl");
			control3.setLevel(voLevel * 20);
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		}
	}

	/**
	 * play sound for MainMenu
	 */
	public void soundOn1() {
		// The subclass hook sound() runs first on every call. The player is then started or
		// stopped by sound_bool, and a null player is skipped.
		sound();
		try {
			if (sound_bool) {
				if (menusound != null) {
					menusound.start();
				}
			} else {
				if (menusound != null) {
					menusound.stop();
				}
			}
		} catch (MediaException me) {
			me.printStackTrace();
		}
	}
	/**
	 * play sound for in Game
	 */
	public void soundOn2() {
		// Same pattern as soundOn1, for the in-game player.
		sound();
		try {
			if (sound_bool) {
				if (IngameSound != null) {
					IngameSound.start();
				}
			} else {
				if (IngameSound != null) {
					IngameSound.stop();
				}
			}
		} catch (MediaException me) {
			me.printStackTrace();
		}
	}
	/**
	 * play sound for collision
	 */
	public void soundOn3() {
		// Same pattern as soundOn1, for the collision player.
		sound();
		try {
			if (sound_bool) {
				if (collisionSound != null) {
					collisionSound.start();
					
				}
			} else {
				if (collisionSound != null) {
					collisionSound.stop();
				}
			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Close the MainMenu sound
	 */
	public void soundOff1() {
		try {
			if (menusound != null) {
				// Stopped before deallocate so the player leaves the started state first.
				menusound.stop();
				menusound.deallocate();
				// Clearing the field lets createSound1 build a fresh player next time; a
				// deallocated player is not reused.
				menusound = null;
			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Close the Game sound
	 */
	public void soundOff2() {
		try {
			if (IngameSound != null) {
				IngameSound.stop();
				IngameSound.deallocate();
				// Cleared so createSound2 builds a new player next time.
				IngameSound = null;
			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Close the Collision sound
	 */
	public void soundOff3() {
		try {
			if (collisionSound != null) {
				collisionSound.stop();
				collisionSound.deallocate();
				// Cleared so createSound3 builds a new player next time.
				collisionSound = null;
			}
		} catch (MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void init();

	public abstract void loadImages();

	abstract void clearScreen();

	/**
	 * LCDUI Paint method overrides
	 * 
	 * @param g2 Graphics object
	 */
	public void paint(Graphics g2) {

		// STATE_CONTINUE is transitional: one paint resumes the game and switches to STATE_PLAY
		// without drawing anything that pass.
		switch (state) {
		case STATE_CONTINUE:
			pause_bool = false;
			soundVal = 0;
			soundOff1();
			// A game left through pause or the menu has its timer cancelled, so it is restarted
			// here.
			if (bsuspend) {
				timerStart();
				bsuspend = false;
			}
			// When saved data exists, it is read back and the game re-initialised before play
			// resumes.
			if (rms_Vec.size() > 0) {
				continueRmsRead();
				System.out.println("contin  " + rms_Vec.size());
				init();
			}
			state = STATE_PLAY;
			break;
		case STATE_PLAY:
			// The game is drawn only while running. A paused game is drawn again under the pause
			// overlay by drawGamePause.
			if (!bsuspend) {
				drawGame(g2);
			}
			if (pause_bool && bsuspend) {
				drawGamePause(g2);
			}
			// The exit question after hiding takes precedence over the game-over overlay.
			if (hide_bool) {
				drawExitQuestion(g2);
			} else if (bsuspend) {
				if (fireSprite.isVisible()) {
					drawGameOver(g2);
				}
			}

			break;
		case STATE_HELP:

			drawHelp(g2);

			break;

		case STATE_SOUND:

			drawSound(g2);

			break;

		case STATE_ABOUT:

			drawAbout(g2);

			break;

		case STATE_EXIT:

			exitGame(g2);

			break;

		case STATE_HIGHSCORE:

			drawHighscore(g2);

			break;

		case STATE_LOGO:

			drawLogo(g2);

			break;

		case STATE_MENU:

			drawMenu(g2);

			break;
		case STATE_SPLASH:

			drawSplash(g2);

			break;

		default:
			break;
		}
	}

	abstract void timerStart();

	abstract void continueRmsRead();

	/**
	 * draw Exit
	 * 
	 * @param g2 Graphics object
	 */
	public void drawExitQuestion(Graphics g2) {
		try {
			// The game is redrawn first so the overlay sits on the current game image, with yes at
			// the bottom-right and no at the bottom-left.
			drawGame(g2);
			g2.drawImage(Image.createImage("/exit.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g2.drawImage(yesImg, getWidth() - yesImg.getWidth(), getHeight()
					- yesImg.getHeight(), Graphics.LEFT | Graphics.TOP);
			g2.drawImage(noImg, 0, getHeight() -noImg.getHeight(), Graphics.LEFT| Graphics.TOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw Pause
	 * 
	 * @param g2 Graphics object
	 */

	public void drawGamePause(Graphics g2) {
		drawGame(g2);
		try {
			g2.drawImage(Image.createImage("/gamepaused.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
		}
	}

	/**
	 * draw Logo
	 * 
	 * @param g2 Graphics object
	 */

	public void drawLogo(Graphics g2) {
		g2.setColor(255, 255, 255);
		g2.fillRect(0, 0, getWidth(), getHeight());
		try {
			g2.drawImage(Image.createImage("/logo.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw Splash
	 * 
	 * @param g2 Graphics object
	 */

	public void drawSplash(Graphics g2) {
		g2.setColor(255, 255, 255);
		g2.fillRect(0, 0, getWidth(), getHeight());
		try {
			g2.drawImage(Image.createImage("/splash.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);
			g2.drawImage(Image.createImage("/title.png"), getWidth() / 4, 10,
					Graphics.LEFT | Graphics.TOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw Menu
	 * 
	 * @param g2 Graphics object
	 */
	public void drawMenu(Graphics g2) {
		try {
			g2.drawImage(Image.createImage("/menubg.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);
			// Row 0 (continue) is drawn only with a suspended game or saved data; otherwise the
			// loop starts at 1, so the other rows keep their positions.
			if (bsuspend || rms_Vec.size() > 0) {
				for (int i = 0; i < menuItems.length; i++) {
					g2.drawImage(Image.createImage("/menu/img" + i + ".png"),
							menuStartX, menuStartY + mGap * i, Graphics.LEFT
									| Graphics.TOP);
				}
			} else {

				for (int i = 1; i < menuItems.length; i++) {
					g2.drawImage(Image.createImage("/menu/img" + i + ".png"),
							menuStartX, menuStartY + mGap * i, Graphics.LEFT
									| Graphics.TOP);
				}
			}
			// The highlight image is img(menuCount+5) at y = menuStartY + mGap*(menuCount-1). For
			// example, menuCount 2 draws img7 at menuStartY+30, the new-game row.
			g2.drawImage(Image.createImage("/menu/img" + (menuCount + 5)
					+ ".png"), menuStartX, menuStartY - mGap + mGap * menuCount,
					Graphics.LEFT | Graphics.TOP);
			// The subclass hook runs after every menu paint.
			menuChanges();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract void menuChanges();

	abstract void sound();

	/**
	 * draw you win
	 * 
	 * @param g2 Graphics object
	 */
	public void drawWon(Graphics g2) {
		try {
			g2.drawImage(Image.createImage("/youwon.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw try again
	 * 
	 * @param g2 Graphics object
	 */

	public void drawTryagain(Graphics g2) {
		try {
			g2.drawImage(Image.createImage("/tryagain.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
		}
	}

	/**
	 * draw game over
	 * 
	 * @param g2 Graphics object
	 */
	public void drawGameOver(Graphics g2) {
		try {
			g2.drawImage(Image.createImage("/gameover.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
		}
	}

	abstract void timerCancel();

	/**
	 * draw level Complete
	 * 
	 * @param g2 Graphics object
	 */
	public void drawLevel(Graphics g2) {
		try {
			g2.drawImage(Image.createImage("/levelcomp.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			System.out.println("level");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw time out
	 * 
	 * @param g2 Graphics object
	 */
	public void drawTimeOut(Graphics g2) {
		try {
			g2.drawImage(Image.createImage("/timeout.png"), getWidth() / 2,
					getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw Highscore
	 * 
	 * @param g2 Graphics object
	 */
	public void drawHighscore(Graphics g2) {
		g2.setColor(255, 255, 255);
		g2.fillRect(0, 0, getWidth(), getHeight());
		
		try {
			g2.drawImage(Image.createImage("/helpscreen.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);
			Image highscore = Image.createImage("/highscore.png");
			g2.drawImage(highscore, (getWidth() - highscore.getWidth()) / 2,
					0, Graphics.LEFT | Graphics.TOP);

			// Scores are re-read from the HighScore store on every paint and the vector emptied
			// afterwards, so nothing is kept between paints.
			rmsStore.openRecStore("HighScore");
			scoreVec = rmsStore.readHighscoreRecords();
			rmsStore.closeRecStore();
			System.out.println(scoreVec.size());
			int val;
			for (int i = 0; i < scoreVec.size(); i++) {
				// Row i is drawn at y = (i+1)*35, so the third entry lands at 105.
				val = (i + 1) * 35;
				g2.setColor(255, 0, 0);
				g2.drawString(String.valueOf(i + 1) + ")"
						+ scoreVec.elementAt(i).toString(), getWidth() / 2 - 10, val,
						Graphics.HCENTER | Graphics.TOP);

			}
			scoreVec.removeAllElements();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw sound settings
	 * 
	 * @param g2 Graphics object
	 */
	public void drawSound(Graphics g2) {
		g2.setColor(255, 255, 255);
		g2.fillRect(0, 0, getWidth(), getHeight());
		try {
			g2.drawImage(Image.createImage("/helpscreen.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);
			Image img = Image.createImage("/sound.png");
			g2.drawImage(img, (getWidth() - img.getWidth()) / 2, 0,
					Graphics.LEFT | Graphics.TOP);
			// The muted bar is drawn in full, and the clip then limits the lit bar to a strip 25
			// px left of center and 10*voLevel wide. For example, voLevel 3 shows 30 px, and
			// voLevel 0 shows none.
			g2.drawImage(vol_off, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g2.setClip((getWidth() / 2) - 25, (getHeight() / 2) - 15,
					10 * voLevel, 40);
			g2.drawImage(vol_on, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw Help
	 * 
	 * @param g2 Graphics object
	 */
	public void drawHelp(Graphics g2) {
		System.out.println(" draw help ");
		g2.setColor(255, 255, 255);
		g2.fillRect(0, 0, getWidth(), getHeight());
		try {
			g2.drawImage(Image.createImage("/helpscreen.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);
			g2.drawImage(Image.createImage("/help.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);

		} catch (Exception e) {
		}
	}

	/**
	 * draw about
	 * 
	 * @param g2 Graphics object
	 */
	public void drawAbout(Graphics g2) {
		System.out.println("drawAbout ");
		g2.setColor(255, 255, 255);
		g2.fillRect(0, 0, getWidth(), getHeight());
		try {
			g2.drawImage(Image.createImage("/helpscreen.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);
			g2.drawImage(Image.createImage("/about.png"), 0, 0, Graphics.LEFT
					| Graphics.TOP);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract void drawGame(Graphics g2);

	public void exitGame(Graphics g2) {
		// All three players are released and the loop flag cleared before exitMidlet, so the run loop
		// ends on its next check.
		soundOff1();
		soundOff2();
		soundOff3();
		try {
			timerCancel();
			mainThread = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// exitMidlet runs even if timerCancel threw.
		exitMidlet();
	}
	abstract void exitMidlet();

	abstract void writeRms();

	/**
	 * Called when the canvas is hidden. Play is suspended, and all three players are released
	 * whatever the state.
	 */
	public void hideNotify() {
		try {
			if (state == STATE_PLAY) {
				bsuspend = true;
				// With fireSprite hidden, the game is saved and hide_bool set, so paint shows the
				// exit question on return.
				if (!fireSprite.isVisible()) {
					writeRms();
					hide_bool = true;
				}
				timerCancel();
			}
			soundVal = 0;
			if (menusound != null) {
				soundOff1();
				menusound = null;
			}
			if (IngameSound != null) {
				soundOff2();
				IngameSound = null;
			}
			if (collisionSound != null) {
				soundOff3();
				collisionSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	public void keyPressed(int keyCode) {
		
		int gameKey = getGameAction(keyCode);
		// This local shadows the field and is passed on only to exitGame.
		Graphics g = getGraphics();
		try {
			// While the exit question is up, only star (resume, in play and suspended) and pound
			// (exit) are handled here.
			if (hide_bool) {
				if (state == STATE_PLAY && keyCode == Canvas.KEY_STAR
						&& bsuspend) {
					soundVal = 0;
					timerStart();
					bsuspend = false;
					pause_bool = false;
					hide_bool = false;
					repaint();

				} else if (keyCode == Canvas.KEY_POUND) {
					exitGame(g);
					repaint();
				}
			}
			else{
					 // Star during running play pauses it: all three players are released and the
					 // timer cancelled.
					 if (!bsuspend && !pause_bool && state == STATE_PLAY
							&& keyCode == Canvas.KEY_STAR) {
						soundVal = 0;
						pause_bool = true;
						bsuspend = true;
						soundOff1();
						soundOff2();
						soundOff3();
						timerCancel();

						repaint();
					} else if (pause_bool && keyCode == Canvas.KEY_STAR
							&& state == STATE_PLAY) {
						timerStart();
						pause_bool = false;
						bsuspend = false;
						repaint();
					} else if (keyCode == Canvas.KEY_POUND && state == STATE_PLAY
							&& !bsuspend) {
						try {
							if (state == STATE_PLAY) {
								bsuspend = true;
								timerCancel();
								writeRms();
								soundOff2();
								soundOff3();
								soundOff1();
							}
							soundVal = 0;
							state = STATE_MENU;
							repaint();
						} catch (Exception e) {
						}
					}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This switch runs after the block above for the same key, on the possibly updated state.
		// For example, pound from play first sets STATE_MENU, and the menu case then only
		// repaints.
		switch (state) {
		case STATE_PLAY:
			if (!bsuspend) {
				// Game keys reach the subclass only while play is running.
				keyPressInGame(keyCode);
			}
			break;
		case STATE_MENU:
			if (gameKey == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {

				// Without a game to continue, down wraps from 6 back to 2. With one, it wraps to 1
				// so continue can be chosen.
				if (!bsuspend && rms_Vec.size() <= 0) {
					if (menuCount > 5) {
						menuCount = 2;
					} else {
						menuCount++;
					}
				} else {
					if (menuCount > 5) {
						menuCount = 1;
					} else {
						menuCount++;
					}
				}
			}
			// Decrement first, then wrap. Without a game to continue, 2 goes to 1, which is below
			// 2, so it becomes 6.
			if (gameKey == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
				menuCount--;
				if (!bsuspend && rms_Vec.size() <= 0) {
					if (menuCount < 2) {
						menuCount = 6;
					}
				} else {
					if (menuCount < 1) {
						menuCount = 6;
					}
				}
			}
			// The selected row becomes the state directly, and continue (1) is finished by paint's
			// STATE_CONTINUE case.
			if (gameKey == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {

				state = menuCount;

				// A new game resets the tick counter and level, stops the menu music, clears any
				// suspension and calls init.
				if (state == STATE_PLAY) {
					ticks = 0;
					level = 1;
					soundOff1();
					if (bsuspend) {
						bsuspend = false;
					}
					init();
				}

			}
			repaint();
			break;
		case STATE_HELP:

			if (gameKey == Canvas.FIRE || keyCode == Canvas.KEY_NUM5
					|| keyCode == Canvas.KEY_POUND) {
				state = STATE_MENU;
				repaint();

			}
			break;
		case STATE_HIGHSCORE:

			if (gameKey == Canvas.FIRE || keyCode == Canvas.KEY_NUM5
					|| keyCode == Canvas.KEY_POUND) {
				state = STATE_MENU;
				repaint();
			}
			break;
		case STATE_SOUND:

			// Only fire or pound return from the sound screen; unlike the other screens, key 5
			// does not.
			if (gameKey == Canvas.FIRE || keyCode == Canvas.KEY_POUND) {
				state = STATE_MENU;
				repaint();
			}

			// Left lowers the volume and applies it to each existing player. Reaching 0 clears
			// sound_bool, so the soundOn methods stop the players.
			if (gameKey == Canvas.LEFT) {
				if (voLevel > 0) {
					voLevel--;
					if(menusound != null)
					{
						control1.setLevel(voLevel*20);
					}
					if(IngameSound != null)
					{
						control2.setLevel(voLevel*20);
					}
					if(collisionSound != null)
					{
						control3.setLevel(voLevel*20);
					}
					
				}

				if (voLevel == 0) {
					sound_bool = false;
				}
				state = STATE_SOUND;
				repaint();
			} else if (gameKey == Canvas.RIGHT) {
				// Right raises the volume and sets sound_bool again. For example, going from 0 to
				// 1 sets level 20.
				if (voLevel < 5) {
					sound_bool = true;
					voLevel++;
					if(menusound != null)
					{
						control1.setLevel(voLevel*20);
					}
					if(IngameSound != null)
					{
						control2.setLevel(voLevel*20);
					}
					if(collisionSound != null)
					{
						control3.setLevel(voLevel*20);
					}
					
				}
				state = STATE_SOUND;
				repaint();
			}
			break;
		case STATE_ABOUT:

			if (gameKey == Canvas.FIRE || keyCode == Canvas.KEY_NUM5
					|| keyCode == Canvas.KEY_POUND) {
				state = STATE_MENU;
				repaint();

			}
			break;
		// Logo and splash ignore keys; the run loop advances them.
		case STATE_LOGO:

			break;
		case STATE_SPLASH:

			break;
		default:
			break;
		}

	}

	abstract void keyPressInGame(int keyCode);

	public void start() {
		// The new thread runs this canvas's run method.
		Thread thread = new Thread(this);
		thread.start();
	}

	public void delay(int delay) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		// The loop does not sleep between passes, so while playing it keeps checking ticks
		// until the timer task raises it.
		while (mainThread) {
			// While suspended, each pass does nothing but check the flags again.
			if (!bsuspend) {

				if (state == STATE_LOGO) {
					// Both checks run in one pass, so the logo shows for 3 s and the splash for 2
					// s before the menu.
					delay(3000);
					state = STATE_SPLASH;
					repaint();
				}
				if (state == STATE_SPLASH) {
					delay(2000);
					state = STATE_MENU;
					repaint();
				}

				// ticks counts the ticks of GameTimerTask: each nonzero value
				// triggers one runGame and is then reset to 0.
				if (state == STATE_PLAY && !bsuspend && ticks > 0) {
					runGame();
					// Reset after the step, so several ticks raised before or during one runGame
					// still give only one step.
					ticks = 0;
					repaint();
				}
			}
		}
	}

	abstract void runGame();

	/**
	 * Timer task that only raises ticks, and only while play runs unsuspended; the run thread does
	 * the game work.
	 */
	static class GameTimerTask extends TimerTask {
		private final ECanvas1 canvas;

		GameTimerTask(ECanvas1 canvas) {
			this.canvas = canvas;
		}

		public void run() {
			if (!canvas.bsuspend && canvas.state == canvas.STATE_PLAY) {
				canvas.ticks++;
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyReleased(int)
	 */
	protected void keyReleased(int keyCode) {
		// Releases reach the subclass only during running play.
		if(state == STATE_PLAY && !bsuspend){
			keyReleaseInGame(keyCode);
		}
	}

	abstract void keyReleaseInGame(int keyCode);

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
	 */
	protected void keyRepeated(int keyCode) {
		// Repeats reach the subclass only during running play.
		if(state == STATE_PLAY && !bsuspend){
			keyRepeatInGame(keyCode);
		}
	}

	abstract void keyRepeatInGame(int keyCode);

}
