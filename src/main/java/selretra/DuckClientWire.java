/*
 * Client-side connection to the duck server. The constructor prompts on standard input for a host
 * and port, connects, and opens object streams. After that, getObject and sendObject exchange
 * DuckPackets, and close shuts the input and the socket.
 */
package selretra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class DuckClientWire {

    private Socket sock;

    private ObjectInputStream in = null;
    private ObjectOutputStream out = null;

    private String hostname;
    private int port;

    private BufferedReader systemIn = new BufferedReader(new InputStreamReader(System.in));

    public DuckClientWire() throws IOException {

        try{
            System.out.println("Enter Hostname");

            hostname = systemIn.readLine();

            System.out.println("Enter port");

            // A non-numeric entry throws NumberFormatException, which the IOException handler
            // below does not catch.
            port = new Integer(systemIn.readLine());

            sock = new Socket(hostname, port);

            in = new ObjectInputStream(sock.getInputStream());
            // Only DuckPacket objects are accepted from the server.
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(DuckPacket.class.getName() + ";!*"));
            // Input is opened before output here, the reverse of the server side, so the server's
            // stream header arrives first and neither end waits on the other.
            out = new ObjectOutputStream(sock.getOutputStream());
        } catch (IOException blow){

            // Connection failures reach the caller, unlike read and write errors, which are only
            // printed.
            throw blow;
        }
    }

    /**
     * Blocks for the next packet. On a read error it returns a DuckPacket whose data is null, so
     * callers check data before calling getPacketType().
     */
    public DuckPacket getObject(){

        DuckPacket dp = new DuckPacket();

        try{

            dp = (DuckPacket) in.readObject();

        } catch (IOException ioBlow){

            System.out.println("Reading IOException at DuckClientWire");

        } catch(ClassNotFoundException ex){

            System.out.println("Class Not Found Exception at DuckClientWire");
        }

        return dp;
    }

    /**
     * Write errors are printed and swallowed, so the caller gets no signal that the packet was not
     * sent.
     */
    public void sendObject(DuckPacket dp){

        try{

            out.writeObject(dp);

        } catch (IOException ioBlow){

            System.out.println("Writing IOException at DuckClientWire");

        }
    }

    public void close(){

        // Synchronized so that an explicit close and finalize do not run their closes at the same
        // time.
        synchronized(this){

            try{
                if( in != null){

                    in.close();
                }

                if( sock != null){

                    sock.close();
                }

            }catch(IOException blow) {

                System.out.println("Stupid old IO exception");

            }
        }
    }

    public void finalize(){

        close();
    }

}
