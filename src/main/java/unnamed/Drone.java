package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The goal and the two linked portals. Each stands on one maze cell.
 */
public class Drone extends Sprite {

  private int cellSize;

  public Drone(Image image, int frameWidth, int frameHeight, int cellSize) {

    super(image, frameWidth, frameHeight);

    this.cellSize = cellSize;

  }

  /**
   * Puts the frame centred on the cell at column col, row row.
   */
  public void placeAt(int col, int row) {

    setPosition(col * cellSize - (getWidth() - cellSize) / 2,
        row * cellSize - (getHeight() - cellSize) / 2);

  }

}
