package rz2.sandeep.SO_Med;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MazeGame;

/**
 * The MIDlet the host starts. It shows the one MazeGame canvas, which runs the whole game.
 */
public class Lost160 extends MIDlet {

  private MazeGame game;

  protected void startApp() {

    // The host calls startApp again on every resume, and each MazeGame starts its own loop.
    if (game == null) {

      game = new MazeGame(this);

    }

    Display.getDisplay(this).setCurrent(game);

  }

  protected void pauseApp() {

    // MazeGame's hideNotify already pauses play and stops the music.
  }

  public void destroyApp(boolean unconditional) {

    // initMedia makes one slot more than it has files, so the last one stays null.
    for (int i = 0; i < MazeGame.players.length; i++) {

      if (MazeGame.players[i] != null) {

        MazeGame.players[i].close();

      }

    }

  }

  public void vibrate(int duration) {

    Display.getDisplay(this).vibrate(duration);

  }

}
