package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet under MicroEmulator's Headless, once per JVM, and works it as a user
 * would: keys through the host, and waits on the game's own fields.
 */
class Phone {

  // key codes of the host's default device
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
      RIGHT_SOFT = -7;

  static MIDlet midlet;

  static MazeGame game;

  static void start() throws Exception {

    if (game != null) {

      return;

    }

    System.setProperty("java.awt.headless", "true");

    Headless.main(new String[] { "--appclassloader", "system", "rz2.sandeep.SO_Med.Lost160" });

    midlet = MIDletBridge.getCurrentMIDlet();

    for (int i = 0; i < 500 && !(Display.getDisplay(midlet).getCurrent() instanceof MazeGame); i++) {

      Thread.sleep(10);

    }

    game = (MazeGame) Display.getDisplay(midlet).getCurrent();

  }

  // Starts the game if need be, and waits for the main menu.
  static void mainMenu() throws Exception {

    start();

    waitFor("state", 1);

    waitFor("menuId", 0);

  }

  // A field of the game, or of one of its fields with a dotted path such as "ship.stopped".
  static Object get(String path) throws Exception {

    Object target = game;

    int dot;

    while ((dot = path.indexOf('.')) > 0) {

      target = field(target, path.substring(0, dot)).get(target);

      path = path.substring(dot + 1);

    }

    return field(target, path).get(target);

  }

  static void set(String name, Object value) throws Exception {

    field(game, name).set(game, value);

  }

  static Field field(Object target, String name) throws Exception {

    Class type = target.getClass();

    while (true) {

      try {

        Field field = type.getDeclaredField(name);

        field.setAccessible(true);

        return field;

      }

      catch (NoSuchFieldException e) {

        type = type.getSuperclass();

        if (type == null) {

          throw e;

        }

      }

    }

  }

  static void waitFor(String path, Object value) throws Exception {

    long end = System.currentTimeMillis() + 30000;

    while (!value.equals(get(path)) && System.currentTimeMillis() < end) {

      Thread.sleep(5);

    }

    assertEquals(path, value, get(path));

  }

  // Lets n frames of a screen with the scrolling background pass.
  static void frames(int n) throws Exception {

    for (int i = 0; i < n; i++) {

      Object before = get("scrollTimer");

      long end = System.currentTimeMillis() + 5000;

      while (before.equals(get("scrollTimer")) && System.currentTimeMillis() < end) {

        Thread.sleep(2);

      }

    }

  }

  // A press and release as a user makes it. The host queues key events, so this returns once the
  // canvas has had them: a call queued behind them has run.
  static void key(int code) throws Exception {

    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);

    MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);

    final boolean[] done = { false };

    Display.getDisplay(midlet).callSerially(new Runnable() {

      public void run() {

        done[0] = true;

      }

    });

    for (int i = 0; i < 500 && !done[0]; i++) {

      Thread.sleep(5);

    }

  }

  // A key that the loop takes through pendingKey: this returns once the loop has handled it. Fire
  // in the menus and the help screens clears pendingKey before it acts, so it goes by choose.
  static void press(int code) throws Exception {

    key(code);

    waitFor("pendingKey", 0);

  }

  // Fire, and wait for what it does.
  static void choose(String path, Object value) throws Exception {

    key(FIRE);

    waitFor(path, value);

  }

  // A record as the game stored it.
  static byte[] record(String store, int id) throws Exception {

    RecordStore records = RecordStore.openRecordStore(store, false);

    byte[] data = records.getRecord(id);

    records.closeRecordStore();

    return data;

  }

  static void store(String store, int id, byte[] data) throws Exception {

    RecordStore records = RecordStore.openRecordStore(store, true);

    if (records.getNumRecords() < id) {

      records.addRecord(data, 0, data.length);

    }

    else {

      records.setRecord(id, data, 0, data.length);

    }

    records.closeRecordStore();

  }

  // From the main menu: START, then right to the level, then GO.
  static void play(int level) throws Exception {

    choose("state", 8);

    for (int i = 1; i < level; i++) {

      press(RIGHT);

    }

    press(FIRE);

    waitFor("state", 10);

  }

  // Steers each leg in turn, waiting for the ship to halt before the next one. The last leg is
  // left running, as it ends on the goal.
  static void fly(int[] legs) throws Exception {

    for (int i = 0; i < legs.length; i++) {

      if (i > 0) {

        waitFor("ship.stopped", true);

      }

      steer(legs[i]);

    }

  }

  // Holds a direction until the ship sets off, as play reads the key states only while it stands.
  static void steer(int code) throws Exception {

    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);

    waitFor("ship.stopped", false);

    MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);

  }

}
