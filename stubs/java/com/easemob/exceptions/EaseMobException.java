// Stand-in for the EaseMob chat SDK (com.easemob): the error of a failed SDK call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
