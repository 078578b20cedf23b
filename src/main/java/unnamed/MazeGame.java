/*
 * Runs a timed maze game on a 128x160 canvas: a ship is steered around a 13x13 grid of obstacle
 * tiles to reach a goal, and the fastest time and a six-letter name are kept for each of ten
 * levels. The constructor loads art, reads saved settings, prepares sound and starts a thread
 * whose run loop redraws one screen about every 20 ms by switching on the state field. Key
 * callbacks run on the UI thread and only leave values in pendingKey and the name-entry fields,
 * which the loop reads on its next frame. State 9 slides the panel off the bottom and then jumps
 * to nextState. Settings live in one byte of one record store, and per-level records in ten
 * 10-byte records of another.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import rz2.sandeep.SO_Med.Lost160;

/**
 * The constructor starts the drawing thread, so every field below is shared between that thread
 * and the key callbacks.
 */
public final class MazeGame extends GameCanvas implements Runnable {

//planetname
  private String planetName = "nowhere";

  //randomized maze
  private Sprite cells[][];

  /**
   * Set on pause and when the canvas is hidden; while set, the menu does not restart background
   * music and the movement sound is not played. Any menu selection clears it.
   */
  private boolean musicSuspended;

  /**
   * Set when play is paused; the sound, vibration and quit menus use it to decide whether BACK
   * leads to the pause menu or the main menu.
   */
  private boolean paused;

  //midlet
  private Lost160 midlet;

  //graphics group
  public static Graphics graphics;

  //current level
  private int level = 1;

  /**
   * Saved as bit 2 (0x04) of the settings byte.
   */
  private boolean vibrationOn = true;

  /**
   * One of 0, 33, 66 or 100 when set from the menu; saved as volume / 33 in the low two bits of
   * the settings byte, and passed to each player's VolumeControl.
   */
  public static int volume;

  /**
   * Wall-clock millisecond time at which the current run began; resuming from pause moves it
   * forward by the paused span so the timer skips that span.
   */
  private long startTime;

  /**
   * Moment the game was paused, kept so the resume action can shift startTime.
   */
  private long pauseTime;

  /**
   * Length of the finished run in tenths of a second; written into bytes 7 to 9 of the level
   * record when a new best is confirmed.
   */
  private int recordTime;

  /**
   * Best time for the current level in tenths of a second, read by loadRecord; 0 means the level
   * has no record yet.
   */
  private int bestTime;

  //running
  private boolean running = true;

  // helper instance to generate pseudo-random integers
  private Random random;

  // Layers, i.e. fancy arrays of images.
  private TiledLayer obstacles;

  // Actor groups.
  private Drone[] drones;

  private Asteroid[] asteroids;

  private Drone goal;

  private Spaceship ship;

  /**
   * Ping-pong frame order (4 up to 7 and back) so the teleport drones pulse smoothly when
   * nextFrame is called each frame.
   */
  private int[] droneFrames = { 4, 5, 6, 7, 6, 5 };

  /**
   * Same ping-pong idea for the asteroids, using frames 8 to 11 of the shared sheet.
   */
  private int[] asteroidFrames = { 8, 9, 10, 11, 10, 9 };

  /**
   * The goal cycles through three frames in a simple loop.
   */
  private int[] goalFrames = { 1, 2, 3 };

  //game states
  private int state;

  /**
   * Screen that state 9 switches to once its slide-out reaches the bottom; set just before state
   * becomes 9.
   */
  private int nextState;

  //animation time
  private int scrollTimer;

  /**
   * Frames spent in the fly-in state 2; after 16 frames the cells are snapped into place and play
   * begins.
   */
  private int frameCount;

  //fonts

  private Sprite smallFontSprite;

  private Sprite bigFontSprite;

  private Sprite mediumFontSprite;

  /**
   * 48x48 background tiles; drawBackground lays them out 40 px apart in a 6x8 grid, so neighbours
   * overlap.
   */
  private Sprite tileSprite;

  //arrows
  private Sprite leftArrow;

  private Sprite rightArrow;

  //menus
  private int menuId;

  /**
   * Highlighted row in menuItems; updateMenu wraps it at both ends, and for the volume and
   * vibration menus it starts on the current setting.
   */
  private int menuIndex;

  /**
   * Array currently on screen; menuId says how a selection in it is handled, so the two must
   * always be changed together.
   */
  private String[] menuItems;

  /**
   * updateMenu maps index 0 to a new game, 1 to sound options, 2 to the help list and anything
   * else to the quit question.
   */
  private String[] mainMenuItems = { "START", "OPTIONS", "HELP", "EXIT" };

  /**
   * Index 0 to 3 opens states 4 to 7 in order; index 4 returns to the main menu.
   */
  private String[] storyMenuItems = { "STORY", "INSTRUCTIONS", "CONTROLS",
      "CREDITS", "BACK" };

  private String[] soundMenuItems = { "SOUNDS", "VIBRATIONS", "BACK" };

  /**
   * The chosen index times 33 gives the volume, except HIGH, which sets 100.
   */
  private String[] volumeItems = { "OFF", "LOW", "MEDIUM", "HIGH", "BACK" };

  /**
   * Index 0 turns vibration on and index 1 off, matching how updateMenu preselects the current
   * value.
   */
  private String[] onOffItems = { "ON", "OFF", "BACK" };

  /**
   * NO comes first so the default cursor position 0 cancels the quit.
   */
  private String[] yesNoItems = { "NO", "YES" };

  /**
   * Indexes 0 to 3 are handled by the menuId 1 branch: resume, volume, vibration and the quit
   * question.
   */
  private String[] pauseMenuItems = { "RESUME", "SOUNDS", "VIBRATIONS",
      "MAIN MENU" };

  //available fonts
  private Font smallFont;

  /**
   * Uses the same face, style and size as smallFont.
   */
  private Font normalFont;

  private Font largeFont;

  //logo
  private Image splashImage = null;

  //noise tile
  private int[][] noise;

  //hack for animating left to right text
  private int centeredSpacing;

  /**
   * Spacing used by drawCenteredBigText; grows from 0 to 10 px one step per frame.
   */
  private int centeredBigSpacing;

  //characters revealed by drawTypingText
  private int typedChars;

  /**
   * Character count revealed by drawTypingTextSmall, counted separately from typedChars so a
   * screen can type text in both sizes at once.
   */
  private int typedCharsSmall;

  //record store
  private RecordStore recordStore;

  /**
   * Layout of a level record: bytes 0 to 5 hold the name, bytes 7 to 9 the time in tenths of a
   * second with the low byte first; byte 6 is not touched here. loadRecord replaces this array
   * with the one read from the store.
   */
  private byte[] recordBuffer = new byte[10];

  /**
   * Number of name slots; the cursor limits in state 3 and keyReleased are derived from it.
   */
  private static int nameLength = 6;

  /**
   * While true, keyReleased treats digit keys as multi-tap letter entry; the confirm key clears
   * it, and state 3 then saves the record.
   */
  private boolean enteringName;

  /**
   * Holds the name being typed, or the record holder's name after loadRecord; both the save in
   * state 3 and the preview in state 8 read it.
   */
  private char[] nameChars = { ' ', ' ', ' ', ' ', ' ', ' ' };

  /**
   * Last navigation key left by keyPressed for the loop: -1 and 1 step back and forward, -5
   * selects, -6 and -7 are passed through unchanged. Each screen sets it back to 0 once used.
   */
  private int pendingKey;

  /**
   * Slot being edited in nameChars, 0 to 5.
   */
  private int nameCursor;

  /**
   * Extra presses of the same key in the current multi-tap cycle; it picks the letter within the
   * key's group.
   */
  private int repeatCount;

  /**
   * Starts at -1, which no digit key matches, so the very first press always starts a new letter.
   */
  private int lastKey = -1;

  /**
   * Time after which state 3 moves the cursor past a filled slot, ending the multi-tap cycle for
   * it.
   */
  private long nameTimeout;

  /**
   * Multi-tap window in milliseconds: a repeat of the same key within it changes the current
   * letter instead of starting a new one.
   */
  private static long repeatDelay = 1000;

  //media players
  public static Player[] players;

  //about
  private String storyText = "~    STORY~~YOU NEED TO~GAIN CONTROL~ON ALL THE~15 PLANETS.~FOR THAT~YOU NEED TO~REACH EACH~PLANETIN A~RECORD TIME.";

  /**
   * In these help texts '~' starts a new line for the typing text routines; any other character
   * the font lacks takes up a column but draws nothing.
   */
  private String howToText = "~HOW TO PLAY :~YOU NEED TO~LAND YOUR~SPACESHIP~SAFELY ON THE~PLANET BY~CLEVERLY~MANEUVERING~YOUR PATH~THROUGH THE~MAZE. THE~MAZE CONTAINS~";

  private String portalsText = "~TWO-WAY~PORTALS:~~SPACESHIP~TELEPORTS TO~ANOTHER MARKED~LOCATION IN~THE MAZE ON~ENTERING THEM.";

  private String funnelsText = "~  FUNNELS:~~THEY ARE UNI~DIRECTIONAL~PATHS THROUGH~WHICH SPACE-~SHIPS CAN~PASS IN~DIRECTION OF~FUNNEL.";

  private String blocksText = "~  BLOCKS:~WHEN A SPACE-~SHIP COMES~CLOSE TO ONE~OF THESE,IT~COMES TO A~HALT AND THEN~CAN GO LEFT,~RIGHT OR BACK~IN THE DIRECT~-ION WHERE IT~CAME FROM.";

  private String wildernessText = "~BEWARE OF~FALLING IN~THE SPACE~WILDERNESS,~WHERE YOU~LOSE CONTROL~OF THE SHIP~AND THE SHIP~MOVES IN AN~INFINITE CURL.";

  private String controlsText = "~CONTROLS:~~MOVE LEFT : 4~MOVE RIGHT : 6~MOVE UP : 2~MOVE DOWN : 8~PAUSE : RSK~RESTART : LSK";

  /**
   * Built in updateGame when a run beats the record, so it can name the planet just reached.
   */
  private String planetIntroText;

  public MazeGame(Lost160 midlet) {

    // Passing false keeps key events coming to keyPressed and keyReleased; the game needs them for
    // menus and name entry beside getKeyStates polling.
    super(false);

    this.midlet = midlet;

    // Full-screen mode before drawing, so the fixed 128x160 layout used everywhere covers the
    // whole display.
    setFullScreenMode(true);

    // Every drawing routine writes through this single off-screen Graphics, and run makes it
    // visible with flushGraphics once per frame.
    graphics = getGraphics();

    graphics.setColor(0x000000);

    // Blanks the whole 128x160 buffer so nothing stale shows before the first frame.
    graphics.fillRect(0, 0, 128, 160);

    smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // Same font request as smallFont.
    normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
        Font.SIZE_SMALL);

    largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    menuItems = mainMenuItems;

    //hack for scrolling GRID
    noise = new int[6][8];

    //fill the grid
    if (random == null) {
      // Created here because drawBackground and resetLevel both draw from it later.
      random = new Random();

      graphics.setColor(random.nextInt());

      for (int i = 0; i < 6; i++) {
        for (int j = 0; j < 8; j++) {
          // abs of a remainder by 10 gives 0 to 9, which are valid frame indexes for tileSprite;
          // for example -27 % 10 is -7, giving frame 7.
          noise[i][j] = Math.abs(random.nextInt() % 10);
        }
      }
    }

