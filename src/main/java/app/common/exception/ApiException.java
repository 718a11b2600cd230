/*
 * Checked exception that carries a numeric error code in a public, mutable field.
 */
package app.common.exception;

public class ApiException extends Exception{
    public int errorCode;
}
