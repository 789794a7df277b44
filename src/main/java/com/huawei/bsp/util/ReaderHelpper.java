package com.huawei.bsp.util;

import java.io.Reader;

import org.apache.commons.io.LineIterator;

/**
 * 
 * ReaderHelpper
 * 
 *
 */
public class ReaderHelpper 
{
    private LineIterator lineIterator = null;
    
    public ReaderHelpper(Reader reader) {
        // A null reader leaves no iterator, so getLine returns null on every call.
        if(reader != null){
            lineIterator = new LineIterator(reader);
        }
    }
    
    /**
     * get next line from the reader
     * @return line, or null when there are no more lines
     */
    public String getLine(){
        if(lineIterator != null && lineIterator.hasNext()){
            return lineIterator.nextLine();
        }
        return null;
    }
}
