// Stand-in for the cs101 course library's AnimatorThread, which no registry serves: only what
// this project calls.
package cs101.lang;

/**
 * Once started, calls its Animate's act() over and over, until the thread is stopped or act()
 * throws.
 */
public class AnimatorThread extends Thread {

    private final Animate animate;

    public AnimatorThread(Animate animate){

        this.animate = animate;
    }

    public void run(){

        while(true){

            animate.act();
        }
    }
}
