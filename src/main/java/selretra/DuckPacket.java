/*
 * Serializable message passed both ways between hunters and server. data holds the whole message,
 * with the packet type in data[0] followed by type-specific fields. Each typed constructor builds
 * the array only for the types its switch handles.
 */
package selretra;

import java.io.Serializable;

public class DuckPacket implements Serializable{

    protected static final int REPORT_DUCK_POSITION = -1;
    protected static final int REPORT_HUNTER_POSITION = 0;
    protected static final int REPORT_SCORE = 1;
    protected static final int END_GAME = 2;
    protected static final int HIT = 3;

    /**
     * Layouts: duck position [-1, x, y]; hunter position [0, x, y, score]; scores [1, s0, s1,
     * ...]; end game [2]; hit [3].
     */
    public int data[] = new int[0];

    /**
     * Leaves data null, which readers use as the marker for a failed read.
     */
    public DuckPacket(){
        data = null;
    }

    /**
     * Shares orig's data array instead of copying it, so a change to either packet's array shows
     * in both.
     */
    public DuckPacket(DuckPacket orig){

        data = orig.data;
    }

    public DuckPacket(int packetType){

        switch(packetType){
            case END_GAME:
                data = new int[]{END_GAME};

                return;

            case HIT:
                data = new int[]{HIT};

                return;
        }
    }

    /**
     * Prepends the type to the scores: scores {4, 7} gives data {1, 4, 7}.
     */
    public DuckPacket(int packetType, int scores[]){

        int tmp[];

        switch(packetType){
            case REPORT_SCORE:
                tmp = new int[scores.length + 1];

                tmp[0] = packetType;
                for(int j = 0; j < scores.length; j++){

                    tmp[j + 1] = scores[j];
                }

                data = tmp;
                return;

        }
    }

    public DuckPacket(int packetType, int x, int y){

        switch(packetType){

            case REPORT_DUCK_POSITION:

                int[] tmp = new int[3];

                tmp[0] = packetType;
                tmp[1] = x;
                tmp[2] = y;

                data = tmp;

                return;
        }
    }

    public DuckPacket(int packetType, int x, int y, int score){

        switch(packetType){
            case REPORT_HUNTER_POSITION:
                int tmp[] = new int[4];

                tmp[0] = packetType;
                tmp[1] = x;
                tmp[2] = y;
                tmp[3] = score;

                data = tmp;

                return;
        }
    }

    /**
     * Throws if data is null or empty, so packets from getObject() need their data checked first.
     */
    public int getPacketType(){

        return data[0];
    }

}
