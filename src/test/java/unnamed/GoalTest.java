package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each level's way to its goal, played from the main menu. A first finish opens name entry.
 */
public class GoalTest {

  @Before
  public void mainMenu() throws Exception {

    Phone.mainMenu();

  }

  // Names the pilot, which saves the time and opens the next level's screen.
  private static void name() throws Exception {

    Phone.key('2');

    Phone.key('3');

    Phone.key(Phone.FIRE);

    Phone.waitFor("state", 8);

  }

  // Goes from the level screen back to the main menu.
  @After
  public void leave() throws Exception {

    Phone.key(Phone.LEFT_SOFT);

    Phone.waitFor("state", 1);

  }

  @Test
  public void levelOneByLeftUpRightDown() throws Exception {

    Phone.play(1);

    Phone.fly(new int[] { Phone.LEFT, Phone.UP, Phone.RIGHT, Phone.DOWN });

    Phone.waitFor("state", 3);

    // The timer ran: the finish time is in tenths of a second.
    assertTrue(((Integer) Phone.get("recordTime")).intValue() > 10);

    name();

  }

  @Test
  public void levelSixThroughThePortals() throws Exception {

    Phone.play(6);

    Phone.fly(new int[] { Phone.RIGHT });

    Phone.waitFor("state", 3);

    name();

  }

  @Test
  public void levelTenThroughAndAgainstTheFunnels() throws Exception {

    Phone.play(10);

    Phone.fly(new int[] { Phone.RIGHT, Phone.DOWN, Phone.UP, Phone.LEFT, Phone.RIGHT, Phone.UP,
        Phone.DOWN, Phone.LEFT });

    Phone.waitFor("state", 3);

    name();

    // There is no planet after the last: its screen opens again, with the new best time.
    assertEquals(10, ((Integer) Phone.get("level")).intValue());

    assertEquals(Phone.get("recordTime"), Phone.get("bestTime"));

  }

}
