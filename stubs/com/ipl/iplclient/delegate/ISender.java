package com.ipl.iplclient.delegate;

/**
 * Stand-in for the IPL client's sender: its user activity levels.
 */
public interface ISender {

    enum ActiveLevel {
        LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6
    }
}
