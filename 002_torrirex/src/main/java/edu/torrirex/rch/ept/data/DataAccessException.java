/*
 * Checked exception that carries an optional message up to Exception.
 */
package edu.torrirex.rch.ept.data;

public class DataAccessException extends Exception {

    public DataAccessException() {
        
    }

    public DataAccessException(String msg) {
        super(msg);
    }
    
}
