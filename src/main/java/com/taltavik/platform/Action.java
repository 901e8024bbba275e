/*
 * Lists game input actions, each carrying a public int code; NO_ACTION holds -999.
 */
package com.taltavik.platform;

public enum Action {
    MOVE_FORWARD(22), MOVE_BACKWARD(21), JUMP(51), WEAPON(47), ACTION_UP(19), ACTION_DOWN(20),
    SELECT(33), Back(40),
    NO_ACTION(-999);



    public int code;

    Action(int code) {
        this.code = code;
    }


}
