/*
 * Starts the server; the DuckServerWire constructor prompts for a port and runs the accept loop.
 */
package selretra;

public class DuckServerMain {

    public static void main(String args[]){

        new DuckServerWire();

    }

}
