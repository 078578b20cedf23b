/*
 * Drives the running game through Phone's keys and checks its menus by the shared fields
 * menuItems, menuIndex, menuId and state, where menuId 0 is the main menu, 2 help, 3 options, 4
 * sounds and 5 vibration. Settings are read back from byte 0 of record 1 in LostSTDB, whose low
 * two bits hold the volume index and whose bit of value 4 holds the vibration flag. A help page
 * counts as finished once typedCharsSmall reaches the length of its text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import rz2.sandeep.SO_Med.Lost160;

/**
 * The menus, help, credits and settings. Each test starts and ends on the main menu.
 */
public class MenuTest {

  @Before
  public void mainMenu() throws Exception {

    Phone.mainMenu();

  }

  @Test
  public void startShowsTheMainMenuAfterTheSplash() throws Exception {

    assertArrayEquals(new String[] { "START", "OPTIONS", "HELP", "EXIT" },
        (String[]) Phone.get("menuItems"));

  }

  @Test
  public void cursorWrapsAtBothEndsAndFireSelects() throws Exception {

    Phone.press(Phone.UP);

    // UP from START wraps to EXIT at index 3, and DOWN from there wraps back to 0.
    assertEquals(3, Phone.get("menuIndex"));

    Phone.press(Phone.DOWN);

    assertEquals(0, Phone.get("menuIndex"));

    Phone.press(Phone.DOWN);

    // OPTIONS
    Phone.choose("menuId", 3);

    assertSame(Phone.get("soundMenuItems"), Phone.get("menuItems"));

    // The options menu opens on its first entry, so UP wraps round to BACK, its last.
    Phone.press(Phone.UP);

    // BACK
    Phone.choose("menuId", 0);

  }

  @Test
  public void eachVolumeIsStoredAndApplied() throws Exception {

    int[] volumes = { 0, 33, 66, 100 };

    Phone.press(Phone.DOWN);

    Phone.choose("menuId", 3);

    for (int level = 0; level < 4; level++) {

      // SOUNDS opens on the current volume.
      Phone.choose("menuId", 4);

      // Integer division maps the volumes 0, 33, 66 and 100, and also 99, to the indexes 0 to 3.
      assertEquals(MazeGame.volume / 33, Phone.get("menuIndex"));

      // Moves the cursor down from the index the menu opened on until it reaches the one this pass
      // wants.
      while (!Phone.get("menuIndex").equals(level)) {

        Phone.press(Phone.DOWN);

      }

      Phone.choose("menuId", 3);

      // Index 3 chosen from the menu applies 100, not 3 times 33.
      assertEquals(volumes[level], MazeGame.volume);

      assertEquals(level, Phone.record("LostSTDB", 1)[0] & 3);

    }

    Phone.press(Phone.UP);

    Phone.choose("menuId", 0);

  }

  @Test
  public void vibrationOffAndOnAreStored() throws Exception {

    Phone.press(Phone.DOWN);

    Phone.choose("menuId", 3);

    Phone.press(Phone.DOWN);

    // The second options entry opens the vibration menu.
    Phone.choose("menuId", 5);

    // DOWN moves from ON to OFF.
    Phone.press(Phone.DOWN);

    // OFF
    Phone.choose("menuId", 3);

    assertEquals(false, Phone.get("vibrationOn"));

    assertEquals(0, Phone.record("LostSTDB", 1)[0] & 4);

    Phone.press(Phone.DOWN);

    Phone.choose("menuId", 5);

    // The cursor opens on OFF.
    Phone.press(Phone.UP);

    Phone.choose("menuId", 3);

    assertEquals(true, Phone.get("vibrationOn"));

    assertEquals(4, Phone.record("LostSTDB", 1)[0] & 4);

    Phone.press(Phone.UP);

    Phone.choose("menuId", 0);

  }

