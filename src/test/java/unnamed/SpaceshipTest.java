package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Before;
import org.junit.Test;

/**
 * The ship's rules on a maze built for each test: halting, wrapping, portal exits and funnels.
 * The host is started only for its images.
 */
public class SpaceshipTest {

  private Image art;

  private TiledLayer maze;

  private Spaceship ship;

  @Before
  public void emptyMaze() throws Exception {

    Phone.start();

    art = Image.createImage("/a.png");

    maze = new TiledLayer(13, 13, art, 10, 10);

    ship = new Spaceship(art);

  }

  private void fly(int direction, int frames) {

    ship.turn(direction);

    for (int i = 0; i < frames && !ship.stopped; i++) {

      ship.move(maze);

    }

  }

  @Test
  public void haltsOnTheCellBeforeABlock() {

    maze.setCell(4, 0, 1);

    fly(3, 100);

    assertTrue(ship.stopped);

    assertEquals(30, ship.getX());

  }

  @Test
  public void wrapsAtTheEdgesInMoveAndLookAhead() {

    maze.setCell(12, 5, 1);

    ship.setPosition(0, 50);

    // Left of column 0 is column 12, which holds a block.
    fly(2, 1);

    assertTrue(ship.stopped);

    assertEquals(0, ship.getX());

    // Up from row 5, out at the top and in at the bottom.
    fly(0, 30);

    assertFalse(ship.stopped);

    assertEquals(120, ship.getY());

  }

  @Test
  public void portalExitIsTheCellBeyondItInTheDirectionOfTravel() throws Exception {

    Drone portal = new Drone(Image.createImage("/b.png"), 12, 12, 10);

    portal.placeAt(12, 4);

    ship.turn(3);

    ship.teleportTo(portal);

    assertEquals(0, ship.getX());

    assertEquals(40, ship.getY());

    ship.turn(0);

    ship.teleportTo(portal);

    assertEquals(120, ship.getX());

    assertEquals(30, ship.getY());

  }

  @Test
  public void funnelPassesItsHeadingAndHaltsOthersOnTheCellBeingLeft() {

    Asteroid funnel = new Asteroid(art, 10);

    funnel.setHeading(3);

    ship.setPosition(62, 50);

    ship.turn(3);

    ship.deflect(funnel);

    assertFalse(ship.stopped);

    assertEquals(62, ship.getX());

    ship.turn(2);

    ship.deflect(funnel);

    assertTrue(ship.stopped);

    assertEquals(70, ship.getX());

    // Up out of row 0 the ship stands at the bottom edge, and goes back to row 0.
    ship.setPosition(50, 128);

    ship.turn(0);

    ship.deflect(funnel);

    assertEquals(0, ship.getY());

  }

}
