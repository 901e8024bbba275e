/*
 * Pairs a tag string with an exception in two public fields.
 */
package com.taltavik.platform;

class ExceptionRecord{
    public String tag;
    public Exception exception;

    public ExceptionRecord(String _tag, Exception _exception){
        tag = _tag;
        exception = _exception;
    }
}
