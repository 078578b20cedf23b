package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Best times in LostDB: a new one named and stored, a slower one left alone, and the name entry
 * and record layout they rest on. Each test starts and ends on the main menu.
 */
public class RecordTest {

  @Before
  public void mainMenu() throws Exception {

    Phone.mainMenu();

  }

  @Test
  public void aFirstFinishIsNamedAndStored() throws Exception {

    Phone.play(6);

    Phone.fly(new int[] { Phone.RIGHT });

    Phone.waitFor("state", 3);

    // CONTINUE on the first slot does nothing.
    Phone.key(Phone.RIGHT_SOFT);

    assertEquals(true, Phone.get("enteringName"));

    // A, then D on the next slot
    Phone.key('2');

    Phone.key('3');

    Phone.key(Phone.FIRE);

    Phone.waitFor("state", 8);

    assertEquals(7, Phone.get("level"));

    int time = ((Integer) Phone.get("recordTime")).intValue();

    byte[] stored = Phone.record("LostDB", 6);

    assertEquals("AD    ", new String(stored, 0, 6));

    assertEquals(time, (stored[7] & 0xFF) | (stored[8] & 0xFF) << 8 | (stored[9] & 0xFF) << 16);

    Phone.press(Phone.LEFT);

    assertEquals("AD    ", new String((char[]) Phone.get("nameChars")));

    assertEquals(time, Phone.get("bestTime"));

    Phone.key(Phone.LEFT_SOFT);

    Phone.waitFor("state", 1);

  }

  @Test
  public void aSlowerFinishKeepsTheRecord() throws Exception {

    // ZZ in a tenth of a second
    byte[] best = { 'Z', 'Z', ' ', ' ', ' ', ' ', 0, 1, 0, 0 };

    Phone.store("LostDB", 1, best);

    Phone.play(1);

    Phone.fly(new int[] { Phone.LEFT, Phone.UP, Phone.RIGHT, Phone.DOWN });

    // back to the same level's screen
    Phone.waitFor("state", 8);

    assertEquals(1, Phone.get("level"));

    assertEquals(false, Phone.get("enteringName"));

    assertArrayEquals(best, Phone.record("LostDB", 1));

    Phone.key(Phone.LEFT_SOFT);

    Phone.waitFor("state", 1);

  }

  @Test
  public void bestTimeBytesOf0x80AndMoreReadBackWhole() throws Exception {

    Phone.store("LostDB", 2, new byte[] { 'A', 'B', ' ', ' ', ' ', ' ', 0, (byte) 0x80,
        (byte) 0x80, 1 });

    Phone.choose("state", 8);

    Phone.press(Phone.RIGHT);

    assertEquals(0x018080, Phone.get("bestTime"));

    Phone.key(Phone.LEFT_SOFT);

    Phone.waitFor("state", 1);

  }

  @Test
  public void nameKeysCycleTheirLettersAndClearStepsBack() throws Exception {

    Phone.set("nameChars", "      ".toCharArray());

    Phone.set("nameCursor", 0);

    Phone.set("enteringName", true);

    // Key 7 gives P, Q, R, S, 7, then P again.
    String seen = "";

    for (int i = 0; i < 6; i++) {

      Phone.key('7');

      seen += ((char[]) Phone.get("nameChars"))[0];

    }

    assertEquals("PQRS7P", seen);

    // Another key starts the next slot.
    Phone.key('9');

    assertEquals("PW    ", new String((char[]) Phone.get("nameChars")));

    // CLEAR blanks the slot, then steps back and blanks that one.
    Phone.key(Phone.LEFT_SOFT);

    assertEquals("P     ", new String((char[]) Phone.get("nameChars")));

    Phone.key(Phone.LEFT_SOFT);

    assertEquals("      ", new String((char[]) Phone.get("nameChars")));

    assertEquals(0, Phone.get("nameCursor"));

    Phone.set("enteringName", false);

  }

}
