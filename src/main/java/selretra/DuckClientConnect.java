/*
 * Server-side handler for one connected hunter. It opens object streams on the socket, then runs
 * its own thread. Each act() call on that thread reads one DuckPacket and passes hunter positions
 * and hits to the DuckServerWire. Other threads send packets out through the synchronized
 * sendObject, and close() stops the thread and closes the input and the socket.
 */
package selretra;

import cs101.lang.Animate;
import cs101.lang.AnimatorThread;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class DuckClientConnect implements Animate {

    /**
     * Index of this hunter in the server's connection and score arrays; it is passed back with
     * every position or hit report.
     */
    private int connectionThreadID;
    private Socket sock;

    private ObjectInputStream in = null;
    private ObjectOutputStream out = null;

    private AnimatorThread mover;
    private DuckServerWire dsw;

    public DuckClientConnect(Socket socket, int threadID, DuckServerWire dsw) throws IOException{

        connectionThreadID = threadID;
        this.dsw = dsw;

        try{
            sock = socket;

            // out first: its stream header is what the peer's ObjectInputStream waits for.
            out = new ObjectOutputStream((sock.getOutputStream()));
            in = new ObjectInputStream((sock.getInputStream()));
            // Deserialization accepts DuckPacket and rejects every other class named in the
            // stream.
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(DuckPacket.class.getName() + ";!*"));

        } catch (IOException ioBlow){
            // The constructor does not throw on failure; in may stay null, and then the reader
            // thread is never started.
            System.out.println("IOException establishing stream connections at DuckClientConnect.java");
        }

        // Started last, and only once the streams are open, so act() never runs before the streams
        // and dsw are assigned.
        mover = new AnimatorThread(this);

        if(in != null){

            mover.start();
        }
    }

    /**
     * Blocks until one packet arrives. On an I/O or class error it returns a DuckPacket whose data
     * is null, which act() treats as a lost connection.
     */
    public DuckPacket getObject(){

        DuckPacket dp = new DuckPacket();

        try{

            dp = (DuckPacket) in.readObject();

        } catch (IOException ioBlow){

            System.out.println("IO Exception detected-- connection problem.");

        } catch(ClassNotFoundException ex) {

            System.out.println("Class not found-- check code.");
        }

        return dp;
    }

    /**
     * Synchronized because the duck flight thread and broadcasts from other hunters' threads both
     * write to this stream; unsynchronized writes could interleave serialized objects.
     */
    public synchronized void sendObject(DuckPacket dp){

        try{

            out.writeObject(dp);

        } catch (IOException ioBlow){

            System.out.println("IOException writing a DuckPacket at DuckClientConnect.java");
        }
    }

    public void act(){

        DuckPacket tmp = getObject();

        // A failed read leaves data null: the connection is gone, so this thread is stopped.
        if(tmp.data == null){

            close();
            return;
        }

        // Hunter positions are relayed to the other hunters and hit reports go to scoring; any
        // other packet type is ignored.
        if(tmp.getPacketType() == DuckPacket.REPORT_HUNTER_POSITION){

            dsw.broadcastPosition(tmp, connectionThreadID);

        } else if(tmp.getPacketType() == DuckPacket.HIT){

            dsw.notifyHit(connectionThreadID);

        }
    }

    public void close(){

        synchronized(this){

            // Stops further act() calls before the streams are closed.
            mover.stop();

            try{

                if(in != null){

                    in.close();
                }

                if(sock != null){

                    sock.close();
                }

            } catch (IOException blow){

                System.out.println("Stupid old IO exception");
            }
        }
    }

    public void finalize(){

        close();
    }


}
