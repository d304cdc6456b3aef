package selretra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DuckPacketTest {

    @Test
    void layoutsTypesAndCopies(){

        assertArrayEquals(new int[]{1, 4, 2}, new DuckPacket(1, new int[]{4, 2}).data);
        assertEquals(-1, new DuckPacket(-1, 5, 6).getPacketType());
        assertEquals(2, new DuckPacket(2).getPacketType());
        assertEquals(3, new DuckPacket(3).getPacketType());

        // The duck packet is made after the hunter's, so a payload shared by all packets would
        // show up in the hunter's copy.
        DuckPacket hunter = new DuckPacket(0, 5, 6, 7);
        new DuckPacket(-1, 8, 9);

        assertArrayEquals(new int[]{0, 5, 6, 7}, new DuckPacket(hunter).data);

        DuckPacket unhandled = new DuckPacket(1);

        assertEquals(0, unhandled.data.length);
        assertThrows(ArrayIndexOutOfBoundsException.class, unhandled::getPacketType);
    }
}
