/*
 * Runs the game as an applet (init builds it, start shows it and starts its timer) or from main as
 * an application. destroy stops the timer and disposes the window.
 */
package will.tetris;

import java.applet.Applet;

public class Tetris extends Applet
{
    game AppletGame;

    public void init()
    {
	AppletGame = new game();
        System.err.println("initted");
    }

    public void start()
    {
        System.err.println("starting...");
	AppletGame.run();
        System.err.println("done start");
    }
    
    public void stop() { }
    
    public void destroy()
    {
	AppletGame.stop();
    }

    public static void main(String[] args) // This is for running it as an application.
    {
        game thisGame = new game();
        thisGame.run();
    }
}
