// Stand-in for the cs101 course library's Animate, which no registry serves: only what this
// project calls.
package cs101.lang;

/**
 * Something that an AnimatorThread runs: act() is called over and over.
 */
public interface Animate {

    void act();
}
