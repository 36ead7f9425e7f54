/*
 * Only the code is kept; unset, it reads 0, which is not the success value.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply of v1/team/teamchangetoadvance: code 200 on success.
 */
public class TeamChangeToAdvanceResProto {
    private int code;

    public int getCode() {
        return code;
    }
}
