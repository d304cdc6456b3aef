/*
 * Generates the duck's flight on its own thread. Each act() call runs one full flight through
 * flyDuck() and then advances duckID, which the server uses to tell flights apart. A flight picks
 * a random start, velocity and path shape (sine, straight line or parabola). It then steps about
 * every 33 ms and sends each position to every registered client until the duck leaves the field.
 * killDuck() ends the current flight from another thread by moving the duck off the field.
 */
package selretra;

import cs101.lang.Animate;
import cs101.lang.AnimatorThread;

public class DuckPositionServer implements Animate{

    private  int xPos;
    private  int yPos;
    private  int xVel;
    private  int yVel;

    /**
     * Field size in pixels; a flight lasts while 0 < x < width and 0 < y < height.
     */
    private final int width = 482;
    private final int height = 337;

    private final int SINE_FUNC = 0;
    private final int LINE_FUNC = 1;
    private final int PARABOLA_FUNC = 2;

    private AnimatorThread mover;

    private double coeffA;
    private double coeffB;
    private double coeffC;
    private double coeffD;

    private boolean gameStarted = false;

    /**
     * Starts empty, so flights that run before the first addClient send nothing.
     */
    private DuckClientConnect[] connection = new DuckClientConnect[0];

    /**
     * Counts completed flights. It changes only after flyDuck returns, so during a flight it
     * identifies the flight in progress.
     */
    protected int duckID;

    /**
     * The flight thread starts at once; clients are registered afterwards with addClient.
     */
    public DuckPositionServer(DuckClientConnect connection){
        mover = new AnimatorThread(this);
        mover.start();
    }

    public void act(){

        flyDuck();
        duckID++;
    }

    /**
     * Copies into an array one longer and appends, keeping the earlier clients in order.
     */
    public void addClient(DuckClientConnect connect){

        DuckClientConnect[] tmp = new DuckClientConnect[connection.length + 1];

        for(int i = 0; i < connection.length; i++){

            tmp[i] = connection[i];
        }

        tmp[tmp.length - 1] = connect;

        connection = tmp;

    }

    /**
     * Moving the duck to (550, 400), beyond width 482 and height 337, makes the flight loop's
     * bounds test fail, so the current flight ends. The caller then waits 100 ms.
     */
    public void killDuck(){

        xPos = 550;
        yPos = 400;

        try{
            Thread.sleep(100);

        } catch (InterruptedException ex) {

            System.out.println("InterruptedException killing ducks.");
        }

    }

    public void flyDuck(){

        int randomDirection;

        // Each component lands in -8..7: random 0.2 gives (0.2 - 0.5) * 15 = -4.5, which floors to
        // -5.
        xVel = (int) (Math.floor((Math.random() - .5) * 15));
        yVel = (int) (Math.floor((Math.random() - .5) * 15));

        // With a zero x step, the sine and parabola paths would never change position and never
        // end, so both components are replaced by 13.
        if(xVel == 0 || yVel == 0){

            xVel = 13;
            yVel = 13;
        }

        // The start can be anywhere in 0..width by 0..height; a start on an edge fails the loop
        // test, and that flight sends nothing.
        xPos = (int) Math.floor(Math.random() * (width + 1));
        yPos = (int) Math.floor(Math.random() * (height + 1));

        // 0, 1 or 2 selects the sine, line or parabola path.
        randomDirection = (int) Math.floor(Math.random() * 3);

        switch(randomDirection){

            case SINE_FUNC:

                // y = A sin(Bx + C) + D, with an amplitude up to 168, a slow wave and a centre
                // line anywhere within the field height.
                coeffA = (Math.random() * 168);
                coeffB = Math.random() / 50;
                coeffC = Math.random() * 250;
                coeffD = (Math.random() * height);

                while(xPos > 0 && xPos < width && yPos > 0 && yPos < height){

                    xPos = (xPos + xVel);
                    // y is recomputed from x, so the random start y matters only for the first
                    // loop test.
                    yPos = (int) ((coeffA * (Math.sin((coeffB * xPos)+ coeffC))) + coeffD);

                    for(int i = 0; i < connection.length; i++){

                        connection[i].sendObject(new DuckPacket(DuckPacket.REPORT_DUCK_POSITION, xPos, yPos));

                    }

                    try{

                    // 33 ms between steps gives about 30 positions per second.
                    Thread.sleep(33);

                    }catch(InterruptedException ex){

                        System.out.println("InterruptedException printing a sine curve");

                    }

                }

                break;

            case LINE_FUNC:

                // Straight path: both coordinates move by the velocity at each step.
                while(xPos > 0 && xPos < width && yPos > 0 && yPos < height){

                    xPos = (xPos + xVel);
                    yPos = (yPos + yVel);

                    for(int i = 0; i < connection.length; i++){

                        connection[i].sendObject(new DuckPacket(DuckPacket.REPORT_DUCK_POSITION, xPos, yPos));

                    }

                    try{

                        Thread.sleep(33);

                    }catch(InterruptedException ex){
                        System.out.println("InterruptedException printing a line");
                    }
                }

                break;

            case PARABOLA_FUNC:

                coeffA = (Math.random() / 100);
                coeffB = (Math.random() / 15);

                while(xPos > 0 && xPos < width && yPos > 0 && yPos < height){

                    xPos = (xPos + xVel);
                    // yVel acts as a constant offset here: with A = 0.005, B = 0.03 and yVel = 3,
                    // x = 100 gives 50 + 3 + 3 = 56.
                    yPos = (int)((coeffA * (xPos * xPos)) + (coeffB * xPos) + yVel);

                    for(int i = 0; i < connection.length; i++){

                        connection[i].sendObject(new DuckPacket(DuckPacket.REPORT_DUCK_POSITION, xPos, yPos));
                    }

                    try{

                        Thread.sleep(33);

                    }catch(InterruptedException ex){

                        System.out.println("InterruptedException printing a parabola");

                    }
                }

                break;

        }
    }
}
