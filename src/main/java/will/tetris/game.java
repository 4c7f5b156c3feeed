package will.tetris;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;

import will.ClosableJFrame;
import will.JBackgroundPanel;
import will.Timer;
import will.TimerEvent;
import will.TimerListener;

/**
 * One running game: the board grid, the falling and next block, the window and the timer that
 * drops the block one row each tick.
 */
public class game implements Runnable, TimerListener
{
    final static int width = 10;
    final static int height = 20; 
    final static long repaintDelay = 20;
    final static String pictDir = "/pictures/";
    final static String BackGroundPicName = "background.jpeg";
    
    ClosableJFrame myFrame;
    DropPane dPane;
    NextBlockPane nPane;
    ScorePane sPane;
    BlockGraphics myBlocks;
    Timer myTimer;
    ComputerPlayer comp;
    HumanPlayer human;

    JBackgroundPanel Background;

    /**
     * Indexed [row][column], row 0 at the top; each cell holds the ID of the block that filled it,
     * or -1 when empty.
     */
    int[][] blocks;
    int currentBlock;
    int nextBlock;
    int currentX;
    int currentY;
    int currentRot;
    int RowsDeleted;

    public game()
    {
        // Get a toolkit - it's right here.
        Toolkit myKit = Toolkit.getDefaultToolkit();

        // Make a window.
        myFrame = new ClosableJFrame("Tetris");
        myFrame.pack();
        Container contentPane = myFrame.getContentPane();

        // the block graphics
        myBlocks = new BlockGraphics(myFrame);

        URL resource = this.getClass().getResource(pictDir+BackGroundPicName);
        Background = new JBackgroundPanel(myKit.getImage(resource));


        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.weightx=1.0;
        c.weighty=1.0;
        c.insets=new Insets(4,4,4,4);
        Background.setLayout(gridbag);

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=1;
        c.gridheight=1;
        // The same constraints object is reused for every pane, so each field set here carries
        // over until it is changed again.
        c.weighty=0.7;
        sPane = new ScorePane(this);
        gridbag.setConstraints(sPane, c);
        Background.add(sPane);

        // Reset from the score pane's 0.7.
        c.weighty=1.0;
        c.gridy=1;
        c.anchor = GridBagConstraints.NORTH;
        nPane = new NextBlockPane(this);
        gridbag.setConstraints(nPane, c);
        Background.add(nPane);

        c.gridx=1;
        c.gridy=0;
        c.gridwidth=1;
        c.gridheight=2;
        // Reset from the NORTH anchor used for the next-block pane.
        c.anchor = GridBagConstraints.CENTER;
        dPane = new DropPane(this);
        gridbag.setConstraints(dPane, c);
        Background.add(dPane);

        // the animation timer
        myTimer = new Timer();
        myTimer.addTimerListener(this);
        contentPane.add(myTimer);

        // overlap the panes and the timer
        contentPane.add(Background);

        Background.revalidate();

        // Fix up the window size. Center it in the screen.
        myFrame.pack();
        myFrame.setResizable(false);
        Dimension screenSize=myFrame.getToolkit().getScreenSize();
        Dimension windSize=myFrame.getSize();
        // Centre the window with a fixed extra margin, clamped at 0; for example, screen 768 and
        // window 500 give (768-500-50)/2 = 109.
        int top  = (screenSize.height - windSize.height-50)/2;
        if (top<0) top=0;
        int left = (screenSize.width - windSize.width-10)/2;
        if (left<0) left=0;
        myFrame.setLocation(left,top);

        // initialize the block storage
        blocks = new int[height][width];
        for(int y=0; y<height; y++)
        {
            int[] row = blocks[y];
            for(int x=0; x<width; x++)
            {
                // Needed because a fresh int array holds 0, which is a real block ID.
                row[x]=-1; // -1 is the flag for an empty space
            }
        }
        // start a new run
        comp = new RandomComputer();
        // Both the falling and the next block are drawn up front so the next-block pane has
        // something to show from the start.
        currentBlock = comp.getNextBlock(this);
        nextBlock = comp.getNextBlock(this);
        currentX = comp.getXPosn(this);
        currentY = 0;
        myTimer.setInterval(comp.getTimerInterval(this));
        human = new KeyboardPlayer(this);
        RowsDeleted = 0;
    }

