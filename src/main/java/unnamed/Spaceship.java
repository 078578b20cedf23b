package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The player's ship. Once turned it slides on until a block or a funnel that points another way
 * halts it. The maze wraps at its edges, so a line with no block in it never ends.
 */
public class Spaceship extends Sprite {

  // maze cell size in pixels, and the maze side in cells
  private static int cellSize = 10;

  private static int mazeCells = 13;

  // Pixels per frame. It divides cellSize, so the ship stands exactly on every cell it passes.
  private static int step = 2;

  // Column and row steps for the directions 0 up, 1 down, 2 left, 3 right and 4 none.
  private static int[] columnSteps = { 0, 0, -1, 1, 0 };

  private static int[] rowSteps = { -1, 1, 0, 0, 0 };

  public int direction = 4;

  public boolean stopped = true;

  public Spaceship(Image image) {

    super(image, cellSize, cellSize);

  }

  public void turn(int direction) {

    this.direction = direction;

    stopped = false;

  }

  /**
   * One frame of sliding. On a cell, a block in the next cell halts the ship where it stands.
   */
  public void move(TiledLayer obstacles) {

    int x = getX();

    int y = getY();

    if (x % cellSize == 0 && y % cellSize == 0
        && obstacles.getCell(wrap(x / cellSize + columnSteps[direction]),
            wrap(y / cellSize + rowSteps[direction])) != 0) {

      stopped = true;

      return;

    }

    // A ship leaving the maze on one edge comes back in on the opposite one.
    int side = mazeCells * cellSize;

    setPosition((x + columnSteps[direction] * step + side) % side,
        (y + rowSteps[direction] * step + side) % side);

  }

  /**
   * The ship comes out of the linked portal on the cell beyond it, and keeps moving. Coming out on
   * the portal itself would send it straight back.
   */
  public void teleportTo(Drone drone) {

    int column = (drone.getX() + drone.getWidth() / 2) / cellSize;

    int row = (drone.getY() + drone.getHeight() / 2) / cellSize;

    setPosition(wrap(column + columnSteps[direction]) * cellSize,
        wrap(row + rowSteps[direction]) * cellSize);

  }

  /**
   * A funnel lets the ship through only in its heading. Any other way, the ship halts back on the
   * cell it was leaving, the one that holds its trailing edge.
   */
  public void deflect(Asteroid asteroid) {

    if (asteroid.heading == direction) {

      return;

    }

    int x = getX();

    int y = getY();

    if (columnSteps[direction] < 0) {

      x += cellSize - 1;

    }

    if (rowSteps[direction] < 0) {

      y += cellSize - 1;

    }

    setPosition(wrap(x / cellSize) * cellSize, wrap(y / cellSize) * cellSize);

    stopped = true;

  }

  private static int wrap(int cell) {

    return (cell + mazeCells) % mazeCells;

  }

}
