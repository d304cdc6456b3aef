package selretra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Each test gets a server on a loopback port found free, with hunters joined through
 * DuckClientWire; both read their prompts from System.in.
 */
@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class DuckServerWireTest {

    private final AtomicReference<DuckServerWire> server = new AtomicReference<>();
    private Thread serverThread;
    private int port;

    @BeforeEach
    void startServer() throws Exception{

        try(ServerSocket probe = new ServerSocket(0)){

            port = probe.getLocalPort();
        }

        // The constructor returns only after five hunters, so it runs on its own thread.
        System.setIn(new ByteArrayInputStream((port + "\n").getBytes()));
        serverThread = new Thread(() -> server.set(new DuckServerWire()));
        serverThread.start();

        while(Arrays.stream(serverThread.getStackTrace()).noneMatch(f -> f.getMethodName().equals("accept"))){

            Thread.sleep(10);
        }
    }

    private DuckClientWire hunter() throws Exception{

        System.setIn(new ByteArrayInputStream(("localhost\n" + port + "\n").getBytes()));

        return new DuckClientWire();
    }

    /**
     * A hunter that has read a few duck positions, so the server has registered it.
     */
    private DuckClientWire joinedHunter() throws Exception{

        DuckClientWire hunter = hunter();

        for(int i = 0; i < 3; i++){

            hunter.getObject();
        }

        return hunter;
    }

    private static int[] nextNotDuck(DuckClientWire hunter){

        int[] data;

        do{
            data = hunter.getObject().data;
        } while(data[0] == -1);

        return data;
    }

    @Test
    void hunterReceivesDuckPositions() throws Exception{

        DuckClientWire hunter = hunter();

        for(int i = 0; i < 5; i++){

            int[] data = hunter.getObject().data;

            assertEquals(3, data.length);
            assertEquals(-1, data[0]);
        }
    }

    @Test
    void positionReachesEveryOtherHunterButNotItsSender() throws Exception{

        DuckClientWire first = hunter();
        DuckClientWire second = joinedHunter();

        first.sendObject(new DuckPacket(0, 10, 20, 3));

        assertArrayEquals(new int[]{0, 10, 20, 3}, nextNotDuck(second));

        second.sendObject(new DuckPacket(0, 30, 40, 0));

        // An echo of the first hunter's own position would come before this one.
        assertArrayEquals(new int[]{0, 30, 40, 0}, nextNotDuck(first));
    }

    @Test
    void firstHitOnEachDuckScoresAndOtherTypesAreDropped() throws Exception{

        DuckClientWire first = hunter();
        DuckClientWire second = joinedHunter();

        second.sendObject(new DuckPacket(2));
        second.sendObject(new DuckPacket(0, 30, 40, 0));

        // End game reaches nobody, and the sender's connection still relays.
        assertArrayEquals(new int[]{0, 30, 40, 0}, nextNotDuck(first));

        second.sendObject(new DuckPacket(3));

        assertArrayEquals(new int[]{1, 0, 1}, nextNotDuck(first));
        assertArrayEquals(new int[]{1, 0, 1}, nextNotDuck(second));

        // The scored duck was killed, so a hit right after is on the next duck and scores too.
        first.sendObject(new DuckPacket(3));

        assertArrayEquals(new int[]{1, 1, 1}, nextNotDuck(second));
    }

    @Test
    void fiveHuntersFillTheServerAndCloseClientEndsEveryConnection() throws Exception{

        DuckClientWire[] hunters = new DuckClientWire[5];

        for(int i = 0; i < hunters.length; i++){

            hunters[i] = hunter();
        }

        serverThread.join();
        server.get().closeClient();

        for(DuckClientWire hunter : hunters){

            // Positions already on the wire are read first; then the read fails.
            while(hunter.getObject().data != null){
            }
        }
    }

    @Test
    void hunterLeavingStopsItsConnectionWithoutAnUncaughtException() throws Exception{

        BlockingQueue<Throwable> uncaught = new LinkedBlockingQueue<>();

        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));

        try{
            joinedHunter().close();

            // ThreadDeath is how close() stops the connection's own thread.
            assertTrue(uncaught.poll(5, TimeUnit.SECONDS) instanceof ThreadDeath);
        } finally{
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    void portInUseIsReportedAndTheConstructorReturns(){

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();

        System.setOut(new PrintStream(printed, true));
        System.setIn(new ByteArrayInputStream((port + "\n").getBytes()));

        try{
            new DuckServerWire();
        } finally{
            System.setOut(console);
        }

        assertTrue(printed.toString().contains("IOException establishing a connection at DuckServerWire.java"));
    }
}
