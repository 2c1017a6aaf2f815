// Stand-in for the EaseMob chat SDK (com.easemob): the disconnect reasons handed to EMConnectionListener.
package com.easemob;

public class EMError {

    public static final int CONNECTION_CONFLICT = -1014;
    public static final int USER_REMOVED = -1023;
}