    try {

      // One sheet supplies the ship, the asteroids and, in loadLevel, the obstacle tiles and
      // fly-in cells.
      Image image = Image.createImage("/a.png");

      ship = new Spaceship(image);

      ship.setFrame(7);

      //asteroids
      asteroids = new Asteroid[16];

      for (int i = 0; i < 16; i++) {
        asteroids[i] = new Asteroid(image, 10);

        asteroids[i].setFrameSequence(asteroidFrames);
      }

      //Drones

      Image droneImage = Image.createImage("/b.png");

      // The goal and both drones use 12x12 frames from the second sheet.
      goal = new Drone(droneImage, 12, 12, 10);

      goal.setFrameSequence(goalFrames);

      // Exactly two drones are used as a linked pair: touching one moves the ship to the other.
      drones = new Drone[2];

      drones[0] = new Drone(droneImage, 12, 12, 10);

      drones[0].setFrameSequence(droneFrames);

      drones[1] = new Drone(droneImage, 12, 12, 10);

      drones[1].setFrameSequence(droneFrames);

      // Must run before any resetLevel call, because it creates the obstacle layer and cell
      // sprites that resetLevel reads; level is 1 at this point.
      loadLevel();

      //blob
      tileSprite = new Sprite(Image.createImage("/c.png"), 48, 48);

      //sfont
      smallFontSprite = new Sprite(Image.createImage("/sfont.png"), 6, 6);

      //fon
      bigFontSprite = new Sprite(Image.createImage("/fon1.png"), 10, 10);

      //font
      mediumFontSprite = new Sprite(Image.createImage("/font1.png"), 10, 10);

      //arrows
      leftArrow = new Sprite(Image.createImage("/sl.png"));

      // Mirrored so the two arrow sprites, cut from the same image, point in opposite directions.
      leftArrow.setTransform(Sprite.TRANS_MIRROR);

      rightArrow = new Sprite(Image.createImage("/sl.png"));

    }

    catch (IOException e) {

      System.out.println("can't find art assests...");

      e.printStackTrace();

      // If an image is missing the constructor stops here, so records, settings, sound and the
      // game thread are never set up.
      return;

    }

    // Creates the ten blank level records first, so later getRecord and setRecord calls with ids 1
    // to 10 find a record.
    initRecords();

    // Labelled block so the failure path can break out past the parsing below once defaults are
    // set.
    loadSettings: {

      byte[] recordBuffer;

      try {

        recordStore = RecordStore.openRecordStore("LostSTDB", true);

        // On first launch the settings store is new and has no record 1 yet, so this throws and
        // the defaults below apply; saveSettings adds the record later.
        recordBuffer = recordStore.getRecord(1);

        recordStore.closeRecordStore();

      }

      catch (Exception e) {

        System.out.println("cant open recordStore for settings" + e);

        try {

          // A close is still attempted after a failure; any error from it is ignored.
          recordStore.closeRecordStore();

        }

        catch (Exception e2) {

        }

      //apply defaults

        volume = 33;
        vibrationOn = true;

        break loadSettings;

      }

      // The low two bits give the volume step, e.g. a stored byte of 6 (binary 110) gives 2 * 33 =
      // 66, and a stored 3 reads back as 99.
      volume = (recordBuffer[0] & 3) * 33;

      // Bit 2 (value 4) carries the vibration flag; in the example byte 6 it is set, so vibration
      // stays on.
      if ((recordBuffer[0] & 4) == 0) {

        vibrationOn = false;

      }

      else {

        vibrationOn = true;

      }

      System.out.println("applying settings SV:" + volume + " vib:"
          + vibrationOn);

    }

    // Runs after the settings are read because it applies the loaded volume to every player.
    initMedia();

//////fill up canvas with blank.
    graphics.setColor(0x000000);

    graphics.fillRect(0, 0, 128, 160);

    running = true;

    // The loop thread starts last, once every field it reads has been set.
    Thread t = new Thread(this);

