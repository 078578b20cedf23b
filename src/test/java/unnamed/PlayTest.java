package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

/**
 * The level screen and play that ends short of the goal. Each test starts and ends on the main
 * menu.
 */
public class PlayTest {

  @Before
  public void mainMenu() throws Exception {

    Phone.mainMenu();

  }

  @Test
  public void levelScreenBrowsesLevelsOneToTen() throws Exception {

    Phone.choose("state", 8);

    assertEquals("BIANCA", Phone.get("planetName"));

    // no record: UNCHARTED
    assertEquals(0, Phone.get("bestTime"));

    for (int i = 0; i < 10; i++) {

      Phone.press(Phone.RIGHT);

    }

    assertEquals(10, Phone.get("level"));

    assertEquals("JANUS", Phone.get("planetName"));

    for (int i = 0; i < 10; i++) {

      Phone.press(Phone.LEFT);

    }

    assertEquals(1, Phone.get("level"));

    assertEquals("BIANCA", Phone.get("planetName"));

    // BACK
    Phone.key(Phone.LEFT_SOFT);

    Phone.waitFor("state", 1);

  }

  @Test
  public void restartPutsTheShipBackAtTheStart() throws Exception {

    Phone.play(1);

    // Up from the start meets no block: the ship wraps round the maze and never halts.
    Phone.steer(Phone.UP);

    Phone.waitFor("ship.y", 62);

    assertEquals(false, Phone.get("ship.stopped"));

    Phone.key(Phone.LEFT_SOFT);

    Phone.waitFor("ship.stopped", true);

    Phone.waitFor("ship.y", 60);

    assertEquals(40, Phone.get("ship.x"));

    assertEquals(10, Phone.get("state"));

    quit();

  }

  @Test
  public void pauseLeavesThePausedTimeOutOfTheTimer() throws Exception {

    Phone.play(1);

    Phone.key(Phone.RIGHT_SOFT);

    Phone.waitFor("state", 1);

    assertEquals(1, Phone.get("menuId"));

    long started = ((Long) Phone.get("startTime")).longValue();

    Thread.sleep(500);

    // RESUME
    Phone.choose("state", 10);

    assertTrue(((Long) Phone.get("startTime")).longValue() - started >= 500);

    Phone.key(Phone.RIGHT_SOFT);

    Phone.waitFor("state", 1);

    // MAIN MENU asks first; NO goes back to the pause menu.
    Phone.press(Phone.UP);

    Phone.choose("menuId", 7);

    Phone.choose("menuId", 1);

    quit();

  }

  @Test
  public void hidingTheCanvasDuringPlayPausesIt() throws Exception {

    Phone.play(1);

    Display.getDisplay(Phone.midlet).setCurrent(new Form("call"));

    Phone.waitFor("state", 1);

    assertEquals(1, Phone.get("menuId"));

    assertEquals(true, Phone.get("paused"));

    // The clock stopped when the canvas was hidden.
    assertTrue(((Long) Phone.get("pauseTime")).longValue() > 0);

    Display.getDisplay(Phone.midlet).setCurrent(Phone.game);

    quit();

  }

  // From play or the pause menu: MAIN MENU, YES.
  private void quit() throws Exception {

    if (Phone.get("state").equals(10)) {

      Phone.key(Phone.RIGHT_SOFT);

      Phone.waitFor("state", 1);

    }

    Phone.press(Phone.UP);

    Phone.choose("menuId", 7);

    Phone.press(Phone.DOWN);

    Phone.choose("menuId", 0);

    assertEquals(false, Phone.get("paused"));

  }

}
