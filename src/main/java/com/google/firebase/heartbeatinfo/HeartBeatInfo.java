/*
 * Asks which heartbeat is due for a tag and answers with one of four enum codes, 0 to 3, which
 * getCode exposes.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
    HeartBeat getHeartBeatCode(String heartBeatTag);

    public enum HeartBeat {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        HeartBeat(int value) {
            this.code = value;
        }

        public int getCode() {
            return this.code;
        }
    }
}