    t.start();

  }

  /**
   * Game loop: every pass draws one screen chosen by state, flushes it, then sleeps 20 ms if the
   * pass took under 20 ms. It runs until running turns false.
   */
  public final void run() {

    // First the logo for the splash; at the end of the splash it is replaced by the menu
    // background image that state 1 draws.
    Image currentImage = null;

    Image hud = null;

    Image panel = null;

    long time;

    try {

      currentImage = Image.createImage("/lg.png");

      hud = Image.createImage("/hud1.png");

      panel = Image.createImage("/cs.png");

    }

    catch (IOException ex) {

      System.out.println("cant find logo");

      ex.printStackTrace();

    }

    // splash countdown first, then the page shown on the help and credits screens
    int page = 20;

    // Second splash image, tiled down the screen during frames 20 to 50 of the splash.
    try {

      splashImage = Image.createImage("/b2.png");

    }

    catch (IOException e) {

      e.printStackTrace();

    }

    // loop until a condition is met.
    while (running) {

      //measure time
      time = System.currentTimeMillis();

      // States: 0 splash, 1 menus, 2 level fly-in, 3 new-record name entry, 4 story, 5 how-to
      // pages, 6 controls, 7 credits, 8 level preview, 9 slide-out, 10 play.
      switch (state) {
        case 0:

          // In this state scrollTimer counts frames upward; drawBackground counts it down in later
          // states, which is why it is set back to 0 when the splash ends.
          scrollTimer++;

          if (scrollTimer < 20) {

            graphics.drawImage(currentImage, 64, 80, Graphics.VCENTER
                | Graphics.HCENTER);

            // page falls from 20 while the logo shows and is reset to 0 below before any help
            // screen reads it.
            page--;

          }

          else if (scrollTimer >= 20 && scrollTimer <= 50) {

            // Eight copies 20 px apart starting at y 40, drawn for frames 20 to 50.
            for (int i = 0; i < 8; i++) {

              graphics.drawImage(splashImage, 64, (i * 20) + 40,
                  Graphics.TOP | Graphics.HCENTER);

            }

          }

          else {

            System.out.println("progress to mainmenu:" + scrollTimer);

            try {

              currentImage = Image.createImage("/splash.png");

            }

            catch (IOException e) {

              e.printStackTrace();

              System.out.println("cant create splash" + e);

            }

            // Clears the shared counter so drawBackground starts its countdown from 0 and refills
            // the tiles on its first call.
            scrollTimer = 0;

            page = 0;

            //go to mainmenu init.
            menuItems = mainMenuItems;

            menuId = 0;

            state = 1;

            pendingKey = 0;

          }

          break;

        case 1:

          // Starts the looping background music only when sound is on, music is not held back by a
          // pause, and the player is not already playing.
          if (volume > 0 && !musicSuspended && players[0].getState() != Player.STARTED) {

            try {

              players[0].start();

            }

            catch (MediaException ex1) {

              ex1.printStackTrace();

            }

          }

          // The full-screen background is redrawn every frame, which also erases last frame's menu
          // text and arrows.
          graphics.drawImage(currentImage, 0, 0, Graphics.TOP | Graphics.LEFT);

          //quit menu init
          if (menuId == 7) {

            //quit dialog
            drawCenteredText("ARE U SURE?", 40);

          }

          else if (paused) {

            //pause banner

            drawCenteredText("GAME PAUSED", 40);

          }

          // Handles any pending key and draws the current menu on top of the background.
          updateMenu();

          break;

        case 2:

          drawBackground();

          //main grid
          for (int i = 12; i >= 0; i--) {

            for (int j = 12; j >= 0; j--) {

              // Hidden cells hold empty grid positions and are skipped.
              if (cells[i][j].isVisible()) {

                int x = cells[i][j].getX();

                int ax = i * 10;

                int fx;

                if (x < ax) {

                  // Each cell closes a fifth of the gap to its grid spot (i*10, j*10) plus 1 px
                  // per frame; e.g. x 0 towards 50 goes 11, 19, 26 and so on.
                  fx = x + ((ax - x) / 5) + 1;

                }

                else {

                  fx = x - (((x - ax) / 5) + 1);

                }

                int y = cells[i][j].getY();

                int ay = j * 10;

                int fy;

                if (y < ay) {

                  fy = y + ((ay - y) / 5) + 1;

                }

                else {

                  fy = y - (((y - ay) / 5) + 1);

                }

                // Only the eased position is stored; the cell keeps moving from it on the next
                // frame.
                cells[i][j].setPosition(fx, fy);

                cells[i][j].paint(graphics);

              }

            }

          }

          // Panel and HUD drawn last so they cover the grid's bottom rows.
          graphics.drawImage(panel, 4, 130, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

          //countdown paint frames
          frameCount++;

          // After 16 frames every cell is set exactly on its grid spot, so no cell is left short
          // of its place.
          if (frameCount > 15) {

            for (int i = 12; i >= 0; i--) {

              for (int j = 12; j >= 0; j--) {

                cells[i][j].setPosition(i * 10, j * 10);

                cells[i][j].paint(graphics);

              }

            }

            // Puts the ship, goal, drones and asteroids at their start positions for this level;
            // it also scatters the cells again, which only affects the next fly-in since play
            // draws the obstacle layer.
            resetLevel();

            try {

              // Menu music stops as play starts; the movement sound takes over in updateGame.
              players[0].stop();

            }

            catch (MediaException ex) {

              ex.printStackTrace();

            }

            //action !!!!
            startTime = System.currentTimeMillis();

            // The count restarts, so the next level flies in too.
            frameCount = 0;

            // From here updateGame runs every frame until the goal is reached or the player
            // pauses.
            state = 10;

          }

          break;

        case 3: {

          drawBackground();

          //clipping needed
          int yapproach = ship.getRefPixelY(), dest = 5;

          // The panel's slide position is carried in the ship's reference y, as the ship itself is
          // not painted here. From 240 it goes 192, 154 and so on until it settles exactly on 5.
          if (yapproach < dest) {

            yapproach = yapproach + ((dest - yapproach) / 5) + 1;

          }

          else if (yapproach > dest) {

            yapproach = yapproach - (((yapproach - dest) / 5) + 1);

          }

/*
means while not at dest.
ship moves up then.
*/
          ship.setRefPixelPosition(20, yapproach);

          // Panel follows the same y, so it glides up from below the screen.
          graphics.drawImage(panel, 4, yapproach, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

          //draw panel text.
          if (yapproach == dest) {

            // Typing text waits for the slide to finish so it never appears on a moving panel.
            drawTypingTextSmall(planetIntroText, 18, 24);

            // The counter stops at the text's length, so this becomes true on the last frame of
            // typing and stays true after it.
            if (typedCharsSmall >= (planetIntroText.length() - 1)) {

              // The CLEAR and CONTINUE labels appear only once the cursor has moved past the first
              // slot, matching the rule that confirm needs nameCursor >= 1.
              if (nameCursor > 0) {

                drawSmallText("CLEAR", 10, 152);

                drawSmallText("CONTINUE", 80, 154);

              }

              // Name drawn 6 px per slot from x 46, with the underscore cursor 2 px lower under
              // slot nameCursor.
              drawSmallText(new String(nameChars), 38 + 8, 90);

              drawSmallText("_", 38 + 8 + nameCursor * 6, 92);

              //frontal cursor
              if ((nameCursor < nameLength - 1)
                  && nameChars[nameCursor] != ' '
                  && nameTimeout < System.currentTimeMillis()) {

                // Auto-advance: once a slot is filled and the multi-tap window has passed, the
                // cursor moves on and the next press starts a new slot; it never passes the last
                // slot.
                nameCursor++;

                repeatCount = 0;

              }

              //exiting from naming
              if (!enteringName) {

                //next level!!!!! init
                //if moves up and goes out of screen.
                ship.setRefPixelPosition(20, 240);

                // The six name characters are stored as single bytes, so only characters below 256
                // survive the round trip.
                recordBuffer[0] = (byte) nameChars[0];

                recordBuffer[1] = (byte) nameChars[1];

                recordBuffer[2] = (byte) nameChars[2];

                recordBuffer[3] = (byte) nameChars[3];

                recordBuffer[4] = (byte) nameChars[4];

                recordBuffer[5] = (byte) nameChars[5];

                // Time split low byte first; e.g. 1234 tenths (0x4D2) gives bytes 0xD2, 0x04,
                // 0x00, which loadRecord joins back into 1234.
                recordBuffer[7] = (byte) recordTime;

                recordBuffer[8] = (byte) (recordTime >>> 8);

                recordBuffer[9] = (byte) (recordTime >>> 16);

                System.out.println("writing to persistence storage level: "
                    + level + " score:" + "timeleft:");

                try {

                  // The record id equals the level number, one of the ten records that initRecords
                  // creates.
                  recordStore = RecordStore.openRecordStore("LostDB", true);

                  recordStore.setRecord(level, recordBuffer, 0, 10);

                  recordStore.closeRecordStore();

                }

                catch (Exception e) {

                  System.out.println("cant write into rs : " + e);

                }

                //go to next level,show level and record if any. The last level stays at 10.
                level++;

                // The level number is clamped to 10, so after the last level the preview stays on
                // level 10.
                if (level > 10) {

                  level = 10;

                }
  //now move ship for next level and re-navigate
  //state change
                menuIndex = 0;

                ship.setRefPixelPosition(20, 240);

                // Load the next maze and its record so the preview shows that level's planet and
                // current holder.
                loadLevel();

                loadRecord();

                // Slide the panel out, then show the level preview.
                nextState = 8;

                state = 9;

                pendingKey = 0;

              }

            }

          }

        }

        break;

        case 4: {

          drawBackground();

          //clipping needed
          int yapproach = ship.getRefPixelY(), dest = 5;

          if (yapproach < dest) {

            yapproach = yapproach + ((dest - yapproach) / 5) + 1;

          }

          else if (yapproach > dest) {

            yapproach = yapproach - (((yapproach - dest) / 5) + 1);

          }

/*
means while not at dest.
ship moves up then.
*/
          ship.setRefPixelPosition(20, yapproach);

          graphics.drawImage(panel, 4, yapproach, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

          //howto!
          drawMediumText("BACK", 42 + 3, 140);

          // Arrows frame the BACK label at the bottom of the panel.
          leftArrow.setPosition(25, 136);

          leftArrow.paint(graphics);

          rightArrow.setPosition(84, 136);

          rightArrow.paint(graphics);

          if (yapproach == dest) {

            // Only page 0 exists in this screen.
            switch (page) {

              case 0:

                drawTypingTextSmall(storyText, 18, 12);

                break;

              default:;

            }

            // page is 0 on entry and both page moves need page below or above 0, so the story
            // stays on its one page.
            if (pendingKey == 1 && page < 0) {

              page += pendingKey;

              typedChars = 0;

              typedCharsSmall = 0;

            }

            else {

              if (pendingKey == -1 && page > 0) {

                page += pendingKey;

                typedChars = 0;

                typedCharsSmall = 0;

              }

            }

          }

          // Select returns to the help list through the slide-out; menuItems still holds the help
          // list, so only menuId and the cursor are set.
          if (pendingKey == -5) {

            pendingKey = 0;

            menuId = 2;

            menuIndex = 0;

            nextState = 1;

            state = 9;

            page = 0;

            typedChars = 0;

          }

        }

        break;

        case 5:

          drawBackground();

//clipping needed
          int yapproach = ship.getRefPixelY(), dest = 5;

          if (yapproach < dest) {

            yapproach = yapproach + ((dest - yapproach) / 5) + 1;

          }

          else if (yapproach > dest) {

            yapproach = yapproach - (((yapproach - dest) / 5) + 1);

          }

/*
means while not at dest.
ship moves up then.
*/
          ship.setRefPixelPosition(20, yapproach);

          graphics.drawImage(panel, 4, yapproach, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

          //howto!
          drawMediumText("BACK", 42 + 3, 140);

          leftArrow.setPosition(25, 136);

          leftArrow.paint(graphics);

          rightArrow.setPosition(84, 136);

          rightArrow.paint(graphics);

          if (yapproach == dest) {

            graphics.setColor(0x99C1CC);

            // The left marker is hidden on page 0 and the right one on page 4, the last how-to
            // page.
            if (page != 0) {

              graphics.fillTriangle(2 + 7, 40, 4 + 8, 37, 4 + 8, 36 + 7);

            }

            if (page != 4) {

              graphics.fillTriangle(122 - 3, 40, 120 - 4, 37, 120 - 4, 36 + 7);

            }

            //what part of story
  //print at 8 8 format
            switch (page) {

              case 0:

                drawTypingTextSmall(howToText, 18, 12);

                break;

              case 1:
                drawTypingTextSmall(portalsText, 18, 12);

                break;

              case 2:
                drawTypingTextSmall(funnelsText, 18, 12);

                break;

              case 3:
                drawTypingTextSmall(blocksText, 18, 12);

                break;
              case 4:
                drawTypingTextSmall(wildernessText, 18, 12);

                break;

              default:;

            }

            // Page steps stay within 0 to 4; the key is consumed so one press moves one page, and
            // the typing counters restart so the new page types from its start.
            if (pendingKey == 1 && page < 4) {

              page += pendingKey;

              pendingKey = 0;

              typedCharsSmall = 0;

              typedChars = 0;

            }

            else {

              if (pendingKey == -1 && page > 0) {

                page += pendingKey;

                pendingKey = 0;

                typedChars = 0;

                typedCharsSmall = 0;

              }

            }

          }

          // Going back also resets both typing counters so the next screen starts typing from its
          // first character.
          if (pendingKey == -5) {

            pendingKey = 0;

            menuId = 2;

            menuIndex = 0;

            state = 9;

            nextState = 1;

            page = 0;

            typedChars = 0;

            typedCharsSmall = 0;

          }

          break;

        case 6:

          drawBackground();

//clipping needed
          yapproach = ship.getRefPixelY();

          dest = 5;

          if (yapproach < dest) {

            yapproach = yapproach + ((dest - yapproach) / 5) + 1;

          }

          else if (yapproach > dest) {

            yapproach = yapproach - (((yapproach - dest) / 5) + 1);

          }

/*
means while not at dest.
ship moves up then.
*/
          ship.setRefPixelPosition(20, yapproach);

          graphics.drawImage(panel, 4, yapproach, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

          //howto!
          drawMediumText("BACK", 42 + 3, 140);

          leftArrow.setPosition(25, 136);

          leftArrow.paint(graphics);

          rightArrow.setPosition(84, 136);

          rightArrow.paint(graphics);

          // Like the story screen, only page 0 has text and page stays 0, so the page keys have no
          // effect here.
          if (yapproach == dest) {

            graphics.setColor(0x99C1CC);

            //what part of story
  //print at 8 8 format
            switch (page) {

              case 0:

                drawTypingTextSmall(controlsText, 18, 12);

                break;

              default:;

            }

            if (pendingKey == 1 && page < 0) {

              page += pendingKey;

              typedChars = 0;

            }

            else {

              if (pendingKey == -1 && page > 0) {

                page += pendingKey;

                typedChars = 0;

              }

            }

          }

          if (pendingKey == -5) {

            pendingKey = 0;

            menuId = 2;

            menuIndex = 0;

            nextState = 1;

            state = 9;

            page = 0;

            typedChars = 0;

          }

          break;

        case 7: {

//clipping needed
          int xapproach = ship.getRefPixelX();

          // Credits pages sit 128 px apart. dest is 64, -64 or -192 for page 0, 1 or 2, which
          // centres the page drawn at xapproach, xapproach + 128 or xapproach + 256.
          dest = 64 - (page << 7);

          // Same fifth-plus-one easing as the vertical panels, but sideways, so a page change
          // slides all three pages together.
          if (xapproach < dest) {

            xapproach = xapproach + ((dest - xapproach) / 5) + 1;

          }

          else if (xapproach > dest) {

            xapproach = xapproach - (((xapproach - dest) / 5) + 1);

          }

          // Drawn after the position is worked out but before any text, so the text sits on top of
          // it.
          drawBackground();

/*
means while not at dest.
ship moves up then.
*/
          ship.setRefPixelPosition(xapproach, 100);

          //draw panel text.
          if (xapproach == dest) {

            graphics.setColor(0x99C1CC);

            // Markers show only where another page exists: none on the left of page 0 or the right
            // of page 2.
            if (page != 0) {

              graphics.fillTriangle(2 + 7, 76, 4 + 8, 73, 4 + 8, 73 + 6);

            }

            if (page != 2) {

              graphics.fillTriangle(122 - 3, 76, 120 - 4, 73, 120 - 4,
                  73 + 6);

            }

            drawMediumText("BACK", 42 + 3, 145);

            leftArrow.setPosition(25, 142);

            leftArrow.paint(graphics);

            rightArrow.setPosition(84, 142);

            rightArrow.paint(graphics);

          }

          // Each credits page is drawn at xapproach plus a multiple of 128, so only the centred
          // page is on screen.
          graphics.setColor(0xFFFFFF);

          graphics.setFont(smallFont);

          graphics.drawString("SPACE WARS VERSION 1.0.0", xapproach, 24,
              Graphics.TOP | Graphics.HCENTER);

          graphics.drawString("© 2009 ALL RIGHTS RESERVED", xapproach, 24 + 12,
              Graphics.TOP | Graphics.HCENTER);

          // The heading stays fixed at x 64 while the pages slide beneath it.
          if (page > 0) {

            graphics.drawString("CREDITS", 64, 12, Graphics.TOP
                | Graphics.HCENTER);

          }

          graphics.setFont(normalFont);

          graphics.drawString("PUBLISHED BY", xapproach, 54, Graphics.TOP
              | Graphics.HCENTER);

          graphics.drawString("DEVELOPED BY", xapproach, 54 + 48, Graphics.TOP
              | Graphics.HCENTER);

          graphics.drawString("PROGRAMMERS", xapproach + 128, 24 + 12,
              Graphics.TOP | Graphics.HCENTER);

          graphics.drawString("ARTISTS", xapproach + 128, 48 + 54,
              Graphics.TOP | Graphics.HCENTER);

          graphics.drawString("PRODUCER", xapproach + 256, 54, Graphics.TOP
              | Graphics.HCENTER);

          graphics.drawString("TESTER", xapproach + 256, 42 + 54, Graphics.TOP
              | Graphics.HCENTER);

          graphics.setFont(largeFont);

          graphics.drawString("ACME STUDIO", xapproach, 54 + 12, Graphics.TOP
              | Graphics.HCENTER);

          graphics.drawString("ACME STUDIO", xapproach, 54 + 48 + 12,
              Graphics.TOP | Graphics.HCENTER);

          graphics.drawString("ALEX", xapproach + 128, 60, Graphics.TOP
              | Graphics.HCENTER);

          graphics.drawString("CHRIS", xapproach + 128, 60 + 17, Graphics.TOP
              | Graphics.HCENTER);

          graphics.drawString("JORDAN LEE", xapproach + 128, 108 + 12,
              Graphics.TOP | Graphics.HCENTER);

          graphics.drawString("SAM CARTER", xapproach + 256, 66,
              Graphics.TOP | Graphics.HCENTER);

          graphics.drawString("PAT MORGAN", xapproach + 256, 96 + 12,
              Graphics.TOP | Graphics.HCENTER);

          // Select jumps straight back to the menu without the slide-out used by the other help
          // screens.
          if (pendingKey == -5) {

            state = 1;

            page = 0;

          }

          else if (pendingKey == 1 && page < 2) {

            page += pendingKey;

          }

          else {

            if (pendingKey == -1 && page > 0) {

              page += pendingKey;

            }

          }

          // The key is consumed every frame, so one press moves exactly one page even while a
          // slide is still running.
          pendingKey = 0;

        }

        break;

        case 8:

          drawBackground();

          //clipping needed
          yapproach = ship.getRefPixelY();

          dest = 5;

          if (yapproach < dest) {

            yapproach = yapproach + ((dest - yapproach) / 5) + 1;

          }

          else if (yapproach > dest) {

            yapproach = yapproach - (((yapproach - dest) / 5) + 1);

          }

/*
means while not at dest.
ship moves up then.
*/
          ship.setRefPixelPosition(20, yapproach);

          graphics.drawImage(panel, 4, yapproach, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

          //draw panel text.
          if (yapproach == dest) {

            graphics.setColor(0x99C1CC);

            // The arrows show only where a neighbour level exists, so there is no left arrow on
            // level 1 and no right arrow on level 10.
            if (level != 1) {

              graphics.fillTriangle(2 + 7, 140 + 2, 4 + 8, 136 + 3, 4 + 8,
                  136 + 9);

            }

            if (level != 10) {

              graphics.fillTriangle(122 - 3, 140 + 2, 120 - 4, 136 + 3,
                  120 - 4, 136 + 9);

            }

//planetname
            drawCenteredText(planetName, 140 + 2);

            // A best of 1234 tenths is shown as "123:4 SECS"; a best of 0 means no record and
            // shows UNCHARTED instead.
            if (bestTime > 0) {

              drawTypingTextSmall("REIGNED BY:~~~RECORD TIME: ~   ", 18, 60);

              drawTypingText(new String(nameChars), 30, 70);

//print besttime
              drawCenteredBigText("" + ((bestTime / 10) + ":" + (bestTime % 10))
                  + " SECS", 100);

            }

            else {

              drawTypingText("UNCHARTED", 24, 100);

            }

            // Mini-map: each filled cell is a 3x3 dot at (24 + i*10/3, 15 + j*10/3) in integer
            // math; cell (12, 12) lands at (64, 55).
            for (int i = 12; i >= 0; i--) {

              for (int j = 12; j >= 0; j--) {

  //points
                if (obstacles.getCell(i, j) != 0) {

                  // The 3x3 dots use the colour set for the arrows above.
                  graphics.fillRect(64 + ((i * 10) / 3) - 40,
                      65 + ((j * 10) / 3) - 50, 3, 3);

                }

              }

            }

            //keys
            drawSmallText("BACK", 10 + 2, 152 + 2);

            drawSmallText("GO", 112, 154);

            // Select or the -7 key starts this level: resetLevel scatters the cells, and the
            // slide-out then hands over to the fly-in state 2.
            if (pendingKey == -5 || pendingKey == -7) {

              resetLevel();

              nextState = 2;

              state = 9;

              page = 0;

            }
  //move to next level and refresh
            else if (pendingKey == 1) {

              // Moving past level 10 leaves level at 10 and skips the reload, so nothing changes
              // on screen.
              level++;

              if (level > 10) {

                level = 10;

              }
  //level loaded. show level loaded. but at dest=5
               else {

                 // The animation counters are reset so the new planet's name, holder and time
                 // animate in again.
                 loadLevel();

                 loadRecord();

              //move panel text right thru char hacks
                 typedChars = 0;

                 typedCharsSmall = 0;

                 centeredSpacing = 0;

                 centeredBigSpacing = 0;

               }

            }

            else {

              // Below level 1 the number is clamped back to 1 without reloading.
              if (pendingKey == -1) {

  //level loaded. show level loaded. but at dest=5
                level--;

                if (level < 1) {

                  level = 1;

                }

                else {

                  loadLevel();

                  loadRecord();

              //move panel text right thru char hacks
                  typedChars = 0;

                  centeredSpacing = 0;

                  centeredBigSpacing = 0;

                  typedCharsSmall = 0;

                }

              }

              else {

                // The -6 key returns to the main menu through the slide-out.
                if (pendingKey == -6) {

                  state = 9;

                  menuIndex = 0;

                  menuItems = mainMenuItems;

                  menuId = 0;

                  nextState = 1;

                }

              }

            }

            // Consumed only after the panel has arrived, so a key pressed during the slide stays
            // pending until then.
            pendingKey = 0;

          }

          break;

        case 9:

          drawBackground();

          yapproach = ship.getRefPixelY();

          // 240 is below the 160-pixel screen, so the panel eases down and out; from 5 it goes 53,
          // 91 and so on until it reaches 240 exactly.
          dest = 240;

          if (yapproach < dest) {

            yapproach = yapproach + ((dest - yapproach) / 5) + 1;

          }

          else if (yapproach > dest) {

            yapproach = yapproach - (((yapproach - dest) / 5) + 1);

          }

    //clipping action
          ship.setRefPixelPosition(20, yapproach);

          graphics.drawImage(panel, 4, yapproach, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

      //code here for moving up ->> score next state
          if (yapproach == dest) {

            // The switch happens only on an exact match, which the plus-one easing always reaches.
            state = nextState;

          }

          break;

        case 10:

          // Draws the background and all actors and advances the game by one step.
          updateGame();

          graphics.drawImage(panel, 4, 130, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(hud, 0, 130, Graphics.TOP | Graphics.LEFT);

          drawSmallText("RESTART", 8 + 2, 152 + 2);

          drawSmallText("PAUSE", 96 + 2, 154);

          // Timer shown as seconds and tenths; e.g. 12345 ms elapsed reads "TIMER 12:3".
          long elapsed = System.currentTimeMillis() - startTime;

          drawSmallText("TIMER " + (elapsed / 1000) + ":"
              + (elapsed % 1000) / 100, 40 + 2, 140);

          break;

        default:

          graphics.setColor(0x000000);

          graphics.fillRect(0, 0, 128, 160);

          graphics.setColor(0xFFFF00);

          graphics.drawString("INVALID CASE........" + state, 64, 80,
              Graphics.TOP | Graphics.LEFT);

      }

      //flush
      flushGraphics();

      // A frame that takes under 20 ms gets a fixed 20 ms sleep added; a slower frame goes on at
      // once.
      long t = System.currentTimeMillis();

      if (t - time < 20) {

        try {

          Thread.sleep(20);

        }

        catch (InterruptedException e) {

          // An interrupt ends the loop and with it the game thread.
          running = false;

        }

      }

    }

  }

  /**
   * Draws the scrolling background. scrollTimer counts 40 down to 0, moving every tile 1 px right
   * and down per frame; at 0 the tile grid shifts one cell diagonally and the timer returns to 40,
   * a jump of exactly one 40 px spacing, so the motion looks continuous.
   */
  private void drawBackground() {

    scrollTimer--;

    if (scrollTimer <= 0) {

      scrollTimer = 40;

      //leave 6,8
      //shift right and move first column ahead
      for (int i = 5; i > 0; i--) {

        // Copied from the bottom-right corner backwards so each source cell is read before it is
        // overwritten.
        for (int j = 7; j > 0; j--) {

          noise[i][j] = noise[i - 1][j - 1];

        }

      }

      //fill first column
      for (int i = 0; i < 6; i++) {

          // New random frames fill the left column and top row left empty by the shift.
          noise[i][0] = Math.abs(random.nextInt() % 10);

        }

        //fill first row
      for (int i = 0; i < 8; i++) {

          noise[0][i] = Math.abs(random.nextInt() % 10);

        }

      }

      for (int i = 0; i < 6; i++) {

        for (int j = 0; j < 8; j++) {

          // Tile (i, j) sits at (40*i - scrollTimer, 40*j - scrollTimer); e.g. tile (1, 2) moves
          // from (0, 40) at timer 40 to (39, 79) at timer 1.
          tileSprite.setPosition((i * 10 << 2) - scrollTimer, (j * 10 << 2)
              - scrollTimer);

          tileSprite.setFrame(noise[i][j]);

          tileSprite.paint(graphics);

        }

      }

    }

  private void updateGame() {

    // Background first so the actors painted later sit on top of it.
    drawBackground();

      // Keys are checked, priority to direction arrows.
    int keyState = getKeyStates();

    // Pixel-level collision with the goal ends the run before any movement this frame.
    if (ship.collidesWith(goal, true)) {

        //vibrate
      if (vibrationOn) {

        midlet.vibrate(1000);

      }

        //record time
        recordTime = (int) (System.currentTimeMillis() - startTime) / 100;

      // recordTime is in tenths of a second: a 12345 ms run gives 123. A new record needs no
      // earlier best or a strictly lower time; an equal time does not count.
      System.out.println("record time set:" + recordTime);

        // Inspect the record
        //if bestTime greater than current run, prompt to enter name
      if (bestTime == 0 || bestTime > recordTime) {

        //prompt user to enter name for this best record

        enteringName = true;

        // The name slots are blanked so the player types a fresh name into an empty field.
        nameChars[0] = ' ';

        nameChars[1] = ' ';

        nameChars[2] = ' ';

        nameChars[3] = ' ';

        nameChars[4] = ' ';

        nameChars[5] = ' ';

        nameCursor = 0;

        // Name entry; the ship's y of 240 below makes the panel slide up from the bottom.
        state = 3;

        planetIntroText = "~WELL DONE~~WELCOME~TO " + planetName + "!!~~ENTER UR NAME";

        typedChars = 0;

        typedCharsSmall = 0;

        centeredSpacing = 0;

        // Parking the ship at y 240 sets where the next panel slide starts.
        ship.setRefPixelPosition(20, 240);

        return;

      }

      // No new record: the preview of the same level is shown with its old best.
      ship.setRefPixelPosition(20, 240);

      state = 8;

      return;

    }
   //fun part,bounce properly.

    if (drones != null) {

      if (level == 14) {

        if (ship.collidesWith(drones[0], true)) {

          ship.teleportTo(drones[1]);

        }

        else {

          if (ship.collidesWith(drones[1], true)) {

            ship.teleportTo(drones[0]);

            //ships pushed itself forward
            ship.setPosition(ship.getX() + 10, ship.getY() - 10);

          }

        }

        }

        else {

          //bounce properly
          if (ship.collidesWith(drones[0], true)) {

            // Touching either drone moves the ship to the other one, so the pair acts as a two-way
            // portal.
            ship.teleportTo(drones[1]);

          }

          else if (ship.collidesWith(drones[1], true)) {

            ship.teleportTo(drones[0]);

          }

        }

      }

    // The loop stops at the first hidden asteroid, so only a leading run of visible entries is
    // moved and drawn.
    for (int i = 0; i < asteroids.length && asteroids[i].isVisible(); i++) {

        if (ship.collidesWith(asteroids[i], true)) {

          // A hit changes the ship's course; the asteroid itself keeps going.
          ship.deflect(asteroids[i]);

        }

        //move and paint the asteroids
        asteroids[i].nextFrame();

      asteroids[i].paint(graphics);

      }

      // The maze is painted after the asteroids and before the ship, so the ship always appears
      // above the walls.
      obstacles.paint(graphics);

    // Steering is read only while the ship is stopped; up, down, left and right map to turn codes
    // 0 to 3, and the first one held in that order wins.
    if (ship.stopped) {

        keyState = getKeyStates();

        if ((keyState & UP_PRESSED) != 0) {

          ship.turn(0);

        }

        else if ((keyState & DOWN_PRESSED) != 0) {

          ship.turn(1);

        }

        else if ((keyState & LEFT_PRESSED) != 0) {

          ship.turn(2);

        }

        else if ((keyState & RIGHT_PRESSED) != 0) {

          ship.turn(3);

        }

        }

        //player sounds.
        else {

        // start() is called only when the sound is not already playing.
        if (volume > 0 && !paused && !musicSuspended
            && players[3].getState() != Player.STARTED) {

          // The movement sound is started only if not already playing, so it is not restarted
          // every frame.
          try {

            players[3].start();

          }

          catch (MediaException ex1) {

            ex1.printStackTrace();

          }

        }

        // Movement is computed against the obstacle layer, which the ship uses to detect blocks.
        ship.move(obstacles);

      }

      // Paint order is ship, then goal, then drones, so the portals are drawn on top.
      ship.paint(graphics);

    goal.nextFrame();

    goal.paint(graphics);

        // Both drones are shown or hidden together by resetLevel, so checking the first one covers
        // the pair.
        if (drones[0].isVisible()) {

      drones[0].nextFrame();

          drones[0].paint(graphics);

      drones[1].nextFrame();

          drones[1].paint(graphics);

        }

      keyState = getKeyStates();

      } // method updateGame()

  /**
   * Handles the menus: a pending select acts on menuId and menuIndex first, then an up or down key
   * moves the cursor, and finally the items are drawn with two arrows easing towards the chosen
   * row.
   */
  private void updateMenu() {

    // -5 is the select code left by keyPressed.
    if (pendingKey == -5) {

      // Any choice releases the music hold, so state 1 may start the background music again.
      musicSuspended = false;

      pendingKey = 0;

      // menuId: 0 main, 1 pause, 2 help list, 3 sound options, 4 volume, 5 vibration, 7 quit
      // question.
      switch (menuId) {

        case 0:

          // Starting from the main menu always clears a pause left over from an abandoned game.
          paused = false;

          switch (menuIndex) {

            case 0:

          //start action.
              try {

                // Menu music stops before the level preview.
                players[0].stop();

            }

              catch (MediaException ex2) {

                ex2.printStackTrace();

              }

              // y 240 makes the preview panel slide up from the bottom.
              ship.setRefPixelPosition(20, 240);

              // A new game always starts at level 1, whatever the preview was last showing.
              level = 1;

          loadLevel();

          loadRecord();

          // Goes straight to the preview, without the slide-out.
          state = 8;

              break;

            case 1:

              menuItems = soundMenuItems;

              menuId = 3;

              break;

            case 2:

              menuItems = storyMenuItems;

              menuId = 2;

              break;

            default:

              // EXIT opens the quit question with NO preselected.
              menuIndex = 0;

              menuItems = yesNoItems;

              menuId = 7;

          }

          break;

        case 1:

          switch (menuIndex) {

            case 0:

          //resume
          musicSuspended = false;

          // Resume: startTime is moved forward by the time spent paused, e.g. 5000 ms paused makes
          // the timer continue exactly where it stopped.
          paused = false;

          try {

                players[0].stop();

          }

              catch (MediaException ex1) {

            ex1.printStackTrace();

              }

          //recover system time
          startTime += System.currentTimeMillis() - pauseTime;

          pauseTime = 0;

              // Back to play without a fly-in, since the level is already laid out.
              state = 10;

              break;

            case 1:

              // Preselects the current volume: 66 gives index 2, MEDIUM.
              menuIndex = volume / 33;

              menuItems = volumeItems;

              menuId = 4;

              break;

            case 2:

              // Preselects the current vibration setting: ON is index 0, OFF index 1.
              if (vibrationOn) {

                menuIndex = 0;

          }

              else {

                menuIndex = 1;

            }

          menuItems = onOffItems;

              menuId = 5;

              break;

            case 3:

              // MAIN MENU asks first, with NO as the default answer.
              menuIndex = 0;

              menuItems = yesNoItems;

              menuId = 7;

              break;

            default:
          ;

          }

          break;

        case 2:

          // y 240 makes the help panel slide up from the bottom; the counters are reset so the
          // page types in from its start.
          ship.setRefPixelPosition(20, 240);

          typedChars = 0;

          centeredSpacing = 0;

          typedCharsSmall = 0;

          // Choices 0 to 3 open states 4 to 7 in the same order as storyMenuItems.
          switch (menuIndex) {

            case 0:
              state = 4;

              break;

            case 1:
              state = 5;

              break;

          case 2:
              state=6;
            break;

          case 3:
              state = 7;

              break;

          case 4:
              menuItems = mainMenuItems;

              menuId = 0;

              break;

            default:
          ;

          }

          break;

        case 3:

          switch (menuIndex) {

            case 0:

              menuIndex = volume / 33;

              menuItems = volumeItems;

              menuId = 4;

              break;

            case 1:

              if (vibrationOn) {

                menuIndex = 0;

              }

              else {

                menuIndex = 1;

              }

          menuItems = onOffItems;

              menuId = 5;

              break;

            case 2:

              // BACK returns to the pause menu during a paused game, otherwise to the main menu.
              menuIndex = 0;

              if (paused) {

                menuItems = pauseMenuItems;

          menuId = 1;

          }

              else {

                menuItems = mainMenuItems;

              menuId = 0;

              }

          break;

            default:
          ;

          }

          break;

        case 4:

          switch (menuIndex) {

            case 0:

              // Each step is saved at once and applied to the players through initMedia.
              volume = 0;

              //save it
            saveSettings();

              //init the vol
            initMedia();

              break;

            case 1:

              volume = 33;

              //save it
            saveSettings();

              //init the vol
            initMedia();

              break;

            case 2:

              volume = 66;

              //save it
            saveSettings();

              //init the vol
            initMedia();

              break;

            case 3:

              volume = 100;

              //save it
            saveSettings();

              //init the vol
            initMedia();

              break;

            default:
          ;

          }

          // After a choice the volume menu returns to its parent list, which depends on whether a
          // game is paused.
          if (paused) {

            menuItems = pauseMenuItems;

      menuId = 1;

    }

          else {

            menuItems = soundMenuItems;

      menuId = 3;

          }

          break;

        case 5:

          switch (menuIndex) {

            case 0:

              // Turning vibration on runs a one-second test buzz before saving.
              vibrationOn = true;

              //test
            midlet.vibrate(1000);

              //save it
            saveSettings();

              break;

            case 1:

              vibrationOn = false;

              // save it
            saveSettings();

              break;

            default:
          ;

          }

          if (paused) {

            menuItems = pauseMenuItems;

      menuId = 1;

    }

          else {

            menuItems = soundMenuItems;

      menuId = 3;

    }

          break;

        case 7:

          // Drawn only on the frame a choice is made, so it flashes for one frame at most.
          graphics.drawString("Quit, ARE U SURE?", 10, 10,
              Graphics.TOP | Graphics.LEFT);

          switch (menuIndex) {

            case 0:

              // NO returns to whichever menu opened the question.
              if (paused) {

          menuIndex = 0;

              menuItems = pauseMenuItems;

          menuId = 1;

          }

              else {

          menuIndex = 0;

              menuItems = mainMenuItems;

          menuId = 0;

          }

          break;

            default:

          // YES in a paused game abandons the level and goes to the main menu; otherwise the
          // application is shut down.
          if (paused) {

            paused = false;

            menuItems = mainMenuItems;

      menuId = 0;

          }

              else {

                //player0sound stopped
                try {

                  players[0].stop();

        }

        catch (MediaException ex) {

          ex.printStackTrace();

        }

        // Stopping the loop before destroyApp keeps the game thread from drawing during shutdown.
        running = false;

        midlet.destroyApp(true);

        midlet.notifyDestroyed();

          }
//QUIT
          break;

          }

      }

      // After a selection the cursor goes back to the top, except for the volume and vibration
      // menus, which keep the current setting preselected above.
      if (menuId != 4 && menuId != 5) {

        menuIndex = 0;

      }

  }

    // move the menu cursor
    if (pendingKey != 0) {

      // Moves the cursor and wraps: in a four-item menu, up from 0 gives 3 and down from 3 gives
      // 0. The loop also skips any item that starts with '*'.
      do {

        menuIndex += pendingKey;

        if (menuIndex == -1) {

            menuIndex = menuItems.length - 1;

          }

          else if (menuIndex == menuItems.length) {

            menuIndex = 0;

          }

  }

      while (menuItems[menuIndex].charAt(0) == '*');

    }

    // The key is consumed even when it did nothing, so it cannot act twice.
    pendingKey = 0;

  graphics.setColor(0xFFFFFF);

  for (int i = 0; i < menuItems.length; i++) {

      // Items are centred at 10 px per character, 20 px apart from y 50; "START" starts at x 39.
      drawMediumText(menuItems[i], 64 - (menuItems[i].length() * 10) / 2, 50 + 20 * i);

    }

    // Both arrows close a third of the gap plus 1 px per frame towards their target next to the
    // chosen item.
    int xVar = leftArrow.getX();

    int xDest = 64 - (menuItems[menuIndex].length() * 10) / 2 - 7;

    if (xVar < xDest) {

      // For "START" at index 0 the left arrow aims at x 32, 7 px before the text.
      xVar = xVar + ((xDest - xVar) / 3) + 1;

    }

    else if (xVar > xDest) {

      xVar = xVar - (((xVar - xDest) / 3) + 1);

    }

    int yVar = leftArrow.getY();

    int yDest = 50 + 20 * menuIndex;

    if (yVar < yDest) {

      yVar = yVar + ((yDest - yVar) / 3) + 1;

    }

    else if (yVar > yDest) {

      yVar = yVar - (((yVar - yDest) / 3) + 1);

    }

    leftArrow.setPosition(xVar - 4, yVar - 2);

    leftArrow.paint(graphics);

    ///right arrow
    xVar = rightArrow.getX();

    // The right arrow aims just past the text; for "START" that is x 84.
    xDest =
    64 + ((menuItems[menuIndex].length() * 10) / 2) - 10 + 5;

    if (xVar < xDest) {

      xVar = xVar + ((xDest - xVar) / 3) + 1;

    }

    else if (xVar > xDest) {

      xVar = xVar - (((xVar - xDest) / 3) + 1);

    }

    yVar = rightArrow.getY();

    yDest = 50 + 20 * menuIndex;

    if (yVar < yDest) {

      yVar = yVar + ((yDest - yVar) / 3) + 1;

    }

    else if (yVar > yDest) {

      yVar = yVar - (((yVar - yDest) / 3) + 1);

    }

    rightArrow.setPosition(xVar + 1, yVar - 2);

    rightArrow.paint(graphics);

  }

  /**
   * Puts every actor at its start position for the current level and prepares the scattered cells
   * for the fly-in. It reads obstacles, so loadLevel must have run for this level first.
   */
  private void resetLevel() {

      //reset ship
  ship.direction = 4;

      // The ship starts stopped, so the player must pick a direction before it moves.
      ship.stopped = true;

      // All asteroids are hidden first; a level then places only the ones it uses.
      for (int i = 0; i < 16; i++) {

        asteroids[i].setVisible(false);

      }

      //setup
      switch (level) {

  case 1:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          goal.placeAt(11, 6);

          ship.setPosition(40, 60);

          break;

        case 2:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          goal.placeAt(2, 1);

          ship.setPosition(30, 60);

          break;

        case 3:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          goal.placeAt(2, 1);

          ship.setPosition(70, 0);

          break;

        case 4:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          goal.placeAt(4, 4);

          ship.setPosition(50,30);

          break;

        case 5:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          goal.placeAt(3, 8);

          ship.setPosition(60, 70);

          break;

        case 6:

          // Levels 6 and 9 are the only ones that show the portal pair.
          drones[0].setVisible(true);

          drones[1].setVisible(true);

          goal.placeAt(11, 11);

          ship.setPosition(10,10);

          drones[0].placeAt(11, 1);

          drones[1].placeAt(3, 11);

          break;

        case 7:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          goal.placeAt(6, 12);

          ship.setPosition(120, 60);

          break;

        case 8:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          goal.placeAt(3, 6);

          ship.setPosition(90,20);

          break;

        case 9:

          drones[0].setVisible(true);

          drones[1].setVisible(true);

          goal.placeAt(3, 12);

          ship.setPosition(110,10);

          drones[0].placeAt(2, 3);

          drones[1].placeAt(11, 12);

          break;

        case 10:

          drones[0].setVisible(false);

          drones[1].setVisible(false);

          //asteroids

        asteroids[0].setHeading(0);

      asteroids[1].setHeading(1);

    asteroids[2].setHeading(2);

    asteroids[3].setHeading(3);

          goal.placeAt(9,5);

          //ship at 20, 20
          ship.setPosition(20,20);

          asteroids[3].setPosition(90,  20);

          asteroids[1].setPosition(110, 70);

          asteroids[0].setPosition(60, 60);

          asteroids[2].setPosition(70, 80);

          break;

      }

      // Fly-in setup: tile value 0 is empty and hides the cell; any other value v shows frame v -
      // 1, so the tile 1 used by every level becomes frame 0.
      for (int i = 12; i >= 0; i--) {

        for (int j = 12; j >= 0; j--) {

          int n = obstacles.getCell(i, j) - 1;

          if (n < 0) {

            cells[i][j].setVisible(false);

          }

          else {

            cells[i][j].setVisible(true);

            cells[i][j].setFrame(n);

            // Random start anywhere from 0 to 129 on each axis, from which state 2 eases the cell
            // into place.
            cells[i][j].setPosition(Math.abs(random.nextInt() % 130), Math.abs(random.nextInt() % 130));

          }

        }

      }

    }

  /**
   * Sets up the maze for the current level: it creates the 13x13 layer and the cell sprites on
   * first use, clears every cell and fills in the level's blocks and planet name.
   */
  private void loadLevel() {

    // The layer and cells are created only once; later calls only rewrite cell contents.
    if (obstacles == null) {

      try {

        Image obstacleTiles = Image.createImage("/a.png");

        // 13 columns by 13 rows of 10 px tiles, a 130 px square grid.
        obstacles = new TiledLayer(13, 13, obstacleTiles, 10, 10);

        cells = new Sprite[13][13];

        for (int i = 12; i >= 0; i--) {

          for (int j = 12; j >= 0; j--) {

            cells[i][j] = new Sprite(obstacleTiles, 10, 10);

          }

        }

          }

      catch (IOException ex) {

        System.out.println("Caught in create obstacles layer: " + ex);

        }

        }

    // Clears everything first so no block from the previous level survives.
    obstacles.fillCells(0, 0, 13, 13, 0);

    switch (level) {

    // setCell takes column, then row, then tile index; tile 1 is the only tile placed, so every
    // block looks the same.
    case 1:

        planetName = "BIANCA";

  obstacles.setCell(2, 2, 1);

  obstacles.setCell(12, 3, 1);

  obstacles.setCell(1, 6, 1);

  obstacles.setCell(9, 6, 1);

  obstacles.setCell(5, 12, 1);

  obstacles.setCell(12, 8, 1);

  break;

        case 2:

        planetName = "AMALTHA";

  obstacles.setCell(5, 2, 1);

  obstacles.setCell(9, 2, 1);

  obstacles.setCell(7, 2, 1);

  obstacles.setCell(8, 2, 1);

    obstacles.setCell(4,3,1);

  obstacles.setCell(9, 4, 1);

  obstacles.setCell(9, 5, 1);

  obstacles.setCell(9, 4, 1);

  obstacles.setCell(9, 5, 1);

  obstacles.setCell(9, 6, 1);

  obstacles.setCell(9, 7, 1);

  obstacles.setCell(8, 7, 1);

      obstacles.setCell(2,5,1);

      obstacles.setCell(2,6,1);

      obstacles.setCell(2,7,1);

      obstacles.setCell(3,5,1);

  obstacles.setCell(2, 8, 1);

    obstacles.setCell(3,10,1);

  break;

  case 3:

        planetName = "METIS";

        obstacles.setCell(1,1,1);

    obstacles.setCell(8,0,1);

    obstacles.setCell(4,2,1);

    obstacles.setCell(5,5,1);

      obstacles.setCell(9,4,1);

      obstacles.setCell(0, 0, 1);

      break;

  case 4:

        planetName = "ADRASTEA";

  obstacles.setCell(3,1,1);

  obstacles.setCell(1,3,1);

      obstacles.setCell(7,2,1);

      obstacles.setCell(8,5,1);

      obstacles.setCell(6,6,1);

      obstacles.setCell(2,7,1);

      break;

    case 5:

        planetName = "CRESSIDA";
  obstacles.setCell(8,4,1);

  obstacles.setCell(5, 3, 1);

      obstacles.setCell(4,5,1);

      obstacles.setCell(9,6,1);

      obstacles.setCell(7,7,1);

      obstacles.setCell(3,9,1);

      obstacles.setCell(8,10,1);

      obstacles.setCell(5,11,1);

      break;

    case 6:

        planetName = "DESDEMONA";

  obstacles.setCell(0, 0, 1);

  obstacles.setCell(0, 1, 1);

  obstacles.setCell(0, 2, 1);

    obstacles.setCell(1,2,1);

  obstacles.setCell(1, 0, 1);

      break;

  case 7:

        planetName = "IAPETUS";

        obstacles.setCell(4,1,1);

        obstacles.setCell(3,5,1);

        obstacles.setCell(4,6,1);

        obstacles.setCell(6,8,1);

        obstacles.setCell(5,12,1);

      obstacles.setCell(9,7,1);

        obstacles.setCell(7,4,1);

        obstacles.setCell(10,3,1);

        obstacles.setCell(11,6,1);

        obstacles.setCell(10,9,1);

        obstacles.setCell(12,9,1);

        obstacles.setCell(10,11,1);

        obstacles.setCell(1,12,1);

      obstacles.setCell(3,10,1);

      break;

    case 8:
        planetName = "SINOPE";

        obstacles.setCell(2,6,1);

      obstacles.setCell(3,7,1);

        obstacles.setCell(3,5,1);

      obstacles.setCell(7,7,1);

        obstacles.setCell(8,4,1);

        obstacles.setCell(10,2,1);

      obstacles.setCell(12,3,1);

        obstacles.setCell(11, 6, 1);

      obstacles.setCell(10, 9, 1);

      obstacles.setCell(12,10,1);

      break;

    case 9:

        planetName = "HELENE";

    obstacles.setCell(5,2,1);

  obstacles.setCell(0,4,1);

    obstacles.setCell(2,5,1);

      obstacles.setCell(6,6,1);

    obstacles.setCell(5,8,1);

    obstacles.setCell(3,10,1);

    obstacles.setCell(4,12,1);

    obstacles.setCell(10,0,1);

  obstacles.setCell(12,1,1);

    obstacles.setCell(12,4,1);

      obstacles.setCell(11,5,1);

    obstacles.setCell(12,7,1);

    obstacles.setCell(12,8,1);

    obstacles.setCell(12,11,1);

    obstacles.setCell(1,12,1);

    obstacles.setCell(6,10,1);

      obstacles.setCell(8,9,1);

      break;

    case 10:

        planetName = "JANUS";

        obstacles.setCell(12,2, 1);

      obstacles.setCell(11,12,1);

        obstacles.setCell(2,8,1);

      obstacles.setCell(6,3,1);

      default:;

    }

    } // method loadLevel()

  private void drawSmallText(String word, int x, int y) {

    char ch = 0;

    // Draws text at 6 px per character; characters with no glyph draw nothing but still take up a
    // column.
    for (int i = 0; i < word.length(); i++) {

      ch = word.charAt(i);

    //is number or caps?
      if (ch >= 'A' && ch <= '\\') {

          //text
          smallFontSprite.setFrame(ch - 'A');

          // The 3 px left shift applies to every glyph in this font.
          smallFontSprite.setPosition(x + i * 6 - 3, y);

          smallFontSprite.paint(graphics);

      }

      else if (ch >= '0' && ch <= ';') {

          smallFontSprite.setPosition(x + i * 6 - 3, y);

        // Digits through ';' follow the letters on the font sheet: '0' (code 48) is frame 26, '5'
        // is 31 and ':' is 36.
        smallFontSprite.setFrame(ch - 22);

          smallFontSprite.paint(graphics);

      }

    else {

          switch (ch) {

  case '_':

              smallFontSprite.setPosition(x + i * 6 - 3, y);

              smallFontSprite.setFrame(39);

              smallFontSprite.paint(graphics);

              break;

          case '-':

              //read small
              smallFontSprite.setPosition(x + i * 6 - 3, y);

              smallFontSprite.setFrame(37);

              smallFontSprite.paint(graphics);

              break;

            case '!':

              smallFontSprite.setPosition(x + i * 6 - 3, y);

        smallFontSprite.setFrame(41);

              smallFontSprite.paint(graphics);

              break;

      case ':':

        smallFontSprite.setPosition(x + i * 6 - 3, y);

              smallFontSprite.setFrame(36);

              smallFontSprite.paint(graphics);

              break;

            case '.':

              smallFontSprite.setPosition(x + i * 6 - 3, y);

              smallFontSprite.setFrame(38);

              smallFontSprite.paint(graphics);

              break;

            case ',':

              smallFontSprite.setPosition(x + i * 6 - 3, y);

              smallFontSprite.setFrame(40);

              smallFontSprite.paint(graphics);

              break;

            default:

              //keep in same line
          }

      }

  }

}

  private void drawMediumText(String word, int x, int y) {

    char ch = 0;

    // The 10 px version of drawSmallText: letters, digits up to ';' and '_' only.
    for (int i = 0; i < word.length(); i++) {

      ch = word.charAt(i);

    //is number or caps?
      if (ch >= 'A' && ch <= '\\') {

          //text
          mediumFontSprite.setFrame(ch - 'A');

          mediumFontSprite.setPosition(x + i * 10 - 3, y);

          mediumFontSprite.paint(graphics);

      }

      else if (ch >= '0' && ch <= ';') {

          mediumFontSprite.setPosition(x + i * 10 - 3, y);

          mediumFontSprite.setFrame(ch - 22);

          mediumFontSprite.paint(graphics);

      }

      else if (ch == '_') {

            mediumFontSprite.setPosition(x + i * 10 - 3, y);

            mediumFontSprite.setFrame(39);

            mediumFontSprite.paint(graphics);

          }

  }

}

  /**
   * The first half of the string is laid out left of x 64 and the rest from 64 rightwards. Spacing
   * grows by 1 per call up to 6, so the text spreads out from the centre over six frames; reset
   * centeredSpacing to 0 to replay it. Only letters and digits are drawn.
   */
  private void drawCenteredText(String word, int y) {

    char ch = 0;

    // For "BIANCA" firstlen is 3; at full spacing 6 the letters land at x 46, 52, 58, 64, 70 and
    // 76.
    int firstlen = word.length() / 2;

    for (int i = 0; i < firstlen; i++) {

      ch = word.charAt(i);

  //is number or caps?
  if (ch >= 'A' && ch <= '\\') {

          //text
          smallFontSprite.setFrame(ch - 'A');

          // On the first frame the spacing is 0 and every letter is stacked at x 64.
          smallFontSprite.setPosition(64 - (firstlen - i) * (centeredSpacing), y);

          smallFontSprite.paint(graphics);

      }

      else if (ch >= '0' && ch <= '9') {

          //text
          smallFontSprite.setPosition(64 - (firstlen - i) * (centeredSpacing), y);

          smallFontSprite.setFrame(ch - 22);

          smallFontSprite.paint(graphics);

      }

    }

  //second half
    for (int i = firstlen; i < word.length(); i++) {

      ch = word.charAt(i);

  //is number or caps?
      if (ch >= 'A' && ch <= '\\') {

          //text
          smallFontSprite.setFrame(ch - 'A');

          smallFontSprite.setPosition(64 + (i - firstlen) * (centeredSpacing), y);

          smallFontSprite.paint(graphics);

      }

      else if (ch >= '0' && ch <= '9') {

          //text
          smallFontSprite.setPosition(64 + (i - firstlen) * (centeredSpacing), y);

          smallFontSprite.setFrame(ch - 22);

          smallFontSprite.paint(graphics);

      }

    }

    // The spacing stops at 6, the width of the small font.
    if (centeredSpacing < 6) {

      centeredSpacing++;

    }

  }

  /**
   * Works like drawCenteredText with the 10 px font and centeredBigSpacing growing to 10. ':' comes from
   * the small font.
   */
  private void drawCenteredBigText(String word, int y) {

    char ch = 0;

    // For "123:4 SECS" firstlen is 5; at spacing 10 the characters start at x 14, 24, 34, 44 and
    // 54, and the space at 64 is skipped.
    int firstlen = word.length() / 2;

    for (int i = 0; i < firstlen; i++) {

      ch = word.charAt(i);

  //is number or caps?
  if (ch >= 'A' && ch <= '\\') {

          //text
          bigFontSprite.setFrame(ch - 'A');

          bigFontSprite.setPosition(64 - (firstlen - i) * (centeredBigSpacing), y);

          bigFontSprite.paint(graphics);

      }

      else if (ch >= '0' && ch <= '9') {

          //text
          bigFontSprite.setPosition(64 - (firstlen - i) * (centeredBigSpacing), y);

          bigFontSprite.setFrame(ch - 22);

          bigFontSprite.paint(graphics);

      }

      else {

        // The big font has no colon, so the small font's frame 36 stands in for it.
        if (ch == ':') {

          smallFontSprite.setPosition(64 - (firstlen - i) * (centeredBigSpacing), y);

            smallFontSprite.setFrame(36);

            smallFontSprite.paint(graphics);

          }

      }

    }

  //second half
    for (int i = firstlen; i < word.length(); i++) {

      ch = word.charAt(i);

  //is number or caps?
      if (ch >= 'A' && ch <= '\\') {

          //text
          bigFontSprite.setFrame(ch - 'A');

          bigFontSprite.setPosition(64 + (i - firstlen) * (centeredBigSpacing), y);

          bigFontSprite.paint(graphics);

      }

      else if (ch >= '0' && ch <= '9') {

          //text
          bigFontSprite.setPosition(64 + (i - firstlen) * (centeredBigSpacing), y);

          bigFontSprite.setFrame(ch - 22);

          bigFontSprite.paint(graphics);

      }

      //colon
      else if (ch == (':')) {

          smallFontSprite.setPosition(64 + (i - firstlen) * (centeredBigSpacing), y);

          smallFontSprite.setFrame(36);

          smallFontSprite.paint(graphics);

      }

    }

    // The spacing stops at 10, the width of the big font.
    if (centeredBigSpacing < 10) {

      centeredBigSpacing++;

    }

  }

  /**
   * Shows the first typedChars characters and adds one per call, so the text types on over
   * frames; reset typedChars to 0 to restart. '~' starts a new 10 px line, and startj marks where
   * the column count restarts.
   */
  private void drawTypingText(String word, int x, int y) {

    char ch = 0;

    // left
    int startj=0, startk=0;

    // Draws only the characters revealed so far.
    for (int i = 0; i < typedChars; i++) {

      try {

        ch = word.charAt(i);

    //inaccurate char index
      }

    catch (StringIndexOutOfBoundsException e) {

        // If the counter runs past the string, for example after a longer text used it, it is
        // pulled back so later frames stay inside the string.
        typedChars = i - 1;

        System.out.println("not good exception ..." + e + " settin msindex:"
            + typedChars);

      }

  //is number or caps?
      if (ch >= 'A' && ch <= '\\') {

        //text
        bigFontSprite.setFrame(ch - 'A');

        // Column is the index minus the index after the last '~'; e.g. "AB~C" at (30, 70) puts A
        // at (30, 70), B at (40, 70) and C at (30, 80).
        bigFontSprite.setPosition(x + i * 10 - startj * 10,
                                  y + startk * 10);

          bigFontSprite.paint(graphics);

      }

      else if (ch >= '0' && ch <= '9') {

        //text
        bigFontSprite.setPosition(x + i * 10 - startj * 10,
                                  y + startk * 10);

          bigFontSprite.setFrame(ch - 22);

          bigFontSprite.paint(graphics);

      }

    else {

          // '~' is never drawn; it only moves the next characters to a new line.
          switch (ch) {

            case '~':;

          //line end char
              startj = i + 1;

              startk += 1;

              break;
  case '_':

              smallFontSprite.setPosition(x + i * 10 - startj * 10,
                                          y + startk * 10);

              smallFontSprite.setFrame(39);

              smallFontSprite.paint(graphics);

              break;

          case '-':

              //read small
              smallFontSprite.setPosition(x + i * 10 - startj * 10,
                                          y + startk * 10);

              smallFontSprite.setFrame(37);

              smallFontSprite.paint(graphics);

              break;

            case '!':

              smallFontSprite.setPosition(x + i * 10 - startj * 10,
                                          y + startk * 10);

              smallFontSprite.setFrame(41);

              smallFontSprite.paint(graphics);

              break;

          case ':':

        smallFontSprite.setPosition(x + i * 10 - startj * 10,
                                          y + startk * 10);

            smallFontSprite.setFrame(36);

            smallFontSprite.paint(graphics);

            break;

            case '.':

              smallFontSprite.setPosition(x + i * 10 - startj * 10,
                                          y + startk * 10);

              smallFontSprite.setFrame(38);

              smallFontSprite.paint(graphics);

              break;

            case ',':

              smallFontSprite.setPosition(x + i * 10 - startj * 10,
                                          y + startk * 10);

              smallFontSprite.setFrame(40);

              smallFontSprite.paint(graphics);

              break;

            default:

              //keep in same line
          }

      }

  }

  // Grows by one per call until the whole string is revealed.
  if (typedChars < word.length()) {

      typedChars++;

    }

  }

  /**
   * The 8 px version of drawTypingText, driven by typedCharsSmall. Example: "~AB" at (18,12) puts 'A'
   * at (18,20) and 'B' at (26,20).
   */
  private void drawTypingTextSmall(String word, int x, int y) {

    char ch = 0;

    // left
    int startj=0, startk=0;

    // Same layout as drawTypingText at 8 px per column and row, using shifts by 3 for the
    // multiply.
    for (int i = 0; i < typedCharsSmall; i++) {

      try {

        ch = word.charAt(i);

    //inaccurate char index
  }

    catch (StringIndexOutOfBoundsException e) {

      // Pulls the counter back when it points past the string.
      typedCharsSmall = i - 1;

        System.out.println("not good exception ..." + e + " settin msindex:"
            + typedCharsSmall);

      }

      //if ends with multiple ~ yet to fix
      if (ch >= 'A' && ch <= '\\') {

          //text
          smallFontSprite.setFrame(ch - 'A');

          // Column offset is (i - startj) * 8 and row offset startk * 8.
          smallFontSprite.setPosition(x + (i << 3) - (startj << 3), y + (startk << 3));

          smallFontSprite.paint(graphics);

      }

      //number
      else if (ch >= '0' && ch <= '9') {

          //text
          smallFontSprite.setPosition(x + (i << 3) - (startj<<3),
                                     y + (startk << 3));

          smallFontSprite.setFrame(ch - 22);

          smallFontSprite.paint(graphics);

      }

        else {

  switch (ch) {

            case '~':;

              //line end char
              startj = i + 1;
              startk += 1;

              break;

  case '_':

              smallFontSprite.setPosition(x + (i << 3) - (startj << 3),
                                     y + (startk << 3));

              smallFontSprite.setFrame(39);

              smallFontSprite.paint(graphics);

              break;

          case '-':

              //read small
              smallFontSprite.setPosition(x + (i << 3) - (startj << 3),
                                     y + (startk << 3));

              smallFontSprite.setFrame(37);

              smallFontSprite.paint(graphics);

              break;

            case '!':

              smallFontSprite.setPosition(x + (i << 3) - (startj << 3),
                                     y + (startk << 3));

              smallFontSprite.setFrame(41);

              smallFontSprite.paint(graphics);

              break;

      case ':':

        smallFontSprite.setPosition(x + (i << 3) - (startj << 3),
                                     y + (startk << 3));

            smallFontSprite.setFrame(36);

            smallFontSprite.paint(graphics);

            break;

            case '.':

              smallFontSprite.setPosition(x + (i << 3) - (startj << 3),
                                     y + (startk << 3));

              smallFontSprite.setFrame(38);

              smallFontSprite.paint(graphics);

              break;

            case ',':

              smallFontSprite.setPosition(x + (i << 3) - (startj << 3),
                                     y + (startk << 3));

              smallFontSprite.setFrame(40);

              smallFontSprite.paint(graphics);

              break;

            default:

              //keep in same line
          }

      }

  }

  // Stops at the string's length, the value state 3 waits for before showing name entry.
  if (typedCharsSmall < word.length()) {

      typedCharsSmall++;

    }

  }

  /**
   * Saves volume and vibration as one byte in record 1 of the settings store, the record the
   * constructor reads at startup.
   */
  private void saveSettings() {

    byte[] storeBuffer = new byte[1];

    // Volume step in the low two bits: 66 gives 2.
    storeBuffer[0] = (byte) (volume / 33);

    if (vibrationOn) {

      // With vibration on, 66 becomes binary 110, which is 6.
      storeBuffer[0] |= 0x04;

    }

    try {

      recordStore = RecordStore.openRecordStore("LostSTDB", true);

      // The first save adds record 1; later saves overwrite it.
      if (recordStore.getNumRecords() > 0) {

        recordStore.setRecord(1, storeBuffer, 0, 1);

      }

      else {

        recordStore.addRecord(storeBuffer, 0, 1);

      }

      recordStore.closeRecordStore();

    }

    catch (Exception e) {

      System.out.println("cant write settings into rs : " + e);

    }

    System.out.println("written..." + Integer.toBinaryString(storeBuffer[0]));

  }

  /**
   * Reads the current level's record into bestTime and nameChars; if the read fails, both are
   * cleared, which the preview shows as UNCHARTED.
   */
  private void loadRecord() {

    System.out.println("reading rms");

    try {

      recordStore = RecordStore.openRecordStore("LostDB", true);

      // The record id equals the level number.
      recordBuffer = recordStore.getRecord(level);

      recordStore.closeRecordStore();

    }

    catch (Exception e) {

      System.out.println("cant open recordStore for reading" + e);

      try {

        // Close failures are ignored so the defaults below are always applied.
        recordStore.closeRecordStore();

      }

      catch (Exception e2) {

      }

    //clear/apply defaults
      nameChars[0] = ' ';

      nameChars[1] = ' ';

      nameChars[2] = ' ';

      nameChars[3] = ' ';

      nameChars[4] = ' ';

      nameChars[5] = ' ';

      // 0 marks no record, so the next finished run always counts as a new best.
      bestTime = 0;

    return;

    }

    // Each byte is masked after shifting to undo Java's sign extension; bytes 0xD2, 0x04, 0x00
    // give 1234 tenths. A record full of zeros gives 0, i.e. no record.
    bestTime = ((recordBuffer[9] << 16) & 0x00FF0000)
            | ((recordBuffer[8] << 8) & 0x0000FF00)
            | ((recordBuffer[7]) & 0x000000FF);

    // Each byte becomes a char from 0 to 255, the reverse of the narrowing in state 3.
    nameChars[0] = (char) recordBuffer[0];

    nameChars[1] = (char) recordBuffer[1];

    nameChars[2] = (char) recordBuffer[2];

    nameChars[3] = (char) recordBuffer[3];

    nameChars[4] = (char) recordBuffer[4];

    nameChars[5] = (char) recordBuffer[5];

    System.out.println("got..." + bestTime + " for levelno:" + level);

  }

//initializes on very first startup
  private void initRecords() {

    System.out.println("filling details");

    try {

      // With the create flag set, a missing store is created here on first run.
      recordStore = RecordStore.openRecordStore("LostDB", true);

      // An existing store is kept as it is, so saved records survive restarts.
      if (recordStore.getNumRecords() > 0) {

        recordStore.closeRecordStore();

      return;

      }

        // Ten 10-byte records filled with zeros, one per level; a new store numbers them 1 to 10,
        // matching the level numbers used as ids.
        byte[] presetEntries = new byte[10];

      for (int i = 0; i < 10; i++) {

        recordStore.addRecord(presetEntries, 0, 10);

      }

      recordStore.closeRecordStore();

  }

    catch (Exception e) {

      System.out.println("cant write into rs : " + e);

    }

  }

  /**
   * Turns key presses into actions. During play it pauses or restarts at once; in menus and on the
   * paged screens it only sets pendingKey for the loop. Other states ignore presses here, and name
   * entry is handled in keyReleased.
   */
  public final void keyPressed(int key) {

    // a key can only be pressed in the main game screen,
  // or in a menu.
  if (state == 10) {

      // -7 pauses, matching the PAUSE label drawn in state 10: the pause menu opens, the time is
      // noted for resume and the music is held back.
      if (key == -7 && !paused) {

        menuItems = pauseMenuItems;

  menuId = 1;

  menuIndex = 0;

          state = 1;

  pauseTime = System.currentTimeMillis();

          paused = true;

          musicSuspended = true;

          return;

      }

      else if (key == -6) {

        //restart
        resetLevel();

        // Restart resets the actors and the timer but keeps the same level.
        startTime = System.currentTimeMillis();

    //level same
      return;

    }

    }

  else if (state == 1) {

      // In menus -1 and the 2 key move the cursor up, -2 and 8 move it down, and -5 and 5 select.
      if (key == -1 || key == KEY_NUM2) {

          pendingKey = -1;

          return;

      }

      else if (key == -2 || key == KEY_NUM8) {

        pendingKey = 1;

          return;

      }

      else if (key == -5 || key == KEY_NUM5) {

          pendingKey = -5;

          return;

      }

    }

    else if (state == 7 || state == 8 || state == 4 || state == 5 || state == 6) {

      // On the paged screens -3 and 4 go back, -4 and 6 go forward, and -5 and 5 select.
      if (key == -3 || key == KEY_NUM4) {

        pendingKey = -1;

        return;

      }

      else if (key == -4 || key == KEY_NUM6) {

          pendingKey = 1;

          return;

      }

      else if (key == -5 || key == KEY_NUM5) {

          //back fire to menu
          pendingKey = -5;

          return;

      }
      else if (key == -7 || key == -6) {

        // The -6 and -7 codes are passed on unchanged; only the preview, state 8, acts on them.
        pendingKey = key;

          return;

      }

    }

  }

  /**
   * Name entry by multi-tap on key release: repeating a key within the window cycles its letters
   * and then its digit, a different key starts a new slot, and other keys clear, end the letter or
   * confirm.
   */
  public final void keyReleased(int key) {

    if (enteringName) {

      // Only keys 2 to 9 enter characters; their codes are the character codes '2' to '9'.
      if (key > KEY_NUM1 && key <= KEY_NUM9) {

      // A repeat is the same key as last time on a slot that is already filled.
      if (lastKey == key && nameChars[nameCursor] != ' ') {

          repeatCount++;

          nameTimeout = System.currentTimeMillis() + repeatDelay;

    lastKey = key;

          switch (key) {

            case KEY_NUM7:

              //select correct alphabet sequence
              if (repeatCount < 4) {

                // Key 7 (code 55) gives 55 + 15 + 10 = 80, 'P'; repeats give Q, R, S.
                nameChars[nameCursor] = (char) (key + 15 + (key - 50) * 2 + repeatCount);

              }

              else {

                // The fifth press gives the digit itself, and a sixth starts over at 'P'.
                if (repeatCount == 4) {

                  //case: now do digit
                  nameChars[nameCursor] = (char) key;

                }

                else {

                  //1 stroke
                  repeatCount = 0;

                  // Starting over resets the count so the cycle repeats from the first letter.
                  nameChars[nameCursor] = (char) (key + 15 + (key - 50) * 2);

                }

              }

              break;

            case KEY_NUM8:
              // tuv
              if (repeatCount < 3) {

              // Key '8' cycles T, U, V, then '8', then back to T.
              nameChars[nameCursor] = (char) ('T' + repeatCount);

              }

              else {

                // Key 8 cycles T, U, V, then '8', then back to T.
                if (repeatCount == 3) {

                  //case: now do digit
                  nameChars[nameCursor] = (char) key;

                }

                else {

                  //1 stroke
                  repeatCount = 0;

                  nameChars[nameCursor] = 'T';

                }

              }

              break;

            case KEY_NUM9:
            //wxyz
              if (repeatCount < 4) {

                // Key '9' cycles W, X, Y, Z, then '9'.
                nameChars[nameCursor] = (char) ('W' + repeatCount);

              }

              else {

                if (repeatCount == 4) {

                  //case: now do digit
                  nameChars[nameCursor] = (char) key;

                }

                else {

                  //1 stroke
                  repeatCount = 0;

                  nameChars[nameCursor] = 'W';

                }

              }

              break;

            default:

              //abc
              if (repeatCount < 3) {

                nameChars[nameCursor] = (char) (key + 15 + (key - 50) * 2 + repeatCount);

              }

              else {

                if (repeatCount == 3) {

                  //case: now do digit
                  nameChars[nameCursor] = (char) key;

                }

                else {

                  //1 stroke
                  repeatCount = 0;

                  nameChars[nameCursor] = (char) (key + 15 + (key - 50) * 2);

                }

              }

          }

        }

        else {

          // A new key: if the current slot already holds a character and is not the last, the
          // cursor first moves to the next slot.
          if (nameCursor < nameLength) {

          // A blank slot, or the last slot, is overwritten in place.
          if (nameChars[nameCursor] == ' ' || nameCursor >= nameLength - 1) {

      }

            else {

            nameCursor += 1;

      }

            // The count and window restart, so a quick repeat of this key cycles its letters.
            repeatCount = 0;

          nameTimeout = System.currentTimeMillis() + repeatDelay;

          lastKey = key;

          switch (key) {

            case KEY_NUM1:

                nameChars[nameCursor] = '-';

                break;

            case KEY_NUM8:

                nameChars[nameCursor] = 'T';

                break;

            case KEY_NUM9:
                nameChars[nameCursor] = 'W';

                break;

            default:

                // First letter of the key's group from its code: '2' (50) gives 'A', '3' gives
                // 'D', '6' gives 'M'.
                nameChars[nameCursor] = (char) (key + 15 + (key - 50) * 2);

                break;

            }

          }

        }

      }

      else {

        // -8 or -6 clears: a filled slot is blanked, otherwise the cursor steps back and blanks
        // the previous slot. Slot 0 cannot be cleared this way.
        if ((key == -8 || key == -6) && nameCursor > 0) {

          if (nameChars[nameCursor] != ' ') {

            nameChars[nameCursor] = ' ';

            nameTimeout = System.currentTimeMillis();

          }

          else {

            nameCursor--;

            nameChars[nameCursor] = ' ';

            nameTimeout = System.currentTimeMillis();

          }

        }

        //confirmed move to the right
        else if (key == -4) {

          // -4 ends the current letter: the window expires at once so state 3 moves the cursor on,
          // and lastKey 0 makes the next press start fresh.
          nameTimeout = System.currentTimeMillis();

          repeatCount = 0;

          lastKey = 0;

        }

        else if ((key == -5 || key == -7) && nameCursor >= 1) {
          //update record id,time and name
          enteringName = false;

          }

        }

      }

  }

  /**
   * Called when the canvas leaves the screen: the music stops, and if a level is in play it is
   * paused just like the -7 key.
   */
  protected final void hideNotify() {

  //pause state and if state is playing
    System.out.println("in hide notify with gameState:" + state);

    try {

            // Set before stopping the player so the menu does not restart the music.
            musicSuspended = true;

            players[0].stop();

          }

    catch (MediaException ex) {

            ex.printStackTrace();

          }

    // Only play is paused; menus and other screens carry on where they were.
    if (state == 10) {

      menuIndex = 0;

        paused = true;

              menuItems = pauseMenuItems;

              menuId = 1;

              state = 1;

              // Recorded so resuming subtracts the time the game was hidden from the timer.
              pauseTime = System.currentTimeMillis();

    }

  }

  /**
   * Creates the sound players once and then applies the current volume to them, or stops them all
   * when the volume is 0. It runs at startup and after every volume change.
   */
  private void initMedia() {

      System.out.println("In initMedia ...");

    // Players are built only on the first call; later calls just adjust volume or stop sound.
    if (players == null) {

        String[] sequence = { "/bg.mid", "/lc.mid", "/tpt.mid", "/mv.mid", "/rst.mid" };

        String ext = "mid";

        players = new Player[sequence.length + 1];

        for (int i = 0; i < players.length; i++) {

          try {

          InputStream in = getClass().getResourceAsStream(sequence[i]);

          if (sequence[i].endsWith(ext)) {

            // Files ending in "mid" are opened as MIDI, anything else as WAV.
            players[i] = Manager.createPlayer(in, "audio/midi");

            }

            else {

          players[i] = Manager.createPlayer(in, "audio/X-wav");

        }

          // Realizing fetches the resources, so the players' controls can be requested right away.
          players[i].realize();

        }

          catch (Exception exception) {

          System
          .out.println(" " + exception.getMessage());

        }

      }

      // Setup loop forever
      players[0].setLoopCount(-1);

    }

    // VolumeControl takes 0 to 100, the range the volume field uses.
    if (volume > 0) {

  //bg.mid
  VolumeControl
  vc = (VolumeControl) players[0].getControl("VolumeControl");
  vc.setLevel(volume);
  vc = (VolumeControl) players[0].getControl("VolumeControl");
  vc.setLevel(volume);
  vc = (VolumeControl) players[1].getControl("VolumeControl");
  vc.setLevel(volume);
  vc = (VolumeControl) players[2].getControl("VolumeControl");
  vc.setLevel(volume);
  //movement
  vc = (VolumeControl) players[3].getControl("VolumeControl");
  vc.setLevel(volume);

vc = (VolumeControl) players[4].getControl("VolumeControl");
  vc.setLevel(volume);

}

 else {

      // Volume 0 stops every player; state 1 and updateGame only start players while the volume is
      // above 0.
      try {

        players[0].stop();

          players[1].stop();

          players[2].stop();

          players[3].stop();

          players[4].stop();

  }

      catch (MediaException ex1) {

        ex1.printStackTrace();

    }

  }

  }

}
