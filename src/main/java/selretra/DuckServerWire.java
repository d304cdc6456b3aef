/*
 * Runs the game server. The constructor prompts for a port, then accepts five hunters. Each hunter
 * gets a DuckClientConnect, a score slot and a place in the duck broadcast, and the first one also
 * starts the duck flight server. Client threads call back into broadcastPosition and notifyHit,
 * which are synchronized so that sends and score updates from different hunters do not overlap.
 */
package selretra;

import cs101.lang.AnimatorThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class DuckServerWire{

    int port;

    private Socket socket = null;
    private BufferedReader systemIn = new BufferedReader(new InputStreamReader(System.in));

    private ServerSocket ss = null;

    /**
     * Index i is hunter i's slot here, in score, and as its thread id.
     */
    private DuckClientConnect[] connection = new DuckClientConnect[5];
    private AnimatorThread mover;
    private DuckPositionServer dps;

    private int connectedThreads = 0;
    /**
     * duckID of the last flight that scored; -1 matches no flight, so the first hit always counts.
     */
    private int currentTarget = -1;
    private int[] score = new int[0];

    public DuckServerWire(){

        try{
            System.out.println("Enter the port");

            port = new Integer(systemIn.readLine());

            ss = new ServerSocket(port);

            // Runs for connectedThreads 0 through 4, so the constructor returns only after five
            // hunters have connected.
            while (connectedThreads <= 4) {

                try{
                    socket = ss.accept();

                }catch(IOException ioBlow){

                    System.out.println("IOException accepting sockets at DuckServerWire");
                    // A failed accept is retried without using up a slot.
                    continue;
                }

                // The handler starts reading at once. connectedThreads is raised only after the
                // steps below, so broadcasts skip this hunter until then.
                connection[connectedThreads] = new DuckClientConnect(socket, connectedThreads, this);

                // Keeps score.length equal to the number of accepted hunters, so score[index]
                // exists before the hunter's hit can be counted.
                addToScore();

                // The first hunter starts the duck flights.
                if(dps == null){

                    dps = new DuckPositionServer(connection[connectedThreads]);
                }

                dps.addClient(connection[connectedThreads]);

                connectedThreads++;
            }

        }catch(IOException ioBlow){

            System.out.println("IOException establishing a connection at DuckServerWire.java");

        }
    }

    /**
     * Grows score by one zeroed slot and keeps the existing scores.
     */
    public void addToScore(){

        int tmp[] = new int[score.length + 1];

        for(int i = 0; i < score.length; i++){

            tmp[i] = score[i];
        }

        tmp[score.length] = 0;

        score = tmp;
    }

    /**
     * Sends a copy to every connected hunter except the reporter at index.
     */
    public synchronized void broadcastPosition(DuckPacket packet, int index){

        for(int i = 0; i < connectedThreads; i++){

            if(i != index){

                connection[i].sendObject(new DuckPacket(packet));

            }
        }
    }

    public synchronized void broadcastScore(int scores[]){

        for(int i = 0; i < connectedThreads; i++){

            connection[i].sendObject(new DuckPacket(DuckPacket.REPORT_SCORE, scores));
        }
    }

    /**
     * Only the first hit in each flight scores. With duckID 3 and currentTarget 2, the hunter at
     * index gains a point and currentTarget becomes 3, so later hits in flight 3 are ignored.
     */
    public synchronized void notifyHit(int index){

        int duckID = dps.duckID;

        if(duckID != currentTarget){

            currentTarget = duckID;

            score[index]++;

            broadcastScore(score);

            // Ends the current flight so that a new duck appears.
            dps.killDuck();
        }


    }

    /**
     * Closes each accepted connection through its finalize(), which calls close().
     */
    public void closeClient(){

        DuckClientConnect tmp;

        for(int i = 0; i < connectedThreads; i++){
            tmp = connection[i];

            if(tmp != null)
                tmp.finalize();

        }

    }

}
