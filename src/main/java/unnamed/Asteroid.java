package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A one-way funnel. The ship passes through it only when travelling in its heading.
 */
public class Asteroid extends Sprite {

  /**
   * 0 up, 1 down, 2 left, 3 right, as the ship's direction.
   */
  int heading;

  public Asteroid(Image image, int size) {

    super(image, size, size);

  }

  /**
   * Setting a heading also shows the funnel, since resetLevel hides them all first.
   */
  public void setHeading(int heading) {

    this.heading = heading;

    setVisible(true);

  }

}