    // used by the blocks to check where they can go
    boolean ValidPosition(int blockID, int x, int y, int rot,
                 boolean checkTop)
    {
        // if checkTop is true we can't have blocks "above the screen"
        // otherwise we can

        // get the definition of our current position
        int[][] defn = BlockGraphics.blockDefn[blockID][rot];

        // Each definition entry is an offset pair [dx, dy] from (x, y); dy counts upward, so it is
        // subtracted from the downward row index.
        for(int i=0; i<defn.length; i++)
        {
            int sx=x+defn[i][0];
            int sy=y-defn[i][1]; // this is flipped about y

            // check the screen edges
            if(sx<0 || sx>=width)
            {
                return(false);
            }
            else if(checkTop && sy<0 || sy>=height)
            {
                return(false);
            }

            // check if we're overwriting another block
            if(sy>=0)
            {
                if(blocks[sy][sx]!=-1) return(false);
            }
        }

        // if we made it all the way through then things are good!
        return(true);
    }

    void gameOver()
    {
        // OK. It happened. Kill it all.
        myTimer.stop();
    }

    void stop()
    {
        myTimer.stop();
        myFrame.dispose();
    }

    // what to do if we've hit the bottom of the game/a pre-existing block
    void HitBottom()
    {
        // get the shape, in case things have changed...

        int[][] defn = BlockGraphics.blockDefn[currentBlock][currentRot];

        // put the block in place
        if( ! ValidPosition(currentBlock,
                            currentX, currentY, currentRot, true))
        {
            // whoops. We've overfilled.
            gameOver();
            return;
        }
        for(int i=0; i<defn.length; i++)
        {
            int sx=currentX+defn[i][0];
            int sy=currentY-defn[i][1]; // this is flipped about y
            blocks[sy][sx]=currentBlock;
        }

	// check for full rows
        for(int y=0; y<height; y++)
        {
            int[] row = blocks[y];
            boolean full = true;
            for(int x=0; x<width; x++)
            {
                if(row[x]<0)
                {
                    full = false;
                    break;
                }
            }
            if(full)
            {
                // erase the row
                for(int x=0; x<width; x++)
                {
                    row[x]=-1;
                }
                // copy the rows above down
                System.arraycopy(blocks,0,blocks,1,y);
                // The cleared array is reused as the new empty top row, so the row count never
                // changes.
                blocks[0]=row; // a new blank row at the top
                RowsDeleted++;
                sPane.updateScore();
            }
        }

        // new block stuff
        currentBlock=nextBlock;
        nextBlock=comp.getNextBlock(this);
        currentX = comp.getXPosn(this);
        currentY=0;
        currentRot=0;
        myTimer.setInterval(comp.getTimerInterval(this));

        Background.repaint(repaintDelay);
    }

    // drop the block down
    void DropBlockOneRow()
    {
        if( ValidPosition(currentBlock, currentX, currentY+1,
                          currentRot, false))
        {
            // valid move
            // get the current position - I'll include it in the repaint
            Rectangle repaintRect = myBlocks.getBlockRect(currentBlock,
                                              currentX, currentY, currentRot);
            // move the block down
            currentY++;
            // get the next position - I'll include it in the repaint
            repaintRect = repaintRect.union
                (myBlocks.getBlockRect(currentBlock,
                                 currentX, currentY, currentRot));
            // repaint - now I have to figure out where to put the thing
            // need my offset and the paint rectangle's offset
            Rectangle dBounds = dPane.getBounds();
            // Block rectangles are relative to the drop pane, but the repaint is on its parent, so
            // the pane's offset is added; the union covers both the old and new spot.
            Background.repaint(repaintDelay,
                     repaintRect.x+dBounds.x,
                     repaintRect.y+dBounds.y,
                     repaintRect.width, repaintRect.height);
        }
        else
        {
            // invalid move
            // stop mucking with the block
            // we'll have to get a new block (from the "next block" and
            //    make "next block" random again)
            HitBottom();
        }
    }

    // drop the block down
    void DropBlockToBase()
    {
        // Moves one row at a time so every intermediate position is repainted, then locks the
        // block at the lowest valid row.
        while( ValidPosition(currentBlock, currentX, currentY+1,
                          currentRot, false))
        {
            // valid move, go down ONE row
            // get the current position - I'll include it in the repaint
            Rectangle repaintRect = myBlocks.getBlockRect(currentBlock,
                                                currentX, currentY, currentRot);
            // move the block down
            currentY++;
            // get the next position - I'll include it in the repaint
            repaintRect = repaintRect.union
                (myBlocks.getBlockRect(currentBlock,
                                 currentX, currentY, currentRot));
            // repaint - now I have to figure out where to put the thing
            // need my offset and the paint rectangle's offset
            Rectangle dBounds = dPane.getBounds();
            Background.repaint(repaintDelay,
                     repaintRect.x+dBounds.x,
                     repaintRect.y+dBounds.y,
                     repaintRect.width, repaintRect.height);
        }
        // invalid move
        // stop mucking with the block
        // we'll have to get a new block (from the "next block" and
        //    make "next block" random again)
        HitBottom();
    }

