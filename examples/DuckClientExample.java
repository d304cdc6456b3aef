import java.io.IOException;
import java.util.Arrays;

import selretra.DuckClientWire;
import selretra.DuckPacket;

/**
 * Stands in for the game client that would use DuckClientWire: joins the server (the wire asks
 * for host and port), sends this hunter's position and a hit now and then, prints every packet
 * that comes back for five seconds, then closes.
 */
public class DuckClientExample {

    public static void main(String args[]) throws IOException{

        DuckClientWire wire = new DuckClientWire();

        int x = (int) (Math.random() * 482);
        int y = (int) (Math.random() * 337);

        long end = System.currentTimeMillis() + 5000;

        for(int i = 0; System.currentTimeMillis() < end; i++){

            // About twice a second this hunter's position, about once a second a hit.
            if(i % 15 == 0){

                wire.sendObject(new DuckPacket(0, x, y, 0));
            }

            if(i % 30 == 0){

                wire.sendObject(new DuckPacket(3));
            }

            System.out.println(Arrays.toString(wire.getObject().data));
        }

        wire.close();
    }

}
