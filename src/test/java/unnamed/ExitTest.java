/*
 * Drives the exit path from the main menu: UP wraps the cursor to EXIT, fire opens the yes/no menu
 * (menuId 7), NO returns, and YES clears running, after which the host leaves the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

  @Test
  public void exitAsksThenEndsTheGame() throws Exception {

    Phone.mainMenu();

    Phone.press(Phone.UP);

    Phone.choose("menuId", 7);

    assertSame(Phone.get("yesNoItems"), Phone.get("menuItems"));

    // NO
    Phone.choose("menuId", 0);

    assertSame(Phone.get("mainMenuItems"), Phone.get("menuItems"));

    Phone.press(Phone.UP);

    Phone.choose("menuId", 7);

    // YES sits just below NO.
    Phone.press(Phone.DOWN);

    // YES
    Phone.choose("running", false);

    // The host goes back to its launcher.
    for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++) {

      Thread.sleep(10);

    }

    assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());

  }

}