    public void timerFired(TimerEvent evt)
    {
        // Each timer tick drops the current block by one row, locking it when it cannot move.
        DropBlockOneRow();
    }

    public void MoveLeft()
    {
        if( ValidPosition(currentBlock, currentX-1, currentY,
                          currentRot, false))
        {
            // valid move
            // get the current position - I'll include it in the repaint
            Rectangle repaintRect = myBlocks.getBlockRect(currentBlock,
                                                    currentX, currentY, currentRot);
            // move the block left
            currentX--;
            // get the next position - I'll include it in the repaint
            repaintRect = repaintRect.union
                (myBlocks.getBlockRect(currentBlock,
                                       currentX, currentY, currentRot));
            // repaint - now I have to figure out where to put the thing
            // need my offset and the paint rectangle's offset
            Rectangle dBounds = dPane.getBounds();
            Background.repaint(repaintDelay,
                     repaintRect.x+dBounds.x,
                     repaintRect.y+dBounds.y,
                  repaintRect.width, repaintRect.height);
        }
    }

    public void MoveRight()
    {
        if( ValidPosition(currentBlock, currentX+1, currentY,
                          currentRot, false))
        {
            // valid move
            // get the current position - I'll include it in the repaint
            Rectangle repaintRect = myBlocks.getBlockRect(currentBlock,
                                                    currentX, currentY, currentRot);
            // move the block right
            currentX++;
            // get the next position - I'll include it in the repaint
            repaintRect = repaintRect.union
                (myBlocks.getBlockRect(currentBlock,
                                       currentX, currentY, currentRot));
            // repaint - now I have to figure out where to put the thing
            // need my offset and the paint rectangle's offset
            Rectangle dBounds = dPane.getBounds();
            Background.repaint(repaintDelay,
                     repaintRect.x+dBounds.x,
                     repaintRect.y+dBounds.y,
                  repaintRect.width, repaintRect.height);
        }
    }

    public void RotateLeft()
    {
        // Rotation only succeeds in place; there is no shifting to find free room.
        int newRot = (currentRot+1) % BlockGraphics.numRots;
        if( ValidPosition(currentBlock, currentX, currentY,
                          newRot, false))
        {
            // valid move
            // get the current position - I'll include it in the repaint
            Rectangle repaintRect = myBlocks.getBlockRect(currentBlock,
                                                    currentX, currentY, currentRot);
            // rotate the block
            currentRot = newRot;
            // get the next position - I'll include it in the repaint
            repaintRect = repaintRect.union
                (myBlocks.getBlockRect(currentBlock,
                                       currentX, currentY, currentRot));
            // repaint - now I have to figure out where to put the thing
            // need my offset and the paint rectangle's offset
            Rectangle dBounds = dPane.getBounds();
            Background.repaint(repaintDelay,
                     repaintRect.x+dBounds.x,
                     repaintRect.y+dBounds.y,
                  repaintRect.width, repaintRect.height);
        }
    }

    public void RotateRight()
    {
        // For example, with 4 rotations and currentRot 0: (0-1+4) % 4 = 3, where 0-1 alone would
        // give -1.
        int newRot = (currentRot-1+BlockGraphics.numRots) % BlockGraphics.numRots; // add numRots because java keeps neg numbers
        if( ValidPosition(currentBlock, currentX, currentY,
                          newRot, false))
        {
            // valid move
            // get the current position - I'll include it in the repaint
            Rectangle repaintRect = myBlocks.getBlockRect(currentBlock,
                                                    currentX, currentY, currentRot);
            // rotate the block
            currentRot = newRot;
            // get the next position - I'll include it in the repaint
            repaintRect = repaintRect.union
                (myBlocks.getBlockRect(currentBlock,
                                       currentX, currentY, currentRot));
            // repaint - now I have to figure out where to put the thing
            // need my offset and the paint rectangle's offset
            Rectangle dBounds = dPane.getBounds();
            Background.repaint(repaintDelay,
                     repaintRect.x+dBounds.x,
                     repaintRect.y+dBounds.y,
                  repaintRect.width, repaintRect.height);
        }
    }

    public void run()
    {
        myFrame.show();
        myTimer.start();
        myTimer.setEnabled(false);
        Background.repaint(repaintDelay);
    }
}