  @Test
  public void aNewGameStartsWithTheStoredSettings() throws Exception {

    // HIGH (3) with vibration off
    Phone.store("LostSTDB", 1, new byte[] { 3 });

    // The shared static graphics is kept here so it can be put back once the second game is built.
    Graphics graphics = MazeGame.graphics;

    // Zeroing volume first means the 99 below can only come from the stored index 3, read as 3
    // times 33.
    MazeGame.volume = 0;

    MazeGame second = new MazeGame((Lost160) Phone.midlet);

    // Clearing running ends the second game's loop, leaving the shown game in charge.
    Phone.field(second, "running").setBoolean(second, false);

    MazeGame.graphics = graphics;

    assertEquals(99, MazeGame.volume);

    assertFalse(Phone.field(second, "vibrationOn").getBoolean(second));

  }

  @Test
  public void helpShowsStoryInstructionPagesAndControls() throws Exception {

    Phone.press(Phone.DOWN);

    Phone.press(Phone.DOWN);

    Phone.choose("menuId", 2);

    // STORY
    Phone.choose("state", 4);

    page("storyText");

    Phone.choose("state", 1);

    // INSTRUCTIONS: five pages, and right on the last one stays there.
    Phone.press(Phone.DOWN);

    Phone.choose("state", 5);

    String[] pages = { "howToText", "portalsText", "funnelsText", "blocksText", "wildernessText" };

    for (int i = 0; i < pages.length; i++) {

      if (i > 0) {

        Phone.press(Phone.RIGHT);

      }

      page(pages[i]);

      // The right-hand page marker shows on every page but the last.
      assertEquals(i < 4, marker());

    }

    // Three frames let the loop take this RIGHT before the last page is checked again.
    Phone.key(Phone.RIGHT);

    Phone.frames(3);

    page("wildernessText");

    Phone.choose("state", 1);

    // Leaving a help page returns to menuId 2, the help menu, with the cursor back on STORY.
    assertEquals(2, Phone.get("menuId"));

    // CONTROLS
    Phone.press(Phone.DOWN);

    Phone.press(Phone.DOWN);

    Phone.choose("state", 6);

    page("controlsText");

    Phone.choose("state", 1);

    Phone.press(Phone.UP);

    Phone.choose("menuId", 0);

  }

  @Test
  public void creditsShowThreePagesThenBackToHelp() throws Exception {

    Phone.press(Phone.DOWN);

    Phone.press(Phone.DOWN);

    Phone.choose("menuId", 2);

    assertArrayEquals(new String[] { "STORY", "INSTRUCTIONS", "CONTROLS", "CREDITS", "BACK" },
        (String[]) Phone.get("menuItems"));

    // UP twice from STORY wraps past BACK to CREDITS.
    Phone.press(Phone.UP);

    Phone.press(Phone.UP);

    Phone.choose("state", 7);

    // Each page is centred in turn: x 64, -64, -192.
    Phone.waitFor("ship.x", 64);

    Phone.press(Phone.RIGHT);

    Phone.waitFor("ship.x", -64);

    Phone.press(Phone.RIGHT);

    Phone.waitFor("ship.x", -192);

    Phone.press(Phone.RIGHT);

    Phone.frames(10);

    assertEquals(-192, Phone.get("ship.x"));

    Phone.press(Phone.LEFT);

    Phone.waitFor("ship.x", -64);

    Phone.choose("state", 1);

    assertEquals(2, Phone.get("menuId"));

    Phone.press(Phone.UP);

    Phone.choose("menuId", 0);

  }

  // Whether the right-hand page marker is drawn, sampled over several frames of the canvas's
  // off-screen buffer.
  private boolean marker() throws Exception {

    Image buffer = (Image) Phone.get("offscreenBuffer");

    int[] pixel = new int[1];

    for (int i = 0; i < 20; i++) {

      // Reads the single pixel at 117, 40 and masks off alpha before comparing colours; polling 20
      // times at 10 ms apart rides out frames drawn before the marker appears.
      buffer.getRGB(pixel, 0, 1, 117, 40, 1, 1);

      if ((pixel[0] & 0xFFFFFF) == 0x99C1CC) {

        return true;

      }

      Thread.sleep(10);

    }

    return false;

  }

  // Waits until the screen has typed out the whole of the named text.
  private void page(String text) throws Exception {

    Phone.waitFor("typedCharsSmall", ((String) Phone.get(text)).length());

  }

}
